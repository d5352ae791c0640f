/*
 * Loads the shop's completed orders from the server once, when the screen opens, and lists each
 * one as its creation time and its total in yuan. The query is sent as Base64 of a JSON object in
 * a single form field. The response is parsed in Volley's main-thread callback and added straight
 * into the adapter. The empty view shows while no row has arrived.
 */
package velvibex.administrator.cituan;

import android.app.Activity;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Base64;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import jiguang.ExampleApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bill details: the shop's completed orders (getOrderList with orderStatus "4"), each with its
 * time and amount in yuan.
 */
public class ZdmxActivity extends Activity {
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zdmx);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView list = (ListView) findViewById(R.id.zdmx_list);
        list.setAdapter(adapter);
        // Shown while the adapter has no rows, which includes while the request is in flight and
        // after a failure.
        list.setEmptyView(findViewById(R.id.zdmx_empty));
        VolleyPost();
    }

    public void VolleyPost() {
        StringRequest request = new StringRequest(Request.Method.POST, Constant.Url + "getOrderList",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        try {
                            // Expects a top-level "data" array. A missing or malformed field
                            // throws JSONException, which is logged and keeps any rows already
                            // added.
                            JSONArray jd = new JSONObject(s).getJSONArray("data");
                            for (int i = 0; i < jd.length(); i++) {
                                // orderInfo is a JSON string nested inside each element, so it is
                                // parsed a second time.
                                JSONObject jad = new JSONObject(jd.getJSONObject(i).getString("orderInfo"));
                                // totalMoney is in fen, so 2590 shows as "￥25.9".
                                adapter.add(DateFormat.format("yyyy-MM-dd HH:mm", jad.getLong("createTime"))
                                        + "    ￥" + jad.getDouble("totalMoney") / 100);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Toast.makeText(ZdmxActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("shopId", Constant.shopId);
                map.put("orderStatus", "4");
                // Base64.DEFAULT inserts a line break every 76 characters; the breaks are removed
                // below so the field is a single line. getBytes uses the platform default charset.
                String enToStr = Base64.encodeToString(new JSONObject(map).toString().getBytes(), Base64.DEFAULT);
                Map<String, String> map1 = new HashMap<String, String>();
                map1.put("data", enToStr.replaceAll("\r|\n", ""));
                return map1;
            }
        };
        // The request is sent on the app-wide queue; the listeners above run when it completes.
        ExampleApplication.getHttpQueue().add(request);
    }
}
