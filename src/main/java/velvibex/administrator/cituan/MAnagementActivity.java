/*
 * Runs the shop owner's home screen. On the very first launch it sets a flag in the
 * "YinDaoActivity" preferences and hands off to the guide screen. On later launches it reads the
 * shop type from Constant or from the "anhua" store, and an empty type sends the user to
 * MainActivity. For type "1" or "2" it posts a getShopInfo request and builds a two-tab
 * FragmentTabHost whose first tab depends on the type. The response fills the static Constant
 * fields and writes them back to the store, and leaving the screen takes two Back presses within
 * two seconds.
 */
package velvibex.administrator.cituan;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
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

public class MAnagementActivity extends FragmentActivity implements View.OnClickListener {
    private FragmentTabHost mTabHost;
    //底部图片和文字
    private ImageView  M_image1,M_image2;
    private TextView M_text1,M_text2;
    //底部按钮
    private LinearLayout button0,button1;
    /**
     * The labels double as tab tags, which onClick uses to switch tabs, and each label is paired
     * by index with an entry in the fragment arrays below.
     */
    private String[] mTextArray = { "门店管理", "账单查询",};
    /**
     * Used for shop type "1"; the loop in initView reads as many entries as mTextArray has, so
     * both fragment arrays must be at least that long.
     */
    private Class[ ] mFragmentArray = { M_Fragment1.class, ZhangDan.class };
    /**
     * Used for shop type "2"; only the first tab differs, and the bill tab is ZhangDan in both
     * arrays.
     */
    private Class[ ] mFragmentArray1 = { M_Fragment2.class, ZhangDan.class };

    private String shopFlag;

    private PopupWindow mPopupWindow;
    private Context context;


    private LayoutInflater mLayoutInflater;


    private static final int TIME=2000;
    /**
     * Starting at 0 means the first Back press always shows the toast, because the current time
     * minus 0 is far above TIME.
     */
    private long exitTime = 0;
    private CountDownTimer countDownTimer;
    private SharedPreferencesHelper sharedPreferencesHelper;
    private SharedPreferences.Editor editor;
    private SharedPreferences preferences;

    @Override
    public void onBackPressed() {
        exit();
    }

    /**
     * Example: a press at 10000 ms shows the toast and stores 10000, a press at 11500 gives a gap
     * of 1500 (not above 2000) and finishes, and a press at 12500 instead gives 2500, so the toast
     * shows again and the timer restarts.
     */
    public void exit(){
        if((System.currentTimeMillis()-exitTime) > TIME){
            Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            finish();

        }
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

       // The helper is named "anhua", the same preferences name that Login checks for a password.
       sharedPreferencesHelper = new SharedPreferencesHelper(this,"anhua");
        this.context=this;
        SharedPreferences pref=getSharedPreferences("user", MODE_PRIVATE);
        boolean isFirstRun = pref.getBoolean("isFirstRun", true);
        SharedPreferences.Editor editor = pref.edit();
        //判断是否是第一次开启应用
        SharedPreferences preferences = getSharedPreferences("YinDaoActivity", MODE_PRIVATE);
        // 取得相应的值，如果没有该值，说明还未写入，用true作为默认值
        boolean isFirstIn = preferences.getBoolean("firstStart", true);


        // 判断程序与第几次运行，如果是第一次运行则跳转到引导界面，否则跳转到主界面
        if (isFirstIn) {

            // 创建引导
            SharedPreferences.Editor editor1 = preferences.edit();
            //将登录标志位设置为false，下次登录时不在显示首次登录界面
            editor1.putBoolean("firstStart", false);
            // commit writes the flag at once, before the redirect, so the guide screen appears
            // only on this launch and later launches go to initShopUi.
            editor1.commit();
            Intent intent = new Intent();
            intent.setClass(MAnagementActivity.this, YinDaoActivity.class);
            startActivity(intent);
            // No layout has been set at this point, so this activity closes without ever showing
            // anything.
            finish();
        } else {


            initShopUi();
        }

        }
    public void initShopUi(){
        // Constant.shopFlag is static and takes priority over the stored copy, which is only read
        // while Constant.shopFlag is still null.
        if (Constant.shopFlag == null) {
            shopFlag = sharedPreferencesHelper.getSharedPreference("shopFlag", "").toString().trim();
        }else {
            shopFlag=Constant.shopFlag;
        }
         // finish does not return from the method, but the later checks fail for an empty flag, so
         // nothing else runs; a value other than "", "1" or "2" sets no layout at all.
         if (shopFlag.equals("")) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
             finish();
        }

