/*
 * Builds one product listing by hand and uploads it with its image. At creation the screen loads
 * category names from one of two endpoints, chosen by Constant.Flag, into data or data2 and into
 * the name/id maps in tempListData3. The field dialogs and the category popup write into shared
 * Constant fields and flid. The image comes from the server image saved to disk, a gallery pick or
 * a camera shot, and each route sets Constant.mImgPaths. Submitting checks that every value is
 * set, packs the fields as Base64-encoded JSON, hands them with the image path to UploadUtil and
 * closes the screen.
 */
package velvibex.administrator.cituan;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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

import java.io.BufferedOutputStream;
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

public class Smlr_info extends AppCompatActivity implements View.OnClickListener{
    final Context context= this;
    private static RequestQueue mSingleQueue;
    private TextView spmc;
    private ImageView img,showImage1;
    /**
     * Holds the "data" array of the most recent category response, whichever endpoint answered.
     */
    private JSONArray jary;
    private List list;
    /**
     * flid is the category id matched from the popup choice. It stays null until a popup row
     * matches an entry in tempListData3.
     */
    private String enToStr,flid;
    private ListView listview;
    String path;
    private TextView result;
    Bitmap bm=null;
    Map map=new HashMap();
    /**
     * Gets one name/id map per category from either request. The popup looks up the chosen name
     * here to find its id.
     */
    List<Map<String,Object>> tempListData3=new ArrayList<Map<String,Object>>();
    /**
     * Names from showShopCategories, used when Flag is 1; data2 holds the names from
     * getCateCategories, used when Flag is 2.
     */
    List<String>data=new ArrayList<String>();
    List<String>data2=new ArrayList<String>();
    private Button spinner;
    private PopupWindow mPopupWindow;//弹出框
    private TextView popflmc;
    private AsyncImageTask task;
    private static String srcPath;
    /**
     * Request code for the gallery pick; onActivityResult tells gallery and camera results apart
     * with it and PHOTO_WITH_CAMERA.
     */
    private static final int IMAGE=0;
    private Uri imageUri;
    private static final String IMAGE_UNSPECIFIED = "image/*";
    private static final String PHOTO_FILE_NAME = "goodsImg.jpg";
    private File tempFile;
    public final static int SELECT_PHOTO=2,TAKE_PHOTO=1;
    private static final String CHARSET = "utf-8";
    private static final int TIME_OUT = 10*1000;   //超时时间
    private static final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");
    private static int PHOTO_WITH_CAMERA=1;
    private TextView et_name;
    private String[] i = new String[5];
    String imageString;
    byte[] byteArray;

    @Override
    @SuppressLint("MissingSuperCall")
    protected void onSaveInstanceState(Bundle outState) {
        //没有实现方法即可
    }
    @Override
    public void onResume()
    {
        super.onResume();
        // onCreate calls initView and then onResume calls it again, so on first start the views
        // are bound and the image is loaded twice. Each return to the screen repeats the load.
        initView();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because initView finds every view by id in it.
        setContentView(R.layout.shoudlr);
        // A scanned entry starts with no image; a path left by another screen is not its own.
        Constant.mImgPaths=null;
        initView();
        // Any Flag other than 1 or 2 starts no category request, so the popup stays empty and flid
        // can never be set.
        if (Constant.Flag==1){
            Log.i("aa", "onCreate:Flag==1 ");
            VolletPost2();
        }else if (Constant.Flag==2){
            Log.i("aa", "onCreate:Flag==2 ");
            VolletPost3();
        }

    }




