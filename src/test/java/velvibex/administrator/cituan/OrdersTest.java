/*
 * Drives the shop's order screens, bills tab and printer binding through Robolectric, then checks
 * both what the screens show and what the backend holds afterwards. Each helper logs in as
 * 13800000001 before opening the order list or the bills tab. `place` adds orders straight to the
 * backend, `order` reads one back through getOrderList, and `row` finds the drawn card that shows
 * an order id. `texts` flattens a view tree into newline-joined text, which the assertions match
 * with (?s) regexes. The accept test sets the static Constant.blueads before opening the order
 * screen, and the binding test checks that tapping a printer writes that field.
 */
package velvibex.administrator.cituan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import java.io.InputStream;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import bluetoothprinter.view.BluetoothActivity;

@RunWith(RobolectricTestRunner.class)
public class OrdersTest extends AppTest {
    /**
     * The same address serves as Constant.blueads and as the remote device the test opens a socket
     * to, so the app's print path and the test's socket refer to one device.
     */
    private static final String PRINTER = "00:11:22:33:44:55";

    @Test
    public void placedOrderShowsAfterEmptyNewTabAndInAll() throws Exception {
        // Moving D100001 to status 2 before the screen opens leaves the first tab with nothing to
        // show, so the test can wait for the empty image before placing an order.
        call("updateOrderStatus", new JSONObject().put("orderId", "D100001").put("orderStatus", 2));
        DdglActivity a = orders();
        waitFor(() -> a.findViewById(R.id.xddImg).getVisibility() == View.VISIBLE);
        String id = place(System.currentTimeMillis(), "[{goodsId:'g101',cartGoodsCount:2},{goodsId:'g107',cartGoodsCount:1}]");
        // The list loaded before the order was placed, so a downward drag of 300 px is what brings
        // the new order in.
        pull(a, 300);
        // With g101 at 12.5 (as the print test shows), 2 × 12.5 = 25.0, which leaves 3.0 of the
        // 28.0 for the single g107.
        assertTrue(texts(row(a, id)).matches("(?s).*红富士苹果.*可乐.*28.0元.*"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.ddlblin).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.xddImg).getVisibility());
        click(a, R.id.ddgl_Text2);
        assertTrue(texts(row(a, id)).matches("(?s).*红富士苹果.*28.0元.*"));
    }

    @Test
    public void tabSwitchDropsTheOldRowsWhileLoading() {
        DdglActivity a = orders();
        ListView list = a.findViewById(R.id.ddlist);
        // Waiting for the first tab's row first means the empty list checked below comes from the
        // tab switch, not from a list that never loaded.
        row(a, "D100001");
        synchronized (backend) { // a slow network: the backend answers after this block
            click(a, R.id.ddgl_Text2);
            assertEquals(0, list.getChildCount());
        }
        // Once the block ends, the held reply goes out and the second tab's rows must appear.
        row(a, "D100002");
    }

    @Test
    public void pullUpHasNoMoreOrders() {
        // A negative dy drags upward, which asks for the next page.
        pull(orders(), -300);
        assertEquals("没有更多订单", toast());
    }

    @Test
    public void acceptChangesTheTappedOrderAndPrintsIt() throws Exception {
        String first = place(System.currentTimeMillis(), "[{goodsId:'g107',cartGoodsCount:1}]");
        // The second order is one second newer, and it is the one tapped, so the test can tell an
        // accept on the tapped row from one on the first order.
        String second = place(System.currentTimeMillis() + 1000, "[{goodsId:'g101',cartGoodsCount:2}]");
        Constant.blueads = PRINTER;
        DdglActivity a = orders();
        // The test opens a socket to PRINTER with this service UUID and later reads what was
        // written to it; waiting for isConnected before tapping accept means the app connected
        // when the screen opened.
        BluetoothSocket socket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(PRINTER)
                .createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
        View row = row(a, second);
        waitFor(socket::isConnected);
        row.findViewById(R.id.xddingdanbt2).performClick();
        InputStream printed = shadowOf(socket).getOutputStreamSink();
        // available() sizes the buffer to everything written so far, so a single read takes the
        // whole receipt.
        byte[] b = new byte[printed.available()];
        printed.read(b);
        // The bytes are decoded as GBK; 合计 25.0 is 2 × 12.5 for the two g101 items.
        assertTrue(new String(b, "GBK").matches("(?s).*" + second + ".*红富士苹果 X2 ￥12.5.*合计：25.0元.*"));
        waitFor(() -> order(second).optInt("orderStatus") == 2);
        // The order that was not tapped keeps status 1.
        assertEquals(1, order(first).getInt("orderStatus"));
    }

    @Test
    public void rejectSendsFiveWithChosenReason() throws Exception {
        DdglActivity a = orders();
        row(a, "D100001").findViewById(R.id.xddingdanbt1).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.findViewById(R.id.xztxt).performClick();
        AlertDialog reasons = ShadowAlertDialog.getLatestAlertDialog();
        ListView list = reasons.findViewById(R.id.txtlist);
        // Position 1 picks the second reason in the list, and its text is what refuseRemarks must
        // hold.
        list.performItemClick(null, 1, 1);
        reasons.findViewById(R.id.txtqd).performClick();
        dialog.findViewById(R.id.wancheng).performClick();
        waitFor(() -> order("D100001").optInt("orderStatus") == 5);
        assertEquals("由于员工外出配送，无法及时送达，请您延后下单。", order("D100001").getString("refuseRemarks"));
    }

    @Test
    public void orderOlderThan300sCannotBeAccepted() throws Exception {
        // 400 000 ms is 400 s, past the 300 s limit named in the test.
        String old = place(System.currentTimeMillis() - 400_000, "[{goodsId:'g107',cartGoodsCount:1}]");
        DdglActivity a = orders();
        View row = row(a, old);
        row.findViewById(R.id.xddingdanbt2).performClick();
        // After the refused accept tap, the accept button is no longer clickable, while reject
        // still answers with a toast.
        assertFalse(row.findViewById(R.id.xddingdanbt2).isClickable());
        row.findViewById(R.id.xddingdanbt1).performClick();
        assertEquals("订单超时", toast());
        assertEquals(1, order(old).getInt("orderStatus"));
    }

    @Test
    public void detailScreensShowTheTappedOrder() {
        DdglActivity a = orders();
        row(a, "D100001");
        click(a, R.id.ddgl_Text2);
        // Six rows on the second tab means all orders, including completed and refused ones, are
        // loaded before the detail screens are opened.
        waitFor(() -> ((ListView) a.findViewById(R.id.ddlist)).getCount() == 6);
        // Each order's status decides which detail screen opens: a new order opens DdxqActivity, a
        // completed one DdwcxqActivity, and a refused one DdtkwcActivity.
        assertTrue(detail(a, "D100001", DdxqActivity.class).matches("(?s).*新订单.*D100001.*赵先生.*和平小区.*红富士苹果  X2  ￥12.5.*香蕉.*总计：￥31.8.*放门口.*"));
        assertTrue(detail(a, "D100003", DdwcxqActivity.class).matches("(?s).*已完成.*D100003.*薯片  X2  ￥8.9.*实付：￥21.3.*"));
        assertTrue(detail(a, "D100005", DdtkwcActivity.class).matches("(?s).*已拒单.*D100005.*西瓜.*拒单理由：商品已售完.*退款金额：￥29.9.*"));
    }

    @Test
    public void earningsShowCompletedSumAndDuizhangZeroesIt() {
        MAnagementActivity home = bills();
        // 33.8 is 21.3 + 12.5, the two completed orders listed in the bill details test.
        waitFor(() -> "￥ 33.8".equals(((TextView) home.findViewById(R.id.qian)).getText().toString()));
        click(home, R.id.Btn_zd_duizhang);
        waitFor(() -> {
            try {
                // The lambda cannot throw checked JSON exceptions, so they are rethrown unchecked.
                return call("getEarnings", new JSONObject().put("shopId", "1001")).getLong("data") == 0;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    @Test
    public void billDetailsListCompletedOrders() {
        MAnagementActivity home = bills();
        click(home, R.id.zd_mingxi);
        ListView list = next(home, ZdmxActivity.class).findViewById(R.id.zdmx_list);
        waitFor(() -> list.getCount() == 2);
        assertTrue(list.getItemAtPosition(0).toString().endsWith("￥21.3"));
        assertTrue(list.getItemAtPosition(1).toString().endsWith("￥12.5"));
    }

    @Test
    public void bindingStoresTheTappedPrinter() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice other = adapter.getRemoteDevice("00:11:22:33:44:66");
        BluetoothDevice printer = adapter.getRemoteDevice(PRINTER);
        shadowOf(printer).setName("打印机");
        // LinkedHashSet keeps insertion order, so the named printer follows the other device, at
        // position 1 in the list.
        shadowOf(adapter).setBondedDevices(new LinkedHashSet<>(List.of(other, printer)));
        MAnagementActivity home = bills();
        click(home, R.id.zd_bangding);
        BluetoothActivity b = next(home, BluetoothActivity.class);
        // The screen first asks to enable Bluetooth; the test turns the adapter on and then
        // answers the request with RESULT_OK.
        Intent ask = shadowOf(b).getNextStartedActivityForResult().intent;
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, ask.getAction());
        shadowOf(adapter).setEnabled(true);
        shadowOf(b).receiveResult(ask, Activity.RESULT_OK, null);
        ListView list = b.findViewById(R.id.bluetooth_list);
        assertEquals("打印机\n" + PRINTER, list.getItemAtPosition(1));
        list.performItemClick(null, 1, 1);
        assertEquals(PRINTER, Constant.blueads);
        assertTrue(b.isFinishing());
    }

    @Test
    public void supportRowOpensDialler() {
        MAnagementActivity home = bills();
        click(home, R.id.zd_kefu);
        Intent dial = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-0000", dial.getDataString());
    }

    private DdglActivity orders() {
        MAnagementActivity home = login("13800000001");
        click(home, R.id.linddgl);
        return next(home, DdglActivity.class);
    }

    /** A finger drag of dy pixels (down > 0, up < 0) on the order list's refresh layout. */
    private void pull(Activity a, float dy) {
        View v = a.findViewById(R.id.refreshLayout);
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 150, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 50, 150 + dy, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 50, 150 + dy, 0));
    }

    private MAnagementActivity bills() {
        MAnagementActivity home = login("13800000001");
        // The bills view belongs to the home screen, so home itself is returned and later clicks
        // look up bill views in it.
        click(home, R.id.Button1);
        return home;
    }

    private String place(long createTime, String goods) {
        // fastjson's parseArray accepts the single-quoted, unquoted-key goods strings the tests
        // pass.
        return backend.placeOrder("1001", createTime, JSON.parseArray(goods)).getString("orderId");
    }

    /** The order as the backend holds it (orderInfo from getOrderList "0"). */
    private JSONObject order(String orderId) {
        try {
            JSONArray data = call("getOrderList", new JSONObject().put("shopId", "1001").put("orderStatus", "0")).getJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                JSONObject o = data.getJSONObject(i).getJSONObject("orderInfo");
                if (o.getString("orderId").equals(orderId)) return o;
            }
            // An unknown id yields an empty object, so optInt gives 0 and a waitFor condition
            // keeps polling instead of throwing.
            return new JSONObject();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** The drawn order card that shows orderId. */
    private View row(Activity a, String orderId) {
        ListView list = a.findViewById(R.id.ddlist);
        // A one-element array lets the lambda store the match. Only the drawn children are
        // searched, so a card scrolled out of view is not found, and the last match wins.
        View[] found = new View[1];
        waitFor(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (texts(list.getChildAt(i)).contains(orderId)) found[0] = list.getChildAt(i);
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Taps the card of orderId and returns the texts of the detail screen it opens. */
    private String detail(Activity a, String orderId, Class<? extends Activity> cls) {
        ListView list = a.findViewById(R.id.ddlist);
        for (int i = 0; i < list.getCount(); i++) {
            // Rows are matched by the orderId in each adapter map, not by drawn text, so the card
            // need not be on screen.
            if (((Map<?, ?>) list.getItemAtPosition(i)).get("orderId").equals(orderId)) list.performItemClick(null, i, i);
        }
        return texts(next(a, cls).getWindow().getDecorView());
    }

    private static String texts(View v) {
        // Button and EditText are TextViews too. Each text ends with a newline and children are
        // visited depth first; any other leaf view adds nothing.
        if (v instanceof TextView) return ((TextView) v).getText() + "\n";
        String s = "";
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) s += texts(((ViewGroup) v).getChildAt(i));
        return s;
    }
}
