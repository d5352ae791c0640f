/*
 * Shows the guide screen; the start button opens MAnagementActivity and finishes this screen, so
 * Back does not return to the guide.
 */
package velvibex.administrator.cituan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

/**
 * 引导页: shown once by MAnagementActivity on the first start; 开始使用 opens the home screen again.
 */
public class YinDaoActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be called before setContentView; the platform throws if the window feature is
        // requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.yindao);
        findViewById(R.id.yindao_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(YinDaoActivity.this, MAnagementActivity.class));
                finish();
            }
        });
    }
}
