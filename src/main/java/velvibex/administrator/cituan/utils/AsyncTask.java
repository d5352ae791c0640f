/*
 * Works like the AsyncImageTask loader but for Bitmaps, and its callback receives the URL instead
 * of an id. loadImage returns a cached non-null bitmap. Otherwise it returns null and delivers the
 * decoded result later through a Handler on the calling thread. The class name hides
 * android.os.AsyncTask within this package, so same-package code must name that class in full, as
 * AsyncImage does.
 */
package velvibex.administrator.cituan.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class AsyncTask {

    private Map<String, Bitmap> map = Collections.synchronizedMap(new HashMap<String, Bitmap>());


    public Bitmap loadImage(final String imageUrl, final ImageCallback callback) {
        if (map.containsKey(imageUrl)) {
            Bitmap bitmap =map.get(imageUrl);
            if(null!=bitmap){
                return bitmap;
            }
        }

        // Must be created on a thread with a Looper; imageLoaded then runs on that thread and may
        // receive a null bitmap.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                callback.imageLoaded((Bitmap) msg.obj, imageUrl);
            }
        };

        new Thread() {
            @Override
            public void run() {
                super.run();
                Bitmap bit = loadImageByUrl(imageUrl);
                // A failed load is cached as null, which the check above treats as a miss.
                map.put(imageUrl, bit);
                Message msg = handler.obtainMessage(0, bit);
                handler.sendMessage(msg);
            }
        }.start();
        return null;
    }

    public static Bitmap loadImageByUrl(String imageUrl) {
        InputStream is = null;
        try {
            URL url = new URL(imageUrl);
            is = (InputStream) url.getContent();
            return BitmapFactory.decodeStream(is);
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
        public void imageLoaded(Bitmap imageBitmap, String imageUrl);
    }
}
