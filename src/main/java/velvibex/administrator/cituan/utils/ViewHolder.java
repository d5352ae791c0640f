/*
 * Holds a category row's container, text and image views so that MyBaseAdapter1 can skip lookups
 * on recycled rows.
 */
package velvibex.administrator.cituan.utils;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ViewHolder {
    public LinearLayout fenlei;
    public TextView flmc;
    public ImageView flzp;
}
