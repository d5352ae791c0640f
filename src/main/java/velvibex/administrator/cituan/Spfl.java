/*
 * Fetches the shop's categories from the server and lists their names in a plain text list. The
 * ArrayAdapter is set up over the data list, which the response handler then fills before
 * notifying the adapter. A loading dialog covers the screen from the request until either callback
 * runs. The name list is also published as Constant.data1 for use elsewhere.
 */
package velvibex.administrator.cituan;

import android.app.Activity;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jiguang.ExampleApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Spfl extends Activity {

    ListView mListView = null;
    List listem1;
    TextView mTextView;
    private JSONArray jary;
    List<Map<String, Object>> Data2 = new ArrayList<Map<String, Object>>();
    List<Map<String, Object>> tempListData2 = new ArrayList<Map<String, Object>>();
    List<Map<String, Object>> tempListData3 = new ArrayList<Map<String, Object>>();
    private String enToStr;
    List<String> data = new ArrayList<String>();
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.spfl);

        // Kept in the field, so that onResponse can tell the adapter that data has grown.
        listView = (ListView)findViewById(R.id.Spfl_list1);

        // The adapter is built over the data list before the response fills it; onResponse
        // notifies it once the names are added.
        VolletPost();
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, data);


        listView.setAdapter(adapter);
    }

    //Post请求方法
    public void VolletPost() {
        // The dialog cannot be dismissed by tapping outside it. Both the success and the error
        // callback close it, so it always goes away once Volley answers.
        final LoadingDialog dialog0 = new LoadingDialog(Spfl.this, R.drawable.frame_loading);//加载动画
        dialog0.setOnOutSide(false);//设置在外面点击不消失
        dialog0.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Constant.Url + "showShopCategories", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                dialog0.dismiss();//取消加载动画
                try {
                    JSONObject job = new JSONObject(s);
                    jary = job.getJSONArray("data");
                    for (int i = 0; i < jary.length(); i++) {
                        JSONObject oj = jary.getJSONObject(i);
                        Map<String, Object> listem = new HashMap<String, Object>();
                        // getString throws JSONException if a row has no categoryName or
                        // categoryId, which ends the loop early.
                        listem.put("categoryName", oj.getString("categoryName"));
                        listem.put("categoryId", oj.getString("categoryId"));

                        // Only the name goes into data, which the list shows. The name with its id
                        // is kept as a map in tempListData3, at the same index.
                        data.add(listem.get("categoryName").toString());//选择的cate类
                        tempListData3.add(listem);
                        }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Assigns the same list object, not a copy, so later changes to data are also seen
                // through Constant.data1. This runs even after a parse error, with whatever rows
                // were read before it.
                Constant.data1=data;
                ((ArrayAdapter) listView.getAdapter()).notifyDataSetChanged();
                Log.i("aa", "post请求成功" + s);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dialog0.dismiss();//取消加载动画
                // On failure the list stays empty and only a log line records why.
                Log.i("aa", "post请求失败" + volleyError.toString());
            }
        }) {//重写父类的getParams方法
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // shopId is sent as JSON {"shopId": ...} encoded with Base64 in a form field named
                // "data". Base64.DEFAULT can wrap the output with line breaks, which are sent as
                // they are here.
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("shopId", Constant.shopId+ "");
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

}