    /**
     * Binds the rows and buttons to this listener, shows Constant.goodsName and asks
     * AsyncImageTask for the image at Constant.Urlimg plus Constant.goodsImg. The callback shows
     * the image and stores a copy on disk so the upload has a file to send. A drawable returned
     * directly is only shown and does not set mImgPaths.
     */
    public void initView(){
        spinner = (Button)findViewById(R.id.spinner1);
        popflmc = (TextView)findViewById(R.id.popflmc);
        spinner.setOnClickListener(this);
        //首个显示title
        spmc=(TextView)findViewById(R.id.sdlr_Text1);
        showImage1=(ImageView)findViewById(R.id.ImgShow);
        LinearLayout SD_lin1=(LinearLayout) findViewById(R.id.sdlr_lin1);
        LinearLayout SD_lin2=(LinearLayout) findViewById(R.id.sdlr_lin2);
        LinearLayout SD_lin3=(LinearLayout) findViewById(R.id.sdlr_lin3);
        LinearLayout SD_lin4=(LinearLayout) findViewById(R.id.sdlr_lin4);
        LinearLayout SD_lin5=(LinearLayout) findViewById(R.id.sdlr_lin5);
        LinearLayout SD_lin6=(LinearLayout) findViewById(R.id.sdlr_lin6);
        TextView m_Btninfo=(TextView) findViewById(R.id.info_Text212);
        ImageButton mBtnback = (ImageButton)findViewById(R.id.ImgBtBack);
        SD_lin1.setOnClickListener(this);
        SD_lin2.setOnClickListener(this);
        SD_lin3.setOnClickListener(this);
        SD_lin4.setOnClickListener(this);
        SD_lin5.setOnClickListener(this);
        SD_lin6.setOnClickListener(this);
        m_Btninfo.setOnClickListener(this);
        mBtnback.setOnClickListener(this);
        spmc.setText(Constant.goodsName);
        task=new AsyncImageTask();
        Log.i("aa", "initView: "+Constant.Urlimg+Constant.goodsImg);
        Log.i("aa", "initView: "+Constant.goodsName);
        Drawable drawable = task.loadImage(0,Constant.Urlimg+Constant.goodsImg, new AsyncImageTask.ImageCallback()
        {
            @Override
            public void imageLoaded(Drawable image, int id) {
                if (image!=null){
                    Log.i("aa", "666666"+image+"|");
                    showImage1.setImageDrawable(image);
                    // The file name is a random number from 0 to 999. For example, 427 gives
                    // "427.jpg" in the "chituan" folder, which is the same folder that saveFile
                    // builds from its path argument.
                    Random random=new Random();
                    int aaa=random.nextInt(1000);
                    // The cast assumes the loader hands back a BitmapDrawable; the bitmap is
                    // needed to compress it to JPEG.
                    BitmapDrawable bd = (BitmapDrawable)image;
                    Bitmap bm = bd.getBitmap();
                    try {
                        saveFile(bm, aaa+".jpg","chituan");
                        // The path is set only after saveFile returns; on an IOException mImgPaths
                        // keeps its earlier value.
                        Constant.mImgPaths="/sdcard/aaaaaaaaaaaaaaaaaaaaaa/chituan/"+aaa+".jpg";
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }

            }
        });
        if(drawable!=null){
            Log.i("aa", "draw"+drawable);
            showImage1.setImageDrawable(drawable);
        }
    }
    /**
     * Writes the bitmap as a JPEG at quality 80 into a subfolder of a fixed base folder, creating
     * folders as needed. FileOutputStream truncates an existing file, so a repeated random name
     * replaces the earlier image.
     */
    public static void saveFile(Bitmap bm, String fileName,String path) throws IOException {
        String subFolder="/sdcard/aaaaaaaaaaaaaaaaaaaaaa/"+path;
        File folder = new File(subFolder);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        File myCaptureFile = new File(subFolder, fileName);
        if (!myCaptureFile.exists()) {
            myCaptureFile.createNewFile();
        }
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
        bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
        bos.flush();
        bos.close();
    }



    @Override
    public void onClick(View v) {
        // Each row opens its own dialog or picker; the submit text and the category button lead to
        // upload and the popup.
        switch (v.getId()){
            case R.id.ImgBtBack:
                finish();
                break;
            case R.id.sdlr_lin1:
                LayoutInflater li = LayoutInflater.from(context);
                View promptsView = li.inflate(R.layout.create_user_dialog, null);
                // result is one shared field, pointed at the matching row's text just before each
                // dialog, so the confirm button writes into the row that opened it.
                result = (TextView) findViewById(R.id.sdlr_Text1);
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                        context);
                alertDialogBuilder.setView(promptsView);
                final EditText userInput = (EditText) promptsView
                        .findViewById(R.id.D_text_name);
                // Only the name dialog is prefilled with the current value; the price, spec and
                // stock dialogs open empty.
                userInput.setText(Constant.goodsName);
                Button mBtn = (Button) promptsView.findViewById(R.id.cspmbtn);
                final AlertDialog alertDialog = alertDialogBuilder.create();

                alertDialog.show();
                mBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        result.setText(userInput.getText());
                        // Stored without checks; only the price is validated, and that happens at
                        // submit.
                        Constant.goodsName=userInput.getText().toString();
                        alertDialog.dismiss();;
                    }
                });

                break;
            case R.id.sdlr_lin2:
                LayoutInflater li2= LayoutInflater.from(context);
                View promptsView2 = li2.inflate(R.layout.dialog2, null);
                AlertDialog.Builder alertDialogBuilder2=new AlertDialog.Builder(context);
                alertDialogBuilder2.setView(promptsView2);
                final AlertDialog alertDialog1 = alertDialogBuilder2.create();
                alertDialog1.show();
                // The picker rows are looked up in the dialog's window after show().
                Window window = alertDialog1.getWindow();
                LinearLayout lin2_1=(LinearLayout)window.findViewById(R.id.xiangce);
                lin2_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The chosen image arrives later in onActivityResult under request code
                        // IMAGE.
                        setImage1();
                        alertDialog1.dismiss();
                    }
                });
                LinearLayout lin2_2=(LinearLayout)window.findViewById(R.id.paizhao);
                lin2_2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The photo arrives later in onActivityResult under PHOTO_WITH_CAMERA.
                        setImage2();
                        alertDialog1.dismiss();
                    }
                });
                break;
            case R.id.sdlr_lin3:
                LayoutInflater li3= LayoutInflater.from(context);
                View promptsView3 = li3.inflate(R.layout.dialog3, null);
                result = (TextView) findViewById(R.id.sdlr_Text3);
                AlertDialog.Builder alertDialogBuilder3 = new AlertDialog.Builder(
                        context);
                alertDialogBuilder3.setView(promptsView3);
                final EditText userInput3 = (EditText) promptsView3
                        .findViewById(R.id.text_jiage);
                Button mBtn3 = (Button) promptsView3.findViewById(R.id.spjgbtn);

                final AlertDialog alertDialog2 = alertDialogBuilder3.create();

                alertDialog2.show();
                mBtn3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        result.setText(userInput3.getText());

                        // Kept as typed text; the conversion to hundredths happens at submit.
                        Constant.shopPrice=userInput3.getText().toString();
                        alertDialog2.dismiss();
                    }

                });

                break;
            case R.id.sdlr_lin4:
                LayoutInflater li4= LayoutInflater.from(context);
                View promptsView4 = li4.inflate(R.layout.dialog4, null);
                result = (TextView) findViewById(R.id.sdlr_Text4);
                AlertDialog.Builder alertDialogBuilder4 = new AlertDialog.Builder(
                        context);
                alertDialogBuilder4.setView(promptsView4);
                final EditText userInput4 = (EditText) promptsView4
                        .findViewById(R.id.text_zl);
                Button mBtn4 = (Button) promptsView4.findViewById(R.id.spzlbtn);

                final AlertDialog alertDialog3 = alertDialogBuilder4.create();

                alertDialog3.show();
                mBtn4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        result.setText(userInput4.getText());
                        // The spec text goes to Constant.goodsSpec, one of the values the submit
                        // check requires.
                        Constant.goodsSpec=userInput4.getText().toString();
                        alertDialog3.dismiss();;
                    }
                });

                break;
            case R.id.sdlr_lin5:
                LayoutInflater li5= LayoutInflater.from(context);
                View promptsView5 = li5.inflate(R.layout.dialog5, null);
                result = (TextView) findViewById(R.id.sdlr_Text5);
                AlertDialog.Builder alertDialogBuilder5 = new AlertDialog.Builder(
                        context);
                alertDialogBuilder5.setView(promptsView5);
                final EditText userInput5 = (EditText) promptsView5
                        .findViewById(R.id.text_kucun);
                Button mBtn5 = (Button) promptsView5.findViewById(R.id.spkcbtn);
                final AlertDialog alertDialog4 = alertDialogBuilder5.create();

                alertDialog4.show();
                mBtn5.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        result.setText(userInput5.getText());
                        // The stock text goes to Constant.goodsStock as typed.
                        Constant.goodsStock=userInput5.getText().toString();
                        alertDialog4.dismiss();;
                    }
                });
                break;
            case R.id.info_Text212:
                // A listing is submitted only when every field, flid and the image path are
                // non-null. flid is set only by picking a category in the popup, so a user who
                // never picks one always gets the "incomplete" dialog.
                if (Constant.shopId!=null&&Constant.goodsName!=null&&Constant.goodsSpec!=null&&Constant.shopPrice!=null&&Constant.goodsStock!=null&&flid!=null&&Constant.mImgPaths!=null){
                    Log.i("aa", "全了: "+(Constant.shopId!=null&&Constant.goodsName!=null&&Constant.goodsSpec!=null&&Constant.shopPrice!=null&&Constant.goodsStock!=null&&flid!=null));
                    Log.i("aa", "onClick: "+Constant.mImgPaths);
                    File file=new File(Constant.mImgPaths);
                    Map<String,String> mDatas=new HashMap<String,String>();
                    Log.i("aa", "file"+file.getName());

                    UploadUtil uploadUtil = UploadUtil.getInstance();
                    //地址,字段名,保存名称
                    Map<String, String> params = new HashMap<>();
                    params.put("shopId", Constant.shopId);
                    params.put("goodsName", Constant.goodsName);
                    // The price is sent in whole hundredths, e.g. "12.5" is sent as the text
                    // "1250". A value that is not a number is refused with a Toast and nothing is
                    // sent.
                    long v1;
                    try {
                        // Math.round removes floating-point error. For example, "19.99" times 100
                        // is 1998.9999999999998, which rounds to 1999.
                        v1 = Math.round(Double.parseDouble(Constant.shopPrice) * 100);
                    } catch (NumberFormatException e) {
                        Toast.makeText(context,"请输入正确价格",Toast.LENGTH_SHORT).show();
                        // This break leaves the switch, so no upload starts and the screen stays
                        // open.
                        break;
                    }
                    params.put("shopPrice", v1 + "");
                    params.put("goodsSpec", Constant.goodsSpec);
                    params.put("goodsStock", Constant.goodsStock);
                    params.put("goodsCategoryid", flid);
                    JSONObject jsd = new JSONObject(params);
                    // Base64.DEFAULT breaks long output into lines and ends it with a newline, so
                    // the next step removes every CR and LF to send one unbroken "data" value.
                    String enToStr = Base64.encodeToString(jsd.toString().getBytes(), Base64.DEFAULT);
                    Map<String, String> map = new HashMap();
                    map.put("data", enToStr.replaceAll("\r|\n", ""));
                    Log.i("aa", "enToStr=" + enToStr);
                    // The image file goes as field "goodsImg" to the handAdd endpoint with the
                    // encoded fields. The screen finishes as soon as this call returns.
                    uploadUtil.uploadFile(Constant.mImgPaths, "goodsImg", Constant.Url+"handAdd", map, this);
                    finish();

                }else {
                    // Shown when any required value is null, including when no category has been
                    // matched.
                    AlertDialog.Builder ad=new AlertDialog.Builder(this);
                    ad.setMessage("信息不全，请补全信息！");
                    ad.create().show();
                }
                break;
            case R.id.spinner1:
                Log.i("aa", "onClick: ");
                //获取屏幕的宽度
                DisplayMetrics dm = getResources().getDisplayMetrics();
                // The popup is given a third of the screen width.
                int width = dm.widthPixels;
                //获取这个popwindow的view
                View contentView = LayoutInflater.from(this).inflate(R.layout.pop_list, null);
                //处理弹出框
                handleListView(contentView);
                mPopupWindow = new PopupWindow(contentView, width/3, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                //调整位置
                contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                //获取一个位置的偏移量
                int xOffset = spinner.getWidth()/2 - contentView.getMeasuredWidth()/2;
                mPopupWindow.showAsDropDown(spinner, xOffset, 0);
                break;
        }

    }

    /**
     * Copies data2 into a new list. The adapter then keeps a snapshot, and names that arrive later
     * appear only when the popup is opened again.
     */
    private List<String> copyData2() {
        List<String> data1 = new ArrayList<>();
        Log.i("aa", "copyData1: "+data);
        Log.i("aa", "copyData2: "+data2);
        for (int i = 0; i < data2.size(); i++) {
            data1.add(data2.get(i));
        }
        return data1;
    }

    private List<String> copyData1() {
        List<String> data1 = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            data1.add(data.get(i));
        }
        return data1;
    }


    /**
     * An AlertDialog that shows the spfl layout when created, with the given theme.
     */
    class Dialogview extends AlertDialog {
    private ListView listView;

    protected Dialogview(@NonNull Context context,int theme) {
        super(context, theme);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {    super.onCreate(savedInstanceState);
        setContentView(R.layout.spfl);
    }
    }


    /**
     * Fills the popup's vertical RecyclerView with a snapshot of the names that match Flag. With
     * any other Flag no list is set, and the adapter reports zero rows.
     */
    private void handleListView(View contentView) {
        RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.recyclerView);
        //设置布局管理器
        LinearLayoutManager manager = new LinearLayoutManager(this);
        //设置垂直方向
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        //设置布局发器
        recyclerView.setLayoutManager(manager);
        MyAdapter adapter=new MyAdapter();
        if (Constant.Flag==1){
            adapter.setData(copyData1());
        }else if (Constant.Flag==2){
            adapter.setData(copyData2());
        }
        recyclerView.setAdapter(adapter);
        recyclerView.setFocusable(true);
        adapter.notifyDataSetChanged();
    }

    private void  setImage1(){
        // ACTION_PICK limited to image types lets the user choose from the gallery.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setType("image/*");
        startActivityForResult(intent,IMAGE);
    }

    private void setImage2(){
        // Starts the camera only when external storage is mounted. Without an output URI the
        // camera returns a small bitmap in the "data" extra, which onActivityResult reads.
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            Intent intent=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            startActivityForResult(intent,PHOTO_WITH_CAMERA);
        }else{
            Toast.makeText(this,"没有SD卡",Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The camera branch saves the returned bitmap to a file and points mImgPaths at it. The
        // gallery branch resolves the picked image to its file path. Any other result, including
        // the camera's, is also passed to the superclass.
        try {
            ContentResolver resolver = getContentResolver();
            Bitmap bi;
            if(requestCode==PHOTO_WITH_CAMERA&&resultCode==RESULT_OK){
                bi=(Bitmap)data.getExtras().get("data");
                FileOutputStream fileOut = null;
                File file = new File("/sdcard/aaaaaaaaaaaaaaaaaaaaaa/");
                if (!file.exists()) {
                    file.mkdirs();
                }
                Random random=new Random();
                // Camera files get a random name from 0 to 221 in the base folder, so a later shot
                // can overwrite an earlier one.
                int aaa=random.nextInt(222);
                String filename="/sdcard/aaaaaaaaaaaaaaaaaaaaaa/" + aaa + ".jpg";
                Constant.ImgFile=file;
                // The path is set before writing; if the file cannot be opened, the catch clears
                // it so submit will not point at a missing file.
                Constant.mImgPaths=filename;
                Log.i("aaaaaa", "相机path"+Constant.mImgPaths);
                try {
                    fileOut = new FileOutputStream(filename);
                    if (fileOut != null) {
                        // Written at quality 100. The stream is closed in finally whether or not
                        // the write worked.
                        bi.compress(Bitmap.CompressFormat.JPEG, 100, fileOut);
                        Message message=new Message();
                        message.what=100;
                        Log.i("TTT", "chenggong=1");
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    Constant.mImgPaths=null;
                } finally {
                    try {
                        if (fileOut != null) {
                            fileOut.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                showImage1.setImageBitmap(bi);
            }
            // This branch runs for request code IMAGE whatever the result code is. A cancelled
            // pick leaves data null, and the exception this causes is swallowed by the catch-all.
            if (requestCode==IMAGE){
                try
                {
                    Uri originalUri = data.getData();
                    bm = MediaStore.Images.Media.getBitmap(resolver, originalUri);
                    // Shows a 100 by 100 thumbnail, but the upload reads the full file at the path
                    // found below.
                    showImage1.setImageBitmap(ThumbnailUtils.extractThumbnail(bm,100,100));
                    // Reads the MediaStore DATA column, the image's file path, for the picked URI
                    // and stores it as the upload path.
                    String[] proj = {MediaStore.Images.Media.DATA};
                    @SuppressWarnings("deprecation")
                    Cursor cursor = managedQuery(originalUri, proj, null, null, null);
                    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    cursor.moveToFirst();
                    String path = cursor.getString(column_index);
                    Constant.mImgPaths=path;
                    Log.i("aaaaaa", "相册path" + Constant.mImgPaths);
                }
                catch (IOException e)
                {
                    Log.e("TAG-->Error", e.toString());
                }
                catch (Throwable e)
                {
                    // any other failure is ignored
                }
            }else {
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
        finally {
        }
    }




    /**
     * POSTs the shop id to showShopCategories and fills data and tempListData3 from the reply's
     * "data" array. Each item supplies categoryName and categoryId. The reply comes
     * asynchronously, so the popup shows only the names that have arrived when it opens.
     */
    public void VolletPost2() {
        StringRequest stringRequest = new StringRequest(
                Request.Method.POST,
                Constant.Url+"showShopCategories",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        try {
                            JSONObject job=new JSONObject(s);
                            jary=job.getJSONArray("data");
                            for (int i=0;i<jary.length();i++){
                                JSONObject oj=jary.getJSONObject(i);
                                Map<String,Object> listem=new HashMap<String,Object>();
                                listem.put("categoryName",oj.getString("categoryName"));
                                listem.put("categoryId",oj.getString("categoryId"));
                                data.add(listem.get("categoryName").toString());
                                tempListData3.add(listem);
                            }
                            Constant.tempListData3=tempListData3;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Constant.data1=data;
                        Log.i("aa", "post请求成功"+s);
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // 错误处理
                        Log.i("aa", "post请求失败"+volleyError.toString());
                    }
                }
        )
        {
            //设置post请求的参数
            @Override
            protected Map<String,String> getParams() throws AuthFailureError {
                HashMap<String,String> map = new HashMap<String,String>();
                // A null shopId becomes the text "null" here.
                map.put("shopId",Constant.shopId+"");
                JSONObject jsd = new JSONObject(map);
                // The single-key JSON is Base64-encoded and stripped of line breaks, the same
                // packing the submit step uses for its fields.
                enToStr = Base64.encodeToString(jsd.toString().getBytes(), Base64.DEFAULT);
                Log.i("Test", "encodeToString >>> " + enToStr);
                HashMap<String,String> map1 = new HashMap<String,String>();
                map1.put("data",""+enToStr.replaceAll("\r|\n", ""));
                return map1;
            }
        };
        // Queued on the app-wide Volley queue; the listeners run on the main thread.
        ExampleApplication.getHttpQueue().add(stringRequest);
    }

    /**
     * Same request and parsing as VolletPost2, but it calls getCateCategories and puts the names
     * in data2, which the popup uses when Flag is 2.
     */
    public void VolletPost3() {
        StringRequest stringRequest = new StringRequest(
                Request.Method.POST,
                Constant.Url+"getCateCategories",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        try {
                            JSONObject job=new JSONObject(s);
                            jary=job.getJSONArray("data");
                            for (int i=0;i<jary.length();i++){
                                JSONObject oj=jary.getJSONObject(i);
                                Map<String,Object> listem=new HashMap<String,Object>();
                                listem.put("categoryName",oj.getString("categoryName"));
                                listem.put("categoryId",oj.getString("categoryId"));
                                data2.add(listem.get("categoryName").toString());
                                tempListData3.add(listem);
                            }
                            Constant.tempListData3=tempListData3;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Constant.data1=data;
                        Log.i("aa", "post请求成功"+s);
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // 错误处理
                        Log.i("aa", "post请求失败"+volleyError.toString());
                    }
                }
        )
        {
            //设置post请求的参数
            @Override
            protected Map<String,String> getParams() throws AuthFailureError {
                HashMap<String,String> map = new HashMap<String,String>();
                map.put("shopId",Constant.shopId+"");
                JSONObject jsd = new JSONObject(map);
                enToStr = Base64.encodeToString(jsd.toString().getBytes(), Base64.DEFAULT);
                Log.i("Test", "encodeToString >>> " + enToStr);
                HashMap<String,String> map1 = new HashMap<String,String>();
                map1.put("data",""+enToStr.replaceAll("\r|\n", ""));
                return map1;
            }
        };
        ExampleApplication.getHttpQueue().add(stringRequest);
    }

    /**
     * Lists category names in the popup; a tap on a row chooses that category.
     */
    class MyAdapter extends RecyclerView.Adapter {
        private List<String> mData;

        public void setData(List<String> data) {
            mData = data;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with a null parent, so the item root's layout params are not applied.
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item, null));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.mTextView.setText(mData.get(position));
        }

        @Override
        public int getItemCount() {
            // Zero rows when setData was never called.
            return mData == null ? 0 : mData.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            public TextView mTextView;

            public ViewHolder(View itemView) {
                super(itemView);
                mTextView = (TextView) itemView.findViewById(R.id.text_content);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.i("aa", "onClick222222: "+mTextView.getText());
                        // The chosen name is shown and stored, then matched against tempListData3
                        // to set flid. If names repeat, the last match wins; with no match, flid
                        // keeps its earlier value.
                        Constant.spflmc=mTextView.getText().toString();
                        popflmc.setText(Constant.spflmc);
                        Log.i("aa", "onClick: "+tempListData3);
                        for (int i=0;i<tempListData3.size();i++) {
                            if (tempListData3.get(i).get("categoryName").equals(Constant.spflmc)){
                                flid=tempListData3.get(i).get("categoryId").toString();
                                Log.i("aa", "onClick: "+flid);
                            }
                        }
            // Closes the popup after every tap, whether or not an id was matched.
            mPopupWindow.dismiss();
                    }
                });
            }
        }
    }



}
