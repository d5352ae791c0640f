/*
 * Drives the login, password reset, registration and qualification screens through Robolectric
 * against the loopback backend from AppTest. Screens are reached with start and next, filled by
 * view id with type, tapped with click, and judged by toast text, view text and the shared
 * preferences the app writes. Backend state is set either through the screens or by posting with
 * call, and is read or changed through backend.lastCode, shop and review. Every check that depends
 * on a server reply has to go through waitFor, because Volley answers off the main looper.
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
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppTest {
    /**
     * Phone number that the registration tests sign up with, through the screens or through
     * sendCheckCode and register.
     */
    private static final String NEW_TEL = "13900000009";

    /**
     * next asserts that the launcher routed to MainActivity, which these tests only see when no
     * login is stored.
     */
    private MainActivity main() {
        return next(start(), MainActivity.class);
    }

    /**
     * Types both fields and taps login without waiting, so each caller waits for the toast or
     * screen that the reply produces.
     */
    private void logIn(MainActivity main, String tel, String pwd) {
        type(main, R.id.tv_user, tel);
        type(main, R.id.tv_psd, pwd);
        click(main, R.id.bt_login);
    }

    /**
     * Each index clicks an item in the latest alert dialog, in order province, city, district;
     * passing two indexes stops at a city, as the Dongguan case does.
     */
    private void pickAddress(ZcinfoActivity info, int... items) {
        click(info, R.id.tvAddress);
        for (int item : items) {
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        }
    }

    /**
     * The app stores the shop under "anhua" and the guide flag under "YinDaoActivity".
     */
    private SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @Test
    public void launcherOpensLoginScreenAndEmptyPhoneSendsNothing() {
        Activity launcher = start();
        MainActivity main = next(launcher, MainActivity.class);
        // The launcher finishes itself once it has routed, so back does not return to it.
        assertTrue(launcher.isFinishing());
        assertEquals("", text(main, R.id.tv_user));
        assertEquals("", text(main, R.id.tv_psd));
        logIn(main, "", "123456");
        assertEquals("请输入用户名", toast());
        // No dialog and no started activity show that the empty-name check stops the login before
        // any request is made.
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void loginReachesHomeAndStoresShop() {
        login("13800000002");
        // These values come from the login reply for this phone: shop 1002 with flag 2.
        assertEquals("1002", prefs("anhua").getString("shopId", null));
        assertEquals("2", prefs("anhua").getString("shopFlag", null));
    }

    @Test
    public void wrongPasswordShowsServerMessage() {
        MainActivity main = main();
        logIn(main, "13800000001", "000000");
        // The message is the server's own, so the test waits for the reply rather than reading the
        // toast at once.
        waitFor(() -> "手机号或密码错误".equals(toast()));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void storedPasswordSkipsLogin() {
        login("13800000001");
        // The first login stored the password, so a second launch routes straight to the home
        // screen.
        Activity launcher = start();
        next(launcher, MAnagementActivity.class);
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void resetPasswordLogsInWithNewOne() throws Exception {
        MainActivity main = main();
        // The reset dialog takes the phone, code and the new password twice, and its button logs
        // in with the result.
        click(main, R.id.mmzh);
        Dialog d = ShadowDialog.getLatestDialog();
        ((TextView) d.findViewById(R.id.tv_user1)).setText("13800000001");
        d.findViewById(R.id.btn_djs).performClick();
        // btn_djs asks the backend for a code; the test waits until the backend has recorded one,
        // then copies it into the dialog.
        waitFor(() -> backend.lastCode("13800000001") != null);
        ((TextView) d.findViewById(R.id.tv_user2)).setText(backend.lastCode("13800000001"));
        ((TextView) d.findViewById(R.id.tv_user3)).setText("654321");
        ((TextView) d.findViewById(R.id.tv_user4)).setText("654321");
        d.findViewById(R.id.bt_mmzhlogin).performClick();
        next(main, MAnagementActivity.class);
        assertEquals("1001", Constant.shopId);
        // A direct appLogin with the new password must give status 1, so the reset was really
        // saved.
        JSONObject req = new JSONObject().put("shopTel", "13800000001").put("loginPwd", "654321");
        assertEquals(1, call("appLogin", req).getInt("status"));
    }

    @Test
    public void registerAndSubmitQualificationAwaitsReview() {
        MainActivity main = main();
        click(main, R.id.zhuce);
        ZcActivity zc = next(main, ZcActivity.class);
        type(zc, R.id.ed1, NEW_TEL);
        click(zc, R.id.yzmhq);
        waitFor(() -> backend.lastCode(NEW_TEL) != null);
        type(zc, R.id.ed2, "123456");
        type(zc, R.id.ed3, "123456");
        type(zc, R.id.ed4, backend.lastCode(NEW_TEL));
        click(zc, R.id.sjrz);
        ZcinfoActivity info = next(zc, ZcinfoActivity.class);
        // register has already set Constant.shopId by the time the info form opens, so it is
        // captured here for the checks made after the upload.
        String shopId = Constant.shopId;
        type(info, R.id.shopName, "新开小馆");
        type(info, R.id.useraddress, "和平区南京北街1号");
        // msflag chooses the food category, which the next screen shows as 美食 and the backend
        // stores as flag "2".
        click(info, R.id.msflag);
        pickAddress(info, 0, 0, 0);
        click(info, R.id.xiayibu);
        ZhiziActivity zz = next(info, ZhiziActivity.class);
        assertEquals("商家分类：美食", text(zz, R.id.zhizi_shopFlag));
        assertTrue(text(zz, R.id.zhizi_region).startsWith("所在地区：" + Constant.province + Constant.city));
        click(zz, R.id.zhizi_tijiao);
        // The licence photo is checked before anything is sent.
        assertEquals("请上传营业执照照片", toast());

        click(zz, R.id.zhizi_img);
        ShadowDialog.getLatestDialog().findViewById(R.id.paizhao).performClick();
        Intent camera = shadowOf(zz).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // The camera answers with a 40 by 30 thumbnail in the "data" extra, which becomes the
        // licence image.
        shadowOf(zz).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        click(zz, R.id.zhizi_tijiao);
        // Submitting returns to the login screen at once; the upload then finishes in the
        // background and toasts 上传成功.
        MainActivity back = next(zz, MainActivity.class);
        waitFor(() -> "上传成功".equals(toast()));
        com.alibaba.fastjson.JSONObject shop = backend.shop(shopId);
        assertEquals("新开小馆", shop.getString("shopName"));
        assertEquals("2", shop.getString("shopFlag"));
        assertTrue(shop.getString("licenceImg") != null);

        logIn(back, NEW_TEL, "123456");
        waitFor(() -> "您的审核未通过，请通过后再登录".equals(toast()));
        backend.review(shopId, true);
        // The phone and password are still in the fields, so tapping login again after approval is
        // enough to reach the home screen.
        click(back, R.id.bt_login);
        next(back, MAnagementActivity.class);
    }

    @Test
    public void unsubmittedAndRejectedShopsReopenQualificationForm() throws Exception {
        call("sendCheckCode", new JSONObject().put("shopTel", NEW_TEL));
        JSONObject reg = new JSONObject().put("shopTel", NEW_TEL).put("checkCode", backend.lastCode(NEW_TEL)).put("loginPwd", "123456");
        // Registering through call leaves a shop whose qualification was never submitted.
        String shopId = call("register", reg).getJSONObject("data").getString("shopId");
        MainActivity main = main();
        logIn(main, NEW_TEL, "123456");
        // A login with an unsubmitted qualification opens the form and still sets Constant.shopId.
        next(main, ZcinfoActivity.class);
        assertEquals("您的审核未提交，请提交后等待审核", toast());
        assertEquals(shopId, Constant.shopId);
        call("commitQualification", new JSONObject().put("shopId", shopId).put("shopName", "新开小馆"));
        // Once submitted and rejected, the same login gives the rejection message and reopens the
        // form.
        backend.review(shopId, false);
        click(main, R.id.bt_login);
        next(main, ZcinfoActivity.class);
        assertEquals("对不起,您的店铺未通过审核！", toast());
    }

    @Test
    public void cityWithoutDistrictReplacesEarlierAddress() throws Exception {
        call("sendCheckCode", new JSONObject().put("shopTel", NEW_TEL));
        call("register", new JSONObject().put("shopTel", NEW_TEL).put("checkCode", backend.lastCode(NEW_TEL)).put("loginPwd", "123456"));
        MainActivity main = main();
        logIn(main, NEW_TEL, "123456");
        ZcinfoActivity info = next(main, ZcinfoActivity.class);
        pickAddress(info, 1, 0, 0);
        // A full three-level pick shows province, city and district joined.
        assertEquals("辽宁省沈阳市和平区", text(info, R.id.tvAddress));
        pickAddress(info, 3, 2);
        // A two-level pick replaces the whole earlier text rather than keeping the old district.
        assertEquals("广东省东莞市", text(info, R.id.tvAddress));
        type(info, R.id.shopName, "新开小馆");
        type(info, R.id.useraddress, "东城街道1号");
        click(info, R.id.csflag);
        click(info, R.id.xiayibu);
        assertEquals("所在地区：广东省东莞市", text(next(info, ZhiziActivity.class), R.id.zhizi_region));
    }

    @Test
    public void registerNeedsSamePasswordsAndRightCode() {
        MainActivity main = main();
        click(main, R.id.zhuce);
        ZcActivity zc = next(main, ZcActivity.class);
        type(zc, R.id.ed1, NEW_TEL);
        type(zc, R.id.ed2, "123456");
        type(zc, R.id.ed3, "654321");
        click(zc, R.id.sjrz);
        // The passwords are compared before the code field is looked at.
        assertEquals("两次输入的密码不一致", toast());
        type(zc, R.id.ed3, "123456");
        click(zc, R.id.sjrz);
        assertEquals("请输入验证码", toast());
        type(zc, R.id.ed4, "000000");
        click(zc, R.id.sjrz);
        // A wrong code is refused by the server, so the test waits for the reply.
        waitFor(() -> "验证码错误".equals(toast()));
        assertNull(shadowOf(zc).getNextStartedActivity());
    }

    @Test
    public void guideShowsOnceThenHome() {
        MainActivity main = main();
        logIn(main, "13800000001", "123456");
        // logIn skips AppTest.login, so firstStart is unset: the home screen finishes and opens
        // the guide instead.
        MAnagementActivity first = next(main, MAnagementActivity.class);
        assertTrue(first.isFinishing());
        YinDaoActivity guide = next(first, YinDaoActivity.class);
        click(guide, R.id.yindao_start);
        MAnagementActivity home = next(guide, MAnagementActivity.class);
        assertTrue(guide.isFinishing());
        assertFalse(home.isFinishing());
        // Tapping start on the guide saves firstStart as false, so the guide only shows once.
        assertFalse(prefs("YinDaoActivity").getBoolean("firstStart", true));
    }
}
