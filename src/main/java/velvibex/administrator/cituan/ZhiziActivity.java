/*
 * Last registration step. It shows the details entered earlier, lets the user pick or take a
 * licence photo, and submits everything. onActivityResult writes the chosen photo to a JPEG in the
 * cache directory, and setting path to that file is what allows a submit. A submit packs the
 * registration fields as Base64 JSON under one data field and passes them with the file to
 * UploadUtil. It then returns to MainActivity without checking a result.
 */
package velvibex.administrator.cituan;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import velvibex.administrator.cituan.utils.UploadUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 资质认证: last step of registering a shop. Shows what ZcinfoActivity took, takes the business
 * licence photo and submits everything for review, then goes back to the login screen.
 */
public class ZhiziActivity extends Activity implements View.OnClickListener {
    /**
     * Request codes that tell onActivityResult whether data holds a camera thumbnail or a gallery
     * URI.
     */
    private static final int PHOTO_WITH_CAMERA = 1;
    private static final int IMAGE = 0;
    private ImageView zzImg;
    /**
     * Set only after a photo has been written to the cache file; while it is null, submitting is
     * refused.
     */
    private String path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zhizi);
        ((TextView) findViewById(R.id.zhizi_shopName)).setText("店铺名称：" + Constant.shopName);
        ((TextView) findViewById(R.id.zhizi_shopFlag)).setText("商家分类：" + ("1".equals(Constant.shopFlag) ? "超市" : "美食"));
        ((TextView) findViewById(R.id.zhizi_region)).setText("所在地区：" + (Constant.province == null ? "" : Constant.province + Constant.city + Constant.area));
        ((TextView) findViewById(R.id.zhizi_shopAddress)).setText("营业执照地址：" + Constant.shopAddress);
        zzImg = (ImageView) findViewById(R.id.zhizi_img);
        zzImg.setOnClickListener(this);
        findViewById(R.id.zhizi_tijiao).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.zhizi_img:
                // The dialog builds its content only when shown, so the dialog2 buttons can be
                // found through its window only after show().
                final AlertDialog alertDialog = new AlertDialog.Builder(this).setView(R.layout.dialog2).create();
                alertDialog.show();
                alertDialog.getWindow().findViewById(R.id.xiangce).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //激活系统图库，选择一张图片
                        Intent intent = new Intent(Intent.ACTION_PICK, null);
                        intent.setType("image/*");
                        startActivityForResult(intent, IMAGE);
                        alertDialog.dismiss();
                    }
                });
                alertDialog.getWindow().findViewById(R.id.paizhao).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Without EXTRA_OUTPUT, the camera returns only a small thumbnail Bitmap
                        // in the "data" extra, which is what onActivityResult reads.
                        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), PHOTO_WITH_CAMERA);
                        alertDialog.dismiss();
                    }
                });
                break;
            case R.id.zhizi_tijiao:
                // Region and photo are checked in this order, so the region message takes priority
                // when both are missing.
                if (Constant.province == null) {
                    Toast.makeText(ZhiziActivity.this, "请选择所在地区", Toast.LENGTH_SHORT).show();
                } else if (path == null) {
                    Toast.makeText(ZhiziActivity.this, "请上传营业执照照片", Toast.LENGTH_SHORT).show();
                } else {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("shopId", Constant.shopId);
                    params.put("shopName", Constant.shopName);
                    params.put("shopFlag", Constant.shopFlag);
                    params.put("province", Constant.province);
                    params.put("city", Constant.city);
                    params.put("area", Constant.area);
                    params.put("shopAddress", Constant.shopAddress);
                    JSONObject jsd = new JSONObject(params);
                    // The same encoding as the app's other requests: Base64 of the JSON text with
                    // line breaks removed, under the key data.
                    String enToStr = Base64.encodeToString(jsd.toString().getBytes(), Base64.DEFAULT);
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("data", enToStr.replaceAll("\r|\n", ""));
                    // Sends the licence JPEG as the file field licenceImg, together with the
                    // encoded data field, to the commitQualification endpoint.
                    UploadUtil.getInstance().uploadFile(path, "licenceImg", Constant.Url + "commitQualification", map, this);
                    // 提交后等待审核，回到登录页
                    Intent intent = new Intent(ZhiziActivity.this, MainActivity.class);
                    // CLEAR_TOP finishes the activities above an existing MainActivity in the
                    // task, so Back does not lead back into registration; if no MainActivity
                    // exists, a new one starts.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result with no Intent, leaves path and the preview unchanged.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        try {
            Bitmap bm;
            if (requestCode == PHOTO_WITH_CAMERA) {
                bm = (Bitmap) data.getExtras().get("data");
            } else {
                // Gallery results are read as a full image from the returned content URI.
                bm = BitmapFactory.decodeStream(getContentResolver().openInputStream(data.getData()));
            }
            // Every pick overwrites the same cache file, so only the latest photo is submitted.
            File file = new File(getCacheDir(), "licenceImg.jpg");
            FileOutputStream fos = new FileOutputStream(file);
            // JPEG at quality 80 out of 100.
            bm.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            fos.close();
            // Assigned only after the file is written and closed, so an IOException partway
            // through leaves path as it was.
            path = file.getPath();
            zzImg.setImageBitmap(bm);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
