/*
 * Shows a shop management screen that loads the shop's state from the server and lets the user
 * switch the shop between open and closed. VolleyPost1 posts getShopInfo both when the activity is
 * created and on each resume. Its reply fills in the address, a new-order badge and the
 * open/closed label, copies shop fields into static fields on Constant, and makes the four action
 * panels clickable or not. Tapping the label sets flag and calls VolleyPost2, which posts
 * updateShopActive and, on success, calls VolleyPost1 again. Both requests read shopId from the
 * "anhua" preferences, which every getShopInfo reply writes back, and wrap their parameters as
 * Base64 JSON in one "data" field.
 */
package velvibex.administrator.cituan;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import jiguang.ExampleApplication;

import org.json.JSONException;
import org.json.JSONObject;

public class M_Fragment1 extends Fragment {
    private ImageView User;
    private ImageView banner;
    private View view;
    private View view2;
    private LinearLayout M_lin1;
    private LinearLayout M_lin2;
    private LinearLayout M_lin3;
    private LinearLayout M_lin4;
    /**
     * 请求相机
     */
    private static final int SCANNING_REQUEST_CODE = 1;
    private TextView xddtx, zt;
    /**
     * Opened in onCreateView, before either request can run, because each getParams reads shopId
     * through it.
     */
    private SharedPreferencesHelper sharedPreferencesHelper;
    private TextView weizhi;
    /**
     * Holds the shopActive value sent by VolleyPost2: 0 when the label showed the shopActive 1
     * text, 1 when it showed the shopActive 0 text.
     */
    private int flag;
    private int shopFlag;