        if (shopFlag.equals("1")) {
            // The request is queued before the layout is built, and its response arrives later, so
            // the tabs are first built from whatever the shop type already was.
            VolleyPost1();
            Constant.Flag = 1;
            Log.i("aa", "进入初始化页面:1 ");
            setContentView(R.layout.activity_main1);
            initView();

        } else if (shopFlag.equals("2")) {
            VolleyPost1();
            Constant.Flag = 2;
            Log.i("aa", "进入初始化页面: 2");
            setContentView(R.layout.activity_main1);
            initView1();
        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Same as initView except that it uses mFragmentArray1, giving shop type "2" a different first
     * tab.
     */
    public void initView1(){
        // 初始化界面
        M_image1 = findViewById(R.id.image1);
        M_image2 = findViewById(R.id.image2);
        M_text1 = findViewById(R.id.text1);
        M_text2 = findViewById(R.id.text2);


        mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        // setup must run before addTab, and it puts tab contents into the realtabcontent1
        // container.
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent1);
        // The built-in tab strip is hidden, so tabs change only through the Button0 and Button1
        // layouts and onClick.
        mTabHost.getTabWidget().setVisibility(View.GONE);
        mLayoutInflater = LayoutInflater.from(this);

        //设置图片背景
        M_image1.setBackgroundResource(R.drawable.icon_story_sel2x);
        M_image2.setBackgroundResource(R.drawable.icon_bill_nor2x);

        int count = mTextArray.length;

        for(int i = 0; i < count; i++){
            mTabHost.addTab(mTabHost.newTabSpec(mTextArray[i]).setIndicator(mTextArray[i]),
                    mFragmentArray1[i], null);
        }

        // 初始化两个按钮，并且添加监听器
        button0 = (LinearLayout) findViewById(R.id.Button0);
        button1 = (LinearLayout) findViewById(R.id.Button1);

        button0.setOnClickListener(this);
        button1.setOnClickListener(this);
    }

    public void initView() {
        // 初始化界面
        M_image1 = (ImageView) findViewById(R.id.image1);
        M_image2 = (ImageView) findViewById(R.id.image2);
        M_text1 = (TextView) findViewById(R.id.text1);
        M_text2 = (TextView) findViewById(R.id.text2);


        mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        // Same setup as initView1; see the notes there for the order of calls and the hidden tab
        // strip.
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent1);
        mTabHost.getTabWidget().setVisibility(View.GONE);
        mLayoutInflater = LayoutInflater.from(this);

        //设置图片背景
        M_image1.setBackgroundResource(R.drawable.icon_story_sel2x);
        M_image2.setBackgroundResource(R.drawable.icon_bill_nor2x);


        int count = mTextArray.length;

        for (int i = 0; i < count; i++) {
            mTabHost.addTab(mTabHost.newTabSpec(mTextArray[i]).setIndicator(mTextArray[i]),
                    mFragmentArray[i], null);
        }

        // 初始化两个按钮，并且添加监听器
        button0 = (LinearLayout) findViewById(R.id.Button0);
        button1 = (LinearLayout) findViewById(R.id.Button1);

