/*
 * Creates one Volley request queue when the process starts and exposes it statically, so screens
 * can add requests without holding a context.
 */
package jiguang;

import android.app.Application;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The application: holds the app-wide Volley queue.
 */
public class ExampleApplication extends Application {
    private static RequestQueue queue;

    @Override
    public void onCreate() {
        super.onCreate();
        queue = Volley.newRequestQueue(getApplicationContext());
    }

    /**
     * Returns null if called before onCreate has run.
     */
    public static RequestQueue getHttpQueue() {
        return queue;
    }
}
