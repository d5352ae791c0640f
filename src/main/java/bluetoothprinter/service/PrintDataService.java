package bluetoothprinter.service;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.util.UUID;

/**
 * Sends text to the Bluetooth printer at the given address over an RFCOMM (serial port profile)
 * socket. The printer takes GBK text.
 */
public class PrintDataService {
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private final String address;
    private volatile BluetoothSocket socket;

    public PrintDataService(Context context, String address) {
        this.address = address;
    }

    /** Opens the socket on a background thread; send() does nothing until it is connected. */
    public void connect() {
        new Thread(() -> {
            try {
                socket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address)
                        .createRfcommSocketToServiceRecord(SPP_UUID);
                socket.connect();
            } catch (IOException e) {
                Log.i("aa", "打印机连接失败" + e);
            }
        }).start();
    }

    public void send(String text) {
        if (socket == null || !socket.isConnected()) return;
        try {
            socket.getOutputStream().write(text.getBytes("GBK"));
        } catch (IOException e) {
            Log.i("aa", "打印失败" + e);
        }
    }
}
