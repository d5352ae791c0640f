/*
 * Shows a shop management screen with three action panels that loads the shop's state from the
 * server and lets the user switch it between open and closed. VolleyPost1 posts getShopInfo only
 * from onActivityCreated and after a successful state change; there is no onResume refresh. Its
 * reply fills in the new-order badge and open/closed label, copies shop fields and the shop image
 * into Constant, and sets the panels' clickability. The address text comes from the "adress"
 * preference, not from the reply. Tapping the label sets flag and calls VolleyPost2, which posts
 * updateShopActive. Both requests send shopId from the "anhua" preferences as Base64 JSON in one
 * "data" field.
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
import android.widget.RelativeLayout;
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

public class M_Fragment2 extends Fragment {
    private ImageView User;
    private ImageView banner;
    private View view;
    private View view2;
    private RelativeLayout M_lin2;
    private LinearLayout M_lin3;
    private LinearLayout M_lin4;
    /**
     * 请求相机
     */
    private static final int SCANNING_REQUEST_CODE = 1;
    private TextView xddtx, zt;
    /**
     * Created in onCreateView, before the first request, because both getParams methods and the
     * address label read through it.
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        sharedPreferencesHelper = new SharedPreferencesHelper(getActivity(), "anhua");
        view = inflater.inflate(R.layout.management1, null);
        banner = (ImageView) view.findViewById(R.id.bannerImg1);
        // The banner image is set in code here, over whatever the layout gives bannerImg1.
        banner.setBackgroundResource(R.drawable.qqqqqqqqq);
        xddtx = (TextView) view.findViewById(R.id.xindingdan1);
        M_lin2 = (RelativeLayout) view.findViewById(R.id.linq21);
        M_lin3 = (LinearLayout) view.findViewById(R.id.M_linspgl1);
        M_lin4 = (LinearLayout) view.findViewById(R.id.linddgl1);
        zt = (TextView) view.findViewById(R.id.zhuangtai1);
        User = (ImageView) view.findViewById(R.id.userTx1);
        weizhi = (TextView) view.findViewById(R.id.weizhi1);
        zt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each branch matches one of the two texts VolleyPost1 sets from shopActive.
                // Before the first reply sets one of them, a tap sends nothing.
                if (zt.getText().equals("营业中")) {
                    Log.i("aa", "下班了: ");
                    flag = 0;
                    // flag must be set first because getParams reads it when the request is sent.
                    // The getShopInfo call made once the update is answered relabels the button
                    // from the server's reply.
                    M_Fragment2.this.VolleyPost2();
                } else if (zt.getText().equals("已打烊")) {
                    Log.i("aa", "上班了: ");
                    flag = 1;
                    M_Fragment2.this.VolleyPost2();
                }
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This is the only place getShopInfo is requested other than after a state change, so
        // returning to this fragment does not refresh it.
        VolleyPost1();
        Log.i("aa", "onActivityCreated: ");
        User.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), InforMationActivity.class);
                startActivity(intent);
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
     * Posts getShopInfo and applies the reply on the main thread through Volley's listener.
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
                    // them. Any other status leaves the views untouched.
                    String aa = job.get("status").toString();
                    if (aa.equals("1")) {
                        JSONObject job2 = new JSONObject(job.getString("data"));
                        // getInt throws JSONException if shopFlag is missing or not a number. The
                        // catch then skips everything else in this branch, and the panels stay as
                        // they were.
                        Log.i("aa", "shopFlag++_++++: "+job2.getInt("shopFlag"));
                        M_lin2.setClickable(true);
                        M_lin3.setClickable(true);
                        M_lin4.setClickable(true);
                        Constant.shopId = job2.get("shopId").toString();
                        Constant.address = job2.get("city").toString() + job2.get("area").toString();
                        Constant.shopName = job2.get("shopName").toString();
                        Constant.shopTel = job2.get("shopTel").toString();
                        Constant.shoplogoImg = job2.get("shopImg").toString();
                        // The address shown is the stored "adress" preference with CR and LF
                        // removed, and it is empty when unset. The city and area from the reply go
                        // only into Constant.address.
                        weizhi.setText(sharedPreferencesHelper.getSharedPreference("adress", "").toString().replaceAll("\r|\n", ""));
                        // For example, 5 shows "5" and 99 shows "99", while 100 or more shows
                        // "99+". A count of 0 or below hides the badge.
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
                        // A shopActive other than 0 or 1 leaves the label as it was. A non-numeric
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
                        M_lin2.setClickable(false);
                        M_lin3.setClickable(false);
                        M_lin4.setClickable(false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // This runs even when parsing failed or the status was "2". It stores the current
                // Constant.shopId, which the next request then sends.
                sharedPreferencesHelper.put("shopId", Constant.shopId);
                sharedPreferencesHelper.put("shopId", Constant.shopId);
                sharedPreferencesHelper.put("shopId", Constant.shopId);
                sharedPreferencesHelper.put("shopId", Constant.shopId);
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
                // If no shopId is stored, "anhua" is sent. CR and LF are stripped before encoding.
                map.put("shopId", sharedPreferencesHelper.getSharedPreference("shopId", "anhua").toString().replaceAll("\r|\n", ""));
                JSONObject jsonObject = new JSONObject(map);
                // Base64.DEFAULT inserts line breaks into its output, so the next step removes
                // them to keep "data" on one line.
                String encodeToString = Base64.encodeToString(jsonObject.toString().getBytes(), Base64.DEFAULT);
                Log.i("aa", "encodeToString >>> " + encodeToString);
                //去掉Base64结果中的换行符
                Map<String, String> map2 = new HashMap<String, String>();
                map2.put("data", encodeToString.replaceAll("\r|\n", ""));
                // Volley form-encodes this map as the POST body, so the server gets one field,
                // data, holding Base64 of {"shopId":"..."}.
                return map2;
            }
        };
        //将请求放入请求队列
        ExampleApplication.getHttpQueue().add(stringRequest);
    }

    /**
     * Sends the open/closed change from flag (1 for open, 0 for closed). The reply is only logged,
     * and the label is updated by the getShopInfo call made once it arrives.
     */
    public void VolleyPost2() {
        // This dialog is shown before the request is queued and dismissed by whichever listener
        // answers.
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
                // On failure, getShopInfo is not re-requested, so the label keeps showing the
                // previous state.
                Log.i("aaaaaa", "post请求失败" + volleyError.toString());
            }
        }) {
            //重写getParams 方法，让Volley的post携带我们定义的参数。
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                //设置你post需要传递的数据
                Map<String, String> map = new HashMap<String, String>();
                map.put("shopId", sharedPreferencesHelper.getSharedPreference("shopId", "anhua").toString().replaceAll("\r|\n", ""));
                // For example, flag 1 is sent as the string "1", giving
                // {"shopId":"...","shopActive":"1"} before encoding.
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
