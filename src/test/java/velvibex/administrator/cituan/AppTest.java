package velvibex.administrator.cituan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.ContentHandler;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import com.android.volley.RequestQueue;
import jiguang.ExampleApplication;

/** Shared base of the app's tests: the backend stand-in on a free loopback port and the steps every test starts with. */
public abstract class AppTest {
    protected static final BackendServer backend = BackendServer.start(0);
    static {
        System.setProperty("cituan.url", backend.url());
        try { // a device's URL.getContent() gives images as a stream; the JVM's gives an AWT source
            URLConnection.setContentHandlerFactory(type -> !type.startsWith("image/") ? null : new ContentHandler() {
                @Override
                public Object getContent(URLConnection c) throws IOException {
                    return c.getInputStream();
                }
            });
        } catch (Error alreadySet) {
        }
    }

    @Before
    public void resetState() throws Exception {
        backend.reset();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN);
        for (Field f : Constant.class.getDeclaredFields()) {
            int m = f.getModifiers();
            if (!Modifier.isStatic(m) || Modifier.isFinal(m) || f.getName().startsWith("Url")) continue;
            f.setAccessible(true);
            Object v = f.get(null);
            if (v instanceof Collection) ((Collection<?>) v).clear();
            else if (v instanceof Map) ((Map<?, ?>) v).clear();
            else if (f.getType() == int.class) f.setInt(null, 0);
            else if (f.getType() == double.class) f.setDouble(null, 0);
            else if (!f.getType().isPrimitive()) f.set(null, null);
        }
    }

    /** Count of the app's Volley requests queued and not yet answered. */
    private final AtomicInteger inFlight = new AtomicInteger();

    @Before
    public void countRequests() {
        ExampleApplication.getHttpQueue().addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) inFlight.incrementAndGet();
            if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) inFlight.decrementAndGet();
        });
    }

    /** Requests still open must not answer into the next test. */
    @After
    public void stopQueue() {
        if (ExampleApplication.getHttpQueue() == null) return;
        ExampleApplication.getHttpQueue().cancelAll(request -> true);
        ExampleApplication.getHttpQueue().stop();
    }

    /** Runs the main looper until every request has been answered and cond holds; fails after 10 s. */
    protected void waitFor(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (inFlight.get() == 0 && cond.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The next of the app's own activities that from started, which must be cls, created and resumed. */
    protected <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent i = shadowOf(from).getNextStartedActivity(); // system intents (camera, ...) are passed over
            if (i != null && i.getComponent() != null) found[0] = i;
            return found[0] != null;
        });
        assertEquals(cls.getName(), found[0].getComponent().getClassName());
        return Robolectric.buildActivity(cls, found[0]).setup().get();
    }

    /** The launcher activity, as the system starts it. */
    protected Activity start() {
        return Robolectric.buildActivity(Login.class).setup().get();
    }

    /** Logs in from the launcher with the seed's password and returns the home screen (guide already seen). */
    protected MAnagementActivity login(String tel) {
        RuntimeEnvironment.getApplication().getSharedPreferences("YinDaoActivity", Context.MODE_PRIVATE)
                .edit().putBoolean("firstStart", false).commit();
        MainActivity main = next(start(), MainActivity.class);
        type(main, R.id.tv_user, tel);
        type(main, R.id.tv_psd, "123456");
        click(main, R.id.bt_login);
        return next(main, MAnagementActivity.class);
    }

    protected void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the field's dialog, types the value and confirms. */
    protected void input(Activity a, int field, int edit, String text, int ok) {
        click(a, field);
        Dialog d = ShadowDialog.getLatestDialog();
        ((TextView) d.findViewById(edit)).setText(text);
        d.findViewById(ok).performClick();
    }

    protected void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected String toast() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /** Posts req to the backend the way the app does and returns its reply. */
    protected JSONObject call(String endpoint, JSONObject req) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(backend.url() + endpoint).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        String data = Base64.encodeToString(req.toString().getBytes("UTF-8"), Base64.NO_WRAP);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("data=" + URLEncoder.encode(data, "UTF-8")).getBytes("UTF-8"));
        }
        try (InputStream in = c.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), "UTF-8"));
        }
    }
}
