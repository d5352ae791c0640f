/*
 * A single test builds the launcher, follows the activity it starts if there is one, lays the
 * decor view out at 1080 by 1920, prints every visible text in tree order and draws the screen
 * into a bitmap.
 */
package velvibex.administrator.cituan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start in its host: Robolectric stands in for the device. The backend stand-in runs on loopback
 * (AppTest), the launcher activity starts and routes, and the screen it shows is printed and saved as app-start.png.
 * Run: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTest {
    @Test
    public void run() throws Exception {
        Activity launcher = start();
        Intent routed = shadowOf(launcher).getNextStartedActivity();
        // When the launcher starts nothing it is the screen itself; otherwise the routed class is
        // built from its intent.
        Activity screen = routed == null ? launcher
                : Robolectric.buildActivity(Class.forName(routed.getComponent().getClassName()).asSubclass(Activity.class), routed).setup().get();
        View root = screen.getWindow().getDecorView();
        // EXACTLY specs force the full screen size; without measure and layout the tree has zero
        // size and draws nothing.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        System.out.println("backend: " + backend.url() + "\nscreen: " + screen.getClass().getSimpleName() + "\ntexts:" + texts);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("app-start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void collect(View v, StringBuilder texts) {
        // An INVISIBLE or GONE view skips its whole subtree; TextView subclasses such as buttons
        // are included.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) texts.append(" [").append(((TextView) v).getText()).append(']');
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), texts);
    }
}
