/*
 * Edits one goods item. initView copies its fields from Constant.goodsinfo into Constant's static
 * fields and onto the screen; the user then changes them through small dialogs, a category popup
 * and an image picker. onCreate runs initView first, then fetches one of two category lists chosen
 * by Constant.Flag. The fetched names fill the popup, and the name-to-id maps let a picked name
 * become the category id held in flid. Edits are written straight into Constant fields, so saving
 * reads Constant rather than the text views. Every request's parameters are a JSON map,
 * Base64-encoded with line breaks stripped, under the single key "data".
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
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AlertDialog;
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
import android.widget.TextView;
import android.widget.Toast;

import velvibex.administrator.cituan.utils.AsyncImageTask;
import velvibex.administrator.cituan.utils.UploadUtil;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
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

import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener, so one switch in onClick handles the back button, the category
 * button, the save text and the rows registered in initView; a click on a registered view with no
 * matching case does nothing.
 */
public class GoodsInfo extends Activity implements View.OnClickListener {
    /**
     * Request code for the gallery pick started by setImage1 and matched in onActivityResult;
     * initView also passes it as the flag argument to task.loadImage.
     */
    private static final int IMAGE = 0;
    public static final int TAKE_PHOTO = 1;
    public static final int SELECT_PHOTO = 2;
    private ImageView img;
    private static final String IMAGE_UNSPECIFIED = "image/*";
    private static final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");
    /**
     * The activity itself, kept so listeners inside dialogs can build inflaters, dialogs and
     * toasts without writing GoodsInfo.this.
     */
    final Context context = this;
    private static final String PHOTO_FILE_NAME = "goodsImg.jpg";
    private File tempFile;
    Bitmap bm = null;
    private Uri imageUri;
    private ImageView showImage1;
    private TextView result;
    private Button spinner;
    Map map = new HashMap();
    private TextView et_name;
    private ListView listview;
    private JSONArray jary;
    private TextView goodsmc;
    /**
     * Maps with the keys categoryName and categoryId, appended by whichever category fetch ran;
     * the popup's item click searches it to turn a picked name back into an id.
     */
    List<Map<String, Object>> tempListData3 = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private List list;
    byte[] byteArray;
    /**
     * Category names from VolletPost2, shown in the popup when Constant.Flag is 1; handleListView
     * gives the adapter a copy rather than this list.
     */
    private List<String> data = new ArrayList<>();// pop数据1
    /**
     * Category names from VolletPost3, shown in the popup when Constant.Flag is 2.
     */
    private List<String> data2 = new ArrayList<>();// pop数据2

