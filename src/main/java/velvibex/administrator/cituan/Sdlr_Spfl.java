/*
 * Loads the shop's categories from the server with a Volley POST and shows each as a row holding a
 * name and a slide switch that starts in the server's isChecked state. The response handler fills
 * tempListData with row data and listem1 with a 0/1 state per row position; the adapter reads both
 * and writes switch changes back into listem1. Tapping info_Text66 copies every position whose
 * state is 1 into the shared Constant.tempListData1 and closes the screen. The request must start
 * after initView, because the response handler attaches its adapter to the list view found there.
 */
package velvibex.administrator.cituan;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import jiguang.ExampleApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Sdlr_Spfl extends Activity implements View.OnClickListener{

    //初始化变量
    private ListView listview;
    private TextView wancheng;
    private String enToStr;
    private JSONArray jary;
    //listTemp存放更新数据模型的类别
    List<Map<String, Object>> tempListData = new ArrayList<Map<String, Object>>();
    /**
     * Row position as a string mapped to 1 for on or 0 for off; every row gets the server's state
     * when the list loads, and moving its switch replaces it.
     */
    Map<String, Integer> listem1 =new HashMap<String, Integer>();
    Map<String, Object> listem3 = new HashMap<String, Object>();
    private int[] checkedFlags;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.spfl_list);
        initView();
        // The request is asynchronous: onCreate returns at once and the list stays empty until
        // onResponse sets the adapter.
        VolletPost();
    }

    // 初始化控件
    private void initView() {
        listview = (ListView) findViewById(R.id.spfl_list1);
        wancheng = (TextView) findViewById(R.id.info_Text66);
        wancheng.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.info_Text66:
                Log.i("aa","点击完成了www"+listem1);
                // Cleared first, so only this tap's selection is left and results from an earlier
                // visit do not pile up.
                Constant.tempListData1.clear();
                int i=0;
                // HashMap key order is not row order, so tempListData1 may not be sorted. Example:
                // listem1 {"0":1, "1":0, "2":1} adds "0" and "2", in whatever order the map yields
                // them.
                for(String key : listem1.keySet()) {
                    checkedFlags = new int[listem1.size()];
                    // The Integer is unboxed to compare with 1, so any other value, such as 0,
                    // takes the else branch and only logs.
                    if (listem1.get(key) == 1){
                        Log.i("aa", "key= "+ key + " and value= " + String.valueOf(listem1.get(key)));

                        Constant.tempListData1.add(key);
                    }else{
                        Log.i("aa", "1key= "+ key + " 1and value= " + String.valueOf(listem1.get(key)));
                    }

                    i++;
                }
                Log.i("aa", "tempListData1=" + Constant.tempListData1);
                // Finishing is all that happens here; nothing is sent back to the server.
                finish();
                break;
        }
    }

    //去掉集合中重复的项
    public  static List removeDuplicate(List list) {
        // Duplicates are judged by equals and hashCode. The same list is emptied, refilled and
        // returned, and its order becomes the HashSet's order. Example: [a, b, a] comes back
        // holding a and b in an unspecified order.
        HashSet h = new HashSet(list);
        list.clear();
        list.addAll(h);
        return list;
    }

    //Post请求方法
    public void VolletPost() {
        // Posts to Constant.Url plus "showShopCategories". Volley delivers both callbacks on the
        // main thread, so they can touch views directly.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Constant.Url + "showShopCategories", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    JSONObject job = new JSONObject(s);
                    // getJSONArray throws JSONException if "data" is missing or is not an array,
                    // and the catch below then skips building the list.
                    jary = job.getJSONArray("data");
                    for (int i = 0; i < jary.length(); i++) {
                        JSONObject oj = jary.getJSONObject(i);
                        Map<String, Object> listem = new HashMap<String, Object>();

                        listem.put("categoryName", oj.getString("categoryName") + "");
                        listem.put("categorySort", oj.getString("categorySort"));
                        listem.put("isChecked", oj.getString("isChecked"));
                        tempListData.add(listem);
                        // The key is the row position as text, so a key matches the row index that
                        // getView later looks up. isChecked must be a decimal integer string;
                        // otherwise parseInt throws NumberFormatException, which the JSONException
                        // catch does not handle.
                        listem1.put(i + "", Integer.parseInt(oj.getString("isChecked")));
                        Log.i("aa", listem.toString() + "");
                    }
                    // The adapter is built only after the loop, so it sees every parsed row at
                    // once.
                    MyAdapter1 adapter = new MyAdapter1(Sdlr_Spfl.this);
                    listview.setAdapter(adapter);
                } catch (
                        JSONException e
                        )

                {
                    // If parsing fails partway, rows already parsed stay in tempListData and
                    // listem1, but no adapter is set and the list shows nothing.
                    e.printStackTrace();
                }
                Log.i("aa", "post请求成功" + s);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A failed request is only logged; the screen stays with an empty list and no
                // message.
                Log.i("aa", "post请求失败" + volleyError.toString());
            }
        }) {//重写父类的getParams方法
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The only parameter is shopId, turned into text with + "". It is wrapped as a
                // JSON object, and the Base64 of that JSON is sent as the single form field
                // "data".
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("shopId", Constant.shopId + "");
                JSONObject jsd = new JSONObject(map);
                enToStr = Base64.encodeToString(jsd.toString().getBytes(), Base64.DEFAULT);
                Log.i("Test", "encodeToString >>> " + enToStr);
                HashMap<String, String> map1 = new HashMap<String, String>();
                map1.put("data", "" + enToStr);
                return map1;
            }
        };

        ExampleApplication.getHttpQueue().add(stringRequest);
    }

    /**
     * Holds the child views of one inflated row so a recycled row does not search its layout
     * again.
     */
    class ViewHolder {
        public TextView flmc;
        public PushSlideSwitchView SlideSwitchView;
    }

        /**
         * An inner class, so it reads the activity's tempListData and listem1 directly, with no
         * copy of its own.
         */
        class MyAdapter1 extends BaseAdapter {

            private LayoutInflater inflater = null;
            private Context context;

            /**
             * 构造函数 * @param context
             */
            public MyAdapter1(Context context) {
                this.context = context;
                inflater = LayoutInflater.from(context);
            }

            /**
             * 获得总共条目数 *
             *
             * @return */
            @Override
            public int getCount() {
                return tempListData.size();
            }

            /**
             * 获得某一位置的数据 * @param position
             *
             * @return */
            @Override
            public Object getItem(int position) {
                return tempListData.get(position);
            }

            /**
             * 获得惟一标识 * @param position
             *
             * @return */
            @Override
            public long getItemId(int position) {
                return position;
            }

            public void modifyStates(int position) {
            }

            /**
             * 绘制条目
             */
            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {


                final ViewHolder holder;

                if (convertView == null) {
                    // The row is inflated with no parent, and the holder is stored as its tag for
                    // later reuse.
                    convertView = inflater.inflate(R.layout.spfl_item, null);
                    holder = new ViewHolder();
                    holder.flmc = ((TextView) convertView.findViewById(R.id.spfl_item_txt));
                    holder.SlideSwitchView = (PushSlideSwitchView) convertView.findViewById(R.id.push_set_warm_switchview);

                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                // The recorded choice for this row, seeded from the server's isChecked when the
                // list loaded.
                int q=listem1.get(position+"");//0or1
                holder.flmc.setText(tempListData.get(position).get("categoryName")+"");
                // Any nonzero recorded state turns the switch on; only 0 turns it off.
                holder.SlideSwitchView.setChecked(((q+0)!=0));
                // A new listener is set on every bind, so a recycled row view writes to the key of
                // the row it now shows, not the row it was first created for.
                holder.SlideSwitchView.setOnChangeListener(new PushSlideSwitchView.OnSwitchChangedListener() {

                    @Override
                    public void onSwitchChange(PushSlideSwitchView switchView, boolean isChecked) {
                        if (isChecked){
                            listem1.put(position+"",1);
                        }else{
                            listem1.put(position+"",0);
                        }
                        Log.i("aa","66666      "+listem1);
                    }
                });
                return convertView;
            }
        }
}
