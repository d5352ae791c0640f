/*
 * Builds a dialog with no title whose only content is an 80 dp square image. If the image is an
 * AnimationDrawable, its frame animation starts at once.
 */
package velvibex.administrator.cituan;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

/**
 * 加载动画: a dialog showing the given frame animation.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, int drawableRes) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ImageView imageView = new ImageView(context);
        imageView.setBackgroundResource(drawableRes);
        // Converts 80 dp to pixels; at density 2.0 this gives 160 px.
        int size = (int) (80 * context.getResources().getDisplayMetrics().density);
        setContentView(imageView, new ViewGroup.LayoutParams(size, size));
        // Any other drawable is shown as a still image.
        if (imageView.getBackground() instanceof AnimationDrawable) {
            ((AnimationDrawable) imageView.getBackground()).start();
        }
    }

    public void setOnOutSide(boolean cancel) {
        setCanceledOnTouchOutside(cancel);
    }
}
