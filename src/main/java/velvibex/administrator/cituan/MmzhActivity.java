/*
 * Runs a password-reset screen: the user enters a phone number, asks for a verification code, then
 * types the code and the new password twice before submitting. Asking for a code starts a
 * one-second countdown on the code button and sends the phone number to
 * sendResetPasswordCheckCode. Submitting compares the two password fields and, if they match,
 * sends the phone, code and password to resetPassWordLogin. On status 1 it opens
 * MAnagementActivity. Both requests wrap their fields as a JSON object, Base64-encode it and post
 * it as a single "data" form field. Each request shows a loading dialog until a response or error
 * arrives.
 */
package velvibex.administrator.cituan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Base64;
import android.util.Log;
import android.view.View;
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

public class MmzhActivity extends Activity implements View.OnClickListener{

    private ImageButton mLogin;
    private TextView mTyzm;
    private EditText shopTel;
    public EditText mPsd;
    public EditText mPsd1;
    public EditText Yanzheng;

    /**
     * Holds the most recent Base64 payload built by either getParams override; each request
     * overwrites it.
     */
    public String enToStr;
    /**
     * Copied from shopTel in onClick just before each request. Both getParams overrides read it
     * when Volley builds the body.
     */
    public String tel;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mmzh);
        initView();
    }

    public void initView(){
        mLogin = (ImageButton) findViewById(R.id.bt_mmzhlogin);
        mTyzm = (TextView) findViewById(R.id.btn_djs);
        shopTel = (EditText) findViewById(R.id.tv_user1);
        mPsd = (EditText) findViewById(R.id.tv_user3);
        mPsd1 = (EditText) findViewById(R.id.tv_user4);
        Yanzheng= (EditText) findViewById(R.id.tv_user2);
        mLogin.setOnClickListener(this);
        mTyzm.setOnClickListener(this);
        mPsd.setOnClickListener(this);
        mPsd1.setOnClickListener(this);
        Yanzheng.setOnClickListener(this);
    }

    /**
     * One Timer serves every countdown, so all ticks run on its single background thread. Each
     * tick posts its work through runOnUiThread because mTyzm may only be changed on the UI
     * thread.
     */
    Timer timer = new Timer();
    /**
     * Shared by whichever countdown task is current. It is reset to 60 before each new task is
     * scheduled.
     */
    private int recLen = 60;//倒计时60s

    //定时任务
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    recLen--;
                    mTyzm.setText(recLen + "");
                    if (recLen < 0) {
                        task.cancel();
                        mTyzm.setText("获取验证码");
                    }
                }
            });
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_mmzhlogin:
                tel = shopTel.getText().toString();
                // The request goes out only when both password fields hold exactly the same text,
                // which includes both being empty.
                if(mPsd.getText().toString().equals(mPsd1.getText().toString()))
                {

                    VolletPost1();
                }
                else {
                    Toast.makeText(this,"两次密码不一致",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_djs:

                // Cancels the running countdown before replacing it, so only one task decrements
                // recLen. A cancelled TimerTask cannot be scheduled again, so a new MyTimerTask is
                // created on every click.
                if ( task!= null) {
                    task.cancel();
                }
                task = new MyTimerTask();

                //每隔一秒执行一次
                recLen = 60;
                // The first tick fires after one second and then repeats every second. The button
                // therefore shows 59 after 1 s and 0 after 60 s.
                timer.schedule(task, 1000, 1000);
                tel = shopTel.getText().toString();
                VolletPost();
                break;
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        timer.cancel();
    }

    /**
     * Requests a reset code for the current tel. getParams encodes {"shopTel": tel}, and on
     * success the raw response text is shown in a long toast. Errors only close the dialog and
     * log.
     */
    public void VolletPost () {
        final LoadingDialog dialog= new LoadingDialog(this,R.drawable.frame_loading);
        dialog.setOnOutSide(false);
        dialog.show();
        StringRequest request = new StringRequest(Request.Method.POST, Constant.Url+"sendResetPasswordCheckCode",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        dialog.dismiss();
                        Log.i("aa","post请求成功"+s);
                        Toast.makeText(MmzhActivity.this,s,Toast.LENGTH_LONG).show();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dialog.dismiss();
                Log.i("aa","post请求失败"+volleyError.toString());
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                //在这里设置需要post的参数
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("shopTel",tel );
                JSONObject jsd = new JSONObject(map);
                enToStr= Base64.encodeToString(jsd.toString().getBytes(), Base64.DEFAULT);
                Log.i("Test", "encodeToString >>> " + enToStr);
                HashMap<String, String> map1 = new HashMap<String, String>();
                map1.put("data",enToStr);
                return map1;
            }
        };
        ExampleApplication.getHttpQueue().add(request);
    }
    /**
     * Submits the reset. The payload carries shopTel, checkCode from Yanzheng and loginPwd from
     * mPsd, and all three are read when Volley asks for the parameters.
     */
    public void VolletPost1 () {
        final LoadingDialog dialog= new LoadingDialog(this,R.drawable.frame_loading);
        dialog.setOnOutSide(false);
        dialog.show();
        StringRequest request = new StringRequest(Request.Method.POST, Constant.Url+"resetPassWordLogin",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {

                        try {
                            // The dialog is dismissed before parsing, so a response that is not
                            // JSON still closes it. In that case the catch shows a failure toast.
                            dialog.dismiss();
                            JSONObject jcs = new JSONObject(s);
                            int status = jcs.getInt("status");
                            // Only status 1 counts as success. Any other status shows the server's
                            // errMessage, and this screen stays open.
                            if (status == 1) {
                                Intent intent = new Intent(MmzhActivity.this, MAnagementActivity.class);
                                startActivity(intent);
                            }
                            else {
                                Toast.makeText(MmzhActivity.this, jcs.getString("errMessage"),Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(MmzhActivity.this, "提交失败", Toast.LENGTH_LONG).show();
                        }
                        Log.i("aa","post请求成功"+s);

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dialog.dismiss();
                Log.i("aa","post请求失败"+volleyError.toString());
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                //在这里设置需要post的参数
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("shopTel",tel );
                map.put("checkCode",Yanzheng.getText().toString());
                map.put("loginPwd",mPsd.getText().toString());
                JSONObject jsd = new JSONObject(map);
                enToStr= Base64.encodeToString(jsd.toString().getBytes(), Base64.DEFAULT);
                HashMap<String, String> map1 = new HashMap<String, String>();
                // Base64.DEFAULT breaks lines every 76 characters and ends with a newline.
                // Removing \r and \n sends data as a single line.
                map1.put("data",enToStr.replaceAll("\r|\n", ""));
                return map1;
            }
        };

        ExampleApplication.getHttpQueue().add(request);

    }
    /**
     * One countdown tick. The field task refers to this instance while it is the current
     * countdown. When recLen drops to -1 (the 61st tick), the task cancels itself and the button
     * text is set back to "获取验证码", replacing the briefly shown -1.
     */
    class MyTimerTask extends TimerTask {

        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    recLen--;
                    mTyzm.setText(recLen + "");
                    if (recLen < 0) {
                        if (task != null) {
                            task.cancel();
                        }
                        mTyzm.setText("获取验证码");
                    }
                }
            });
        }
    }
}
