package velvibex.administrator.cituan.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Posts one image file and text fields as multipart/form-data. The request runs on okhttp's own
 * thread, so callers may finish right after calling uploadFile. The outcome is toasted on the main
 * thread and passed to the listener, if one is set.
 */
public class UploadUtil {
    private static UploadUtil uploadUtil;
    private OnUploadProcessListener onUploadProcessListener;

    public static UploadUtil getInstance() {
        if (uploadUtil == null) {
            uploadUtil = new UploadUtil();
        }
        return uploadUtil;
    }

    public void setOnUploadProcessListener(OnUploadProcessListener onUploadProcessListener) {
        this.onUploadProcessListener = onUploadProcessListener;
    }

    public void uploadFile(String filePath, String fileKey, String requestURL, Map<String, String> params, Context context) {
        File file = new File(filePath);
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> param : params.entrySet()) {
            builder.addFormDataPart(param.getKey(), param.getValue());
        }
        builder.addFormDataPart(fileKey, file.getName(), RequestBody.create(MediaType.parse("image/jpeg"), file));
        Request request = new Request.Builder().url(requestURL).post(builder.build()).build();
        // The application context outlives the screen, which usually finishes before the reply.
        final Context appContext = context.getApplicationContext();
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                onDone(appContext, 0, e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                onDone(appContext, response.code(), response.body().string());
            }
        });
    }

    private void onDone(final Context context, final int responseCode, final String message) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, responseCode == 200 ? "上传成功" : "上传失败", Toast.LENGTH_SHORT).show();
                if (onUploadProcessListener != null) {
                    onUploadProcessListener.onUploadDone(responseCode, message);
                }
            }
        });
    }
}
