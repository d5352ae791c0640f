/*
 * Runs a fragment that shows the shop's earnings and offers a few shortcuts. When its view is
 * created, it posts Constant.shopId to getEarnings, shows the returned amount divided by 100 and
 * stamps the current local time as the settlement time. Three rows open the details screen, the
 * Bluetooth printer screen and the phone dialer. The reconcile button posts shopId to applyTx and
 * only logs the reply. Both requests use the same Base64 "data" field as the registration screens.
 */
package velvibex.administrator.cituan;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.icu.util.Calendar;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import bluetoothprinter.view.BluetoothActivity;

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

public class ZhangDan extends Fragment{
    private View view;
    private Button mZd_btn;
    private BluetoothAdapter mBluetoothAdapter;
    private TextView Qian;
    private TextView Time;
    private LinearLayout ZD_lin1;
    private LinearLayout ZD_lin2;
    private LinearLayout ZD_lin3;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The request is sent before the views below are looked up. This works because Volley
        // delivers responses on the main thread, which cannot run them until this method returns
        // with Qian and Time set.
        VolleyPost();
        // With a null parent, the layout params of the layout's root are not applied.
        view = inflater.inflate(R.layout.zhangdan_layout,null);
        Qian = (TextView) view.findViewById(R.id.qian);
        Time = (TextView) view.findViewById(R.id.shijian);
        ZD_lin1 =(LinearLayout) view.findViewById(R.id.zd_mingxi);
        ZD_lin2 =(LinearLayout) view.findViewById(R.id.zd_bangding);
        ZD_lin3 =(LinearLayout) view.findViewById(R.id.zd_kefu);
        mZd_btn=(Button) view.findViewById(R.id.Btn_zd_duizhang);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Listeners are attached here because the views were found in onCreateView, which runs
        // before this method.
        super.onActivityCreated(savedInstanceState);
        ZD_lin1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1 = new Intent(getActivity(), ZdmxActivity.class);
                startActivity(intent1);
            }
        });
        ZD_lin2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent2 = new Intent(getActivity(), BluetoothActivity.class);
                startActivity(intent2);
            }
        });
        ZD_lin3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in; the user still has
                // to place the call, so no call permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:"+"400-000-0000");
                intent.setData(data);
                startActivity(intent);
            }
        });
        //对账按钮监听
        mZd_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VolleyPost1();

            }
        });
    }

    /**
     * Fetches earnings for Constant.shopId and fills the amount and settlement time.
     */
    public void VolleyPost(){
        //在创建Loading的地方写下面的语句来开始Loading:
        final LoadingDialog dialog = new LoadingDialog(getActivity(), R.drawable.frame_loading);

        dialog.setOnOutSide(false);
        dialog.show();
        StringRequest request = new StringRequest(
                Request.Method.POST,
                Constant.Url + "getEarnings",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String s) {
                        dialog.dismiss();
                        Log.i("aa", "post请求成功" + s);
                        try {
                            JSONObject js = new JSONObject(s);
                            // "data" is parsed as a number and divided by 100: "12345" shows "￥
                            // 123.45" and "100" shows "￥ 1.0". A parse failure leaves the amount
                            // unchanged, but the time is still set below.
                            Double qian = Double.valueOf(js.get("data").toString());
                            double qian_sub = qian/100;
                            Qian.setText("￥ "+qian_sub);
                        } catch (JSONException | NumberFormatException e) {
                            e.printStackTrace();
                        }

                        // This is the android.icu Calendar, which needs API level 24 or later. The
                        // time comes from the device clock when the response arrives, not from the
                        // server.
                        Calendar c = Calendar.getInstance();
                        String year = String.valueOf(c.get(Calendar.YEAR));
                        String month = String.valueOf(c.get(Calendar.MONTH));
                        String day = String.valueOf(c.get(Calendar.DATE));
                        String hour = String.valueOf((c.get(Calendar.HOUR_OF_DAY)));
                        String minute = String.valueOf((c.get(Calendar.MINUTE)));

                        int month_sub = Integer.parseInt(month);
                        // Calendar.MONTH counts from 0, so January comes back as 0 and is shown as
                        // 1.
                        month_sub=month_sub+1;


                        String result;
                        // Only minutes get a leading zero: 9 hours and 5 minutes show as "9:05",
                        // while month, day and hour stay unpadded.
                        result=Integer.valueOf(minute)<10?year+"-"+month_sub+"-"+day+"   "+hour+":"+"0"+minute:year+"-"+month_sub+"-"+day+"   "+hour+":"+minute;
                        Log.i("aa", "time="+result);

                        Time.setText("结算时间 " + result);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        //隐藏弹出框
                        dialog.dismiss();
                        // On failure the amount and time keep whatever text they had; the user
                        // sees no message.
                        Log.i("aa", "post请求失败" + volleyError.toString());
                    }
                }
        ) {
            //添加Post参数
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                // The shopId was stored in Constant by registration; it is read when Volley builds
                // the body.
                map.put("shopId", Constant.shopId);
                JSONObject jsd = new JSONObject(map);
                String enToStr = Base64.encodeToString(jsd.toString().getBytes(), Base64.DEFAULT);
                Log.i("Test", "encodeToString >>> " + enToStr);

                Map<String, String> map1 = new HashMap<String, String>();
                map1.put("data", enToStr.replaceAll("\r|\n", ""));
                return map1;
            }

        };
        //将request放入到ExampleApplication提供的请求队列中
        ExampleApplication.getHttpQueue().add(request);
    }

    /**
     * Posts shopId to applyTx without a loading dialog. Success and failure are only written to
     * the log, and the screen does not change.
     */
    public void VolleyPost1(){
        StringRequest request = new StringRequest(
                Request.Method.POST,
                Constant.Url + "applyTx",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String s) {
                        Log.i("aaaaaa", "post请求成功" + s);
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        //打印失败的错误信息
                        Log.i("aaaaaa", "post请求失败" + volleyError.toString());
                    }
                }
        ) {
            //添加Post参数
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("shopId", Constant.shopId);
                Log.i("aa", "shopId: "+Constant.shopId);
                JSONObject jsd = new JSONObject(map);
                String enToStr = Base64.encodeToString(jsd.toString().getBytes(), Base64.DEFAULT);
                Log.i("aa", "encodeToString >>> " + enToStr);
                //map 参数
                Map<String, String> map1 = new HashMap<String, String>();
                // Line breaks are stripped for the same reason as in the registration requests:
                // Base64.DEFAULT wraps its output at 76 characters and ends it with a newline.
                map1.put("data", enToStr.replaceAll("\r|\n", ""));
                return map1;
            }

        };
        //将request放入到ExampleApplication提供的请求队列中
        ExampleApplication.getHttpQueue().add(request);
    }
}
