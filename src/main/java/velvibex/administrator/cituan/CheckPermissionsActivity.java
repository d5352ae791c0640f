/*
 * On every resume, checks a fixed set of dangerous permissions and requests only the ones still
 * ungranted, all in a single dialog, so subclasses need no permission code of their own.
 */
package velvibex.administrator.cituan;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of MainActivity: asks for the runtime permissions the app uses that are not granted yet.
 * Sets no content.
 */
public class CheckPermissionsActivity extends Activity {

    @Override
    protected void onResume() {
        super.onResume();
        List<String> needed = new ArrayList<>();
        needed.add(android.Manifest.permission.CAMERA);
        needed.add(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        needed.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        needed.add(android.Manifest.permission.ACCESS_FINE_LOCATION);
        // BLUETOOTH_CONNECT and BLUETOOTH_SCAN exist only from Android 12 (API 31); older releases
        // cover Bluetooth with install-time permissions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            needed.add(android.Manifest.permission.BLUETOOTH_CONNECT);
            needed.add(android.Manifest.permission.BLUETOOTH_SCAN);
        }
        List<String> missing = new ArrayList<>();
        for (String p : needed) {
            if (checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
                missing.add(p);
            }
        }
        // Skipping the request when nothing is missing matters because onResume runs again after
        // the dialog closes; a denied permission is requested again on the next resume.
        if (!missing.isEmpty()) {
            requestPermissions(missing.toArray(new String[0]), 0);
        }
    }
}
