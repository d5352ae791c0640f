/*
 * Edits a shop's basic settings (logo, minimum order price, delivery time and distance,
 * categories, bank account, notice and location) and submits them to the server's commitBaseInfo
 * endpoint. Every value lives in static fields of Constant: initView copies them into the labels,
 * the dialogs in onClick write user input back into them, and onResume rereads them so that values
 * changed while another screen was in front are shown on return. Tapping the finish text checks
 * that all required fields are set. It then posts them either through Volley, keeping the current
 * logo name, or as an OkHttp multipart upload when a new image path was picked. A reply with
 * status "1" makes initData store every value in the "shopinfo" preferences and close the screen.
 */
package velvibex.administrator.cituan;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import velvibex.administrator.cituan.utils.AsyncImageTask;

import com.alibaba.fastjson.JSON;
import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import java.io.ByteArrayOutputStream;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import jiguang.ExampleApplication;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class InforMationActivity extends Activity implements View.OnClickListener {
    ImageButton back;
    private TextView spfl_txt;
    TextView  TelUser, weizhi;
    TextView wancheng;
    private TextView qsj, pssj, sdsj, psjl, psjldw;
    /**
     * Request code for the gallery pick started in setImage1; onActivityResult compares it with
     * requestCode to route the result.
     */
    private final static int IMAGE = 0;// 调用sdk的图库
    AlertDialog alertDialog6;
    PickerView second_pv;
    private String sdPath;
    private TextView result_jiben;
    Bitmap bm = null;
    final Context context = this;
    private String[] UserInfor = new String[5];
    private TextView tv;
    /**
     * Created in onCreate and stopped in onDestroy; the submit request in VolleyPost is added to
     * the application-wide queue instead.
     */
    private static RequestQueue mSingleQueue;
    private String path = Environment.getExternalStorageDirectory()
            + File.separator + Environment.DIRECTORY_DCIM + File.separator;
    private SharedPreferencesHelper sharedPreferencesHelper;

    private String picPath;
    private Uri imageUri;
    private ImageView imageView;
    Uri photoUri;
    private File mPhotoFile;
    private String mPhotoPath;

    /**
     * Request code for the camera capture started in setImage2; it differs from IMAGE so that
     * onActivityResult can tell the two results apart.
     */
    private static int PHOTO_WITH_CAMERA = 1;
    private final static String IMAGE_UNSPECIFIED = "image/*";

    private AsyncImageTask task;

    /**
     * Only logs the code of each message it receives; case 3 adds a second log line and no other
     * action follows.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            Log.i("aa", "-what--->>" + what);
            msg.getData();
            switch (msg.what) {
                case 3:
                    Log.i("aa", "handleMessage: ");
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onResume() {
        // Rebinds on every resume so the labels show Constant values that were changed while
        // another screen, such as the time picker or a category list, was in front.
        super.onResume();
        initView();
        if (Constant.ServiceStartTime != null || Constant.serviceEndTime != null) {
            pssj.setText(Constant.ServiceStartTime + "-" + Constant.serviceEndTime);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mSingleQueue.stop();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.information);
        // This queue is separate from the application queue that VolleyPost uses.
        mSingleQueue = Volley.newRequestQueue(getApplicationContext());
        initView();
        // The logo URL is the image base URL joined with the stored logo name. If loadImage
        // returns a drawable straight away, it is shown at once. The callback sets any image
        // delivered later and ignores a null one.
        task=new AsyncImageTask();
        Log.i("aa", "initView: "+Constant.Urlimg1+Constant.shoplogoImg);
        Drawable drawable=task.loadImage(0, Constant.Urlimg1+Constant.shoplogoImg,
                new AsyncImageTask.ImageCallback(){
                    @Override
                    public void imageLoaded(Drawable image, int id) {
                        if(image!=null){
                            imageView.setImageDrawable(image);
                        }
                    }

                });
        if(drawable!=null){
            Log.i("aa", "draw"+drawable);
            imageView.setImageDrawable(drawable);
        }
    }



    /**
     * Looks up the views and fills them from Constant, skipping each field that is still unset so
     * the layout defaults stay visible. It also creates the preferences helper that initData and
     * the delivery-time dialog rely on, so it must run before either. It runs from both onCreate
     * and onResume, and each call simply reattaches the listeners.
     */
    public void initView() {

        // A shop flag of "2" relabels the category row with the text for adding product
        // categories.
        if (Constant.shopFlag != null && Constant.shopFlag.equals("2")) {
            spfl_txt = (TextView) findViewById(R.id.spfltxt);
            spfl_txt.setText("添加商品分类");
        }
        sharedPreferencesHelper = new SharedPreferencesHelper(
                InforMationActivity.this, "shopinfo");
        TextView jiben_lin1 = (TextView) findViewById(R.id.jiben_Title1);
        RelativeLayout jiben_lin2 = (RelativeLayout) findViewById(R.id.jiben_Title2);

        TelUser = (TextView) findViewById(R.id.TxtViw3);
        weizhi = (TextView) findViewById(R.id.TxtViw4);

        wancheng = (TextView) findViewById(R.id.wcinfo_Text);

        wancheng.setOnClickListener(this);
        weizhi.setText(Constant.address);

        TelUser.setText(Constant.shopTel);

        back = (ImageButton) findViewById(R.id.ImgBtBack);
        LinearLayout jiben_lin5 = (LinearLayout) findViewById(R.id.jiben_Title5);

        LinearLayout jiben_lin6 = (LinearLayout) findViewById(R.id.jiben_Title6);

        LinearLayout jiben_lin7 = (LinearLayout) findViewById(R.id.jiben_Title7);

        LinearLayout jiben_lin8 = (LinearLayout) findViewById(R.id.jiben_Title8);

        LinearLayout jiben_lin9 = (LinearLayout) findViewById(R.id.jiben_Title9);


        LinearLayout jiben_lin10 = (LinearLayout) findViewById(R.id.jiben_Title10);
        LinearLayout jiben_lin11 = (LinearLayout) findViewById(R.id.jiben_Title11);
        LinearLayout jiben_lin12 = (LinearLayout) findViewById(R.id.jiben_Title12);

        qsj = (TextView) findViewById(R.id.qsj);
        pssj = (TextView) findViewById(R.id.pssj);
        sdsj = (TextView) findViewById(R.id.sdsj);
        psjl = (TextView) findViewById(R.id.psjl);
        psjldw = (TextView) findViewById(R.id.psjldw);

        // The minimum order price is kept in hundredths of a yuan, because the dialog multiplies
        // by 100, so it is divided back here: a stored 1550.0 shows as "15.5元". A zero price
        // leaves the label untouched.
        if (Constant.deliveryStartMoney > 0) {
            qsj.setText(Constant.deliveryStartMoney / 100 + "元");
        }
        Log.i("aa", "initView523232: "+Constant.ServiceStartTime);
        Log.i("aa", "initView523232: "+Constant.serviceEndTime);

        if (Constant.ServiceStartTime != null || Constant.serviceEndTime != null) {
            pssj.setText(Constant.ServiceStartTime + "-" + Constant.serviceEndTime);
        }

        // Delivery time is kept as a string of minutes and shown with the minutes suffix appended.
        if (Constant.deliveryCostTime != null) {
            sdsj.setText(Constant.deliveryCostTime + "分钟");
        }

        // Distance is a string of metres. Above 1000 it is shown in kilometres with the KM unit,
        // so "2500" shows "2.5" KM, while "1000" and "800" stay in metres with the m unit.
        if (Constant.deliveryDistance != null) {
            Double d = Double.valueOf(Constant.deliveryDistance);
            Log.i("aa", "initView:1 "+d);
            if (d > 1000) {
                Log.i("aa", "initView:2 "+d/1000);
                    psjl.setText(d/1000+"");
                    psjldw.setText("KM");
            } else {
                psjl.setText(Constant.deliveryDistance);
                psjldw.setText("m");
            }
        }

        tv = (TextView) findViewById(R.id.TxtViw2);
        imageView = (ImageView) findViewById(R.id.ImgViw);


        jiben_lin1.setText(Constant.shopName);


        // Every editable row and the back button route to onClick, which dispatches on the view
        // id.
        jiben_lin2.setOnClickListener(this);
        jiben_lin5.setOnClickListener(this);
        jiben_lin6.setOnClickListener(this);
        jiben_lin7.setOnClickListener(this);
        jiben_lin8.setOnClickListener(this);
        jiben_lin9.setOnClickListener(this);
        jiben_lin10.setOnClickListener(this);
        jiben_lin11.setOnClickListener(this);
        jiben_lin12.setOnClickListener(this);
        back.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Each case does one of three things: it opens a screen that edits values in Constant; it
        // shows a dialog whose confirm button writes into Constant and updates the matching label;
        // or, for the finish text, it validates and submits.
        switch (v.getId()) {
            case R.id.ImgBtBack:
                finish();
                break;
            // Logo row: a small dialog offers gallery or camera. Either choice starts the matching
            // picker and dismisses the dialog, and the chosen image arrives later in
            // onActivityResult.
            case R.id.jiben_Title2:
                LayoutInflater li1 = LayoutInflater.from(context);
                final View promptsView1 = li1.inflate(R.layout.dialog_logo,null);
                AlertDialog.Builder alertDialogBuilder1 = new AlertDialog.Builder(context);
                alertDialogBuilder1.setView(promptsView1);
                final AlertDialog alertDialog1 = alertDialogBuilder1.create();
                alertDialog1.show();
                Window window1 = alertDialog1.getWindow();
                LinearLayout lin2_1 = (LinearLayout) window1.findViewById(R.id.jiben_xiangce);
                lin2_1.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        setImage1();
                        alertDialog1.dismiss();
                    }
                });
                LinearLayout lin2_2= (LinearLayout) window1.findViewById(R.id.jiben_paizhao);
                lin2_2.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        Log.i("aa", "点拍照了");
                        setImage2();
                        alertDialog1.dismiss();
                    }
                });
                break;
            case R.id.jiben_Title5:
                LayoutInflater li2 = LayoutInflater.from(context);
                final View promptsView2 = li2.inflate(
                        R.layout.dialog_qsj, null);
                // result_jiben is one shared field that each dialog case reassigns, so a confirm
                // listener writes into whichever label was assigned when its dialog opened.
                result_jiben = (TextView) findViewById(R.id.qsj);
                AlertDialog.Builder alertDialogBuilder2 = new AlertDialog.Builder(
                        context);
                alertDialogBuilder2.setView(promptsView2);
                final EditText userInput2 = (EditText) promptsView2
                        .findViewById(R.id.jiben_text_jiage);
                // The phone input type only selects a numeric-style keypad; the confirm handler
                // still checks the text with a pattern.
                userInput2.setInputType(InputType.TYPE_CLASS_PHONE);
                Button mBtn = (Button) promptsView2
                        .findViewById(R.id.qsjbtn);
                // Prefills the current price converted back to yuan. An unset or zero price leaves
                // the field empty.
                if (Constant.deliveryStartMoney > 0) {
                    if (!(Constant.deliveryStartMoney<0.01))
                    userInput2.setText(Constant.deliveryStartMoney/100+"");
                }


                final AlertDialog alertDialog2 = alertDialogBuilder2.create();
                alertDialog2.show();
                mBtn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Log.i("aa", "userInput2.getText().equals(\"\"): "+userInput2.getText().toString().replaceAll("\r|\n","").equals(""));
                        // Accepts digits with an optional decimal part, so "15" and "15.5" pass
                        // while an empty text, "1." or "-3" show the error toast and keep the
                        // dialog open.
                        if (!userInput2.getText().toString().matches("\\d+(\\.\\d+)?")){
                            Toast.makeText(getApplicationContext(),"输入有误，请正确输入起送价",Toast.LENGTH_LONG).show();
                        }else {
                            Double d=Double.valueOf(userInput2.getText().toString());
                            // Rejects amounts below one hundredth, such as "0" or "0.004", since
                            // they would be stored as less than one unit.
                            if (d<0.01){
                                Toast.makeText(InforMationActivity.this, "请输入正确价格", Toast.LENGTH_SHORT).show();
                            }else {
                                Log.i("aa", "onClick: "+Constant.deliveryStartMoney);
                                result_jiben.setText(Constant.deliveryStartMoney+"");
                                // The price is stored multiplied by 100: "15.5" becomes 1550.0,
                                // the unit that initView and the submit check work with.
                                Constant.deliveryStartMoney =
                                        Double.parseDouble(userInput2.getText().toString()) * 100;
                                alertDialog2.dismiss();
                            }
                        }
                        // Runs on every tap, so after a rejected entry the label is simply redrawn
                        // from the unchanged stored value.
                        result_jiben.setText(Constant.deliveryStartMoney/100+"");
                        Log.i("aa",  "+++++"+Constant.deliveryStartMoney);
                    }
                });
                break;
            case R.id.jiben_Title6:// 营业时间
                // Business hours are edited on a separate screen. The start and end times it
                // leaves in Constant are displayed by onResume on return.
                Intent intent = new Intent(this, Ceshitimepicker.class);
                startActivity(intent);
                break;
            case R.id.jiben_Title7: // 配送时间
                LayoutInflater li3 = LayoutInflater.from(context);
                final View promptsView3 = li3.inflate(
                        R.layout.dialog_sdsj, null);
                result_jiben = (TextView) findViewById(R.id.sdsj);
                AlertDialog.Builder alertDialogBuilder3 = new AlertDialog.Builder(
                        context);
                alertDialogBuilder3.setView(promptsView3);
                final EditText userInput3 = (EditText) promptsView3
                        .findViewById(R.id.shijian);
                userInput3.setInputType(InputType.TYPE_CLASS_PHONE);
                Button mBtn1 = (Button) promptsView3
                        .findViewById(R.id.sdsjbtn);
                // Prefills from the value last stored under deliveryCostTime, which initData
                // writes after a successful submit, rather than from Constant. The field is empty
                // when nothing has been stored yet.
                userInput3.setText(sharedPreferencesHelper
                        .getSharedPreference("deliveryCostTime", "").toString()
                        .trim());
                final AlertDialog alertDialog3 = alertDialogBuilder3.create();
                alertDialog3.show();
                mBtn1.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // The delivery time must be a whole number of minutes (up to nine digits,
                        // so it fits an int), at most 30; only an accepted value is kept.
                        if (!userInput3.getText().toString().trim().matches("\\d{1,9}")) {
                            Toast.makeText(context,
                                    "请输入正确送达时间", Toast.LENGTH_SHORT).show();
                        } else {
                            String time = userInput3.getText().toString().trim();
                            // For example, "45" passes the digit pattern but is refused here and
                            // the dialog stays open, while "20" is stored in Constant, shown on
                            // the label and the dialog closes.
                            if (Integer.valueOf(time) > 30) {
                                Toast.makeText(context, "最长不可超过30分钟",
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                Constant.deliveryCostTime = time;
                                result_jiben.setText(Constant.deliveryCostTime);
                                alertDialog3.dismiss();
                            }
                        }
                    }
                });
                break;
            case R.id.jiben_Title8: // 配送距离
                LayoutInflater li4 = LayoutInflater.from(context);
                final View promptsView4 = li4.inflate(
                        R.layout.dialog_psjl, null);
                result_jiben = (TextView) findViewById(R.id.psjl);
                AlertDialog.Builder alertDialogBuilder4 = new AlertDialog.Builder(
                        context);
                alertDialogBuilder4.setView(promptsView4);
                final EditText userInput4 = (EditText) promptsView4
                        .findViewById(R.id.jiben_peisongjl);
                userInput4.setInputType(InputType.TYPE_CLASS_PHONE);
                Button mBtn2 = (Button) promptsView4
                        .findViewById(R.id.psjlbtn);
                // Prefills the stored distance in metres as it was typed.
                if (Constant.deliveryDistance != null)
                    userInput4.setText(Constant.deliveryDistance+"");
                final AlertDialog alertDialog4 = alertDialogBuilder4.create();
                alertDialog4.show();
                mBtn2.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Uses the same number pattern as the price dialog. The accepted text is
                        // kept exactly as typed, in metres.
                        if (!userInput4.getText().toString().matches("\\d+(\\.\\d+)?")) {
                            Toast.makeText(context,
                                    "请输入正确配送距离", Toast.LENGTH_SHORT).show();
                        } else {
                            Constant.deliveryDistance = userInput4.getText()
                                    .toString();
                            Double d = Double.valueOf(Constant.deliveryDistance);
                            // Mirrors the unit switch in initView: "1500" shows "1.5" with KM, and
                            // "900" shows "900" with m.
                            if (d > 1000) {
                                result_jiben.setText(d / 1000 + "");
                                psjldw.setText("KM");
                            } else {
                                result_jiben
                                        .setText(Constant.deliveryDistance);
                                psjldw.setText("m");
                            }

                            alertDialog4.dismiss();
                        }

                    }
                });
                break;
            case R.id.jiben_Title9: // 商品类目
                // The Flag value chooses between two category list screens; any other value makes
                // the tap do nothing.
                if (Constant.Flag == 1) {
                    Intent intent1 = new Intent(this, SpflList.class);
                    startActivity(intent1);
                } else if (Constant.Flag == 2) {
                    Intent intent1 = new Intent(this, MsSpflList.class);
                    startActivity(intent1);
                }
                break;
            case R.id.jiben_Title10:// 收款账户
                LayoutInflater li6 = LayoutInflater.from(context);
                final View promptsView6 = li6.inflate(R.layout.shopinfo, null);
                AlertDialog.Builder alertDialogBuilder6 = new AlertDialog.Builder(
                        context);
                alertDialogBuilder6.setView(promptsView6);
                final EditText UserName = (EditText) promptsView6
                        .findViewById(R.id.UserName);
                Log.i("aa", "onClick: ");
                // The three account fields are prefilled from Constant, and a null value leaves a
                // field empty.
                UserName.setText(Constant.bankUserName);
                final EditText UserNum = (EditText) promptsView6
                        .findViewById(R.id.UserNum);
                UserNum.setInputType(InputType.TYPE_CLASS_PHONE);
                UserNum.setText(Constant.bankCardNumber);
                final EditText AdUser = (EditText) promptsView6
                        .findViewById(R.id.AdUser);
                AdUser.setText(Constant.bankName);
                Button baocun = (Button) promptsView6
                        .findViewById(R.id.Btn_sureok);
                alertDialog6 = alertDialogBuilder6.create();
                alertDialog6.show();
                baocun.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Values are copied without any check. An empty field is stored as an
                        // empty string, which is not null and therefore satisfies the submit
                        // check.
                        Constant.bankUserName = UserName.getText().toString();
                        Constant.bankCardNumber = UserNum.getText().toString();
                        Constant.bankName = AdUser.getText().toString();
                        alertDialog6.dismiss();
                    }
                });
                break;
            case R.id.jiben_Title11:// 公告

                // The notice is edited on its own screen; the submit check only needs shopNotice
                // to be non-null.
                Intent intent2 = new Intent(InforMationActivity.this,
                        ShopggActivity.class);
                startActivity(intent2);

                break;
            case R.id.jiben_Title12:// 定位
                Intent intent3 = new Intent(InforMationActivity.this,
                        UserPosition.class);
                startActivity(intent3);
                break;
            case R.id.wcinfo_Text: // 完成按钮
                /**
                 * 完成按钮点击就开始post请求
                 * */
                Log.i("aa11", "mImgPaths: "+Constant.mImgPaths);

                // allFieldsSet becomes true only when every required value is present: the text
                // fields non-null, the price non-zero and both coordinates non-zero. A coordinate
                // of exactly 0 therefore counts as unset.
                boolean allFieldsSet=false;
                if (Constant.shopId != null) {
                    if (Constant.deliveryStartMoney != 0) {
                        if (Constant.deliveryCostTime != null) {
                            if (Constant.deliveryDistance != null) {
                                if (Constant.ServiceStartTime != null) {
                                    if (Constant.serviceEndTime != null) {
                                        if (Constant.tempListData1 != null) {
                                            if (Constant.bankName != null) {
                                                if (Constant.bankUserName != null) {
                                                    if (Constant.bankCardNumber != null) {
                                                        if (Constant.shopNotice != null) {
                                                            if (Constant.latitude != 0) {
                                                                if (Constant.longitude != 0) {
                                                                    allFieldsSet=true;
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                Log.i("aa11", "s: "+allFieldsSet);

                if (allFieldsSet) {
                    // With no newly picked image, the stored logo name in shoplogoImg is sent
                    // through VolleyPost, and without that name the user is asked to upload a
                    // logo. With a new image, the file itself is uploaded as multipart.
                    if (Constant.mImgPaths==null){
                        if (Constant.shoplogoImg!=null){
                            VolleyPost();
                        }else {
                            Toast.makeText(context, "请上传商家logo", Toast.LENGTH_SHORT).show();
                        }
                    }else {
                        Toast.makeText(context, "正在修改请稍后...", Toast.LENGTH_SHORT).show();
                        // Carries the same fields as VolleyPost except shopImg, which travels as
                        // the file part instead. The city is a fixed value.
                        Map<String, Object> params = new HashMap<>();
                        params.put("shopId", Constant.shopId);
                        params.put("deliveryStartMoney", Constant.deliveryStartMoney);
                        params.put("deliveryCostTime", Constant.deliveryCostTime);
                        params.put("deliveryDistance", Constant.deliveryDistance);
                        params.put("ServiceStartTime", Constant.ServiceStartTime);
                        params.put("serviceEndTime", Constant.serviceEndTime);
                        Log.i("aa",  "tempListData1"+Constant.tempListData1);
                        params.put("checkedCategoryList", Constant.tempListData1);
                        params.put("bankName", Constant.bankName);
                        params.put("city", "沈阳市");
                        params.put("bankUserName", Constant.bankUserName);
                        params.put("bankCardNumber", Constant.bankCardNumber);
                        params.put("shopNotice", Constant.shopNotice);
                        params.put("longitude", Constant.longitude);
                        params.put("latitude", Constant.latitude);
                        // fastjson serialises the map and the JSON bytes are Base64 encoded.
                        // Base64.DEFAULT wraps its output into lines, so the breaks are removed
                        // before the text goes into the data part.
                        String enToStr = Base64.encodeToString(JSON.toJSONString(params).getBytes(), Base64.DEFAULT);

                        // mImgPaths names either the JPEG written for a camera shot or the gallery
                        // image's own path, depending on which picker ran last.
                        File file = new File(Constant.mImgPaths);
                        OkHttpClient okHttpClient = new OkHttpClient();
                        // 创建一个请求实体对象 RequestBody
                        RequestBody requestBody = new MultipartBody.Builder()
                                .addFormDataPart(
                                        "shopImg",
                                        file.getName(),
                                        RequestBody.create(
                                                MediaType.parse("image/jpeg"), file))
                                .addFormDataPart("data", enToStr.replaceAll("\r|\n",""))
                                .setType(MultipartBody.FORM).build();

                        // 创建一个请求对象
                        Request request = new Request.Builder().url(Constant.Url+"commitBaseInfo")
                                .post(requestBody).build();

                        // 发送请求获取响应
                        Call call = okHttpClient.newCall(request);
                        // 异步请求
                        call.enqueue(new okhttp3.Callback() {
                            // OkHttp calls back on a background thread, so the toast is posted to
                            // the UI thread with runOnUiThread.
                            @Override
                            public void onFailure(Call call, IOException e) {
                                Log.e("TAG","onFailure: "+e);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(InforMationActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                // string() reads the whole body and closes it.
                                final String body = response.body().string();
                                Log.i("aa", "成功"+response);
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        Log.i("aa", "run: ");
                                        // Only status "1" is a success; then the values are saved
                                        // locally and the screen closes.
                                        try {
                                            // A body that is not JSON, or that has no status key,
                                            // throws JSONException and falls through to the
                                            // failure toast below.
                                            if (new JSONObject(body).get("status").toString().equals("1")) {
                                                Toast.makeText(InforMationActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                                                initData();
                                                return;
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        Toast.makeText(InforMationActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }

                        });
                    }
                } else {
                    // Reports the first missing value, checked in its own order, which differs
                    // from the nested check above; for the price it tests for less than or equal
                    // to zero.
                    if (Constant.deliveryStartMoney <= 0) {
                        Toast.makeText(InforMationActivity.this, "请输入正确起送价",
                                Toast.LENGTH_SHORT).show();
                    }else if (Constant.deliveryCostTime == null) {
                        Toast.makeText(InforMationActivity.this, "请输入正确送达时间", Toast.LENGTH_SHORT)
                                .show();
                    } else if (Constant.deliveryDistance == null) {
                        Toast.makeText(InforMationActivity.this, "请输入配送距离", Toast.LENGTH_SHORT)
                                .show();
                    } else if (Constant.ServiceStartTime == null) {
                        Toast.makeText(InforMationActivity.this, "请输入营业时间", Toast.LENGTH_SHORT)
                                .show();
                    } else if (Constant.serviceEndTime == null) {
                        Toast.makeText(InforMationActivity.this, "请输入营业时间", Toast.LENGTH_SHORT)
                                .show();
                    } else if (Constant.tempListData1 == null) {
                        Toast.makeText(InforMationActivity.this, "请输入商品分类", Toast.LENGTH_SHORT)
                                .show();
                    } else if (Constant.bankName == null) {
                        Toast.makeText(InforMationActivity.this, "请检查银行卡信息",
                                Toast.LENGTH_SHORT).show();
                    } else if (Constant.bankCardNumber == null) {
                        Toast.makeText(InforMationActivity.this, "请检查银行卡信息",
                                Toast.LENGTH_SHORT).show();
                    } else if (Constant.shopNotice == null) {
                        Toast.makeText(InforMationActivity.this, "请输入商品公告",
                                Toast.LENGTH_SHORT).show();
                    } else if (Constant.bankUserName == null) {
                        Toast.makeText(InforMationActivity.this, "请检查银行卡信息",
                                Toast.LENGTH_SHORT).show();
                    } else if (Constant.longitude == 0) {
                        Toast.makeText(InforMationActivity.this, "请检查定位信息",
                                Toast.LENGTH_SHORT).show();
                    } else if (Constant.latitude == 0) {
                        Toast.makeText(InforMationActivity.this, "请检查定位信息",
                                Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            default:
                break;
        }
    }


    /**
     * Opens the gallery picker limited to images; the result returns with request code IMAGE.
     */
    private void setImage1() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
        startActivityForResult(intent, IMAGE);
    }

    /**
     * Starts the camera only when external storage is mounted, because onActivityResult writes the
     * photo there; otherwise a toast reports that there is no SD card.
     */
    private void setImage2() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            startActivityForResult(intent, PHOTO_WITH_CAMERA);
        } else {
            Toast.makeText(this, "没有SD卡", Toast.LENGTH_LONG).show();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        final ContentResolver resolver = getContentResolver();

        // Camera result: the returned bitmap is written as a JPEG into a fixed folder, and that
        // file path becomes the image to upload.
        if (requestCode == PHOTO_WITH_CAMERA && resultCode == RESULT_OK) {
            // Since no output Uri was passed to the camera, the photo comes back as a bitmap under
            // the "data" extra.
            Bitmap bi = (Bitmap) data.getExtras().get("data");
            FileOutputStream out = null;
            File file = new File("/sdcard/aaaaaaaaaaaaaaaaaaaaaa/");// 存放照片的文件夹
            if (!file.exists()) {// 如果文件夹不存在
                file.mkdirs();// 创建文件夹
            }

            // File names are random numbers from 0 to 221, for example "17.jpg" inside that
            // folder.
            Random random = new Random();
            int aaa = random.nextInt(222);
            String filename = "/sdcard/aaaaaaaaaaaaaaaaaaaaaa/" + aaa + ".jpg";

            // Both the folder and the file path go into Constant; the submit handler uploads
            // whatever file mImgPaths names.
            Constant.ImgFile = file;
            Constant.mImgPaths = filename;
            Log.i("aaaaaa","相机path"+ Constant.mImgPaths);
            try {
                out = new FileOutputStream(filename);
                // Quality 100 writes the camera bitmap at full JPEG quality; the same bitmap is
                // then shown in the preview.
                bi.compress(Bitmap.CompressFormat.JPEG, 100, out);
                Message message = new Message();
                message.what = 100;
                Log.i("TTT", "chenggong=1");
            } catch (FileNotFoundException e) {

                e.printStackTrace();
            } finally {
                try {
                    if (out != null) {
                        out.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            imageView.setImageBitmap(bi);
        }
        // Gallery result: the picked image is shown as a 100x100 thumbnail and its file path is
        // read from the media store. A compressed copy is written to the camera folder, and the
        // original path is recorded for upload.
        if(requestCode == IMAGE && resultCode == RESULT_OK) {// 从相册选择图片返回
            try {
                try {
                    Uri originalUri = data.getData();

                    bm = MediaStore.Images.Media.getBitmap(resolver, originalUri);
                    imageView.setImageBitmap(ThumbnailUtils.extractThumbnail(bm,100,100));

                    String[] proj = { MediaStore.Images.Media.DATA };

                    // managedQuery asks the media store for the DATA column of the picked Uri,
                    // which holds the image's file path.
                    Cursor cursor = managedQuery(originalUri, proj, null, null, null);

                    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

                    // Only the first row is read, since the query is for a single picked Uri.
                    cursor.moveToFirst();

                    String path = cursor.getString(column_index);
                    Random random = new Random();
                    int aaa = random.nextInt(222);
                    String filename = "/sdcard/aaaaaaaaaaaaaaaaaaaaaa/" + aaa + ".jpg";
                    // The compressed copy goes under a random name in the camera folder and is
                    // limited to 512 KB by compressBitmap.
                    compressBitmap(path,512,filename);
                    Constant.mImgPaths =path;
                    Log.i("aaaaaa","相册path"+ Constant.mImgPaths);
                } catch (IOException e) {
                    Log.e("TAG-->Error", e.toString());
                    // An IOException from loading the bitmap shows a read-failure toast; any other
                    // throwable is caught by the outer block and shows the same toast.
                    Toast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show();
                }
            } catch (Throwable e) {
                // 其他异常只提示读取失败
                Toast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show();
            }
        }else {
            // Reached for every result that is not a successful gallery pick, including camera
            // results already handled above.
            super.onActivityResult(requestCode, resultCode, data);
        }


    }

    // 压缩图片并保存到指定路径
    public static boolean compressBitmap(String srcPath, int ImageSize,
                                         String savePath) {
        // Decodes the source downsampled towards 1024x720 and encodes it as JPEG at quality 100.
        // It then lowers the quality step by step until the output is at most ImageSize KB, writes
        // the bytes to savePath and recycles the bitmap. It returns false only when the source
        // cannot be decoded.
        Log.i("aa", "图片处理开始..");
        Bitmap bitmap = compressByResolution(srcPath, 1024, 720);
        if (bitmap == null) {
            Log.i("aa", "bitmap 为空");
            return false;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
        Log.i("aa", "图片分辨率压缩后：" + baos.toByteArray().length / 1024 + "KB");
        // Each pass re-encodes the same decoded bitmap at a lower quality, and the step shrinks as
        // the file does: 1200 KB at quality 100 drops by 60 to 40, and a 600 KB result then drops
        // by 20 to 20.
        while (baos.toByteArray().length > ImageSize * 1024) {
            int subtract = getSubtractSize(baos.toByteArray().length / 1024);
            baos.reset();
            options -= subtract;
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
            Log.i("aa", "图片压缩后：" + baos.toByteArray().length / 1024 + "KB");
        }

        Log.i("aa", "图片处理完成!" + baos.toByteArray().length / 1024 + "KB");
        try {
            // Parent folders are created first so that the stream can open on a first save. A
            // failed write is only printed, and the method still returns true.
            new File(savePath).getParentFile().mkdirs();
            FileOutputStream fos = new FileOutputStream(new File(savePath));
            fos.write(baos.toByteArray());
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bitmap != null)
            bitmap.recycle();
        return true;
    }

    // 根据当前图片分辨率获取一个合适的压缩参数
    private static Bitmap compressByResolution(String imgPath, int w, int h) {
        // A first decode with inJustDecodeBounds reads only the dimensions. The sample size is the
        // smaller of the two integer ratios to w and h, clamped to at least 1. A 4000x3000 photo
        // gives 3 and 4, so 3; an 800x600 one gives 0 and 0, which becomes 1 and decodes at full
        // size.
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imgPath, opts);
        // Get bitmap info, but notice that bitmap is null now
        int outWidth = opts.outWidth;
        int outHeight = opts.outHeight;

        int widthScale = outWidth / w;
        int heightScale = outHeight / h;
        int scale =widthScale<heightScale?widthScale:heightScale;
        if (scale < 1) {
            scale = 1;
        }
        Log.i("aa", "图片分辨率压缩比例：" + scale);
        opts.inSampleSize = scale;
        // The second decode, with bounds-only mode off, loads the pixels at the chosen sample
        // size.
        opts.inJustDecodeBounds = false;// 加载图片数据到内存
        return BitmapFactory.decodeFile(imgPath, opts);
    }

    // 根据当前压缩后的图片大小获取一个合适的压缩参数
    private static int getSubtractSize(int imageKB) {
        // Picks the quality step from the current size: above 1000 KB it takes 60 off, above 750
        // it takes 40, above 500 it takes 20, and anything else takes 10. So 800 KB gives 40 and
        // 300 KB gives 10.
        return (imageKB > 1000) ? 60 : (imageKB > 750) ? 40 : (imageKB > 500) ? 20 : 10;
    }

    /**
     * Saves every submitted value in the "shopinfo" preferences, then closes the screen. It is
     * called only after the server answers with status "1", and it needs the helper that initView
     * creates.
     */
    public void initData() {
        sharedPreferencesHelper.put("shopId", Constant.shopId);
        sharedPreferencesHelper.put("deliveryStartMoney",
                Constant.deliveryStartMoney);
        sharedPreferencesHelper.put("deliveryCostTime",
                Constant.deliveryCostTime);
        sharedPreferencesHelper.put("deliveryDistance",
                Constant.deliveryDistance);
        sharedPreferencesHelper.put("ServiceStartTime",
                Constant.ServiceStartTime);
        sharedPreferencesHelper.put("serviceEndTime", Constant.serviceEndTime);
        sharedPreferencesHelper.put("checkedCategoryList",
                Constant.tempListData1);
        sharedPreferencesHelper.put("bankName", Constant.bankName);
        sharedPreferencesHelper.put("city", "沈阳市");
        sharedPreferencesHelper.put("bankUserName", Constant.bankUserName);
        sharedPreferencesHelper.put("bankCardNumber", Constant.bankCardNumber);
        sharedPreferencesHelper.put("shopNotice", Constant.shopNotice);
        sharedPreferencesHelper.put("longitude", Constant.longitude);
        sharedPreferencesHelper.put("latitude", Constant.latitude);
        finish();
    }


    public void VolleyPost(){
        // The loading dialog stays up for the whole request; both the success and error listeners
        // dismiss it.
        final LoadingDialog dialog=new LoadingDialog(InforMationActivity.this,R.drawable.frame_loading);
        dialog.setOnOutSide(false);
        dialog.show();
       final StringRequest request=new StringRequest(com.android.volley.Request.Method.POST, Constant.Url +"commitBaseInfo", new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                dialog.dismiss();
                Log.i("aa", "post请求成功"+s);
                // 提交成功后把提交的信息保存到SharedPreferences并关闭当前Activity
                try {
                    // Only status "1" counts as success, and initData then saves and finishes. Any
                    // other status or an unparsable body falls through to the failure toast.
                    if (new JSONObject(s).get("status").toString().equals("1")) {
                        initData();
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Toast.makeText(InforMationActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A network or HTTP error closes the dialog and shows a long connection-failure
                // toast; the screen stays open with its values intact.
                dialog.dismiss();
                Log.i("aa", "post请求失败"+volleyError.toString());
                Toast.makeText(InforMationActivity.this, "网络连接失败", Toast.LENGTH_LONG).show();
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                // Volley calls getParams while building the request body. The fields are gathered
                // into a map with Object values, turned into JSON by org.json, Base64 encoded and
                // sent as a single form field named data.
                Map<String, Object> params = new HashMap<>();
                params.put("shopId", Constant.shopId);
                params.put("deliveryStartMoney", Constant.deliveryStartMoney);
                params.put("deliveryCostTime", Constant.deliveryCostTime);
                params.put("deliveryDistance", Constant.deliveryDistance);
                params.put("ServiceStartTime", Constant.ServiceStartTime);
                params.put("serviceEndTime", Constant.serviceEndTime);
                Log.i("aa",  "tempListData1"+Constant.tempListData1);
                params.put("checkedCategoryList", Constant.tempListData1);
                params.put("bankName", Constant.bankName);
                params.put("city", "沈阳市");
                params.put("bankUserName", Constant.bankUserName);
                params.put("bankCardNumber", Constant.bankCardNumber);
                params.put("shopNotice", Constant.shopNotice);
                params.put("longitude", Constant.longitude);
                params.put("latitude", Constant.latitude);
                // Unlike the multipart path, the logo is sent here as its stored name rather than
                // as a file.
                params.put("shopImg", Constant.shoplogoImg);
                Log.i("aa", "shoplogoImg: "+Constant.shoplogoImg);
                JSONObject jsd = new JSONObject(params);
                String  enToStr = Base64.encodeToString(jsd.toString().getBytes(), Base64.DEFAULT);
                Map<String, String> map = new HashMap<String, String>();

                   // Removing the line breaks that Base64.DEFAULT inserts keeps the form value on
                   // one line, as in the multipart path.
                   map.put("data", enToStr.replaceAll("\r|\n",""));
                Log.i("aa","enToStr="+enToStr);
                return map;
            }
        };

        // Queued on the application's shared Volley queue; Volley delivers responses on the main
        // thread, so the listeners can update views directly.
        ExampleApplication.getHttpQueue().add(request);
    }
}
