/*
 * Reports a click on a view together with its list position.
 */
package velvibex.administrator.cituan.utils;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
