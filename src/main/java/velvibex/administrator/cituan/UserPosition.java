/*
 * Finds the device's position and shows it until the user confirms. dingwei tries cached fixes
 * first and otherwise asks each enabled provider for one update. Every result, cached or fresh,
 * goes through onLocationChanged, which sets location and updates the label. Confirming copies
 * location into Constant only if a fix has arrived. onDestroy removes this listener so pending
 * single updates do not call back into a finished screen.
 */
package velvibex.administrator.cituan;

import android.app.Activity;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

/**
 * Locates the shop from the device: the last known GPS or network fix, else one fresh update
 * from each enabled provider. 确定 stores it in Constant.latitude/longitude and closes;
 * 重新定位 locates again.
 */
public class UserPosition extends Activity implements View.OnClickListener, LocationListener {
    private TextView weizhi;
    private LocationManager locationManager;
    private Location location;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.userposition);
        weizhi = (TextView) findViewById(R.id.dingwei_txt);
        findViewById(R.id.dingwei_sure).setOnClickListener(this);
        findViewById(R.id.dingwei_again).setOnClickListener(this);
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        dingwei();
    }

    private void dingwei() {
        // Cleared so that pressing 确定 after 重新定位 cannot store the old position before a new one
        // arrives.
        location = null;
        weizhi.setText("正在定位...");
        try {
            // GPS is checked before network, so a cached GPS fix wins even when a network fix is
            // newer.
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                Location last = locationManager.getLastKnownLocation(provider);
                if (last != null) {
                    onLocationChanged(last);
                    return;
                }
            }
            // true limits the list to enabled providers.
            List<String> providers = locationManager.getProviders(true);
            // With no provider enabled, the loop below does nothing and the label keeps this hint.
            if (providers.isEmpty()) {
                weizhi.setText("请打开定位服务");
            }
            for (String provider : providers) {
                // A null Looper delivers the update on the calling thread's looper, here the main
                // thread. Every provider that answers calls onLocationChanged, so a later answer
                // overwrites an earlier one.
                locationManager.requestSingleUpdate(provider, this, null);
            }
        } catch (SecurityException e) {
            // Reached when location permission has not been granted.
            weizhi.setText("请允许定位权限");
        }
    }

    @Override
    public void onLocationChanged(Location l) {
        location = l;
        weizhi.setText("经度：" + l.getLongitude() + "\n纬度：" + l.getLatitude());
    }

    // Abstract before API 29 (minSdk is 24), so they are declared here.
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dingwei_sure:
                if (location == null) {
                    Toast.makeText(this, "尚未定位成功", Toast.LENGTH_SHORT).show();
                } else {
                    Constant.latitude = location.getLatitude();
                    Constant.longitude = location.getLongitude();
                    finish();
                }
                break;
            case R.id.dingwei_again:
                dingwei();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        locationManager.removeUpdates(this);
    }
}