    private TextView goodsjg;
    private TextView goodsgg;
    private TextView goodskc;
    private String[] i = new String[5];
    /**
     * Category id of the goods being edited: read from goodsinfo in initView, replaced when a
     * popup item matches a name in tempListData3, and sent as goodsCategoryid by both save paths.
     */
    private String flid;
    private AsyncImageTask task;
    private TextView goodsfl;
    private TextView goodsflmc;
    /**
     * Overwritten by each Volley request's getParams with the encoded body; the upload branch in
     * onClick declares a local of the same name and leaves this field alone.
     */
    private String enToStr;
    /**
     * Created anew on every click of the category button; MyAdapter's item click dismisses
     * whichever popup was created last.
     */
    private PopupWindow mPopupWindow;
    String imageString;
    private static String srcPath;
    private static RequestQueue mSingleQueue;
    String path;
    private static final String CHARSET = "utf-8"; // 设置编码
    private static final int TIME_OUT = 10 * 1000; // 超时时间
    private String ImgPaths=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goodsinfo);

        initView();
        // Flag picks the category source: 1 asks showShopCategories and fills data, 2 asks
        // getCateCategories and fills data2. Any other value fetches nothing, and the popup list
        // then stays empty. initView must run first because it fills the Constant fields and finds
        // the views.
        if (Constant.Flag==1){Log.i("aa", "onCreate:Flag==1 ");
            VolletPost2();}
        else if (Constant.Flag==2){  Log.i("aa", "onCreate:Flag==2 ");
            VolletPost3();}


    }

    /**
     * Binds views and click listeners, copies the goods fields from Constant.goodsinfo into
     * Constant and into the text views, clears any earlier image path and starts loading the
     * stored image. The Constant copies are what the save step sends unless a dialog replaces
     * them.
     */
    public void initView() {
        goodsflmc = (TextView) findViewById(R.id.goodspopflmc);
        spinner = (Button) findViewById(R.id.goodsspinner1);
        showImage1 = (ImageView) findViewById(R.id.goodsImgShow);


        LinearLayout SD_lin1 = (LinearLayout) findViewById(R.id.goodssdlr_lin1);
        LinearLayout SD_lin2 = (LinearLayout) findViewById(R.id.goodssdlr_lin2);
        LinearLayout SD_lin3 = (LinearLayout) findViewById(R.id.goodssdlr_lin3);
        LinearLayout SD_lin4 = (LinearLayout) findViewById(R.id.goodssdlr_lin4);
        LinearLayout SD_lin5 = (LinearLayout) findViewById(R.id.goodssdlr_lin5);
        LinearLayout SD_lin6 = (LinearLayout) findViewById(R.id.goodssdlr_lin6);
        TextView m_Btninfo = (TextView) findViewById(R.id.goodsinfo_Text212);
        ImageButton mBtnback = (ImageButton) findViewById(R.id.goodsImgBtBack);

        SD_lin1.setOnClickListener(this);
        SD_lin2.setOnClickListener(this);
        SD_lin3.setOnClickListener(this);
        SD_lin4.setOnClickListener(this);
        SD_lin5.setOnClickListener(this);
        SD_lin6.setOnClickListener(this);

        m_Btninfo.setOnClickListener(this);
        mBtnback.setOnClickListener(this);
        spinner.setOnClickListener(this);

        // One AsyncImageTask per screen, used only to load the current goods image below.
        task = new AsyncImageTask();

        // These Constant fields are the working copy: the edit dialogs overwrite them and the save
        // step reads them, while the text views only display them.
        Constant.goodsId = Constant.goodsinfo.get("goodsId").toString();
        Constant.goodsName = Constant.goodsinfo.get("goodsmc").toString();
        Constant.shopPrice = Constant.goodsinfo.get("goodsjg").toString();
        Constant.goodsSpec = Constant.goodsinfo.get("goodsgg").toString();
        Constant.goodsStock = Constant.goodsinfo.get("goodskc").toString();
        flid = Constant.goodsinfo.get("goodsCategoryId").toString();
        // No new image is picked for this goods yet; a path left by another screen is not ours.
        Constant.mImgPaths = null;
        // For goods in this one category id, goodsImg is not read, so Constant.goodsImg keeps
        // whatever value it held before this screen opened.
        if (!(flid.equals("4bd0b77acc2a11e89a167cd30abeae86"))) {
            Constant.goodsImg = Constant.goodsinfo.get("goodsImg").toString();
        }

        Log.i("aa", "initView: " + Constant.goodsId + "$$" + Constant.goodsImg
                + "$$" + Constant.goodsName
                + "$$" + Constant.goodsSpec
                + "$$" + Constant.shopPrice
                + "$$" + Constant.goodsStock
                + "$$" + Constant.goodsinfo.get("goodsCategoryId").toString());

        //返回商品分类名称
        goodsflmc.setText(Constant.goodsinfo.get("goodsfl").toString());
        //返回商品名称
        goodsmc = (TextView) findViewById(R.id.goodssdlr_Text1);
        goodsmc.setText(Constant.goodsinfo.get("goodsmc").toString());
        //返回商品价格
        goodsjg = (TextView) findViewById(R.id.goodssdlr_Text3);
        goodsjg.setText(Constant.goodsinfo.get("goodsjg").toString());
        //返回商品规格
        goodsgg = (TextView) findViewById(R.id.goodssdlr_Text4);
        goodsgg.setText(Constant.goodsinfo.get("goodsgg").toString());
        //返回商品库存
        goodskc = (TextView) findViewById(R.id.goodssdlr_Text5);
        goodskc.setText(Constant.goodsinfo.get("goodskc").toString());


        // Same category check as above: only goods outside it show their stored image, fetched
        // from Constant.Urlimg joined with the image name.
        if (!(flid.equals("4bd0b77acc2a11e89a167cd30abeae86"))) {
            //返回商品图片

            Drawable draw = task.loadImage(IMAGE, Constant.Urlimg + Constant.goodsImg, new AsyncImageTask.ImageCallback() {
                @Override
                public void imageLoaded(Drawable mDrawable, int mFlag) {
                    if (mDrawable != null) {
                        Log.i("aa", "666666" + mDrawable + "|");
                        showImage1.setImageDrawable(mDrawable);
                    }
                }
            });
            if (draw != null) {
                Log.i("aa", "draw" + draw);
                showImage1.setImageDrawable(draw);
            }
        }


    }


    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void onClick(View v) {
        // Each row case opens a dialog whose button writes the entered text to a text view and to
        // the matching Constant field. Nothing reaches the server until the save case runs.
        switch (v.getId()) {
            case R.id.goodsImgBtBack:
                finish();
                break;
            case R.id.goodsspinner1:
                Log.i("aa", "onClick: ");

                // The popup is a third of the screen width and is rebuilt from the current
                // category lists on every click, so names that arrived after an earlier opening
                // still appear.
                DisplayMetrics dm = getResources().getDisplayMetrics();
                int screenWidth = dm.widthPixels;
                //2,加载布局
                View contentView = LayoutInflater.from(this).inflate(R.layout.pop_list, null);
                //找到布局中的控件，进行处理数据
                handleListView(contentView);

                //3,创建popupWindow,且设置popupWindow的属性
                mPopupWindow = new PopupWindow(contentView, screenWidth / 3, ViewGroup.LayoutParams.WRAP_CONTENT, true);

                //4,加载弹出框的宽高,设置出现的位置
                contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                // Shifts the popup so its centre lines up with the button's centre, using the
                // width measured with no constraint. Example: a 300 px button and a 360 px
                // measured popup give 150 − 180 = −30, moving the popup 30 px left.
                int offsetX = spinner.getWidth() / 2 - contentView.getMeasuredWidth() / 2;
                //在spinner下方居中显示弹出框
                mPopupWindow.showAsDropDown(spinner, offsetX, 0);

                break;
            case R.id.goodsinfo_Text212:
                Log.i("aa", "flid: " + flid);
                // All text fields and the category id must be set before saving. If any is
                // missing, a dialog is shown and nothing is sent.
                if (Constant.shopId == null || Constant.goodsName == null || Constant.goodsSpec == null
                        || Constant.shopPrice == null || Constant.goodsStock == null || flid == null){
                     AlertDialog.Builder builder = new AlertDialog.Builder(this);
                     builder.setMessage("信息不全，请补全信息！");
                     builder.create().show();
                     break;
                }
                // Without a newly chosen image, the plain form request is queued, carrying the
                // existing goodsImg name, and the screen finishes at once without waiting for the
                // reply.
                if(Constant.mImgPaths==null){
                    VolletPost1();//修改信息
                    finish();
                    Log.i("aa", "mImgPaths空的: " );
                    break;
                }
                Log.i("aa", "mImgPaths: " + Constant.mImgPaths);
                Log.i("aa","全了: " + (Constant.goodsId != null && Constant.goodsName!=null&& Constant.goodsSpec!=null
                && Constant.shopPrice!=null&& Constant.goodsStock!=null&& flid!=null));
                // mImgPaths is set only by onActivityResult, after a camera shot whose file opened
                // for writing or a gallery copy that compressBitmap wrote.
                File file=new File(Constant.mImgPaths);

                Map<String, String> params = new HashMap();
                Log.i("aa", "file" + file.getName());
                UploadUtil uploadUtils = UploadUtil.getInstance();
                // Unlike VolletPost1, this map carries no shopId and no goodsImg entry; the local
                // image path is passed to uploadFile instead.
                Map<String, String> jsd = new HashMap<>();
                jsd.put("goodsId",Constant.goodsId);
                jsd.put("goodsName", Constant.goodsName);
                // The price is sent in hundredths of the entered value, rounded to a whole number
                // and turned to text. For example, "12.5" is sent as "1250". Text that is not a
                // number makes parseDouble throw here.
                long shopPrice1 = Math.round(Double.parseDouble(Constant.shopPrice) * 100);
                jsd.put("shopPrice", shopPrice1 + "");
                jsd.put("goodsSpec", Constant.goodsSpec);
                jsd.put("goodsStock", Constant.goodsStock);
                jsd.put("goodsCategoryid", flid);
                JSONObject job = new JSONObject(jsd);
                // Base64.DEFAULT breaks long output into lines, which the next step removes so the
                // parameter is a single line.
                String enToStr = Base64.encodeToString(job.toString().getBytes(), Base64.DEFAULT);
                params.put("data", enToStr.replaceAll("\r|\n", ""));
                Log.i("aa", "enToStr=" + enToStr);
                uploadUtils.uploadFile(Constant.mImgPaths,"goodsImg",  Constant.Url + "updateGoodsInfo", params, this);
                Log.i("aa", "onClick: ");

                // finish follows the upload call just as it follows VolletPost1, so both save
                // paths close the screen.
                finish();

                break;
            case R.id.goodssdlr_lin1:
                LayoutInflater li = LayoutInflater.from(context);
                View promptsView = li.inflate(R.layout.create_user_dialog, null);
                // result is a shared field: each row case points it at its own text view before
                // showing a dialog, and that dialog's button writes to whatever result holds when
                // it is clicked.
                result = (TextView) findViewById(R.id.goodssdlr_Text1);
                AlertDialog.Builder alertDialogBuilder1 = new AlertDialog.Builder(context);
                alertDialogBuilder1.setView(promptsView);
                // The field is pre-filled from goodsinfo, not from Constant.goodsName, so
                // reopening the dialog shows the stored name rather than the last edit.
                final EditText userInput = (EditText) promptsView
                        .findViewById(R.id.D_text_name);
                //持久化设置
                userInput.setText(Constant.goodsinfo.get("goodsmc").toString());
                Button mBtn = (Button) promptsView.findViewById(R.id.cspmbtn);
                final AlertDialog alertDialog = alertDialogBuilder1.create();
                alertDialog.show();
                mBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The name is stored as typed with no check; an empty entry becomes an
                        // empty string, which is not null and so passes the save step's check.
                        result.setText(userInput.getText());
                        Constant.goodsName = userInput.getText().toString();
                        alertDialog.dismiss();
                    }
                });
                break;
            case R.id.goodssdlr_lin2:
                LayoutInflater li2 = LayoutInflater.from(context);
                View promptsView2 = li2.inflate(R.layout.dialog2, null);
                AlertDialog.Builder alertDialogBuilder2 = new AlertDialog.Builder(context);
                alertDialogBuilder2.setView(promptsView2);
                final AlertDialog alertDialog1 = alertDialogBuilder2.create();
                alertDialog1.show();
                Window window2 = alertDialog1.getWindow();
                // The dialog offers two sources: the xiangce row starts the gallery pick with
                // request code IMAGE, and the paizhao row starts the camera with
                // PHOTO_WITH_CAMERA; both results come back through onActivityResult.
                LinearLayout lin2_1 = (LinearLayout) window2.findViewById(R.id.xiangce);
                lin2_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setImage1();
                        alertDialog1.dismiss();
                    }
                });

                LinearLayout lin2_2 = (LinearLayout) window2.findViewById(R.id.paizhao);
                lin2_2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setImage2();
                        alertDialog1.dismiss();
                    }
                });
                break;
            case R.id.goodssdlr_lin3:
                LayoutInflater li3 = LayoutInflater.from(context);
                View promptsView3 = li3.inflate(R.layout.dialog3, null);
                result = (TextView) findViewById(R.id.goodssdlr_Text3);
                AlertDialog.Builder alertDialogBuilder3 = new AlertDialog.Builder(context);
                alertDialogBuilder3.setView(promptsView3);
                final EditText userInput2 = (EditText) promptsView3
                        .findViewById(R.id.text_jiage);
                //持久化设置
                userInput2.setInputType(InputType.TYPE_CLASS_PHONE);//使用电话号码键盘
                // The phone keypad still allows characters such as + and #, so the button parses
                // and checks the value again. Pre-filling comes from goodsinfo, not from the last
                // accepted price.
                userInput2.setText(Constant.goodsinfo.get("goodsjg").toString());

                Button mBtn1 = (Button) promptsView3.findViewById(R.id.spjgbtn);
                final AlertDialog alertDialog2 = alertDialogBuilder3.create();
                alertDialog2.show();
                mBtn1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Double jiage;
                        try {
                            // A parse failure is mapped to 0.0, so the range check below rejects
                            // it without a separate branch. Example: "12.5" passes and is stored;
                            // "abc" becomes 0.0 and shows the toast.
                            jiage = Double.valueOf(userInput2.getText().toString());
                        } catch (NumberFormatException e) {
                            jiage = 0.0;
                        }
                        // Rejects text that is not a number, zero, negatives and anything under
                        // one cent, and keeps the dialog open so the user can correct the value.
                        if (jiage < 0.01) {
                            Toast.makeText(GoodsInfo.this, "请输入正确价格", Toast.LENGTH_SHORT).show();
                        } else {
                            result.setText(userInput2.getText());
                            // The raw text is stored, not the parsed double; each save path parses
                            // it again and multiplies it by 100.
                            Constant.shopPrice = userInput2.getText().toString();
                            alertDialog2.dismiss();
                        }
                    }
                });
                break;
            case R.id.goodssdlr_lin4:
                LayoutInflater li4 = LayoutInflater.from(context);
                View promptsView4 = li4.inflate(R.layout.dialog4, null);
                result = (TextView) findViewById(R.id.goodssdlr_Text4);
                AlertDialog.Builder alertDialogBuilder4 = new AlertDialog.Builder(context);
                alertDialogBuilder4.setView(promptsView4);
                final EditText userInput3 = (EditText) promptsView4
                        .findViewById(R.id.text_zl);
                //持久化设置
                userInput3.setText(Constant.goodsinfo.get("goodsgg").toString());
                Button mBtn2 = (Button) promptsView4.findViewById(R.id.spzlbtn);
                final AlertDialog alertDialog3 = alertDialogBuilder4.create();
                alertDialog3.show();
                mBtn2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The spec is free text with no validation and is sent exactly as typed.
                        result.setText(userInput3.getText());
                        Constant.goodsSpec = userInput3.getText().toString();
                        alertDialog3.dismiss();
                    }
                });
                break;
            case R.id.goodssdlr_lin5:
                LayoutInflater li5 = LayoutInflater.from(context);
                View promptsView5 = li5.inflate(R.layout.dialog5, null);
                result = (TextView) findViewById(R.id.goodssdlr_Text5);
                AlertDialog.Builder alertDialogBuilder5 = new AlertDialog.Builder(context);
                alertDialogBuilder5.setView(promptsView5);
                final EditText userInput4 = (EditText) promptsView5
                        .findViewById(R.id.text_kucun);
                //持久化设置
                userInput4.setInputType(InputType.TYPE_CLASS_PHONE);//使用电话号码键盘
                // Stock gets the phone keypad and a pre-fill from goodsinfo, but its button
                // applies no check, so any text is stored and later sent unchanged as goodsStock.
                userInput4.setText(Constant.goodsinfo.get("goodskc").toString());
                Button mBtn3 = (Button) promptsView5.findViewById(R.id.spkcbtn);
                final AlertDialog alertDialog4 = alertDialogBuilder5.create();
                alertDialog4.show();
                mBtn3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        result.setText(userInput4.getText());
                        Constant.goodsStock = userInput4.getText().toString();
                        alertDialog4.dismiss();
                    }
                });
                break;


        }
    }

    /**
     * Returns a new list holding data2's names in the same order, so the adapter keeps its own
     * list apart from the field that VolletPost3 appends to.
     */
    private List<String> copyData2() {
        List<String> data = new ArrayList<>();

        for (int i = 0; i < data2.size(); i++) {
            data.add(data2.get(i));

        }

        return data;
    }

    /**
     * Returns a new list holding the names in the data field, in order. The local named data
     * shadows the field, so the field is reached through this.data.
     */
    private List<String> copyData1() {
        List<String> data = new ArrayList<>();

        for (int i = 0; i < this.data.size(); i++) {
            data.add(this.data.get(i));

        }

        return data;
    }

    /**
     * Fills the popup's RecyclerView with a vertical list of category names chosen by
     * Constant.Flag. With any other Flag, setData is never called and getItemCount reports 0. If
     * the fetch has not replied yet, the copy is empty too.
     */
    private void handleListView(View contentView) {
        //2，找到布局中的控件
        RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.recyclerView);
        //3，设置LayoutManager
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);

        //创建数据源

        MyAdapter myAdapter = new MyAdapter();
        if (Constant.Flag==1){

        myAdapter.setData(copyData1());}
       else if (Constant.Flag==2){
            myAdapter.setData(copyData2());}
        //  5,给RecyclerView设置adapter
        recyclerView.setAdapter(myAdapter);
        // 6,设置可获取焦点
        recyclerView.setFocusable(true);
        myAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Opens the system picker over images in external media storage; the picked image's Uri comes
     * back to onActivityResult under request code IMAGE.
     */
    private void setImage1() {
        Intent photoPickerIntent = new Intent(
                Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        photoPickerIntent.setDataAndType(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
        startActivityForResult(photoPickerIntent, IMAGE);
    }

    /**
     * Request code for the camera intent. It equals TAKE_PHOTO and differs from IMAGE, which lets
     * onActivityResult tell the two results apart.
     */
    private static int PHOTO_WITH_CAMERA = 1;//拍照

    /**
     * Launches the camera only when external storage is mounted, since the shot is later written
     * under /sdcard; otherwise it only shows a toast.
     */
    private void setImage2() {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            startActivityForResult(intent1, PHOTO_WITH_CAMERA);
        } else {
            Toast.makeText(context, "没有SD卡", Toast.LENGTH_LONG).show();
        }
    }




    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        ContentResolver resolver = getContentResolver();
        if (requestCode == PHOTO_WITH_CAMERA && resultCode == RESULT_OK) {
            // No output Uri is passed to the camera intent, so the result carries only a small
            // bitmap in the "data" extra. A cancelled capture, which may supply no result Intent,
            // is passed over.
            Bitmap bi = (Bitmap) data.getExtras().get("data");
            FileOutputStream fileOut = null;
            // The folder is created if absent. The file name is a random number from 0 to 221, so
            // a later shot can land on the same name and overwrite an earlier file.
            File tempFile = new File("/sdcard/aaaaaaaaaaaaaaaaaaaaaa/");//创建了一个文件对象赋值给temp
            if (!tempFile.exists()) {
                tempFile.mkdirs();
            }
            Random r = new Random();
            int ddd = r.nextInt(222);
            String filename = "/sdcard/aaaaaaaaaaaaaaaaaaaaaa/" + ddd + ".jpg";
            Constant.ImgFile = tempFile;
            // The path is recorded before writing and cleared if the file cannot be opened, so
            // saving then falls back to the request without an image.
            Constant.mImgPaths = filename;
            Log.i("aaaaaa", "相机path" + Constant.mImgPaths);
            try {
                fileOut = new FileOutputStream(filename);
                // The small camera bitmap is written at JPEG quality 100 in one pass; unlike
                // gallery images it does not go through compressBitmap's size loop.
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
            // The preview shows the captured bitmap even when the file could not be written.
            showImage1.setImageBitmap(bi);

        }

        // This branch runs for request code IMAGE whatever the result code. A cancelled pick with
        // no Intent throws at data.getData, and the outer catch of Throwable drops it, leaving the
        // preview and path unchanged.
        if (requestCode == IMAGE) {


            try {
                try {
                    Uri originalUri = data.getData();
                    bm = MediaStore.Images.Media.getBitmap(resolver, originalUri);
                    // The full image is decoded here only for a 100 by 100 preview; the file used
                    // when saving comes from compressBitmap below.
                    showImage1.setImageBitmap(ThumbnailUtils.extractThumbnail(bm, 100, 100));

                    String[] proj = {MediaStore.Images.Media.DATA};

                    //好像是android多媒体数据库的封装接口，具体的看Android文档
                    Cursor cursor = managedQuery(originalUri, proj, null, null, null);
                    //获取图片路径所在列的索引
                    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

                    //将光标移至开头 ，这个很重要，不小心很容易引起越界
                    cursor.moveToFirst();

                    String path = cursor.getString(column_index);
                    Random r = new Random();
                    int ddd = r.nextInt(222);

                    // Uses the same folder and the same 222 random names as the camera branch;
                    // compressBitmap creates the folder if it is missing.
                    String filename = "/sdcard/aaaaaaaaaaaaaaaaaaaaaa/" + ddd + ".jpg";

                    // 512 is the size limit in KB for the saved JPEG; the result tells whether the
                    // copy exists on disk.
                    boolean compressed = compressBitmap(path, 512, filename);


                    // mImgPaths is set only when compressBitmap wrote the copy, so the save step
                    // never points at a file that was never written.
                    if (compressed) {
                        Constant.mImgPaths = filename;
                    }
                    Log.i("aaaaaa", "相册path" + Constant.mImgPaths);


                } catch (IOException e) {
                    Log.e("TAG-->Error", e.toString());
                }
            } catch (Throwable e) {
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }


    }

    /**
     * 实现图片的压缩：双重压缩（质量压缩、分辨率压缩）
     * <p>
     * 4.图片压缩处理
     *
     * @param srcPath   需要压缩的图片的绝对路径
     * @param ImageSize 压缩后的图片大小上限(KB)
     * @param savePath  压缩后要保存图片的完整路径
     * @return 图片能否解码并完成压缩
     */

         public static boolean compressBitmap(String srcPath, int ImageSize, String savePath) {
        // Decodes the source down-sampled toward 1024 by 720. It then re-encodes the image as JPEG
        // at falling quality until it fits within ImageSize KB, and writes the bytes to savePath.
        // It returns false when the source cannot be decoded or the file cannot be written, and
        // true once the file is saved.
        Log.i("aa", "图片处理开始..");
        Log.i("aa", "srcPath: " + srcPath);
        Bitmap newBitmap = compressByResolution(srcPath, 1024, 720);
        if (newBitmap == null) {
            Log.i("aa", "bitmap 为空");
            return false;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality starts at 100, and each pass lowers it by getSubtractSize of the current size.
        // Example with ImageSize 512: a first encoding of 1200 KB drops quality by 60 to 40. If
        // that gives 600 KB it drops by 20 to 20, and a result of 300 KB ends the loop.
        int options = 100;
        newBitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
        Log.i("aa", "图片分辨率压缩后：" + baos.toByteArray().length / 1024 + "KB");
        //循环判断 如果压缩后的图片是否大于 size ,大于继续压缩
        while (baos.toByteArray().length > ImageSize * 1024) {
            //减少 压缩的尺寸
            int reduceNum = getSubtractSize(baos.toByteArray().length / 1024);
            // Without the reset, each pass would append to the previous bytes, and the size being
            // checked could never fall.
            baos.reset();//重置baos即让下一次的写入覆盖之前的内容
            options = options - reduceNum;//压缩质量
            newBitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);//将压缩后的图片保存到baos中
            Log.i("aa", "图片压缩后：" + baos.toByteArray().length / 1024 + "KB");
        }
        Log.i("aa", "图片处理完成!" + baos.toByteArray().length / 1024 + "KB");

        //将压缩后的baos中的数据保存到文件中
        try {
            // A failed write is printed and reported as false.
            new File(savePath).getParentFile().mkdirs();
            // The whole buffer is written in one call. Any failure here, including a savePath with
            // no parent folder, lands in the catch and is reported as false.
            FileOutputStream fos = new FileOutputStream(new File(savePath));
            fos.write(baos.toByteArray());
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        if (null != newBitmap)
            newBitmap.recycle();

        return true;
    }


    /**
     * Decodes only the bounds first, then decodes again with inSampleSize set to the smaller of
     * width/w and height/h, never below 1. Example: a 4000 by 3000 photo gives 4000/1024 = 3 and
     * 3000/720 = 4, so the ratio is 3, and the decoder returns a 2000 by 1500 bitmap.
     */
    private static Bitmap compressByResolution(String imgPath, int w, int h) {
        Log.i("aa", "imgPath: " + imgPath);
        Log.i("aa", "w: " + w);
        Log.i("aa", "h: " + h);
        //获取图片的尺寸
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;// 如果为 true, 解码器将返回 null (无位图), 但 out... 字段仍将设置, 允许调用方查询位图,而不必为其像素分配存储空间,在任何位图配置中都不支持此功能.
        BitmapFactory.decodeFile(imgPath.replaceAll("\r|\n", ""), opts);// 解码指定路径中的文件以创建位图。如果指定的路径为空，或无法解码文件，则返回 null
        // When the bounds pass cannot read the file, these come back as -1, so both ratios are 0
        // and the scale is raised to 1; the second decode then returns null.
        int width = opts.outWidth; //获取图片的原始宽度
        int height = opts.outHeight;//获取图片原始的高度
        //计算压缩比例 ，这里没有处理太宽或者太高的情况
        int widthRatio = width / w;
        int heightRatio = height / h;
        // 取宽、高比例中较小者作为缩放比例
        int scaleRatio;
        // Taking the smaller ratio r keeps both sides at or above the target for large images: r
        // is no more than width/w or height/h, so width/r ≥ w and height/r ≥ h.
        if (widthRatio < heightRatio) {
            scaleRatio = widthRatio;
        } else {
            scaleRatio = heightRatio;
        }
        //缩放比例至少为1
        if (scaleRatio < 1)
            scaleRatio = 1;

        Log.i("aa", "图片分辨率压缩比例：" + scaleRatio);
        /**
         * 设置图片缩放比例，调用该属性后，生成的位图宽高为原图宽高的 1/SampleSize。以便节约内存
         * 这里值得注意的是，Android 推荐我们使用 2^n值，如果传入其它的值，会被去2^n（比传入的值小的2^n值）
         */
        opts.inSampleSize = scaleRatio;//比例值
        opts.inJustDecodeBounds = false;// 如果设置为true，会生成一个空的位图，但是可以读取到图片的信息
        Log.i("aa", "compressByResolution: " + opts);
        Bitmap tempBitmap = BitmapFactory.decodeFile(imgPath, opts);
        Log.i("aa", "compressByResolution: " + (tempBitmap == null));

        return tempBitmap;
    }

    /**
     * description:设置减小的尺寸  这里面都是可以自己改动的
     *
     * @param size
     * @return
     */
    private static int getSubtractSize(int size) {
        // Maps the current size in KB to the number of quality points to drop: over 1000 gives 60,
        // over 750 gives 40, over 500 gives 20, and anything smaller gives 10, so larger encodings
        // shrink in bigger steps.
        int subtractNum = 10;
        if (size > 1000) {
            subtractNum = 60;
        } else if (size > 750) {
            subtractNum = 40;
        } else if (size > 500) {
            subtractNum = 20;
        }
        return subtractNum;
    }


    /**
     * Shows category names as one-text rows in the popup; mData is the copy passed to setData, and
     * a null list counts as empty.
     */
    class MyAdapter extends RecyclerView.Adapter {
        private List<String> mData;

        public void setData(List<String> data) {
            mData = data;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            //加载布局
            View view = View.inflate(parent.getContext(), R.layout.list_item, null);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ViewHolder viewHolder = (ViewHolder) holder;

            viewHolder.mTextView.setText(mData.get(position));
        }

        @Override
        public int getItemCount() {
            return mData == null ? 0 : mData.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            public TextView mTextView;

            public ViewHolder(View itemView) {
                super(itemView);
                mTextView = (TextView) itemView.findViewById(R.id.text_content);
                // A tap stores the name in Constant.spflmc and in the label, then scans every
                // entry of tempListData3 for that name. Each match overwrites flid, so if two
                // entries share a name the later one wins; with no match, flid keeps its earlier
                // value.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.i("aa", "onClick222222: " + mTextView.getText());
                        Constant.spflmc = mTextView.getText().toString();
                        goodsflmc.setText(Constant.spflmc);
                        Log.i("aa", "onClick: " + tempListData3);
                        for (int a = 0; a < tempListData3.size(); a++) {

                            if (tempListData3.get(a).get("categoryName").equals(Constant.spflmc)) {
                                flid = tempListData3.get(a).get("categoryId").toString();

                                Log.i("aa", "onClick: " + flid);
                            }
                        }

                        // Dismisses the popup created by the most recent click of the category
                        // button.
                        mPopupWindow.dismiss();


                    }
                });

            }
        }
    }

    /**
     * Posts the shop id to showShopCategories. On reply, it appends each category's name to data
     * and a name and id map to tempListData3, then publishes them through Constant. A JSON error
     * ends the loop early but keeps the entries added so far; a network error is only logged.
     */
    public void VolletPost2() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Constant.Url + "showShopCategories", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {

                try {
                    JSONObject json = new JSONObject(s);
                    jary = json.getJSONArray("data");

                    for (int a = 0; a < jary.length(); a++) {
                        JSONObject oj = jary.getJSONObject(a);
                        Map<String, Object> listems = new HashMap<>();

                        listems.put("categoryName", oj.getString("categoryName"));
                        listems.put("categoryId", oj.getString("categoryId"));
                        data.add(listems.get("categoryName").toString());
                        tempListData3.add(listems);
                    }
                    // Constant.tempListData3 points to the same list object, so later appends to
                    // the field also show there.
                    Constant.tempListData3 = tempListData3 ;

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Constant.data1 = data;
                Log.i("aa", "post请求成功" + s);
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Log.i("aa", "post请求失败" + volleyError.toString());
                    }

                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> jsd = new HashMap<>();
                // A null shopId is sent as the text "null", because string concatenation turns
                // null into that word.
                jsd.put("shopId", Constant.shopId + "");


                JSONObject job = new JSONObject(jsd);
                enToStr = Base64.encodeToString(job.toString().getBytes(), Base64.DEFAULT);
                Log.i("Test", "encodeToString >>> " + enToStr);

                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("data", "" + enToStr.replaceAll("\r|\n", ""));//key value
                //把参数传递过去
                return hashMap;

            }
        };
        // The request is queued and answered asynchronously, so the popup can be opened before the
        // category lists are filled.
        ExampleApplication.getHttpQueue().add(stringRequest);
    }

    /**
     * Works like VolletPost2 but asks getCateCategories and puts the names into data2;
     * tempListData3 receives the name and id maps in the same way.
     */
    public void VolletPost3() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Constant.Url +  "getCateCategories", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {

                try {
                    JSONObject json = new JSONObject(s);
                    jary = json.getJSONArray("data");

                    for (int a = 0; a < jary.length(); a++) {
                        JSONObject oj = jary.getJSONObject(a);
                        Map<String, Object> listems = new HashMap<>();

                        listems.put("categoryName", oj.getString("categoryName"));
                        listems.put("categoryId", oj.getString("categoryId"));
                        data2.add(listems.get("categoryName").toString());
                        tempListData3.add(listems);
                    }
                    Constant.tempListData3 = tempListData3 ;

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Constant.data1 = data;
                Log.i("aa", "post请求成功" + s);
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Log.i("aa", "post请求失败" + volleyError.toString());
                    }

                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> jsd = new HashMap<>();
                jsd.put("shopId", Constant.shopId + "");

                // Base64编码

                JSONObject job = new JSONObject(jsd);
                enToStr = Base64.encodeToString(job.toString().getBytes(), Base64.DEFAULT);
                Log.i("Test", "encodeToString >>> " + enToStr);

                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("data", "" + enToStr.replaceAll("\r|\n", ""));//key value
                //把参数传递过去
                return hashMap;

            }
        };
        ExampleApplication.getHttpQueue().add(stringRequest);
    }

    public void VolletPost1() {
        // Sends the edited fields to updateGoodsInfo without a file and shows a toast for success
        // or failure. The body is built in getParams when Volley prepares the request, so it reads
        // the Constant values at that moment.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Constant.Url + "updateGoodsInfo", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Toast.makeText(context, "修改成功", Toast.LENGTH_SHORT).show();

                Log.i("aa", "post请求成功" + s);
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Toast.makeText(context, "修改失败", Toast.LENGTH_SHORT).show();
                        Log.i("aa", "post请求失败" + volleyError.toString());
                    }

                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> jsd = new HashMap<>();
                jsd.put("shopId", Constant.shopId + "");
                jsd.put("goodsId", Constant.goodsId);//goodsId
                jsd.put("goodsName", Constant.goodsName);//goodsName
                // Same scaling as the upload path: the entered price times 100, rounded to a whole
                // number and sent as text.
                long shopPrice = Math.round(Double.parseDouble(Constant.shopPrice) * 100);
                jsd.put("shopPrice", shopPrice + "");//shopPrice
                jsd.put("goodsSpec", Constant.goodsSpec);//goodsSpec

                jsd.put("goodsStock", Constant.goodsStock);//goodsStock

                jsd.put("goodsCategoryid", flid);//goodsCategoryid

                // The image name read in initView is sent back as it stands, because this path
                // carries no new image.
                jsd.put("goodsImg", Constant.goodsImg);//goodsImg

                // Base64编码
                JSONObject job = new JSONObject(jsd);
                enToStr = Base64.encodeToString(job.toString().getBytes(), Base64.DEFAULT);
                Log.i("Test", "encodeToString >>> " + enToStr);

                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("data", "" + enToStr.replaceAll("\r|\n", ""));//key value
                //把参数传递过去
                return hashMap;

            }
        };
        // Uses the same shared application queue as the category fetches; the reply arrives after
        // onClick has already called finish.
        ExampleApplication.getHttpQueue().add(stringRequest);
    }


}
