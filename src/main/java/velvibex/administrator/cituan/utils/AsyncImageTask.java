/*
 * Loads drawables by URL and caches them in each instance. loadImage returns a cached drawable at
 * once. On a miss it returns null and fetches on a new thread, which stores the result and posts
 * it through a Handler. The Handler's handleMessage then passes the drawable and the caller's id
 * to ImageCallback.
 */
package velvibex.administrator.cituan.utils;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class AsyncImageTask {

    private Map<String, Drawable> imageMap = Collections.synchronizedMap(new HashMap<String, Drawable>());


    public Drawable loadImage(final int id,final String imageUrl, final ImageCallback callback) {
        // A cached null, left by a failed load, counts as a miss and is fetched again.
        if (imageMap.containsKey(imageUrl)) {
            Drawable drawable =imageMap.get(imageUrl);
            if(null!=drawable){
                return drawable;
            }
        }

        // The no-argument Handler binds to the calling thread's Looper, so loadImage must run on a
        // thread that has one, and the callback runs on that thread too.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                callback.imageLoaded((Drawable) msg.obj,id);
            }
        };

        // Every miss starts its own thread, even for a URL that is already being fetched.
        new Thread() {
            @Override
            public void run() {
                super.run();
                Drawable drawable = loadImageByUrl(imageUrl);
                // The map is synchronized, as it is written from the worker thread.
                imageMap.put(imageUrl, drawable);
                Message msg = handler.obtainMessage(0, drawable);
                handler.sendMessage(msg);
            }
        }.start();
        return null;
    }

    public static Drawable loadImageByUrl(String imageUrl) {
        InputStream is = null;
        try {
            URL url = new URL(imageUrl);
            is = (InputStream) url.getContent();
            return Drawable.createFromStream(is, "src");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
        return null;
    }

    public interface ImageCallback {
        public void imageLoaded(Drawable imageDrawable, int id);
    }
}