        button0.setOnClickListener(this);
        button1.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Each button repaints both icons and text colours first, then switches tabs by the tag
        // taken from mTextArray at that button's index.
        switch (v.getId()) {
            case R.id.Button0:
                setlayoutbutton1();
                mTabHost.setCurrentTabByTag(mTextArray[0]);


                break;
            case R.id.Button1:
                setlayoutbutton2();
                mTabHost.setCurrentTabByTag(mTextArray[1]);
                break;

            default:
                break;
        }

    }

    /**
     * The selected tab gets the "sel" icon and colorAccent, while the other gets the "nor" icon
     * and colorPrimary; setlayoutbutton2 is the mirror image.
     */
    private void setlayoutbutton1(){
        M_image1.setBackgroundResource(R.drawable.icon_story_sel2x);
        M_image2.setBackgroundResource(R.drawable.icon_bill_nor2x);

        M_text1.setTextColor(getResources().getColor(R.color.colorAccent));
        M_text2.setTextColor(getResources().getColor(R.color.colorPrimary));

    }
    private void setlayoutbutton2(){
        M_image1.setBackgroundResource(R.drawable.icon_story_nor2x);
        M_image2.setBackgroundResource(R.drawable.icon_bill_sel2x);

        M_text1.setTextColor(getResources().getColor(R.color.colorPrimary));
        M_text2.setTextColor(getResources().getColor(R.color.colorAccent));
    }
    //重写保存实例方法
    @SuppressLint("MissingSuperCall")
    @Override

    protected void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Posts the shop id to Constant.Url + "getShopInfo". Status "1" fills every shop field, and
     * status "2" shows a dialog and fills only the identity fields. Any response that parses is
     * then saved to the "anhua" store.
     */
    public void VolleyPost1() {

        StringRequest request = new StringRequest(Request.Method.POST, Constant.Url + "getShopInfo", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {

                try {
                    // A parse failure here or further down jumps to the catch block, which skips
                    // the persisting step below.
                    JSONObject js = new JSONObject(s);
                    Log.i("aa", "sdsdsdsdsdsd: " + js.get("status"));
                    switch (js.get("status").toString()) {
                        case "1":
                            // Clearing first keeps category ids from an earlier response from
                            // piling up in the shared list.
                            Constant.tempListData1.clear();

                            // "data" is read as text and parsed again, so it may come as either a
                            // nested object or a JSON-encoded string.
                            JSONObject job = new JSONObject(js.getString("data"));
                            Log.i("aa", "shopFlag++_++++: "+job.getInt("shopFlag"));
                            // A shopFlag other than 1 or 2 leaves Constant.shopFlag as it was.
                            if (job.getInt("shopFlag")==1){
                                Constant.shopFlag = "1";
                            }else if (job.getInt("shopFlag")==2){
                                Constant.shopFlag = "2";
                            }
                            Constant.shopId=job.get("shopId").toString();
                            // City and area are joined with no separator; for example, "A" and "B"
                            // give "AB".
                            Constant.address=job.get("city").toString()+job.get("area").toString();
                            Constant.shopName=job.get("shopName").toString();
                            Constant.shopTel=job.get("shopTel").toString();
                            Constant.shoplogoImg=job.get("shopImg").toString();
                            // An empty or non-numeric amount or position reads as 0, which the info
                            // screen treats as not set.
                            Constant.deliveryStartMoney=job.optDouble("deliveryStartMoney", 0);
                            Constant.deliveryCostTime=job.get("deliveryCostTime").toString();
                            Constant.deliveryDistance=job.get("deliveryDistance").toString();
                            Constant.ServiceStartTime=job.get("serviceStartTime").toString();
                            Constant.serviceEndTime=job.get("serviceEndTime").toString();
                            Constant.bankName=job.get("bankName").toString();
                            Constant.bankUserName=job.get("bankUserName").toString();
                            Constant.bankCardNumber=job.get("bankCardNumber").toString();
                            Constant.shopNotice=job.get("shopNotice").toString();
                            Constant.longitude=job.optDouble("longitude", 0);
                            Constant.latitude=job.optDouble("latitude", 0);
                            // idList is turned into text and parsed again as an array, and each
                            // element is added to tempListData1 unchanged.
                            JSONArray ja = new JSONArray(job.get("idList").toString());
                            Log.i("aa", "jajajajajajjajaj: " + ja);
                            for (int i = 0; i < ja.length(); i++) {
                                Log.i("aa", "dddddddddddddddd: " + ja.get(i));
                                Constant.tempListData1.add(ja.get(i));
                                Log.i("aa", "ssssssssss: " + Constant.tempListData1);
                            }
                            Log.i("aa", "sharedPreferencesHelper: "+sharedPreferencesHelper.getSharedPreference("shopId",""));
                            break;
                        case "2":
                            //状态为2时弹出对话框
                            DisplayMetrics dm = new DisplayMetrics();
                            // Reads the screen size in pixels so the dialog can be sized against
                            // it.
                            MAnagementActivity.this.getWindowManager().getDefaultDisplay().getMetrics(dm);
                            int width = dm.widthPixels;
                            int height = dm.heightPixels;


                            Dialog dialog = new Dialog(MAnagementActivity.this.context);
                            dialog.setContentView(R.layout.shopxxbq);

                            Window dialogWindow = dialog.getWindow();
                            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                            dialogWindow.setGravity(Gravity.CENTER);
                            // For example, on a 1080x1920 screen the dialog is 1000 wide and 480
                            // tall.
                            lp.width = width - 80;
                            lp.height = height / 4;
                            dialogWindow.setAttributes(lp);
                            dialog.show();
                            // Status "2" updates only the flag, id, address, name and phone; the
                            // delivery, bank and location fields keep their earlier values, which
                            // the step below still writes to the store.
                            JSONObject job1 = new JSONObject(js.getString("data"));
                            Log.i("aa", "shopFlag++_++++: "+job1.getInt("shopFlag"));
                            if (job1.getInt("shopFlag")==1){
                                Constant.shopFlag = "1";
                            }else if (job1.getInt("shopFlag")==2){
                                Constant.shopFlag = "2";
                            }
                            Constant.shopId=job1.get("shopId").toString();
                            Constant.address=job1.get("city").toString()+job1.get("area").toString();
                            Constant.shopName=job1.get("shopName").toString();
                            Constant.shopTel=job1.get("shopTel").toString();
                            Log.i("aa", "sharedPreferencesHelper: "+sharedPreferencesHelper.getSharedPreference("shopId",""));

                            break;

                    }
                } catch (JSONException e) {
                    // Fields assigned before the failing key stay changed in Constant but are not
                    // written to the store by this response.
                    e.printStackTrace();
                    return;
                }
                // Runs after the switch for every parsed response, including unknown statuses, so
                // whatever is currently in Constant, including nulls or values from an earlier
                // response, is written back to the "anhua" store.
                sharedPreferencesHelper.put("shopId",Constant.shopId);
                sharedPreferencesHelper.put("adress",Constant.address);
                sharedPreferencesHelper.put("shopName",Constant.shopName);
                sharedPreferencesHelper.put("shopTel",Constant.shopTel);
                sharedPreferencesHelper.put("shopFlag",Constant.shopFlag);
                sharedPreferencesHelper.put("deliveryStartMoney",Constant.deliveryStartMoney);
                Log.i("aaaaaa", "onResponse: "+Constant.deliveryStartMoney);
                Log.i("aaaaaa", "onResponse: "+sharedPreferencesHelper.getSharedPreference("deliveryStartMoney",""));
                sharedPreferencesHelper.put("deliveryCostTime",Constant.deliveryCostTime);
                sharedPreferencesHelper.put("deliveryDistance",Constant.deliveryDistance);
                sharedPreferencesHelper.put("ServiceStartTime",Constant.ServiceStartTime);
                sharedPreferencesHelper.put("serviceEndTime",Constant.serviceEndTime);
                // The category id list is handed to the helper as the list object itself, not as a
                // string.
                sharedPreferencesHelper.put("checkedCategoryList",Constant.tempListData1);
                sharedPreferencesHelper.put("bankName",Constant.bankName);
                // The city is always stored as this fixed value, whatever the response held.
                sharedPreferencesHelper.put("city","沈阳市");
                sharedPreferencesHelper.put("bankUserName",Constant.bankUserName);
                sharedPreferencesHelper.put("bankCardNumber",Constant.bankCardNumber);
                sharedPreferencesHelper.put("shopNotice",Constant.shopNotice);//门店公告
                sharedPreferencesHelper.put("longitude",Constant.longitude);
                sharedPreferencesHelper.put("latitude",Constant.latitude);
                Log.i("aaaaaa666", "post请求成功" + s.toString());

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A network failure only shows a toast and leaves both Constant and the store
                // unchanged.
                Toast.makeText(MAnagementActivity.this, "网络连接失败,请检查连接", Toast.LENGTH_SHORT).show();
                Log.i("aaaaaa", "post请求失败" + volleyError.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls this when it builds the request body, so the shop id is read at
                // send time, not when VolleyPost1 runs.
                HashMap<String, String> map = new HashMap<>();
                Log.i("aa", "getParamsddddddddddddddd: "+ Constant.shopId);

                //把参数根据后台需要转换成对应类型
                if (Constant.shopId==null){
                    map.put("shopId",sharedPreferencesHelper.getSharedPreference("shopId","").toString().replaceAll("\r|\n", ""));
                }else {
                    map.put("shopId", Constant.shopId);
                }
                Log.i("aa", "getParams: " + map.get("shopId"));
                JSONObject jsd = new JSONObject(map);
                // Base64.DEFAULT wraps its output with line breaks, which is why they are stripped
                // before the value is sent as "data".
                String enToStr = Base64.encodeToString(jsd.toString().getBytes(), Base64.DEFAULT);
                Log.i("aa", "encodeToString >>> " + enToStr);

                //第二个参数的key需要和后台对应
                HashMap<String, String> map1 = new HashMap<>();
                //去除字符串中的回车、换行符
                map1.put("data", enToStr.replaceAll("\r|\n", ""));
                return map1;

            }
        };

        // The shared application queue runs the request in the background and calls the listeners
        // above when it finishes.
        ExampleApplication.getHttpQueue().add(request);
    }
}
