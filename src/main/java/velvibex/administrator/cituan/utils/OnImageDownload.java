/*
 * Receives a downloaded bitmap together with its URL and target ImageView.
 */
package velvibex.administrator.cituan.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface OnImageDownload {
    void onDownloadSucc(Bitmap bitmap, String url, ImageView image);
}