    @Override
    public void onResume() {
        super.onResume();
        // The first display requests getShopInfo twice, because onActivityCreated also calls
        // VolleyPost1 and runs before onResume.
        VolleyPost1();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This must be assigned before VolleyPost1 runs in onActivityCreated, because the
        // request's getParams reads through it.
        sharedPreferencesHelper = new SharedPreferencesHelper(getActivity(), "anhua");
        // The layout is inflated without a parent, so the container's layout parameters are not
        // applied to its root.
        view = inflater.inflate(R.layout.management, null);
        banner = (ImageView) view.findViewById(R.id.bannerImg);
        xddtx = (TextView) view.findViewById(R.id.xindingdan);
        M_lin1 = (LinearLayout) view.findViewById(R.id.M_smsj);
        M_lin2 = (LinearLayout) view.findViewById(R.id.shaomsj);
        M_lin3 = (LinearLayout) view.findViewById(R.id.M_linspgl);
        M_lin4 = (LinearLayout) view.findViewById(R.id.linddgl);
        zt = (TextView) view.findViewById(R.id.zhuangtai);
        User = (ImageView) view.findViewById(R.id.userTx);
        weizhi = (TextView) view.findViewById(R.id.weizhi);
        zt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each branch matches one of the two texts VolleyPost1 sets from shopActive. Until
                // a reply has set one of them, a tap matches neither branch and nothing is sent.
                if (zt.getText().equals("营业中")) {
                    Log.i("aa", "下班了: ");
                    flag = 0;
                    // flag is read inside getParams when the request is sent, so it must be set
                    // before this call. Once the update is answered, a getShopInfo request
                    // re-reads shopActive to relabel the button.
                    M_Fragment1.this.VolleyPost2();
                } else if (zt.getText().equals("已打烊")) {
                    Log.i("aa", "上班了: ");
                    flag = 1;
                    M_Fragment1.this.VolleyPost2();
                }
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The listeners below are attached here, after onCreateView has assigned every view field
        // they use.
        VolleyPost1();
        Log.i("aa", "onActivityCreated: ");
        User.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), InforMationActivity.class);
                startActivity(intent);
            }
        });
        M_lin1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), MipcaActivityCapture.class);
                // With CLEAR_TOP, if the capture activity is already in the task, the activities
                // above it are closed rather than a new copy being stacked.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The result comes back to this fragment tagged with SCANNING_REQUEST_CODE.
                startActivityForResult(intent, SCANNING_REQUEST_CODE);
            }
        });
        M_lin2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ShoudlrActivity.class);
                startActivity(intent);
            }
        });
        M_lin3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), Spgl.class);
                startActivity(intent);
            }
        });
        M_lin4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), DdglActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Runs getShopInfo from onActivityCreated, from onResume and after each successful state
     * update. The reply is parsed on the main thread through Volley's listener, so views are
     * updated directly.
     */
    public void VolleyPost1() {
        final LoadingDialog dialog = new LoadingDialog(getActivity(), R.drawable.frame_loading);
        dialog.setOnOutSide(false);
        //请求的地址
        String url = Constant.Url + "getShopInfo";
        //创建请求
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dialog.dismiss();
                JSONObject job = null;
                try {
                    job = new JSONObject(response);
                    // Status "1" fills in the screen and enables the panels, and "2" only disables
                    // them. Any other status leaves the views as they are.
                    String aa = job.get("status").toString();
                    if (aa.equals("1")) {
                        M_lin1.setClickable(true);
                        M_lin2.setClickable(true);
                        M_lin3.setClickable(true);
                        M_lin4.setClickable(true);
                        // data is read as a string and parsed again, so it works whether the
                        // server nests an object or sends the object as JSON text.
                        JSONObject job2 = new JSONObject(job.getString("data"));
                        Constant.shopId = job2.get("shopId").toString();
                        // city and area are joined with no separator. For example, "A" and "B"
                        // give "AB".
                        Constant.address = job2.get("city").toString() + job2.get("area").toString();
                        Constant.shopName = job2.get("shopName").toString();
                        Constant.shopTel = job2.get("shopTel").toString();
                        weizhi.setText(Constant.address);
                        // For example, 5 shows "5" and 99 shows "99", while 100 or 150 show "99+".
                        // A count of 0 or below hides the badge.
                        if (job2.getInt("newOrderCount") > 0 && job2.getInt("newOrderCount") < 100) {
                            xddtx.setVisibility(View.VISIBLE);
                            xddtx.setText(job2.get("newOrderCount").toString());
                        } else if (job2.getInt("newOrderCount") > 99) {
                            xddtx.setVisibility(View.VISIBLE);
                            xddtx.setText("99+");
                        } else {
                            xddtx.setVisibility(View.GONE);
                        }
                        Log.i("aa", "sharedPreferencesHelper: " + sharedPreferencesHelper.getSharedPreference("shopId", ""));
                        // A shopActive other than 0 or 1 leaves the label unchanged. A non-numeric
                        // value throws NumberFormatException, which the JSONException catch does
                        // not handle.
                        switch (Integer.valueOf(job2.get("shopActive").toString())) {
                            case 1:
                                zt.setText("营业中");
                                break;
                            case 0:
                                zt.setText("已打烊");
                                break;
                        }
                    } else if (aa.equals("2")) {
                        M_lin1.setClickable(false);
                        M_lin2.setClickable(false);
                        M_lin3.setClickable(false);
                        M_lin4.setClickable(false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // This runs after the try block even when parsing failed or the status was "2". It
                // stores whatever Constant.shopId holds at that moment, and the next request sends
                // that value.
                sharedPreferencesHelper.put("shopId", Constant.shopId);
                Log.i("aaaaaa666", "post请求成功" + response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dialog.dismiss();
                Log.i("aaaaaa", "post请求失败" + volleyError.toString());
            }
        }) {
            //重写getParams 方法，让Volley的post携带我们定义的参数。
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                //设置你post需要传递的数据
                Map<String, String> map = new HashMap<String, String>();
                // If nothing is stored under shopId, "anhua" is sent. CR and LF are removed from
                // the stored value before encoding.
                map.put("shopId", sharedPreferencesHelper.getSharedPreference("shopId", "anhua").toString().replaceAll("\r|\n", ""));
                JSONObject jsonObject = new JSONObject(map);
                // Base64.DEFAULT wraps its output with line breaks, which the next step strips so
                // that "data" is a single line.
                String encodeToString = Base64.encodeToString(jsonObject.toString().getBytes(), Base64.DEFAULT);
                Log.i("aa", "encodeToString >>> " + encodeToString);
                //去掉Base64结果中的换行符
                Map<String, String> map2 = new HashMap<String, String>();
                map2.put("data", encodeToString.replaceAll("\r|\n", ""));
                // Volley form-encodes this map as the POST body, so the server receives one field,
                // data, holding Base64 of {"shopId":"..."}.
                return map2;
            }
        };
        //将请求放入请求队列
        ExampleApplication.getHttpQueue().add(stringRequest);
    }

    /**
     * Sends the open/closed change taken from flag (1 for open, 0 for closed). The response body
     * is only logged, and the screen is updated by the getShopInfo call made once it arrives.
     */
    public void VolleyPost2() {
        // This dialog is shown before the request is queued. Both the success listener and the
        // error listener dismiss it.
        final LoadingDialog dialog = new LoadingDialog(getActivity(), R.drawable.frame_loading);
        dialog.setOnOutSide(false);
        dialog.show();
        //请求的地址
        String url = Constant.Url + "updateShopActive";
        //创建请求
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dialog.dismiss();
                Log.i("aaaaaa666", "post请求成功" + response);
                // The change is applied now, so the shop info read next carries the new state.
                VolleyPost1();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dialog.dismiss();
                // On failure, getShopInfo is not re-requested, so the label keeps its previous
                // text.
                Log.i("aaaaaa", "post请求失败" + volleyError.toString());
            }
        }) {
            //重写getParams 方法，让Volley的post携带我们定义的参数。
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                //设置你post需要传递的数据
                Map<String, String> map = new HashMap<String, String>();
                map.put("shopId", sharedPreferencesHelper.getSharedPreference("shopId", "anhua").toString().replaceAll("\r|\n", ""));
                // The value is sent as a string. For example, flag 0 produces
                // {"shopId":"...","shopActive":"0"} before encoding.
                map.put("shopActive", flag + "");
                JSONObject jsonObject = new JSONObject(map);
                String encodeToString = Base64.encodeToString(jsonObject.toString().getBytes(), Base64.DEFAULT);
                Log.i("aa", "encodeToString >>> " + encodeToString);
                //去掉Base64结果中的换行符
                Map<String, String> map2 = new HashMap<String, String>();
                map2.put("data", encodeToString.replaceAll("\r|\n", ""));
                return map2;
            }
        };
        //将请求放入请求队列
        ExampleApplication.getHttpQueue().add(stringRequest);
    }
}
