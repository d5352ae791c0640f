/*
 * Decides the first screen from whether the "anhua" preferences already hold a "password" key,
 * starts it, and then closes this screen.
 */
package velvibex.administrator.cituan;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

/**
 * Entry screen that only routes: it opens the management screen when a stored password exists,
 * otherwise the main screen.
 */
public class Login extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        SharedPreferences preferences = getSharedPreferences("anhua", MODE_PRIVATE);
        boolean hasPassword = preferences.contains("password");
        preferences.edit();
        if (hasPassword){
            Log.e("debug", "不是第一次运行");
            Intent intent = new Intent();
            intent.setClass(Login.this, MAnagementActivity.class);
            startActivity(intent);


        }else {

            Log.e("debug", "第一次运行");
            Intent intent = new Intent();
            intent.setClass(Login.this, MainActivity.class);
            startActivity(intent);

        };
        // Finishing here takes this routing screen off the back stack, so pressing Back on the
        // opened screen does not land on a blank activity.
        finish();
    }

}
