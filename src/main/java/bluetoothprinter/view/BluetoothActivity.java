/*
 * Lets the user pick one of the phone's paired Bluetooth devices as the printer. Two lists run
 * side by side: addresses holds the raw addresses and adapter holds the shown rows. showDevices
 * fills both together, so a tapped position indexes both. When Bluetooth is off, the list is
 * filled only after the enable request comes back OK.
 */
package bluetoothprinter.view;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import velvibex.administrator.cituan.Constant;
import velvibex.administrator.cituan.R;

/**
 * Binds a printer: lists the paired Bluetooth devices (asking to switch Bluetooth on first when it
 * is off); tapping one stores its address in Constant.blueads, which DdglActivity prints to.
 */
public class BluetoothActivity extends Activity {
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Kept in step with adapter's rows; the click handler reads it by list position.
     */
    private final List<String> addresses = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bluetooth);
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView list = (ListView) findViewById(R.id.bluetooth_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            Constant.blueads = addresses.get(position);
            finish();
        });
        // When Bluetooth is off, the system enable dialog opens under request code 1, and
        // onActivityResult fills the list only if it returns RESULT_OK.
        if (mBluetoothAdapter.isEnabled()) {
            showDevices();
        } else {
            startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code is accepted here; a refusal leaves the list empty and the screen open.
        if (resultCode == RESULT_OK) showDevices();
    }

    private void showDevices() {
        for (BluetoothDevice device : mBluetoothAdapter.getBondedDevices()) {
            addresses.add(device.getAddress());
            adapter.add(device.getName() + "\n" + device.getAddress());
        }
    }
}
