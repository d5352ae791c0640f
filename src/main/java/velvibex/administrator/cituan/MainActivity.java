/*
 * Runs the shop login screen: it refills the phone and password fields from the "anhua"
 * preferences, checks the input, and posts the credentials to "appLogin", opening a different
 * screen for each returned status. A bottom dialog handles password reset: one control asks the
 * server to send a check code and starts a countdown on its label, the other submits code and new
 * password to "resetPassWordLogin". All three requests put their fields in a JSON object,
 * Base64-encode it with line breaks removed, and send it as a single "data" form parameter through
 * the application's shared Volley queue. Login and reset results are copied into static Constant
 * fields and the preferences for later screens.
 */
package velvibex.administrator.cituan;

import android.app.Dialog;
import android.content.Intent;
import android.media.Ringtone;
import android.os.Bundle;
import android.text.InputType;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends CheckPermissionsActivity implements View.OnClickListener{

    private Button btn1;
    public String shopId;
    private LinearLayout zhuce;
    public String tel;
    private ImageButton mLogin;
    public EditText Yanzheng, mPsd,mPsd1;
    private TextView mTyzm;
    public String name;
    private EditText password;
    public EditText username;
    public int a;
    private static Ringtone mRingtone;
    public String enToStr;
    private EditText shopTel;
    EditText Name;
    EditText Mima;
    public String weizi;
    private JSONArray jary;
    /**
     * One Timer runs every countdown task; onDestroy cancels it so no tick touches the screen
     * after the activity is gone.
     */
    Timer timer = new Timer();
    private SharedPreferencesHelper sharedPreferencesHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);
        Name =   (EditText)findViewById(R.id.tv_user);
        // The login name is the shop's phone number, later sent as "shopTel", hence the phone
        // keypad.
        Name.setInputType(InputType.TYPE_CLASS_PHONE);

         Mima =   (EditText)findViewById(R.id.tv_psd);
        //这里注册JPush
        JPushInterface.init(this);


        initView();
    }

    public void initView() {

        // This preferences file keeps the last typed login fields and, after a successful login or
        // reset, the shop details written by VolleyPost and VolletPost1.
        sharedPreferencesHelper = new SharedPreferencesHelper(this, "anhua");

        username = (EditText) findViewById(R.id.tv_user);
        password = (EditText) findViewById(R.id.tv_psd);
        zhuce = (LinearLayout) findViewById(R.id.zhuce);
        zhuce.setOnClickListener(this);
        // Both fields are refilled with what was typed on the last login attempt, or left empty
        // when nothing was saved.
        username.setText(sharedPreferencesHelper.getSharedPreference("username", "").toString().trim());
        password.setText(sharedPreferencesHelper.getSharedPreference("password", "").toString().trim());

        name = username.getText().toString();
          boolean result = sharedPreferencesHelper.contain("username");


        btn1 = (Button) findViewById(R.id.bt_login);
        Button btn2 = (Button) findViewById(R.id.mmzh);
        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
         switch(v.getId()){
             case R.id.bt_login:
                 // Input is trimmed before it is checked, stored or sent.
                 String name = username.getText().toString().trim();
                 String pwd = password.getText().toString().trim();
                 Constant.shopTel=name;

                 // The values are saved before validation, so even an empty or rejected attempt
                 // replaces what the fields show on the next launch.
                 sharedPreferencesHelper.put("username", name);
                 sharedPreferencesHelper.put("password", pwd);

                     Log.i("aa", "name: "+name);

                 if (name.equals("")) {
                     Toast.makeText(this, "请输入用户名", Toast.LENGTH_SHORT).show();
                     break;
                 } else if (pwd.equals("")) {
                     Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
                     break;
                 }

                  else if (name.equals("") && pwd.equals(""))

                 {
                     break;
                 }

                 // Only input that passes both checks reaches Constant, where VolleyPost's
                 // getParams reads it when the request body is built.
                 Constant.mUsername = name;
                 Constant.mPassword = pwd;
                 VolleyPost();
                 break;

             case R.id.mmzh:
                 // A new dialog is built on each tap, so the fields shopTel, mPsd, mPsd1, Yanzheng
                 // and mTyzm always point at the views of the newest dialog.
                 final  Dialog dialog = new Dialog(this);
                 dialog.setContentView(R.layout.mmzh);
                 Window dialogWindow = dialog.getWindow();
                 WindowManager wm = getWindowManager();
                 int height = wm.getDefaultDisplay().getHeight();
                 WindowManager.LayoutParams lp = dialogWindow.getAttributes();



                 // The layout params read above are written back unchanged before show, so only
                 // this gravity changes where the dialog sits.
                 dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
                 mLogin = (ImageButton) dialog.findViewById(R.id.bt_mmzhlogin);
                 mTyzm = (TextView) dialog.findViewById(R.id.btn_djs);
                 shopTel =(EditText)dialog.findViewById(R.id.tv_user1);
                 shopTel.setInputType(InputType.TYPE_CLASS_PHONE);
                  mPsd=(EditText)dialog.findViewById(R.id.tv_user3);
                 mPsd1=(EditText)dialog.findViewById(R.id.tv_user4);

                 Yanzheng=(EditText)dialog.findViewById(R.id.tv_user2);

                 mLogin.setOnClickListener(new View.OnClickListener() {
                     @Override
                     public void onClick(View v) {

                         // Checks run in a fixed order: phone, new password, repeated password,
                         // code, then equality; only when all pass, e.g. "abc" twice, is
                         // VolletPost1 called, while "abc" and "abd" gets the mismatch toast.
                         tel = shopTel.getText().toString();

                         if (tel.equals("")) {
                             Toast.makeText(MainActivity.this, "请输入正确用户名", Toast.LENGTH_SHORT).show();
                         }
                         else {
                             // Constant.shopTel takes the reset phone as soon as it is non-empty,
                             // before the password checks run.
                             Constant.shopTel=tel;
                             Log.i("aa", "onClick: "+mPsd.getText().equals(""));
                             if(mPsd.getText().toString().equals(""))
                             {
                                 Toast.makeText(MainActivity.this, "请输入新密码", Toast.LENGTH_SHORT).show();
                             }
                             else if (mPsd1.getText().toString().equals("")){
                                 Toast.makeText(MainActivity.this, "请再次输入密码", Toast.LENGTH_SHORT).show();
                             }
                             else if (Yanzheng.getText().toString().equals("")){
                                 Toast.makeText(MainActivity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
                             }
                             else if (mPsd.getText().toString().equals(mPsd1.getText().toString())){
                                 VolletPost1();
                             }
                             else
                                 Toast.makeText(MainActivity.this, "两次密码不一致", Toast.LENGTH_SHORT).show();

                         }
                     }
                 });

                 mTyzm.setOnClickListener(new View.OnClickListener() {
                     @Override
                     public void onClick(View v) {

                         tel = shopTel.getText().toString();

                         if (tel.equals("")) {
                             Toast.makeText(MainActivity.this, "请输入用户名 ", Toast.LENGTH_SHORT).show();


                         }

                         else {
                             // Cancelling the previous task stops two countdowns from decrementing
                             // the shared recLen at once; the new one starts from 60 with its
                             // first tick after one second.
                             if (task != null) {
                                 //如果开启的时间定时器不为空，取消定时器
                                 task.cancel();
                             }

                             Log.i("aa", "onClick: " + task);
                             //获取注册新的计时器对象
                             task = new MyTimerTask();
                             recLen = 60;
                             //开启定时器
                             timer.schedule(task, 1000, 1000);
                             tel = shopTel.getText().toString();
                             // VolletPost reads tel when Volley builds the body, so it sends the
                             // phone as it was when this tap happened.
                             VolletPost();


                         }
                     }
                 });

                 // These views report to the activity's onClick, whose switch has no case for
                 // their ids, so a tap on them does nothing there.
                 mPsd.setOnClickListener(this);
                 mPsd1.setOnClickListener(this);
                 Yanzheng.setOnClickListener(this);


                 dialogWindow.setAttributes(lp);
                 dialog.show();//显示对话框



             break;

             case R.id.zhuce:
                 Intent intent6 = new Intent(MainActivity.this, ZcActivity.class);
                 startActivity(intent6);

             break;

         }


    }

    /**
     * Seconds left on the code label, shared by whichever countdown task is running; it is only
     * changed inside runOnUiThread, so updates stay on the main thread.
     */
    private int recLen =60;


    /**
     * Holds the countdown that is currently scheduled; the code control cancels whatever this
     * holds before putting a fresh MyTimerTask here.
     */
    MyTimerTask task = new MyTimerTask() {

        @Override
        public void run() {
            //跑到主线程里面去刷新UI
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    recLen--;
                    mTyzm.setText(recLen + "");
                    mTyzm.setClickable(false);
                    if (recLen < 0) {
                        //如果到计时已经为0了，则取消定时器
                        if (task != null)
                        {
                            task.cancel();
                        }
                        task = new MyTimerTask();
                        timer.schedule(task, 1000, 1000);
                        mTyzm.setText("获取验证码");
                        mTyzm.setClickable(true);
                    }
                }
            });
        }

    };




    /**
     * Each tick moves to the main thread, decrements recLen and shows it on the code label,
     * leaving the label's clickability unchanged.
     */
    class MyTimerTask extends TimerTask {

        @Override
        public void run() {
            //跑到主线程里面去刷新UI
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    recLen--;
                    mTyzm.setText(recLen + "");
                    // From 60 the ticks show 59 down to 0, and the 61st tick reaches -1, which
                    // cancels the task and puts back the prompt text.
                    if (recLen < 0) {
                        //如果到计时已经为0了，则取消定时器
                        if (task != null)
                        {
                            task.cancel();
                        }
                        mTyzm.setText("获取验证码");
                    }
                }
            });
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops every task scheduled on the shared timer so the dialog label is no longer updated.
        timer.cancel();
    }

    /**
     * Submits phone, check code and new password; on status 1 it stores shopId and shopFlag in
     * Constant and the preferences and opens MAnagementActivity, otherwise it shows the server's
     * errMessage.
     */
    public void VolletPost1()  {
        final LoadingDialog dialog = new LoadingDialog(this,R.drawable.frame_loading);
        dialog.setOnOutSide(false);
        dialog.show();
        StringRequest request = new StringRequest(Request.Method.POST, Constant.Url + "resetPassWordLogin", new Response.Listener<String>() {
            @Override

            public void onResponse(String s) {
                try {
                    // The loading dialog is dismissed first, so a JSON parse failure below still
                    // closes it and is only logged.
                    dialog.dismiss();
                    JSONObject jcs = new JSONObject(s);
                    int status = jcs.getInt("status");
                    // optJSONObject gives null when "data" is absent; it is read only in the
                    // status 1 branch.
                    JSONObject job = jcs.optJSONObject("data");

                    if (status == 1) {

                        Constant.shopId = job.get("shopId").toString();
                         Constant.shopFlag = jcs.getJSONObject("data").getString("shopFlag");

                        sharedPreferencesHelper.put("shopFlag", Constant.shopFlag);
                        sharedPreferencesHelper.put("shopId", Constant.shopId);
                        Intent intent = new Intent(MainActivity.this, MAnagementActivity.class);
                        startActivity(intent);
                    } else
                        Toast.makeText(MainActivity.this, jcs.getString("errMessage"), Toast.LENGTH_LONG).show();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.i("aa", "resetPassWordLogin       "+s);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dialog.dismiss();
                Log.i("aa", "post请求失败" + volleyError.toString());

            }
        }) {
            // Volley calls this when it builds the request body, so the code and password are read
            // from the dialog fields at send time.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> maps = new HashMap<String, String>();
                maps.put("shopTel", tel);
                maps.put("checkCode",Yanzheng.getText().toString());
                maps.put("loginPwd",mPsd.getText().toString());



                // This request serialises with org.json while the other two use fastjson's
                // JSON.toJSONString; each yields a JSON object with the same keys.
                JSONObject jsd = new JSONObject(maps);
                // Base64.DEFAULT wraps its output with line breaks, and the replaceAll below
                // removes them so the parameter is one unbroken string.
                enToStr = android.util.Base64.encodeToString(jsd.toString().getBytes(), Base64.DEFAULT);
                HashMap<String, String> paramsTisi = new HashMap<String, String>();
                paramsTisi.put("data", enToStr.replaceAll("\r|\n", ""));
                return paramsTisi;
            }
        };
        ExampleApplication.getHttpQueue().add(request);

    }



    /**
     * Asks the server to send a reset check code to tel; the response is only logged, so the user
     * sees no result apart from the countdown.
     */
    public void VolletPost()  {
        final LoadingDialog dialog = new LoadingDialog(this,R.drawable.frame_loading);
        dialog.setOnOutSide(false);
        dialog.show();
        StringRequest request = new StringRequest(Request.Method.POST, Constant.Url + "sendResetPasswordCheckCode", new Response.Listener<String>() {
            @Override

            public void onResponse(String s) {
                 dialog.dismiss();


                Log.i("aa", "post请求成功" + s);


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dialog.dismiss();
                Log.i("aa", "post请求失败" + volleyError.toString());

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> maps = new HashMap<String, String>();
                maps.put("shopTel", tel);

                // The body is only the phone, e.g. {"shopTel":"..."}, then Base64-encoded like the
                // other requests.
                enToStr = android.util.Base64.encodeToString(JSON.toJSONString(maps).getBytes(), Base64.DEFAULT);
                Log.i("Test", "encodeToString >>> " + enToStr);
                HashMap<String, String> paramsTisi = new HashMap<String, String>();
                paramsTisi.put("data", enToStr.replaceAll("\r|\n", ""));
                return paramsTisi;
            }
        };
        ExampleApplication.getHttpQueue().add(request);

    }

    /**
     * Sends the stored credentials and acts on the returned status; the loading dialog stays up
     * until a response or an error arrives.
     */
    public void VolleyPost() {
        final LoadingDialog dialog = new LoadingDialog(this,R.drawable.frame_loading);
        dialog.setOnOutSide(false);
        dialog.show();
        StringRequest request = new StringRequest(Request.Method.POST, Constant.Url + "appLogin", new Response.Listener<String>() {
            @Override

            public void onResponse(String s) {
                // The dialog is dismissed before parsing, so a parse failure below only logs and
                // leaves the screen usable.
                Log.i("aa", "onResponse: "+s);

                    dialog.dismiss();
                try {
                    JSONObject jcs = new JSONObject(s);


                    // The status is compared as text, so a numeric 1 or a string "1" lands on the
                    // same case; a status matching no case changes nothing.
                    switch (jcs.get("status").toString()) {
                        case "2":
                            Log.i("aa", "onResponse: "+ "wwwww");


                            String sd = jcs.get("errMessage").toString();

                            Constant.shopId = jcs.getJSONObject("data").get("shopId").toString();
                            // Setting the push alias to the shop id, with sequence 0, lets the
                            // push service address this device by shop.
                            JPushInterface.setAlias(MainActivity.this, 0, Constant.shopId.trim());

                            // Statuses 2 and 3 open ZcinfoActivity without finishing, so going
                            // back returns to this login screen.
                            Toast.makeText(MainActivity.this, "您的审核未提交，请提交后等待审核", Toast.LENGTH_LONG).show();
                            Intent intent1 = new Intent(MainActivity.this, ZcinfoActivity.class);
                             startActivity(intent1);
                            break;

                        case "3":

                            Constant.shopId = jcs.getJSONObject("data").get("shopId").toString();
                            JPushInterface.setAlias(MainActivity.this, 0, Constant.shopId.trim());
                            Toast.makeText(MainActivity.this, "对不起,您的店铺未通过审核！", Toast.LENGTH_LONG).show();
                            Intent intent2 = new Intent(MainActivity.this, ZcinfoActivity.class);

                            startActivity(intent2);
                            break;

                        case "1":
                            Constant.shopId = jcs.getJSONObject("data").get("shopId").toString();
                            JPushInterface.setAlias(MainActivity.this, 0, Constant.shopId.trim());
                            shopId = jcs.getJSONObject("data").get("shopId").toString();
                            Log.i("aa", "onResponse: "+shopId);
                            // The stored address is city and area joined with no separator.
                            Constant.address = jcs.getJSONObject("data").getString("city")+jcs.getJSONObject("data").getString("area");

                           Constant.shopName = jcs.getJSONObject("data").getString("shopName");
                           // The server's phone replaces the one typed on this screen.
                           Constant.shopTel = jcs.getJSONObject("data").getString("shopTel");
                            Constant.shopFlag = jcs.getJSONObject("data").getString("shopFlag");
                          Constant.shopId = shopId;


                            sharedPreferencesHelper.put("shopId", Constant.shopId);
                            sharedPreferencesHelper.put("shopName",Constant.shopName);
                            sharedPreferencesHelper.put("shopTel", Constant.shopTel);
                                Log.i("aa", "whuygi: "+Constant.shopId.trim());
                            sharedPreferencesHelper.put("adress",Constant.address);
                            sharedPreferencesHelper.put("shopFlag",Constant.shopFlag);
                            Log.i("aa", " Constant.shopFlag: "+ Constant.shopFlag);


                            Intent intent = new Intent(MainActivity.this, MAnagementActivity.class);
                            startActivity(intent);
                            // Only a status 1 login finishes this activity, removing it from the
                            // back stack.
                            finish();

                              break;

                        case "4":
                            Toast.makeText(MainActivity.this, "您的审核未通过，请通过后再登录", Toast.LENGTH_SHORT).show();
                            break;

                        case "0":

                            Log.i("aa", "5666666666666666666666666: " + jcs.get("errMessage").toString());
                            Toast.makeText(MainActivity.this, "" + jcs.get("errMessage").toString(), Toast.LENGTH_LONG).show();

                            break;
                    }



                } catch (JSONException e) {
                    e.printStackTrace();
                }







            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dialog.dismiss();

                Log.i("aaa", "onErrorResponse: "+volleyError);
                // Any Volley failure, such as a timeout or an error HTTP status, shows the same
                // network toast.
                Toast.makeText(MainActivity.this, "网络连接错误，请检查网络", Toast.LENGTH_LONG).show();

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> maps = new HashMap<String, String>();
                // Concatenating with "" turns a null field into the text "null" instead of putting
                // null into the map.
                maps.put("shopTel", "" + Constant.mUsername);
                maps.put("loginPwd", "" + Constant.mPassword);



                JSONObject jsd = new JSONObject(maps);
                String enToStr = android.util.Base64.encodeToString(JSON.toJSONString(maps).getBytes(), Base64.DEFAULT);
                HashMap<String, String> paramsTisi = new HashMap<String, String>();
                paramsTisi.put("data", enToStr.replaceAll("\r|\n", ""));
                return paramsTisi;
            }
        };
        ExampleApplication.getHttpQueue().add(request);

    }



}
