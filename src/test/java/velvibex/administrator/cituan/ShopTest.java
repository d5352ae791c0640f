/*
 * Checks the shop home, the shop-info editor and the category screens for two logged-in shops:
 * 13800000001, with M_Fragment1 and the plain view ids, and 13800000002, with M_Fragment2 and the
 * ids ending in 1. Each test drives the screens by taps and typed input, then reads the result
 * back from the backend with call, mostly through `shop()`. That helper asks getShopInfo for the
 * static Constant.shopId rather than a phone number passed in. Some tests change static state
 * (backend.late, Constant.Url) to delay or break replies. Waits on static Constant fields tell
 * when home has loaded its data.
 */
package velvibex.administrator.cituan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShopTest extends AppTest {

    @Test
    public void supermarketHomeShowsLocationBadgeAndStatus() throws Exception {
        // The supermarket opens as 营业中, while the food shop below opens as 已打烊.
        home("13800000001", M_Fragment1.class, R.id.weizhi, R.id.xindingdan, R.id.zhuangtai, "营业中");
    }

    @Test
    public void foodShopHomeShowsLocationBadgeAndStatus() throws Exception {
        home("13800000002", M_Fragment2.class, R.id.weizhi1, R.id.xindingdan1, R.id.zhuangtai1, "已打烊");
    }

    private void home(String tel, Class<?> fragment, int weizhi, int badge, int label, String status) throws Exception {
        MAnagementActivity home = login(tel);
        // The label and location fill in from backend replies, so both are awaited before the
        // fragment and texts are checked.
        waitFor(() -> text(home, label).equals(status) && !text(home, weizhi).isEmpty());
        assertTrue(fragment.isInstance(home.getSupportFragmentManager().findFragmentById(R.id.realtabcontent1)));
        // The location line is city and area joined with no separator.
        assertEquals(shop().getString("city") + shop().getString("area"), text(home, weizhi));
        // The badge shows the count of new orders, one in the starting data.
        assertEquals("1", text(home, badge));
        assertEquals(View.VISIBLE, home.findViewById(badge).getVisibility());
    }

    @Test
    public void supermarketStatusLabelClosesTheShop() throws Exception {
        // A closed shop has shopActive 0 and an open one 1, so closing expects 0 and opening
        // expects 1.
        toggle("13800000001", R.id.weizhi, R.id.zhuangtai, "营业中", "已打烊", 0);
    }

    @Test
    public void foodShopStatusLabelOpensTheShop() throws Exception {
        toggle("13800000002", R.id.weizhi1, R.id.zhuangtai1, "已打烊", "营业中", 1);
    }

    private void toggle(String tel, int weizhi, int label, String from, String to, int active) throws Exception {
        MAnagementActivity home = login(tel);
        waitFor(() -> text(home, label).equals(from) && !text(home, weizhi).isEmpty());
        backend.late = "updateShopActive"; // a shop info asked beside the update would be answered first
        click(home, label);
        // The backend value is awaited first; only then must the label show the new state.
        waitFor(() -> shop().optInt("shopActive") == active);
        assertEquals(to, text(home, label));
    }

    @Test
    public void emptyLongitudeFromServerAsksToLocate() throws Exception {
        // Emptying the longitude on the backend before login means the info screen opens without a
        // position.
        call("commitBaseInfo", new JSONObject().put("shopId", "1001").put("longitude", ""));
        MAnagementActivity home = login("13800000001");
        waitFor(() -> text(home, R.id.zhuangtai).equals("营业中"));
        click(home, R.id.userTx);
        InforMationActivity info = next(home, InforMationActivity.class);
        click(info, R.id.wcinfo_Text);
        assertEquals("请检查定位信息", toast());
    }

    @Test
    public void deliveryTimeAndDistanceTakeOnlyRightNumbers() throws Exception {
        InforMationActivity info = info();
        // The value 2.5 is refused for the delivery time, and 1-2 for the distance.
        input(info, R.id.jiben_Title7, R.id.shijian, "2.5", R.id.sdsjbtn);
        assertEquals("请输入正确送达时间", toast());
        input(info, R.id.jiben_Title8, R.id.jiben_peisongjl, "1-2", R.id.psjlbtn);
        assertEquals("请输入正确配送距离", toast());
        click(info, R.id.wcinfo_Text);
        waitFor(info::isFinishing);
        // The submit still goes through, and neither refused value reaches the backend.
        assertEquals("30", shop().getString("deliveryCostTime"));
        assertEquals("3000", shop().getString("deliveryDistance"));
    }

    @Test
    public void cancelledCameraAndFailedSubmitsKeepShopInfoOpen() throws Exception {
        InforMationActivity info = info();
        // A cancelled capture leaves no new logo, so the first failing submit below carries none.
        camera(info, Activity.RESULT_CANCELED, null);
        String url = Constant.Url;
        Constant.Url = url + "gone/"; // the server answers every call with 404
        try {
            click(info, R.id.wcinfo_Text);
            waitFor(() -> "网络连接失败".equals(toast()));
            assertFalse(info.isFinishing());
            // The second failing submit carries a 16×16 bitmap and fails with a different toast;
            // in both cases the screen stays open.
            camera(info, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888)));
            click(info, R.id.wcinfo_Text);
            waitFor(() -> "提交失败".equals(toast()));
            assertFalse(info.isFinishing());
        } finally {
            // Constant.Url is static, so it is put back even when an assertion fails, or later
            // tests would hit the broken path.
            Constant.Url = url;
        }
        click(info, R.id.wcinfo_Text);
        waitFor(() -> "修改成功".equals(toast()) && info.isFinishing());
        // After a successful submit, the stored image name differs from the starting shop1001.jpg.
        assertFalse(shop().getString("shopImg").equals("shop1001.jpg"));
    }

    /** The supermarket's shop info screen, opened from home once its info has loaded. */
    private InforMationActivity info() {
        MAnagementActivity home = login("13800000001");
        // The info screen is opened only once Constant.shoplogoImg has been set.
        waitFor(() -> Constant.shoplogoImg != null);
        click(home, R.id.userTx);
        return next(home, InforMationActivity.class);
    }

    /** Takes the logo with the camera, which answers with resultCode and data. */
    private void camera(InforMationActivity info, int resultCode, Intent data) {
        // Storage is marked mounted before the photo option is tapped; the next assertion expects
        // an image-capture request to follow.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        click(info, R.id.jiben_Title2);
        ShadowDialog.getLatestDialog().findViewById(R.id.jiben_paizhao).performClick();
        Intent camera = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The result code and data go back to the info screen as the camera's answer.
        shadowOf(info).receiveResult(camera, resultCode, data);
    }

    @Test
    public void shopInfoEditsComeBackFromGetShopInfo() throws Exception {
        MAnagementActivity home = login("13800000001");
        waitFor(() -> Constant.shoplogoImg != null);
        click(home, R.id.userTx);
        InforMationActivity info = next(home, InforMationActivity.class);

        // The start price is stored ×100: 25.5 becomes 2550.
        input(info, R.id.jiben_Title5, R.id.jiben_text_jiage, "25.5", R.id.qsjbtn);

        click(info, R.id.jiben_Title6);
        Ceshitimepicker hours = next(info, Ceshitimepicker.class);
        time(hours, R.id.kaishi_time, 7, 5);
        // 7:05 and 21:30 come back padded to two digits, as 07:05-21:30.
        time(hours, R.id.jieshu_time, 21, 30);
        click(hours, R.id.Btn_time_sure);
        assertTrue(hours.isFinishing());

        click(info, R.id.jiben_Title11);
        ShopggActivity notice = next(info, ShopggActivity.class);
        type(notice, R.id.gonggao, "周末全场九折");
        click(notice, R.id.Btn_sure);

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(41.81);
        fix.setLongitude(123.44);
        // The last known GPS fix is set before the position screen opens, and these exact
        // coordinates must reach the backend.
        shadowOf((LocationManager) info.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        click(info, R.id.jiben_Title12);
        UserPosition position = next(info, UserPosition.class);
        click(position, R.id.dingwei_sure);
        assertTrue(position.isFinishing());

        click(info, R.id.jiben_Title9);
        SpflList categories = next(info, SpflList.class);
        ListView list = categories.findViewById(R.id.spfl_list1);
        waitFor(() -> list.getChildCount() > 0);
        Set<String> expected = new HashSet<>();
        JSONArray all = call("getAllGoodsCategory", new JSONObject().put("shopId", "1001")).getJSONArray("data");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getInt("isChecked") == 1) expected.add(all.getJSONObject(i).getString("categoryId"));
        }
        String first = ((Map<?, ?>) list.getItemAtPosition(0)).get("categoryId").toString();
        // The expected set is the categories checked now, with the first one flipped: removed if
        // it was checked, otherwise added, matching one tap on its switch.
        if (!expected.remove(first)) expected.add(first);
        list.getChildAt(0).findViewById(R.id.push_set_warm_switchview).performClick();
        click(categories, R.id.info_Text66);

        click(info, R.id.wcinfo_Text);
        // The notice is awaited as the sign that the submit was stored; then every field is read
        // from one reply.
        waitFor(() -> shop().optString("shopNotice").equals("周末全场九折"));
        JSONObject shop = shop();
        assertEquals(2550, shop.getDouble("deliveryStartMoney"), 0.001);
        assertEquals("07:05-21:30", shop.getString("serviceStartTime") + "-" + shop.getString("serviceEndTime"));
        assertEquals(41.81, shop.getDouble("latitude"), 1e-9);
        assertEquals(123.44, shop.getDouble("longitude"), 1e-9);
        // Both sides are sets, so the order of idList does not matter.
        assertEquals(expected, strings(shop.getJSONArray("idList")));
    }

    @Test
    public void newShopsInfoNeedsEveryFieldAndDeliveryWithin30Minutes() throws Exception {
        call("sendCheckCode", new JSONObject().put("shopTel", "13900000009"));
        // The check code is read from the backend, so registration needs no SMS.
        JSONObject reg = new JSONObject().put("shopTel", "13900000009").put("checkCode", backend.lastCode("13900000009")).put("loginPwd", "123456");
        String id = call("register", reg).getJSONObject("data").getString("shopId");
        call("commitQualification", new JSONObject().put("shopId", id).put("shopName", "新开超市").put("shopFlag", "1").put("city", "沈阳市").put("area", "和平区"));
        // Approving the review lets the new shop log in with an empty shop profile.
        backend.review(id, true);
        MAnagementActivity home = login("13900000009");
        click(home, R.id.userTx);
        InforMationActivity info = next(home, InforMationActivity.class);
        click(info, R.id.wcinfo_Text);
        // Submit checks the start price before the delivery time, so the time error appears only
        // once a price is set.
        assertEquals("请输入正确起送价", toast());
        input(info, R.id.jiben_Title5, R.id.jiben_text_jiage, "20", R.id.qsjbtn);
        click(info, R.id.wcinfo_Text);
        assertEquals("请输入正确送达时间", toast());

        click(info, R.id.jiben_Title7);
        Dialog sdsj = ShadowDialog.getLatestDialog();
        ((TextView) sdsj.findViewById(R.id.shijian)).setText("45");
        sdsj.findViewById(R.id.sdsjbtn).performClick();
        // 45 is over the 30-minute cap. The dialog stays open and the field on the info screen
        // stays empty.
        assertEquals("最长不可超过30分钟", toast());
        assertTrue(sdsj.isShowing());
        assertEquals("", text(info, R.id.sdsj));
        click(info, R.id.wcinfo_Text); // the refused time is not kept for the submit
        assertEquals("请输入正确送达时间", toast());
        ((TextView) sdsj.findViewById(R.id.shijian)).setText("25");
        sdsj.findViewById(R.id.sdsjbtn).performClick();
        assertEquals("25", text(info, R.id.sdsj));
        assertFalse(sdsj.isShowing() || info.isFinishing());
        // No submit has passed the checks, so the backend still has no start price for the new
        // shop.
        assertNull(backend.shop(id).get("deliveryStartMoney"));
    }

    @Test
    public void foodCategoriesAddDeleteAndBack() throws Exception {
        MAnagementActivity home = login("13800000002");
        // Home fills the static Constant.tempListData1 with the food shop's three category ids.
        waitFor(() -> Constant.tempListData1.size() == 3);
        click(home, R.id.userTx1);
        InforMationActivity info = next(home, InforMationActivity.class);
        click(info, R.id.jiben_Title9);
        MsSpflList ms = next(info, MsSpflList.class);
        ListView list = ms.findViewById(R.id.meishilist);
        waitFor(() -> list.getChildCount() == 3);

        input(ms, R.id.meishiinfo_Text66, R.id.msfl, "水饺", R.id.wcbtn);
        // Both the backend list and the adapter are awaited, so the reloaded rows are in place
        // before the first row is read.
        waitFor(() -> cates().toString().contains("水饺") && list.getAdapter().getCount() > 0);

        String first = ((Map<?, ?>) list.getItemAtPosition(0)).get("categoryId").toString();
        // A freshly built view for position 0 carries the delete button bound to that item, so it
        // need not be on screen.
        list.getAdapter().getView(0, null, list).findViewById(R.id.msflsc).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.shi).performClick();
        waitFor(() -> !cates().toString().contains(first) && list.getAdapter().getCount() > 0);
        // Three categories plus one added, minus one deleted, gives three again.
        assertEquals(3, cates().length());

        click(ms, R.id.meishiImgBtBack);
        List<Object> shown = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) shown.add(((Map<?, ?>) list.getItemAtPosition(i)).get("categoryId"));
        // After going back, the static list holds the shown ids in the same order.
        assertEquals(shown, Constant.tempListData1);
    }

    private void time(Activity a, int id, int hour, int minute) {
        TimePicker picker = a.findViewById(id);
        // TimePicker.setHour and setMinute need API 23 or later.
        picker.setHour(hour);
        picker.setMinute(minute);
    }

    private static Set<String> strings(JSONArray a) throws Exception {
        Set<String> s = new HashSet<>();
        for (int i = 0; i < a.length(); i++) s.add(a.getString(i));
        return s;
    }

    /** The logged-in shop as getShopInfo returns it. */
    private JSONObject shop() {
        try {
            // The shop is read by Constant.shopId, so it follows whichever shop logged in last.
            return call("getShopInfo", new JSONObject().put("shopId", Constant.shopId)).getJSONObject("data");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private JSONArray cates() {
        try {
            // 1002 is the food shop's id, the one whose categories these tests edit.
            return call("getCateCategories", new JSONObject().put("shopId", "1002")).getJSONArray("data");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    // ---- food categories list: left while it reloads ----

    @Test
    public void foodCategoriesLeftWhileTheListReloadsKeepTheShownOnes() throws Exception {
        // After the loading dialog is cancelled and the screen is left before the add's replies
        // arrive, the static list must keep the three ids shown before.
        MAnagementActivity home = login("13800000002");
        click(home, R.id.userTx1);
        InforMationActivity info = next(home, InforMationActivity.class);
        click(info, R.id.jiben_Title9);
        MsSpflList ms = next(info, MsSpflList.class);
        ListView list = ms.findViewById(R.id.meishilist);
        waitFor(() -> list.getChildCount() == 3);
        List<Object> shown = new ArrayList<>();
        for (int i = 0; i < 3; i++) shown.add(((Map<?, ?>) list.getItemAtPosition(i)).get("categoryId"));
        input(ms, R.id.meishiinfo_Text66, R.id.msfl, "水饺", R.id.wcbtn);
        ShadowDialog.getLatestDialog().cancel(); // the back key on the loading dialog, then the screen's back before the replies
        click(ms, R.id.meishiImgBtBack);
        assertEquals(shown, Constant.tempListData1);
    }
}
