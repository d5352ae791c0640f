/*
 * Collects one goods entry (name, image, price, spec, stock and category) through small dialogs,
 * keeps the values in static fields of Constant, and posts them to the server. onCreate clears any
 * earlier image path, binds the views and, depending on Constant.Flag, asks one of two endpoints
 * for the category list through Volley. The response fills data or data2 and tempListData3, which
 * the popup list shows and which turns a chosen name into flid. Images come from the gallery or
 * the camera through onActivityResult, which writes a JPEG copy and records its path in
 * Constant.mImgPaths. Submitting checks every field, then sends a Base64-encoded JSON form field
 * named "data", with or without the image.
 */
package velvibex.administrator.cituan;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import velvibex.administrator.cituan.utils.UploadUtil;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import java.io.ByteArrayOutputStream;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick serves every clickable view of the screen and dispatches on the view id, so a new
 * row needs both a listener in initView and a case there.
 */
public class ShoudlrActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * The activity itself, used as the context for the dialogs, inflaters and Toasts.
     */
    final Context context = this;
    private TextView result1, result2, result3, result4, et_name, fenlei, popflmc, flxtx;
    private ListView listview;
    private Spinner mSpinner;
    private PopupWindow mPopupWindow;
    private JSONArray jary;
    /**
     * Request code for the camera intent in setImage2. onActivityResult compares against it, so it
     * must stay distinct from IMAGE (0).
     */
    private static int PHOTO_WITH_CAMERA = 1;
    private List list;
    private ImageView showImage1;
    private ImageView img;
    private Button spinner;
    private File tempFile;
    private Uri imageUri;
    /**
     * categoryId of the chosen category. It stays null until a category name is matched in
     * tempListData3, and submission refuses to send while it is null.
     */
    public String flid;
    private static final int IMAGE = 0;
    private static final String IMAGE_UNSPECIFIED = "image/*";

    /**
     * Checked before the submit branch runs. Every pass through that branch ends by setting it
     * back to true.
     */
    private boolean isoncl = true;
    Bitmap bm = null;
    Map map = new HashMap();
    /**
     * One map per category with the keys "categoryName" and "categoryId", appended by the
     * VolletPost2 or VolletPost3 response and never cleared here. Both the lookup in initView and
     * the popup item click search it by name.
     */
    List<Map<String, Object>> tempListData3 = new ArrayList<>();
    /**
     * Category names from showShopCategories (Flag 1). data2 below holds the names from
     * getCateCategories (Flag 2), and handleListView picks one list by the same flag.
     */
    List<String> data = new ArrayList<>();
    List<String> data2 = new ArrayList<>();
    private String enToStr;
    private String[] i = new String[5];
    byte[] byteArray;
    String imageString;
    String path;

    private static RequestQueue mSingleQueue;
    private static final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");
    private static final String PHOTO_FILE_NAME = "goodsImg.jpg";
    public static final int TAKE_PHOTO = 1;
    public static final int SELECT_PHOTO = 2;
    private static final String CHARSET = "utf-8";
    private static final int TIME_OUT = 10 * 1000; // 超时时间
    private static String srcPath;




    @Override
    public void onResume() {
        super.onResume();
        // initView runs again on every resume, re-binding listeners and re-deriving flid from the
        // stored category name.
        initView();
        ispin();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shoudlr);
        // A new entry starts with no picked image; a path left by another screen is not its own.
        Constant.mImgPaths = null;
        initView();
        ispin();
        // Flag 1 loads one category list and Flag 2 the other. Any other value loads none, so the
        // popup stays empty and flid cannot be set from it.
        if (Constant.Flag == 1) {
            Log.i("aa", "onCreate:Flag==1 ");
            VolletPost2();
        } else if (Constant.Flag == 2) {
            Log.i("aa", "onCreate:Flag==2 ");
            VolletPost3();
        }
    }


    /**
     * Looks up the views and attaches this activity as listener. The five rows sdlr_lin1 to
     * sdlr_lin5 open the name, image, price, spec and stock dialogs. result1 to result4 show name,
     * price, spec and stock.
     */
    public void initView() {
        popflmc = findViewById(R.id.popflmc);
        showImage1 = findViewById(R.id.ImgShow);
        LinearLayout SD_lin1 = findViewById(R.id.sdlr_lin1);
        LinearLayout SD_lin2 = findViewById(R.id.sdlr_lin2);
        LinearLayout SD_lin3 = findViewById(R.id.sdlr_lin3);
        LinearLayout SD_lin4 = findViewById(R.id.sdlr_lin4);
        LinearLayout SD_lin5 = findViewById(R.id.sdlr_lin5);
        spinner = findViewById(R.id.spinner1);
        result1 = findViewById(R.id.sdlr_Text1);
        result2 = findViewById(R.id.sdlr_Text3);
        result3 = findViewById(R.id.sdlr_Text4);
        result4 = findViewById(R.id.sdlr_Text5);
        TextView m_Btninfo = findViewById(R.id.info_Text212);
        ImageButton mBtnback = findViewById(R.id.ImgBtBack);
        SD_lin1.setOnClickListener(this);
        SD_lin2.setOnClickListener(this);
        SD_lin3.setOnClickListener(this);
        SD_lin4.setOnClickListener(this);
        SD_lin5.setOnClickListener(this);
        spinner.setOnClickListener(this);
        m_Btninfo.setOnClickListener(this);
        mBtnback.setOnClickListener(this);
        Log.i("aa", "initView1: " + spinner.getText().equals(""));

        // flid is derived here only when the button shows some text. Otherwise the category must
        // be picked again from the popup.
        if (spinner.getText().equals("")) {
            Log.i("aa", "initView2: " + spinner.getText());
        } else {
            // During onCreate this loop meets an empty list, because the category request is still
            // in flight. On a later onResume the list may be filled and the stored name can match.
            for (int index = 0; index < tempListData3.size(); index++) {
                if (tempListData3.get(index).get("categoryName").equals(Constant.spflmc)) {
                    flid = tempListData3.get(index).get("categoryId").toString();
                    Log.i("aa", "onClick3: " + flid);
                }
            }
            Log.i("aa", "initView4: " + spinner.getText());
        }


    }


    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ImgBtBack:
                finish();
                break;
            case R.id.info_Text212:
                Log.i("aa", "onClick: " + (Constant.goodsName == null));
                if (isoncl) {
                    Log.i("aa", "shopId: " + Constant.shopId);
                    Log.i("aa", "goodsName: " + Constant.goodsName);
                    Log.i("aa", "goodsSpec: " + Constant.goodsSpec);
                    Log.i("aa", "shopPrice: " + Constant.shopPrice);
                    Log.i("aa", "goodsStock: " + Constant.goodsStock);
                    Log.i("aa", "flid: " + flid);

                    // Only null counts as missing. An empty string from a dialog confirmed with
                    // nothing typed passes this check and is sent as is.
                    if (Constant.shopId != null && Constant.goodsName != null && Constant.goodsSpec != null && Constant.shopPrice != null && Constant.goodsStock != null && flid != null) {

                        // Entries whose category id equals this one value are sent without an
                        // image, as a multipart form holding only the "data" field. Every other
                        // category needs a picked image and goes through UploadUtil instead.
                        if (flid.equals("4bd0b77acc2a11e89a167cd30abeae86")){
                            Map<String, String> params = new HashMap();
                            params.put("shopId", Constant.shopId);
                            params.put("goodsName", Constant.goodsName);
                            // The price is sent in whole hundredths, rounded, so "12.5" goes out
                            // as "1250". Any string Double.parseDouble rejects throws here.
                            long v1 = Math.round(Double.parseDouble(Constant.shopPrice)* 100);
                            params.put("shopPrice", v1+"");
                            params.put("goodsSpec", Constant.goodsSpec);
                            params.put("goodsStock", Constant.goodsStock);
                            params.put("goodsCategoryid", flid);


                            // Base64.DEFAULT breaks the output into lines, which the replaceAll
                            // below removes so the form field is a single line. For example, a
                            // 100-byte JSON becomes 136 Base64 characters, with a break after the
                            // 76th and another at the end.
                            JSONObject jsd = new JSONObject(params);
                            String enToStr = Base64.encodeToString(jsd.toString().getBytes(), Base64.DEFAULT);
                            Log.i("aa", "enToStr: " + enToStr);

                            OkHttpClient okHttpClient = new OkHttpClient();


                            final RequestBody requestBody = new MultipartBody.Builder()
                                    .addFormDataPart("data", enToStr.replaceAll("\r|\n", ""))
                                    .setType(MultipartBody.FORM)
                                    .build();


                            final Request request = new Request.Builder()
                                    .url(Constant.Url+"handAdd")
                                    .post(requestBody)
                                    .build();

                            Call call = okHttpClient.newCall(request);
                            // OkHttp runs these callbacks off the main thread, so the Toasts are
                            // posted through runOnUiThread. This branch does not clear the
                            // Constant fields, and finish() ends the screen instead.
                            call.enqueue(new okhttp3.Callback() {
                                @Override
                                public void onFailure(Call call, IOException e) {
                                    Log.e("TAG", "onFailure: " + e);
                                    ShoudlrActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(ShoudlrActivity.this,"提交失败",Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }

                                @Override
                                public void onResponse(Call call, final Response response) throws IOException {

                                    Log.i("aa", "成功" + response);
                                    ShoudlrActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Log.i("aa", "run: ");
                                            Toast.makeText(ShoudlrActivity.this,response.isSuccessful() ? "提交成功" : "提交失败",Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                    // finish() runs straight after posting the Toast and does not
                                    // wait for it. It fires only after a 2xx status, so a refused
                                    // entry stays on screen.
                                    response.close();
                                    if (response.isSuccessful()) {
                                        finish();
                                    }
                                }


                            });
                        }else {
                            // Constant.mImgPaths is set only by onActivityResult after a
                            // successful camera write or gallery copy, and onCreate clears it.
                            // Without one of those, this Toast is all that happens.
                            if (Constant.mImgPaths==null){
                                Toast.makeText(context,"请选择商品图片",Toast.LENGTH_SHORT).show();
                            }else {
                                File file = new File(Constant.mImgPaths);

                                Map<String, File> files = new HashMap<>();
                                Log.i("aa", "file" + file.getName());


                                UploadUtil uploadUtil = UploadUtil.getInstance();
                                Map<String, String> params = new HashMap();
                                params.put("shopId", Constant.shopId);
                                params.put("goodsName", Constant.goodsName);
                                // Same conversion to hundredths as the other branch. For example,
                                // "9.999" gives 999.9, which rounds to 1000.
                                long v1 = Math.round(Double.parseDouble(Constant.shopPrice)* 100);
                                params.put("shopPrice", v1+"");
                                params.put("goodsSpec", Constant.goodsSpec);
                                params.put("goodsStock", Constant.goodsStock);
                                params.put("goodsCategoryid", flid);


                                JSONObject jsd = new JSONObject(params);

                                String enToStr = Base64.encodeToString(jsd.toString().getBytes(), Base64.DEFAULT);

                                Map<String, String> map = new HashMap<String, String>();
                                map.put("data", enToStr.replaceAll("\r|\n", ""));
                                Log.i("aa", "enToStr=" + enToStr);

                                // The file path, the part name "goodsImg", the handAdd URL and the
                                // "data" map are handed to UploadUtil together with this activity.
                                uploadUtil.uploadFile(Constant.mImgPaths, "goodsImg", Constant.Url+"handAdd", map, this);

                                // The reset happens as soon as uploadFile returns, so the next
                                // entry starts empty. Constant.shopId is kept, so later entries go
                                // to the same shop.
                                isoncl = false;
                                Constant.mImgPaths = null;
                                Constant.goodsName = null;
                                Constant.shopPrice = null;
                                Constant.goodsSpec = null;
                                Constant.goodsStock = null;
                                flid = null;
                                // result1 to result4 are bound in initView, so they are set even
                                // when a field was never edited in this activity.
                                result1.setText(null);
                                result2.setText(null);
                                result3.setText(null);
                                result4.setText(null);
                                showImage1.setImageDrawable(null);
                            }

                        }
                        Log.i("aa", "全了: " + (Constant.shopId != null && Constant.goodsName != null && Constant.goodsSpec != null && Constant.shopPrice != null && Constant.goodsStock != null && flid != null));




                    } else {
                        // Only the first missing field gets a Toast, checked in this order. If
                        // Constant.shopId alone is null, no Toast is shown at all.
                        if (Constant.goodsName == null) {
                            Toast.makeText(context, "请输入商品名称", Toast.LENGTH_SHORT).show();
                        } else if (Constant.shopPrice == null) {
                            Toast.makeText(context, "请输入商品价格", Toast.LENGTH_SHORT).show();
                        } else if (Constant.goodsSpec == null) {
                            Toast.makeText(context, "请输入商品规格", Toast.LENGTH_SHORT).show();
                        } else if (Constant.goodsStock == null) {
                            Toast.makeText(context, "请输入商品库存", Toast.LENGTH_SHORT).show();
                        } else if (flid == null) {
                            Toast.makeText(context, "请选择商品分类", Toast.LENGTH_SHORT).show();
                        }

                    }

                    isoncl = true;
                }

                break;
            // Name dialog. Confirming stores the typed text in Constant.goodsName and shows it in
            // result1.
            case R.id.sdlr_lin1:
                ispin();
                LayoutInflater li = LayoutInflater.from(context);
                View promptsView = li.inflate(R.layout.create_user_dialog, null);
                result1 = findViewById(R.id.sdlr_Text1);
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                alertDialogBuilder.setView(promptsView);
                final EditText userInput = promptsView.findViewById(R.id.D_text_name);
                final Button mBtn = promptsView.findViewById(R.id.cspmbtn);
                final AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
                mBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // No check is made, so an empty name is stored as "" and later passes the
                        // null check in submit.
                        result1.setText(userInput.getText());
                        Constant.goodsName = userInput.getText().toString();
                        alertDialog.dismiss();
                    }
                });


                break;
            // Image source dialog. One row starts the gallery pick through setImage1 and the other
            // the camera through setImage2. Both dismiss the dialog, and the result arrives later
            // in onActivityResult.
            case R.id.sdlr_lin2:
                ispin();
                LayoutInflater li1 = LayoutInflater.from(context);
                View promptsView1 = li1.inflate(R.layout.dialog2, null);
                final AlertDialog.Builder alertDialogBuilder1 = new AlertDialog.Builder(context);
                alertDialogBuilder1.setView(promptsView1);
                final AlertDialog alertDialog1 = alertDialogBuilder1.create();
                alertDialog1.show();
                Window window1 = alertDialog1.getWindow();
                LinearLayout lin2_1 = window1.findViewById(R.id.xiangce);
                lin2_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setImage1();
                        alertDialog1.dismiss();
                    }
                });
                LinearLayout lin2_2 = window1.findViewById(R.id.paizhao);
                lin2_2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        setImage2();
                        alertDialog1.dismiss();
                    }
                });

                break;
            case R.id.sdlr_lin3:
                ispin();
                LayoutInflater li2 = LayoutInflater.from(context);
                View promptsView2 = li2.inflate(R.layout.dialog3, null);
                result2 = findViewById(R.id.sdlr_Text3);
                AlertDialog.Builder alertDialogBuilder2 = new AlertDialog.Builder(context);
                alertDialogBuilder2.setView(promptsView2);
                final EditText userInput2 = promptsView2.findViewById(R.id.text_jiage);
                // The phone keypad is used for numeric entry. It still allows characters such as
                // '+' and '#', which Double.valueOf does not accept; such text counts as no price.
                userInput2.setInputType(InputType.TYPE_CLASS_PHONE);
                final Button mBtn1 = promptsView2.findViewById(R.id.spjgbtn);
                final AlertDialog alertDialog2 = alertDialogBuilder2.create();
                alertDialog2.show();
                mBtn1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The price must be a number of at least 0.01. Anything else keeps the
                        // dialog open with a Toast and leaves Constant.shopPrice unchanged.
                        Double aDouble;
                        try {
                            aDouble = Double.valueOf(userInput2.getText().toString());
                        } catch (NumberFormatException e) {
                            aDouble = 0.0;
                        }
                        // For example, "0.005" and "abc" (which becomes 0.0) are rejected, while
                        // "12.50" is accepted and stored exactly as typed. The conversion to
                        // hundredths happens only at submit.
                        if (aDouble<0.01){
                            Toast.makeText(ShoudlrActivity.this,"请输入正确价格",Toast.LENGTH_SHORT).show();
                        }else {
                            result2.setText(userInput2.getText());
                            Constant.shopPrice = userInput2.getText().toString();
                            alertDialog2.dismiss();
                        }

                    }
                });

                break;
            // Spec dialog, pre-filled with "1". The confirmed text goes to Constant.goodsSpec
            // without any check.
            case R.id.sdlr_lin4:
                ispin();
                LayoutInflater li3 = LayoutInflater.from(context);
                View promptsView3 = li3.inflate(R.layout.dialog4, null);
                result3 = findViewById(R.id.sdlr_Text4);
                AlertDialog.Builder alertDialogBuilder3 = new AlertDialog.Builder(context);
                alertDialogBuilder3.setView(promptsView3);
                final EditText userInput3 = promptsView3.findViewById(R.id.text_zl);
                userInput3.setText("1");
                final Button mBtn2 = promptsView3.findViewById(R.id.spzlbtn);
                final AlertDialog alertDialog3 = alertDialogBuilder3.create();
                alertDialog3.show();
                mBtn2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        result3.setText(userInput3.getText());
                        Constant.goodsSpec = userInput3.getText().toString();
                        alertDialog3.dismiss();
                    }
                });

                break;
            // Stock dialog, pre-filled with "50". The text is stored in Constant.goodsStock
            // unchecked, so any phone-keypad characters typed are sent as they are.
            case R.id.sdlr_lin5:
                ispin();
                LayoutInflater li4 = LayoutInflater.from(context);
                View promptsView4 = li4.inflate(R.layout.dialog5, null);
                result4 = findViewById(R.id.sdlr_Text5);
                AlertDialog.Builder alertDialogBuilder4 = new AlertDialog.Builder(context);
                alertDialogBuilder4.setView(promptsView4);
                final EditText userInput4 = promptsView4.findViewById(R.id.text_kucun);
                userInput4.setText("50");
                userInput4.setInputType(InputType.TYPE_CLASS_PHONE);
                final Button mBtn3 = promptsView4.findViewById(R.id.spkcbtn);
                final AlertDialog alertDialog4 = alertDialogBuilder4.create();
                alertDialog4.show();
                mBtn3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        result4.setText(userInput4.getText());
                        Constant.goodsStock = userInput4.getText().toString();
                        alertDialog4.dismiss();
                    }
                });
                break;
            // Category popup. Its width is a third of the screen, for example 360px on a
            // 1080px-wide display.
            case R.id.spinner1:
                Log.i("aa", "onClick: ");

                DisplayMetrics display = getResources().getDisplayMetrics();
                int width = display.widthPixels;

                View contentView = LayoutInflater.from(this).inflate(R.layout.pop_list, null);
                handleListView(contentView);

                mPopupWindow = new PopupWindow(contentView, width / 3, ViewGroup.LayoutParams.WRAP_CONTENT, true);

                // measure with UNSPECIFIED specs to get the list's natural width
                // before it is shown. The x offset then centres it under the button. For example,
                // a 300px button and a 200px list give x = 150 - 100 = 50.
                contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                int x = spinner.getWidth() / 2 - contentView.getMeasuredWidth() / 2;

                mPopupWindow.showAsDropDown(spinner, x, 0);
                break;


        }
    }

    /**
     * Copies data2 so the adapter holds its own list, apart from the one later responses keep
     * appending to.
     */
    private List<String> copyData2() {
        List<String> data1 = new ArrayList<>();
        for (int i = 0; i < data2.size(); i++) {
            data1.add(data2.get(i));
        }
        return data1;

    }

    /**
     * The same copy for data, used when Constant.Flag is 1.
     */
    private List<String> copyData1() {
        List<String> data1 = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            data1.add(data.get(i));
        }
        return data1;

    }

    /**
     * Builds a vertical RecyclerView list of category names. With a flag other than 1 or 2 no data
     * is set, and getItemCount then reports 0 rows.
     */
    private void handleListView(View contentView) {

        RecyclerView recyclerView = contentView.findViewById(R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        MyAdapter adapter = new MyAdapter();
        if (Constant.Flag == 1) {
            adapter.setData(copyData1());
        } else if (Constant.Flag == 2) {
            adapter.setData(copyData2());
        }
        recyclerView.setAdapter(adapter);
        recyclerView.setFocusable(true);
        adapter.notifyDataSetChanged();
    }

    /**
     * Shows one category name per row. A row click selects that category and closes the popup.
     */
    class MyAdapter extends RecyclerView.Adapter {
        private List<String> mData;

        public void setData(List<String> data) {
            this.mData = data;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item, null));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.mTextView.setText(mData.get(position));
        }

        @Override
        public int getItemCount() {
            // Guards against setData never having been called.
            return mData == null ? 0 : mData.size();
        }

        /**
         * Binds the row's text view and a click listener that reads the name currently shown in
         * the row.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            public TextView mTextView;

            public ViewHolder(View itemView) {
                super(itemView);
                mTextView = (TextView) itemView.findViewById(R.id.text_content);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.i("aa", "onClick222222: " + mTextView.getText());
                        // The name is kept in Constant, so initView can derive flid again from it
                        // when the activity resumes.
                        Constant.spflmc = mTextView.getText().toString();
                        popflmc.setText(Constant.spflmc);
                        Log.i("aa", "onClick: " + tempListData3);

                        // The same lookup as in initView runs here. It has no break, so with
                        // duplicate names flid ends up holding the last matching categoryId. flid
                        // stays unchanged if the name is not found.
                        for (int index = 0; index < tempListData3.size(); index++) {
                            if (tempListData3.get(index).get("categoryName").equals(Constant.spflmc)) {
                                flid = tempListData3.get(index).get("categoryId").toString();
                                Log.i("aa", "onClick: " + flid);
                            }
                        }

                        // mPopupWindow is the window created in the spinner1 case, the only place
                        // that shows this list.
                        mPopupWindow.dismiss();
                    }
                });
            }
        }
    }

    private void ispin() {

    }

    private void setImage1() {
        //激活系统图库，选择一张图片
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setType("image/*");
        // Request code IMAGE is what onActivityResult treats as the gallery result.
        startActivityForResult(intent, IMAGE);
    }

    /**
     * The camera intent carries no output URI, so the result holds only the small preview bitmap
     * in the "data" extra, which onActivityResult saves. Without mounted external storage only a
     * Toast is shown.
     */
    private void setImage2() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            startActivityForResult(intent, PHOTO_WITH_CAMERA);

        } else {
            Toast.makeText(this, "没有SD卡", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * resultCode is never checked. A cancelled pick or capture is recognised only by data being
     * null.
     */
    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        ContentResolver resolver = getContentResolver();
        //照相
        if (requestCode == PHOTO_WITH_CAMERA && data != null) {
            //获得拍的照片
            Bitmap bi = (Bitmap) data.getExtras().get("data");
            // Camera shots are saved in a fixed folder on external storage, created first if it
            // does not exist.
            File file = new File("/sdcard/aaaaaaaaaaaaaaaaaaaaaa/");
            if (!file.exists()) {
                file.mkdirs();
            }
            Random random = new Random();
            // The file name is a random number from 0 to 221, for example ".../57.jpg".
            int aaa = random.nextInt(222);
            final String filename = "/sdcard/aaaaaaaaaaaaaaaaaaaaaa/" + aaa + ".jpg";
            Constant.ImgFile = file;
            // The path is recorded before the write is tried. If opening the file fails, it is
            // cleared again.
            Constant.mImgPaths = filename;
            FileOutputStream fileOut = null;
            Log.i("aaaaaa", "相机path" + Constant.mImgPaths);
            try {
                fileOut = new FileOutputStream(filename);
                // The preview bitmap is written as JPEG at quality 100, with no further size
                // reduction.
                bi.compress(Bitmap.CompressFormat.JPEG, 100, fileOut);
                Message message = new Message();
                message.what = 100;
                Log.i("TTT", "chenggong=1");
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                Constant.mImgPaths = null;
            } finally {
                try {
                    if (fileOut != null) {
                        fileOut.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The preview is shown even when the write failed and the path was cleared.
            showImage1.setImageBitmap(bi);
        }


        // Request code IMAGE is the gallery pick from setImage1. Any result without data, including a
        // cancelled pick, skips this block.
        if (requestCode == IMAGE && data != null) {//相册


            try {
                //获得图片的uri
                Uri originalUri = data.getData();
                // The full picked image is decoded only to display a 100x100 thumbnail. The upload
                // uses the compressed copy made below.
                bm = MediaStore.Images.Media.getBitmap(resolver, originalUri);
                //显得到bitmap图片
                showImage1.setImageBitmap(ThumbnailUtils.extractThumbnail(bm, 100, 100));
                String[] proj = {MediaStore.Images.Media.DATA};
                // Resolves the content URI to a file path through the DATA column. Any exception
                // in this block is caught, which leaves Constant.mImgPaths as it was.
                Cursor cursor = managedQuery(originalUri, proj, null, null, null);
                //获得图片路径所在列的索引值
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                //将光标移至开头 ，这个很重要，不小心很容易引起越界
                cursor.moveToFirst();
                //最后根据索引值获取图片路径
                 String path = cursor.getString(column_index);
                Random random = new Random();
                int aaa = random.nextInt(222);
                final String filename = "/sdcard/aaaaaaaaaaaaaaaaaaaaaa/" + aaa + ".jpg";
                // The picked image is downsampled and re-encoded into the app's folder with a
                // target of 512 KB. The stored path is the copy, not the original, and only once
                // the copy is written.
                boolean compressed = compressBitmap(path, 512, filename);

                if (compressed) {
                    Constant.mImgPaths = filename;
                }
                Log.i("aaaaaa", "相册path" + Constant.mImgPaths);

            } catch (IOException e) {
                Log.e("TAG-->Error", e.toString());
            } catch (Throwable e) {
            }
        } else {
            // This else belongs only to the gallery check, so a camera result also reaches
            // super.onActivityResult.
            super.onActivityResult(requestCode, resultCode, data);
        }


    }

    /**
     * Returns false when the source cannot be decoded or the copy cannot be written.
     */
    public static boolean compressBitmap(String srcPath, int ImageSize, String savePath) {
        // Downsamples to about 1024x720. It then lowers the JPEG quality in steps until the data
        // fits in ImageSize KB, and writes it to savePath.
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
        // Each pass subtracts a step chosen by the current size. For example, 1300 KB at quality
        // 100 drops to quality 40. If that gives 600 KB, the quality drops to 20, and at 300 KB
        // the loop stops.
        while (baos.toByteArray().length > ImageSize * 1024) {
            int num = getSubtractSize(baos.toByteArray().length / 1024);
            baos.reset();
            options -= num;
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
            Log.i("aa", "图片压缩后：" + baos.toByteArray().length / 1024 + "KB");
        }
        Log.i("aa", "图片处理完成!" + baos.toByteArray().length / 1024 + "KB");
        try {
            // Creates the folder for gallery copies too, since only the camera path creates it
            // beforehand.
            new File(savePath).getParentFile().mkdirs();
            FileOutputStream fos = new FileOutputStream(new File(savePath));
            fos.write(baos.toByteArray());
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        if (bitmap != null) {
            bitmap.recycle();
        }
        return true;
    }

    /**
     * The first decode reads only the size. The sample size is the smaller of the two integer
     * ratios, so both sides stay at or above the target. For example, 4000x3000 against 1024x720
     * gives ratios 3 and 4, so inSampleSize is 3. Images smaller than the target get 1. An
     * unreadable file decodes to null, which makes compressBitmap return false.
     */
    private static Bitmap compressByResolution(String imgPath, int w, int h) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true; //只解码图片边沿，获取宽高即可
        BitmapFactory.decodeFile(imgPath, opts);
        int width = opts.outWidth;
        int height = opts.outHeight;
        int widthScale = width / w;
        int heightScale = height / h;

        int scale = widthScale < heightScale ? widthScale : heightScale;
        if (scale < 1) { //如果后计算得出的压缩比例小于1，则不进行采样率压缩
            scale = 1;
        }
        Log.i("aa", "图片分辨率压缩比例：" + scale);
        opts.inSampleSize = scale;
        opts.inJustDecodeBounds = false; //根据采样率解码图片
        return BitmapFactory.decodeFile(imgPath, opts);
    }

    /**
     * Quality step by current size: above 1000 KB it is 60, above 750 KB 40, above 500 KB 20, and
     * 10 otherwise. For example, 600 KB gives 20.
     */
    private static int getSubtractSize(int imageKB) {
        int num = 0;
        if (imageKB > 1000) {
            num = 60;
        } else if (imageKB > 750) {
            num = 40;
        } else if (imageKB > 500) {
            num = 20;
        } else {
            num = 10;
        }
        return num;
    }

    /**
     * The background step returns 1 and onPostExecute only logs the value.
     */
    private class MyAsyncTask extends AsyncTask {
        ArrayAdapter<String> adapter;//数据适配器

        @Override
        protected Object doInBackground(Object[] objects) {
            return 1;
        }

        @Override
        protected void onPostExecute(Object s) {
            if (s.toString().equals("1")) {
            }

            Log.i("aa", "接收到了" + s);
        }
    }

    /**
     * Posts to showShopCategories with "data" set to the Base64 of {"shopId": ...}. A null
     * Constant.shopId is sent as the text "null". The response's "data" array fills data and
     * tempListData3.
     */
    public void VolletPost2() {
        StringRequest request = new StringRequest(com.android.volley.Request.Method.POST, Constant.Url+"showShopCategories",
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        try {
                            JSONObject job = new JSONObject(s);
                            jary = job.getJSONArray("data");

                            for (int i = 0; i < jary.length(); i++) {
                                // getString throws for a missing key. The loop then stops at that
                                // item, and the items before it stay added.
                                JSONObject oj = jary.getJSONObject(i);
                                Map<String, Object> listem = new HashMap<String, Object>();
                                listem.put("categoryName", oj.getString("categoryName"));
                                listem.put("categoryId", oj.getString("categoryId"));
                                data.add(listem.get("categoryName").toString());
                                Log.i("aa", "onResponse: " + listem.get("categoryName"));
                                tempListData3.add(listem);
                            }
                            // Constant receives the same list object, not a copy, so later
                            // additions are visible through it too.
                            Constant.tempListData3 = tempListData3;

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                        Constant.data1 = data;
                        Log.i("aa", "post请求成功" + s);


                    }
                }
                , new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

                Log.i("aa", "post请求失败" + volleyError.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> map = new HashMap<>();

                map.put("shopId", Constant.shopId + "");

                JSONObject jsd = new JSONObject(map);


                enToStr = Base64.encodeToString(jsd.toString().getBytes(), Base64.DEFAULT);
                Log.i("Test", "encodeToString >>> " + enToStr);

                HashMap<String, String> map1 = new HashMap<>();
                map1.put("data", enToStr.replaceAll("\r|\n", "") + "");
                return map1;
            }


        };
        // The request runs on the application-wide Volley queue, and the listeners are called back
        // on the main thread.
        ExampleApplication.getHttpQueue().add(request);
    }

    /**
     * Same request shape as VolletPost2, but for getCateCategories, and the names go into data2.
     */
    public void VolletPost3() {
        StringRequest request = new StringRequest(com.android.volley.Request.Method.POST, Constant.Url+"getCateCategories",
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        try {
                            JSONObject job = new JSONObject(s);
                            jary = job.getJSONArray("data");

                            for (int i = 0; i < jary.length(); i++) {
                                JSONObject oj = jary.getJSONObject(i);
                                Map<String, Object> listem = new HashMap<String, Object>();
                                listem.put("categoryName", oj.getString("categoryName"));
                                listem.put("categoryId", oj.getString("categoryId"));
                                data2.add(listem.get("categoryName").toString());
                                tempListData3.add(listem);

                            }
                            // As in VolletPost2, Constant shares this list object.
                            Constant.tempListData3 = tempListData3;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                        Constant.data1 = data;
                        Log.i("aa", "post请求成功" + s);


                    }
                }
                , new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

                Log.i("aa", "post请求失败" + volleyError.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> map = new HashMap<>();

                map.put("shopId", Constant.shopId + "");

                JSONObject jsd = new JSONObject(map);


                enToStr = Base64.encodeToString(jsd.toString().getBytes(), Base64.DEFAULT);
                Log.i("Test", "encodeToString >>> " + enToStr);

                HashMap<String, String> map1 = new HashMap<>();
                map1.put("data", enToStr.replaceAll("\r|\n", "") + "");
                return map1;
            }


        };
        // Queued on the same application-wide Volley queue as VolletPost2.
        ExampleApplication.getHttpQueue().add(request);
    }
}
