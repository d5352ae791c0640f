/*
 * Shows order rows in one of three layouts, chosen for each row by an integer stored under key 0
 * of its map: 1, 4 or 6. getItemViewType reports that integer, so the ListView recycles rows only
 * within the same type. For a new row, getView inflates the matching layout and tags it with a
 * ViewHolder that holds its text views and buttons. The list passed in is kept by reference.
 */
package velvibex.administrator.cituan.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import velvibex.administrator.cituan.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyqbddAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<Map<Integer, Object>> list = new ArrayList<Map<Integer, Object>>();
    /**
     * Must be greater than every value returned by getItemViewType, so types 1, 4 and 6 are all
     * below 7.
     */
    private final int VIEW_TYPE_COUNT = 7;

    public MyqbddAdapter(List<Map<Integer, Object>> list, Context context) {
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

    /**
     * Any type from 0 to 6 fits this count; only 1, 4 and 6 have layouts here.
     */
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    /**
     * Because the ListView keys recycling on this value, any convertView that reaches getView was
     * built for the same type.
     */
    public int getItemViewType(int position) {
        // Each row map must hold a parsable int under the key 0.
        return Integer.parseInt(list.get(position).get(0).toString());
    }

    /**
     * The annotation only silences lint's check that each cast matches the view type declared in
     * the layout.
     */
    @SuppressLint("WrongViewCast")
    public View getView(int position, View convertView, ViewGroup parent) {

        // Calling toString and then parseInt accepts either an Integer or a String under key 0;
        // for example, a stored "4" or 4 both give type 4 and the ywcdingdan layout.
        int type = Integer.parseInt(list.get(position).get(0).toString());
        // A recycled row already carries its holder as a tag, so inflation runs only for new rows.
        if (convertView == null) {
            switch (type) {

                // Only type 1 sets bianhao, judan and jiedan; its xiangqing stays null.
                case 1:
                    convertView = inflater.inflate(R.layout.xindingdan_item, null);
                    ViewHolder holder = new ViewHolder();
                    holder.bianhao = (TextView) convertView.findViewById(R.id.bianhao);
                    holder.spsl = (TextView) convertView.findViewById(R.id.ddspsl);
                    holder.dingdanhao = (TextView) convertView.findViewById(R.id.diandh);
                    holder.spzj = (TextView) convertView.findViewById(R.id.ddzj);
                    holder.spjg = (TextView) convertView.findViewById(R.id.ddspjg);
                    holder.spmc = (TextView) convertView.findViewById(R.id.ddspmc);
                    holder.judan = (Button) convertView.findViewById(R.id.xddingdanbt1);
                    holder.jiedan = (Button) convertView.findViewById(R.id.xddingdanbt2);
                    convertView.setTag(holder);
                    break;

                // Types 4 and 6 fill the same holder fields, each from its own layout's ids, and
                // both leave bianhao, judan and jiedan null.
                case 4:
                    convertView = inflater.inflate(R.layout.ywcdingdan, null);
                    ViewHolder wcviewholder = new ViewHolder();
                    wcviewholder.spsl = (TextView) convertView.findViewById(R.id.wcddspsl);
                    wcviewholder.dingdanhao = (TextView) convertView.findViewById(R.id.wcdiandh);
                    wcviewholder.spzj = (TextView) convertView.findViewById(R.id.wcddzj);
                    wcviewholder.spjg = (TextView) convertView.findViewById(R.id.wcddspjg);
                    wcviewholder.spmc = (TextView) convertView.findViewById(R.id.wcddspmc);
                    wcviewholder.xiangqing = (Button) convertView.findViewById(R.id.wcdingdanbt3);
                    convertView.setTag(wcviewholder);
                    break;

                case 6:
                    convertView = inflater.inflate(R.layout.ytkdingdan, null);
                    ViewHolder tkviewholder = new ViewHolder();
                    tkviewholder.spsl = (TextView) convertView.findViewById(R.id.tkddspsl);
                    tkviewholder.dingdanhao = (TextView) convertView.findViewById(R.id.tkdiandh);
                    tkviewholder.spzj = (TextView) convertView.findViewById(R.id.tkddzj);
                    tkviewholder.spjg = (TextView) convertView.findViewById(R.id.tkddspjg);
                    tkviewholder.spmc = (TextView) convertView.findViewById(R.id.tkddspmc);
                    tkviewholder.xiangqing = (Button) convertView.findViewById(R.id.tkdingdanbt3);
                    convertView.setTag(tkviewholder);
                    break;
            }
        }

        return convertView;
    }

    /**
     * Because it is nested, this class hides the package-level ViewHolder used by MyBaseAdapter1
     * within this adapter.
     */
    static class ViewHolder {
        public TextView bianhao;
        public TextView spsl;
        public TextView spzj;
        public TextView spjg;
        public TextView spmc;
        public Button judan;
        public Button jiedan;
        public Button xiangqing;
        public TextView dingdanhao;

    }
}
