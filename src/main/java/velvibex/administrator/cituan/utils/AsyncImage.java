/*
 * Downloads one image off the main thread and shows it in an ImageView: execute takes the URL,
 * doInBackground fetches and decodes it, and onPostExecute, which AsyncTask runs on the main
 * thread, sets the result on the view.
 */
package velvibex.administrator.cituan.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class AsyncImage extends android.os.AsyncTask<String, Integer, Bitmap> {

    private ImageView image;
    private Context context;

    public AsyncImage(Context context,ImageView image){
        this.image = image;
    }
    @Override
    protected Bitmap doInBackground(String... strings) {
        // Only the first argument is read, so execute needs at least one URL.
        String url = strings[0];
        Log.i("Debug",url);
        Bitmap bitmap = null;
        InputStream is = null;
        try {
            URL l = new URL(url);
            is =(InputStream)l.getContent();
            bitmap = BitmapFactory.decodeStream(is);
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if (is!=null){
                try {
                    is.close();
                }catch (IOException e){
                    e.printStackTrace();
                }
            }
        }

        return bitmap;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        // A failed load gives null here, which leaves the view's current image in place.
        if (bitmap!=null){
         Log.i("aaaaa", "onPostExecute: ");
            image.setImageBitmap(bitmap);
        }
        super.onPostExecute(bitmap);
    }
}
