/*
 * Shows every goods category from the server with its image, its name and a slide switch, and
 * keeps each category's on/off state in the shared Constant.listem1, keyed by categoryId. The
 * response handler fills tempListData and Constant.listem1 and then attaches the adapter. The
 * adapter reads both to draw each row and writes switch changes back into the shared map. Tapping
 * info_Text66 copies the ids marked 1 into Constant.tempListData1 and closes the screen. The back
 * button closes without touching Constant.tempListData1.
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import jiguang.ExampleApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpflList extends Activity implements View.OnClickListener{

    //初始化变量
    private ListView listview;
    private TextView wancheng;
    private String enToStr;
    private JSONArray jary;
    private ImageButton back;
    //listTemp存放更新数据模型的类别
    List<Map<String, Object>> tempListData = new ArrayList<Map<String, Object>>();
    Map<String, Object> listem3 = new HashMap<String, Object>();
    private int[] checkedFlags;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.spfl_list);
        initView();//初始化控件
        // initView must come first, since the response handler sets its adapter on the listview
        // found there.
        VolletPost();//Post请求
    }

    // 初始化控件
    private void initView() {
        listview = (ListView) findViewById(R.id.spfl_list1);
        wancheng = (TextView) findViewById(R.id.info_Text66);
        back=(ImageButton) findViewById(R.id.spflImgBtBack);
        back.setOnClickListener(this);
        wancheng.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.info_Text66:
                //先清空TempListData1
                Constant.tempListData1.clear();
                int i=0;
                // Example: states {"3":1, "7":0, "9":1} put "3" and "9" into tempListData1, in the
                // map's iteration order.
                for(String key : Constant.listem1.keySet()) {
                    checkedFlags = new int[Constant.listem1.size()];
                    // The stored Integer is unboxed and compared with 1; every other value only
                    // logs.
                    if (Constant.listem1.get(key) == 1){
                        Log.i("aa", "key= "+ key + " and value= " + String.valueOf(Constant.listem1.get(key)));
                        Constant.tempListData1.add(key);
                    }else{
                        Log.i("aa", "key= "+ key + " and value= " + String.valueOf(Constant.listem1.get(key)));
                    }
                    i++;
                }
                Log.i("aa", "tempListData1=" + Constant.tempListData1);
                finish();
                break;
            case R.id.spflImgBtBack:
                finish();
                break;
        }
    }

    //去掉集合中重复的项
    public  static List removeDuplicate(List list) {
        // Duplicates are judged by equals and hashCode; the same list is refilled in HashSet order
        // and returned.
        HashSet h = new HashSet(list);
        list.clear();
        list.addAll(h);
        return list;
    }

    //Post请求方法
    public void VolletPost() {
        final LoadingDialog dialog0 = new LoadingDialog(SpflList.this, R.drawable.frame_loading);//加载动画
        dialog0.setOnOutSide(false);//设置在外面点击不消失
        dialog0.show();
        // Posts to Constant.Url plus "getAllGoodsCategory". Success and failure both close the
        // loading dialog first.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Constant.Url + "getAllGoodsCategory", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                dialog0.dismiss();//取消加载动画
                try {
                    JSONObject job = new JSONObject(s);
                    jary = job.getJSONArray("data");
                    for (int i = 0; i < jary.length(); i++) {
                        JSONObject oj = jary.getJSONObject(i);
                        Map<String, Object> listem = new HashMap<String, Object>();
                        // getString throws JSONException if categoryName, categoryId, isChecked or
                        // categoryImg is missing. The catch then leaves the list without an
                        // adapter.
                        listem.put("categoryName", oj.getString("categoryName") + "");
                        listem.put("categoryId", oj.getString("categoryId"));
                        listem.put("isChecked", oj.getString("isChecked"));
                        listem.put("categoryImg", oj.getString("categoryImg"));
                        tempListData.add(listem);
                        // Keyed by categoryId, so a category keeps its state even if the server
                        // changes the row order. A repeated id overwrites the earlier value.
                        // isChecked must parse as an integer, or NumberFormatException escapes the
                        // JSONException catch.
                        Constant.listem1.put(oj.getString("categoryId"),Integer.parseInt(oj.getString("isChecked")));
                    }
                    // The adapter is set only after every row is parsed, so a partial parse shows
                    // no list at all.
                    MyAdapter adapter = new MyAdapter(SpflList.this);
                    listview.setAdapter(adapter);
                } catch (
                        JSONException e
                        )

                {
                    e.printStackTrace();
                }
                Log.i("aa", "post请求成功" + s);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dialog0.dismiss();//取消加载动画
                Log.i("aa", "post请求失败" + volleyError.toString());
                // Unlike the success path, a failure also tells the user to check the network.
                Toast.makeText(SpflList.this, "请检查网络", Toast.LENGTH_LONG).show();
            }
        }) {//重写父类的getParams方法
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> map = new HashMap<String, String>();
                // Placed without + "", so Constant.shopId must already be a String for this map.
                map.put("shopId", Constant.shopId);
                JSONObject jsd = new JSONObject(map);
                enToStr = Base64.encodeToString(jsd.toString().getBytes(), Base64.DEFAULT);
                Log.i("aa", "encodeToString >>> " + enToStr);
                HashMap<String, String> map1 = new HashMap<String, String>();
                // Base64.DEFAULT can wrap its output with line breaks; removing \r and \n sends
                // the encoded JSON as one unbroken value.
                map1.put("data", "" + enToStr.replaceAll("\r|\n", ""));
                return map1;
            }
        };

        ExampleApplication.getHttpQueue().add(stringRequest);
    }

    /**
     * Caches the image, name and switch views of one inflated row.
     */
    class ViewHolder {
        public TextView flmc;
        public PushSlideSwitchView SlideSwitchView;
        public ImageView spflzp;
    }

        /**
         * An inner class that reads tempListData and the shared Constant.listem1 directly.
         */
        class MyAdapter extends BaseAdapter {

            private LayoutInflater inflater = null;
            private Context context;

            /**
             * 构造函数 * @param context
             */
            public MyAdapter(Context context) {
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

            public void modifyStates(int flag) {
            }

            /**
             * 绘制条目
             */
            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {

                final ViewHolder holder;

                if (convertView == null) {
                    // New rows are inflated without a parent, and their holder is stored as the
                    // view's tag so recycled rows can reuse it.
                    convertView = inflater.inflate(R.layout.spfl_item, null);
                    holder = new ViewHolder();
                    holder.spflzp = ((ImageView) convertView.findViewById(R.id.spfl_item_img));
                    holder.flmc = ((TextView) convertView.findViewById(R.id.spfl_item_txt));
                    holder.SlideSwitchView = (PushSlideSwitchView) convertView.findViewById(R.id.push_set_warm_switchview);

                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                /*通过反射按名称在R.drawable中查找图片资源*/
                String imageName = tempListData.get(position).get("categoryImg").toString();
                Log.i("aa", imageName);
                // The lookup works on the class object of the generated R.drawable resource table.
                Class drawable = R.drawable.class;
                try{
                    // categoryImg is used as a field name in R.drawable; an unknown name throws
                    // and the row shows no image.
                    Field field = drawable.getField(imageName);
                    // For a static field the object argument to getInt is ignored, so passing the
                    // name string still reads the drawable's int id.
                    int res_ID = field.getInt(field.getName());
                    holder.spflzp.setImageResource(res_ID);
                } catch(Exception e) {
                    // Clearing the image matters for recycled rows; without it a row with an
                    // unknown name would keep the previous row's picture.
                    holder.spflzp.setImageDrawable(null);
                }
                // The id is captured by the switch listener below, so each toggle updates the
                // category's own entry in the shared map.
                String sd = tempListData.get(position).get("categoryId").toString();
                Log.i("aaaaa"," Constant.listem1: "+Constant.listem1.get(sd));
                // Every listed category's id was put into the map by the response loop, so the
                // lookup finds a value. Example: id "7" stored as 0 draws the switch off.
                int q1 = Integer.parseInt(Constant.listem1.get(sd).toString());//0or1
                holder.flmc.setText("" + tempListData.get(position).get("categoryName"));
                // Any nonzero state shows the switch on.
                holder.SlideSwitchView.setChecked(((q1 + 0) != 0));
                // The listener is replaced on every bind, so a recycled row writes to its current
                // category's id. Example: switching on row "7" stores {"7":1}, and a later tap on
                // 完成 adds "7".
                holder.SlideSwitchView.setOnChangeListener(new PushSlideSwitchView.OnSwitchChangedListener() {

                    @Override
                    public void onSwitchChange(PushSlideSwitchView switchView, boolean isChecked) {
                        if (isChecked) {
                            Log.i("aaaaa", "sd: " + sd);
                            Constant.listem1.put("" + sd,1);
                            Log.i("aaaaa", "listem1: " + Constant.listem1);
                        } else {
                            Log.i("aaaaa", "sd: " + sd);
                            Constant.listem1.put("" + sd, 0);
                            Log.i("aaaaa", "listem1: " + Constant.listem1);
                        }
                        Log.i("aaaaa", "66666      " + Constant.listem1);
                    }
                });
                return convertView;
            }
        }
}
