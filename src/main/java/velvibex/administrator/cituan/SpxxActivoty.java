/*
 * Shows the spxx layout and nothing more.
 */
package velvibex.administrator.cituan;

import android.app.Activity;
import android.os.Bundle;

public class SpxxActivoty extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.spxx);
    }
}
