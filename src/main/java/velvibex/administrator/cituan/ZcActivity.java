/*
 * Runs the first step of merchant registration: it collects a phone number, a password typed twice
 * and a verification code. The code button starts a countdown that ticks once a second and posts
 * the phone number to sendCheckCode. The register button checks the fields and posts phone, code
 * and password to register. Both requests put their fields in a JSON object, Base64-encode it and
 * send it as a single "data" form field through the shared request queue. The phone number passes
 * through Constant.shopTel; on success the returned shopId goes to Constant.shopId and
 * ZcinfoActivity opens.
 */
package velvibex.administrator.cituan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import jiguang.ExampleApplication;

import org.json.JSONException;
import org.json.JSONObject;

public class ZcActivity extends Activity implements View.OnClickListener  {
    private ImageButton button3;
    private EditText ed1;
    private EditText ed2;
    private EditText ed3;
    private EditText ed4;
    private TextView dz;
    private Button button; //手机认证
    private Button button2; //验证码获取
    private String tel;
    private String enToStr;
    /**
     * One Timer drives the countdown; when the countdown ends, MyTimerTask cancels it and puts a
     * new Timer here, because a cancelled java.util.Timer throws IllegalStateException on any
     * later schedule call.
     */
    Timer timer = new Timer();
    /**
     * Seconds left, shown on the code button. Starting from 60, the tick that takes it to -1
     * resets it, so the button unlocks on the 61st tick, about 62 seconds after the tap.
     */
    private int recLen = 60;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or Android throws an
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.zc_activity);
        initView();
    }

    /**
     * Judging by the toasts in onClick, ed1 holds the phone number, ed2 the password, ed3 the
     * repeated password and ed4 the verification code.
     */
    public void initView(){
        button3 = (ImageButton) findViewById(R.id.goodsImgBtBack);
        button3.setOnClickListener(this);
        button = (Button)findViewById(R.id.sjrz);
        button.setOnClickListener(this);
        ed1 = (EditText) findViewById(R.id.ed1);
        ed2 = (EditText) findViewById(R.id.ed2);
        ed3 = (EditText) findViewById(R.id.ed3);
        ed4 = (EditText) findViewById(R.id.ed4);
        button2 = (Button)findViewById(R.id.yzmhq);
        button2.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Each case is chosen by the id of the tapped view, so every id bound in initView needs a
        // matching case here.
        switch (v.getId()){
            case R.id.goodsImgBtBack:
                ZcActivity.this.finish();
                break;
            case R.id.sjrz: //手机注册
                // Fields are checked in order: phone, password, repeat, then code. Only the first
                // empty one gets a toast, and nothing is sent.
                if(ed1.getText().toString().equals("")){
                    Toast.makeText(ZcActivity.this,"请输入手机号",Toast.LENGTH_SHORT).show();
                }else  if(ed2.getText().toString().equals("")){
                    Toast.makeText(ZcActivity.this,"请输入密码",Toast.LENGTH_SHORT).show();
                }else if(ed3.getText().toString().equals("")){
                    Toast.makeText(ZcActivity.this,"请再次输入密码",Toast.LENGTH_SHORT).show();
                }else {
                    Log.i("aa", "onClick: "+ed2.getText().toString().equals(ed3.getText().toString()));
                    // String.equals is exact, so a difference only in case or in trailing spaces
                    // still counts as a mismatch.
                    if (ed2.getText().toString().equals(ed3.getText().toString()) == true) {
                        if (ed4.getText().toString().equals("")) {
                            Toast.makeText(ZcActivity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
                            break;
                        } else {
                            // The number has to be in Constant.shopTel before VolleyPost1, because
                            // getParams reads it from there and not from ed1; ZcinfoActivity also
                            // shows it from there.
                            Constant.shopTel = ed1.getText().toString();
                            VolleyPost1();
                        }
                    }else{
                        Toast.makeText(ZcActivity.this,"两次输入的密码不一致",Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                break;
            case R.id.yzmhq: //验证码获取
                if(ed1.getText().toString().equals("")){
                    Toast.makeText(ZcActivity.this,"请输入手机号",Toast.LENGTH_SHORT).show();
                }else{
                    // Cancelling the old task first stops two tasks from both decrementing recLen.
                    // A second tap within the first second, before the button is disabled, would
                    // otherwise make the countdown run twice as fast.
                    if(task!=null){
                        task.cancel();
                    }

                    task = new MyTimerTask();
                    // The first tick comes one second after the tap, then one every second.
                    timer.schedule(task, 1000, 1000);

                    tel = ed1.getText().toString();
                    Constant.shopTel = tel;
                    VolleyPost();
                }
                break;
        }
    }


    /**
     * Asks the server to send a verification code to Constant.shopTel. A loading dialog shows
     * until a response or an error arrives.
     */
    public void VolleyPost() {
        //在创建Loading的地方写下面的语句来开始Loading:
        final LoadingDialog dialog = new LoadingDialog(ZcActivity.this, R.drawable.frame_loading);

        dialog.setOnOutSide(false);
        dialog.show();
        StringRequest request = new StringRequest(
                Request.Method.POST,
                Constant.Url + "sendCheckCode",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        // The dialog is dismissed before parsing, so it closes even when the body
                        // is not valid JSON.
                        dialog.dismiss();

                        try {
                            JSONObject js = new JSONObject(s);
                            // Comparing get("status").toString() with "0" matches a numeric 0 and
                            // a string "0" alike. If the status is "0", the server's errMessage is
                            // shown; any other status is only logged. A missing key throws a
                            // JSONException and is only printed.
                            if (js.get("status").toString().equals("0")) {
                                Toast.makeText(ZcActivity.this, "" + js.get("errMessage").toString(), Toast.LENGTH_SHORT).show();

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }



                        Log.i("aaa", "post请求成功" + s);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        //隐藏弹出框
                        dialog.dismiss();
                        //打印失败的错误信息
                        Log.i("aaa", "onErrorResponse: "+volleyError);
                        Toast.makeText(ZcActivity.this,"网络连接错误，请检查网络",Toast.LENGTH_LONG).show();


                    }
                }
        ) {
            //添加Post参数

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls getParams while it builds the request body, so Constant.shopTel is
                // read at send time, not when the request is created.
                Map<String, String> map = new HashMap<String, String>();
                map.put("shopTel", Constant.shopTel);
                JSONObject jsd = new JSONObject(map);
                // Base64.DEFAULT wraps lines at 76 characters and adds a final newline; replaceAll
                // removes every \r and \n so that "data" is one unbroken Base64 string.
                String enToStr = Base64.encodeToString(jsd.toString().getBytes(), Base64.DEFAULT);
                Log.i("Test", "encodeToString >>> " + enToStr);

                //map 参数
                Map<String, String> map1 = new HashMap<String, String>();
                map1.put("data", enToStr.replaceAll("\r|\n", ""));
                return map1;
            }

        };
        //将request放入到ExampleApplication提供的请求队列中
        ExampleApplication.getHttpQueue().add(request);
    }


    /**
     * Sends the registration itself, with phone, code and password, and moves on to the next step
     * if it succeeds.
     */
    public void VolleyPost1() {
        //在创建Loading的地方写下面的语句来开始Loading:
        final LoadingDialog dialog = new LoadingDialog(ZcActivity.this, R.drawable.frame_loading);

        dialog.setOnOutSide(false);
        dialog.show();
        StringRequest request = new StringRequest(
                Request.Method.POST,
                Constant.Url + "register",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        dialog.dismiss();
                        try {
                            JSONObject js = new JSONObject(s);
                            // Status "0" shows the server's message and leaves the user on this
                            // screen; any other status expects a "data" object that holds shopId.
                            if (js.get("status").toString().equals("0")){
                                Toast.makeText(ZcActivity.this,""+js.get("errMessage").toString(),Toast.LENGTH_SHORT).show();

                            }
                            else {
                                JSONObject jd = (JSONObject)js.get("data");
                                Log.i("aa", "onResponse: "+jd);
                                // Later screens read shopId from Constant; ZhangDan, for one,
                                // posts it for earnings and withdrawals.
                                Constant.shopId = jd.get("shopId").toString();
                                Intent intent1 = new Intent(ZcActivity.this,ZcinfoActivity.class);
                                startActivity(intent1);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // If the JSON cannot be parsed, the user gets a submit-failed toast
                            // and no next screen.
                            Toast.makeText(ZcActivity.this,"提交失败",Toast.LENGTH_SHORT).show();
                        }

                        Log.i("aaa", "post请求成功" + s);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        //隐藏弹出框
                        dialog.dismiss();
                        //打印失败的错误信息
                        Log.i("aaa", "onErrorResponse: "+volleyError);
                        Toast.makeText(ZcActivity.this,"网络连接错误，请检查网络",Toast.LENGTH_LONG).show();


                    }
                }
        ) {
            //添加Post参数

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("shopTel", Constant.shopTel);
                // The code and password are read from the fields when Volley builds the body, so
                // they are the values at send time.
                map.put("checkCode",ed4.getText().toString());
                map.put("loginPwd",ed2.getText().toString());
                JSONObject jsd = new JSONObject(map);
                String enToStr = Base64.encodeToString(jsd.toString().getBytes(), Base64.DEFAULT);

                //map 参数
                Map<String, String> map1 = new HashMap<String, String>();
                map1.put("data", enToStr.replaceAll("\r|\n", ""));
                return map1;
            }

        };
        //将request放入到ExampleApplication提供的请求队列中
        ExampleApplication.getHttpQueue().add(request);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops further ticks after the activity is destroyed, when the
        // button they update is no longer shown.
        timer.cancel();
    }

    /**
     * Holds the current countdown task; onClick cancels and replaces it before each schedule, and
     * MyTimerTask cancels it when the count runs out.
     */
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    recLen--;
                    button2.setText(recLen + "s");
                    button2.setClickable(false);
                    if (recLen < 0) {
                        if(task != null) {
                            task.cancel();
                        }
                        task = new MyTimerTask();

                        button2.setText("点击获取");
                        button2.setClickable(true);
                    }
                }
            });
        }
    };
    /**
     * TimerTask.run executes on the Timer's background thread, so every tick posts its view
     * changes to the UI thread with runOnUiThread.
     */
    class MyTimerTask extends TimerTask {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    recLen--;
                    button2.setText(recLen + "s");
                    button2.setClickable(false);
                    // Trace from 60: tick 60 shows "0s" and tick 61 shows "-1s". At that point
                    // this block cancels the task and the timer, puts in a fresh Timer and an
                    // unscheduled task, resets recLen to 60 and makes the button clickable again.
                    if (recLen < 0) {
                        if(task != null) {
                            task.cancel();
                        }
                        task = new MyTimerTask();
                        timer.cancel();
                        timer = new Timer();
                        // 倒计时结束，重置以便下次获取验证码
                        recLen = 60;

                        button2.setText("点击获取");
                        button2.setClickable(true);
                    }
                }
            });
        }
    }


}
