/*
 * Returns the color of the pixel at (5, 5); getPixel throws on smaller bitmaps.
 */
package velvibex.administrator.cituan.utils;

import android.graphics.Bitmap;

public class BitmapUtil {

    public static int getPixColor(Bitmap pic) {
        return pic.getPixel(5, 5);
    }
}
