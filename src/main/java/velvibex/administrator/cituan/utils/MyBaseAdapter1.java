/*
 * Lists categories from maps that hold categoryName and an optional categoryImg. Each getView call
 * picks one of two row layouts from the shared Constant.Flag. categoryImg is resolved by
 * reflection to a field of R.drawable, and each id found is added to Constant.resID.
 * setSelectedPosition marks one row, which gets a white background while the other rows stay
 * transparent.
 */
package velvibex.administrator.cituan.utils;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import velvibex.administrator.cituan.Constant;
import velvibex.administrator.cituan.R;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

public class MyBaseAdapter1 extends BaseAdapter {

    List<Map<String, Object>> list;
    private LayoutInflater inflater = null;
    private Context context;
    /**
     * Starts at 0, so the first row is highlighted until a caller sets another; the change shows
     * only when rows are next rebound, for example after notifyDataSetChanged.
     */
    private int selectedPosition = 0;
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    /**
     * The list is kept by reference, not copied, so the caller's later changes show once the
     * adapter rebinds.
     */
    public MyBaseAdapter1(Context context, List list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {

        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Flag is read on every call, but a change affects only rows inflated afterwards, because
        // recycled rows keep the layout they were built with.
        if (Constant.Flag == 1) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.listview_item_spgl_spfl, null);
                viewHolder = new ViewHolder();
                viewHolder.fenlei = (LinearLayout) convertView.findViewById(R.id.fenlei_item);
                viewHolder.flmc = (TextView) convertView.findViewById(R.id.Item_Txt_spgl);
                viewHolder.flzp = (ImageView) convertView.findViewById(R.id.Item_Img_spgl);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Clearing the image matters because a recycled row may still show the previous row's
            // picture.
            if (list.get(position).get("categoryImg") == null) {
                // Every row needs a categoryName, or toString throws.
                viewHolder.flmc.setText(list.get(position).get("categoryName").toString());
                viewHolder.flzp.setImageDrawable(null);
            } else {
                String imageName = list.get(position).get("categoryImg")
                        .toString();
                viewHolder.flmc.setText(list.get(position).get("categoryName").toString());
                // look up the drawable resource id by its name
                Class drawable = R.drawable.class;
                try {
                    // categoryImg must be the exact name of a field in R.drawable; if it is not,
                    // the row shows no image.
                    Field myfield = drawable.getField(imageName);
                    // For a static field getInt ignores its argument, so the name passed here is
                    // not used; the value read is the generated resource id.
                    int res_ID = myfield.getInt(myfield.getName());

                    viewHolder.flzp.setImageResource(res_ID);
                    // This runs on every successful bind, so scrolling a row back into view calls
                    // add again with the same id.
                    Constant.resID.add(res_ID);

                } catch (Exception e) {
                    viewHolder.flzp.setImageDrawable(null);
                }

            }
            // Both branches set the background so that a recycled row never keeps another row's
            // highlight.
            if (selectedPosition == position) {
                viewHolder.fenlei.setBackgroundColor(Color.parseColor("#ffffff"));
            } else {
                viewHolder.fenlei.setBackgroundColor(Color.TRANSPARENT);
            }

        } else if (Constant.Flag == 2) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.listview_item_spgl_spfl1, null);
                viewHolder = new ViewHolder();
                viewHolder.fenlei = (LinearLayout) convertView.findViewById(R.id.fenlei_item);
                viewHolder.flmc = (TextView) convertView.findViewById(R.id.Item_Txt_spgl);
                viewHolder.flzp = (ImageView) convertView.findViewById(R.id.Item_Img_spgl);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            if (list.get(position).get("categoryImg") == null) {
                viewHolder.flmc.setText(list.get(position).get("categoryName").toString());
                viewHolder.flzp.setImageDrawable(null);
            } else {
                String imageName = list.get(position).get("categoryImg")
                        .toString();
                viewHolder.flmc.setText(list.get(position).get("categoryName").toString());
                Class drawable = R.drawable.class;
                try {
                    Field myfield = drawable.getField(imageName);
                    int res_ID = myfield.getInt(myfield.getName());
                    viewHolder.flzp.setImageResource(res_ID);
                    Constant.resID.add(res_ID);
                } catch (Exception e) {
                    viewHolder.flzp.setImageDrawable(null);
                }

            }
            if (selectedPosition == position) {
                viewHolder.fenlei.setBackgroundColor(Color.parseColor("#ffffff"));
            } else {
                viewHolder.fenlei.setBackgroundColor(Color.TRANSPARENT);
            }

        }

        // For a Flag other than 1 or 2, convertView is returned unchanged.
        return convertView;
    }
}
