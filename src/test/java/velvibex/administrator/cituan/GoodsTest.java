/*
 * Exercises goods management for the seeded supermarket and food shop: category browsing, the
 * on-shelf and off-shelf tabs, selection-mode bulk actions, editing, hand entry and barcode entry.
 * Screens are driven through helpers that open a field's dialog (input), take a camera thumbnail
 * (photo), choose a category from a popup RecyclerView (pick) and read rows from the list adapter
 * (rows). Results are checked against the backend with find, which searches showGoodsAdded or
 * showGoodsSoldOut across the fruit and bulk categories, and with served, which fetches the stored
 * image. Prices are typed in yuan and come back as whole cents, for example 35.5 as 3550.
 */
package velvibex.administrator.cituan;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.EAN13Writer;

import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** Goods tests from the home screen: browse, shelf on/off, delete, edit, add by hand, scan to add. */
@RunWith(RobolectricTestRunner.class)
public class GoodsTest extends AppTest {
    /**
     * MARKET and FOOD are login phones; FRUIT and BULK are the supermarket's category ids used by
     * find and handAdd, and find always asks for shop 1001.
     */
    private static final String MARKET = "13800000001", FOOD = "13800000002", FRUIT = "5a1d0c1e6b7f11e8a1b27cd30abe0001",
            BULK = "4bd0b77acc2a11e89a167cd30abeae86";

    @Test
    public void browseByCategoryAndTab() {
        Spgl s = spgl(MARKET, R.id.M_linspgl);
        // The supermarket lists five categories, and the first one, 水果, is opened on the on-shelf
        // tab.
        assertEquals(5, ((ListView) s.findViewById(R.id.mylist1)).getAdapter().getCount());
        assertEquals("水果", ((TextView) s.findViewById(R.id.flmc)).getText().toString());
        assertEquals(asList("红富士苹果 12.5", "香蕉 6.8"), rows(s));
        ListView goods = s.findViewById(R.id.mylist2);
        // Position 1 is the second row, so the detail dialog shows 香蕉.
        goods.performItemClick(null, 1, 1);
        assertEquals("香蕉", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.spxqmc)).getText().toString());
        click(s, R.id.xiajia);
        // xiajia switches to the off-shelf tab, whose rows arrive with a later reply.
        waitFor(() -> rows(s).equals(asList("西瓜 29.9")));
        ((ListView) s.findViewById(R.id.mylist1)).performItemClick(null, 1, 1);
        // After the second category is tapped while the off-shelf tab is open, only its own
        // off-shelf goods are listed.
        waitFor(() -> rows(s).equals(asList("土豆 2.6")));
    }

    @Test
    public void foodShopBrowsesItsOwnCategories() {
        // The food shop reaches the same screen through its own tile, M_linspgl1.
        Spgl s = spgl(FOOD, R.id.M_linspgl1);
        assertEquals("主食", ((TextView) s.findViewById(R.id.flmc)).getText().toString());
        assertEquals(asList("猪肉白菜饺子 28.0"), rows(s));
    }

    @Test
    public void takeOffPutOnThenTakeOffSendsOnlyItsOwnIds() {
        Spgl s = spgl(MARKET, R.id.M_linspgl);
        takeOff(s, "红富士苹果");
        waitFor(() -> find("showGoodsSoldOut", "红富士苹果") != null);
        click(s, R.id.xiajia);
        waitFor(() -> rows(s).containsAll(asList("红富士苹果 12.5", "西瓜 29.9"))); // the off-shelf list, not a late on-shelf one
        // The first tap on xiajia_shangjia enters selection mode and the second sends the ticked
        // goods back on shelf.
        click(s, R.id.xiajia_shangjia);
        tick(s, "红富士苹果");
        click(s, R.id.xiajia_shangjia);
        waitFor(() -> find("showGoodsAdded", "红富士苹果") != null);
        click(s, R.id.shangjia);
        waitFor(() -> rows(s).contains("香蕉 6.8"));
        // Taking 香蕉 off must leave 红富士苹果 on shelf, so the request carries only the ticked id and
        // none left from the earlier put-on.
        takeOff(s, "香蕉");
        waitFor(() -> find("showGoodsSoldOut", "香蕉") != null);
        assertNotNull(find("showGoodsAdded", "红富士苹果"));
    }

    @Test
    public void takeOffInBulkThenDelete() {
        Spgl s = spgl(MARKET, R.id.M_linspgl);
        // spxuanfu toggles selection mode on the on-shelf tab, and its second tap asks for
        // confirmation with bTnOk.
        click(s, R.id.spxuanfu);
        tick(s, "香蕉");
        click(s, R.id.spxuanfu);
        ShadowDialog.getLatestDialog().findViewById(R.id.bTnOk).performClick();
        waitFor(() -> find("showGoodsSoldOut", "香蕉") != null);
        click(s, R.id.xiajia);
        waitFor(() -> rows(s).containsAll(asList("香蕉 6.8", "西瓜 29.9")));
        // On the off-shelf tab the same two-tap pattern deletes; 西瓜, not ticked, has to survive.
        click(s, R.id.xiajia_shanchu);
        tick(s, "香蕉");
        click(s, R.id.xiajia_shanchu);
        ShadowDialog.getLatestDialog().findViewById(R.id.bTnOk).performClick();
        waitFor(() -> find("showGoodsSoldOut", "香蕉") == null);
        assertNotNull(find("showGoodsSoldOut", "西瓜"));
    }

    @Test
    public void editNamePriceAndPhotoFromOffShelfTab() throws Exception {
        GoodsInfo g = renameWatermelon();
        photo(g, R.id.goodssdlr_lin2);
        click(g, R.id.goodsinfo_Text212);
        waitFor(() -> "上传成功".equals(toast()));
        JSONObject goods = find("showGoodsSoldOut", "麒麟西瓜");
        // 35.5 typed in the edit form is stored as 3550.
        assertEquals(3550, goods.getInt("shopPrice"));
        // The served image must match the bytes of the file the app saved the shot to.
        assertArrayEquals(Files.readAllBytes(Paths.get(Constant.mImgPaths)), served(goods));
    }

    @Test
    public void editWithoutPhotoKeepsImage() throws Exception {
        GoodsInfo g = renameWatermelon();
        click(g, R.id.goodsinfo_Text212);
        // Without a new photo the form finishes at once and only the edit request follows.
        assertTrue(g.isFinishing());
        waitFor(() -> "修改成功".equals(toast()));
        JSONObject goods = find("showGoodsSoldOut", "麒麟西瓜");
        assertEquals(3550, goods.getInt("shopPrice"));
        // The image name stays the same as before the edit when no photo is taken.
        assertEquals("g103.jpg", goods.getString("goodsImg"));
    }

    @Test
    public void handAddNeedsEveryFieldAndAPhotoExceptForBulkGoods() throws Exception {
        MAnagementActivity home = login(MARKET);
        click(home, R.id.shaomsj);
        ShoudlrActivity a = next(home, ShoudlrActivity.class);
        // With nothing filled in, the name is the first field checked.
        click(a, R.id.info_Text212);
        assertEquals("请输入商品名称", toast());
        input(a, R.id.sdlr_lin1, R.id.D_text_name, "散装小米", R.id.cspmbtn);
        fill(a, a.data, "水果");
        click(a, R.id.info_Text212);
        // Fruit goods need a photo, so the submit is refused here.
        assertEquals("请选择商品图片", toast());
        // Changing to 散装称重 removes the photo requirement, so the same form now submits.
        pick(a, a.data, "散装称重");
        click(a, R.id.info_Text212);
        waitFor(() -> "提交成功".equals(toast()) && a.isFinishing());
        JSONObject goods = find("showGoodsAdded", "散装小米"); // a refused tap would have left one under 水果, found first
        assertEquals(BULK, goods.getString("goodsCategoryId"));
        // 9.9 from fill is stored as 990.
        assertEquals(990, goods.getInt("shopPrice"));
    }

    @Test
    public void handAddWithPhoto() throws Exception {
        MAnagementActivity home = login(MARKET);
        click(home, R.id.shaomsj);
        ShoudlrActivity a = next(home, ShoudlrActivity.class);
        input(a, R.id.sdlr_lin1, R.id.D_text_name, "有机苹果", R.id.cspmbtn);
        fill(a, a.data, "水果");
        photo(a, R.id.sdlr_lin2);
        // The photo path is read right after the shot, before the submit.
        String shot = Constant.mImgPaths;
        click(a, R.id.info_Text212);
        waitFor(() -> "上传成功".equals(toast()));
        JSONObject goods = find("showGoodsAdded", "有机苹果");
        assertEquals(990, goods.getInt("shopPrice"));
        assertArrayEquals(Files.readAllBytes(Paths.get(shot)), served(goods));
    }

    @Test
    public void scannedBarcodeOpensFormWhoseSubmitCreatesGoods() {
        Smlr_info form = scan(login(MARKET));
        // The scanned barcode becomes the goods name, which is how find locates it afterwards.
        assertEquals("6901234567892", ((TextView) form.findViewById(R.id.sdlr_Text1)).getText().toString());
        fill(form, form.data, "水果");
        photo(form, R.id.sdlr_lin2);
        click(form, R.id.info_Text212);
        waitFor(() -> find("showGoodsAdded", "6901234567892") != null);
    }

    @Test
    public void editSurvivesCancelledCameraAndBadPriceThenSavesWholeCents() throws Exception {
        GoodsInfo g = renameWatermelon();
        cancelCamera(g, R.id.goodssdlr_lin2);
        // An empty price is refused in its dialog, and after the cancelled camera the form still
        // works.
        input(g, R.id.goodssdlr_lin3, R.id.text_jiage, "", R.id.spjgbtn);
        assertEquals("请输入正确价格", toast());
        input(g, R.id.goodssdlr_lin3, R.id.text_jiage, "19.9", R.id.spjgbtn);
        photo(g, R.id.goodssdlr_lin2);
        click(g, R.id.goodsinfo_Text212);
        waitFor(() -> "上传成功".equals(toast()));
        // 19.9 is stored as exactly 1990 cents.
        assertEquals(1990, find("showGoodsSoldOut", "麒麟西瓜").getInt("shopPrice"));
    }

    @Test
    public void handAddAfterLeavingTheFormRefusesBadPriceAndSendsWholeCents() throws Exception {
        MAnagementActivity home = login(MARKET);
        click(home, R.id.shaomsj);
        ShoudlrActivity a = next(home, ShoudlrActivity.class);
        input(a, R.id.sdlr_lin1, R.id.D_text_name, "有机苹果", R.id.cspmbtn);
        // A price of "#" is refused in the same way as an empty one.
        input(a, R.id.sdlr_lin3, R.id.text_jiage, "#", R.id.spjgbtn);
        assertEquals("请输入正确价格", toast());
        input(a, R.id.sdlr_lin3, R.id.text_jiage, "19.9", R.id.spjgbtn);
        input(a, R.id.sdlr_lin4, R.id.text_zl, "1kg", R.id.spzlbtn);
        input(a, R.id.sdlr_lin5, R.id.text_kucun, "20", R.id.spkcbtn);
        // Backing out leaves the typed fields in place for the next form, which only needs a
        // category and a photo.
        click(a, R.id.ImgBtBack);
        click(home, R.id.shaomsj);
        ShoudlrActivity b = next(home, ShoudlrActivity.class); // the fields are kept, their dialogs not opened here
        pick(b, b.data, "水果");
        photo(b, R.id.sdlr_lin2);
        click(b, R.id.info_Text212);
        waitFor(() -> "上传成功".equals(toast()));
        assertEquals(1990, find("showGoodsAdded", "有机苹果").getInt("shopPrice"));
    }

    @Test
    public void scannedFormSurvivesCancelledCameraAndBadPrice() throws Exception {
        Smlr_info form = scan(login(MARKET));
        cancelCamera(form, R.id.sdlr_lin2);
        fill(form, form.data, "水果");
        input(form, R.id.sdlr_lin3, R.id.text_jiage, "", R.id.spjgbtn);
        photo(form, R.id.sdlr_lin2);
        click(form, R.id.info_Text212);
        // Here the empty price is only refused at submit time, after the photo has been taken.
        assertEquals("请输入正确价格", toast());
        input(form, R.id.sdlr_lin3, R.id.text_jiage, "19.9", R.id.spjgbtn);
        click(form, R.id.info_Text212);
        waitFor(() -> "上传成功".equals(toast()));
        assertEquals(1990, find("showGoodsAdded", "6901234567892").getInt("shopPrice"));
    }

    /** Opens the camera through the photo row's dialog and backs out of it without a shot. */
    private void cancelCamera(Activity a, int field) {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        click(a, field);
        ShadowDialog.getLatestDialog().findViewById(R.id.paizhao).performClick();
        // The camera answers RESULT_CANCELED with no data intent, as when the user backs out.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
    }

    /** Scans the EAN-13 code 6901234567892 from the home screen's scan tile and returns the entry form it opens. */
    private Smlr_info scan(MAnagementActivity home) {
        click(home, R.id.M_smsj);
        MipcaActivityCapture capture = next(home, MipcaActivityCapture.class);
        // The barcode image is drawn at the camera's own preview size, so each pixel maps onto one
        // luma byte.
        Camera.Size size = capture.camera.getParameters().getPreviewSize();
        BitMatrix code = new EAN13Writer().encode("6901234567892", BarcodeFormat.EAN_13, size.width, size.height);
        // A YUV 4:2:0 frame holds one luma byte per pixel plus half as many chroma bytes; a 640 by
        // 480 preview gives 307200 plus 153600, 460800 in all.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // 128 is neutral chroma, and the loop below overwrites only the luma plane: 0 for a bar,
        // 255 for a space.
        Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < size.height; y++)
            for (int x = 0; x < size.width; x++) frame[y * size.width + x] = (byte) (code.get(x, y) ? 0 : 255);
        shadowOf(capture.camera).invokePreviewCallback(frame);
        // A decoded frame finishes the capture screen and opens the entry form.
        assertTrue(capture.isFinishing());
        return next(capture, Smlr_info.class);
    }

    /** The off-shelf 西瓜's edit form, renamed 麒麟西瓜 and priced 35.5. */
    private GoodsInfo renameWatermelon() {
        Spgl s = spgl(MARKET, R.id.M_linspgl);
        click(s, R.id.xiajia);
        // At the start 西瓜 is the only off-shelf fruit, so it is row 0.
        waitFor(() -> rows(s).equals(asList("西瓜 29.9")));
        // On the off-shelf tab a row's xiugai opens the edit form; on the on-shelf tab the same
        // button asks to take the row off, as takeOff shows.
        row(s, 0).findViewById(R.id.xiugai).performClick();
        GoodsInfo g = next(s, GoodsInfo.class);
        input(g, R.id.goodssdlr_lin1, R.id.D_text_name, "麒麟西瓜", R.id.cspmbtn);
        input(g, R.id.goodssdlr_lin3, R.id.text_jiage, "35.5", R.id.spjgbtn);
        return g;
    }

    /** Goods management from the home tile, with the first category's on-shelf goods shown. */
    private Spgl spgl(String tel, int tile) {
        MAnagementActivity home = login(tel);
        click(home, tile);
        Spgl s = next(home, Spgl.class);
        // The list is filled by a request, so the helper waits for the first rows.
        waitFor(() -> !rows(s).isEmpty());
        return s;
    }

    /** The goods list as shown: name and price in yuan. */
    private List<String> rows(Spgl s) {
        ListView list = s.findViewById(R.id.mylist2);
        List<String> rows = new ArrayList<>();
        // Items are read from the adapter rather than from child views, so rows that are off
        // screen still count; a null adapter before loading gives an empty list.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Map<?, ?> goods = (Map<?, ?>) list.getAdapter().getItem(i);
            // The price is shown as the map holds it, for example "香蕉 6.8".
            rows.add(goods.get("goodsName") + " " + goods.get("shopPrice"));
        }
        return rows;
    }

    private View row(Spgl s, int position) {
        ListView list = s.findViewById(R.id.mylist2);
        // getView with no view to recycle builds a fresh row bound to that position, so its
        // buttons act on that goods even when the row is off screen.
        return list.getAdapter().getView(position, null, list);
    }

    private int position(Spgl s, String name) {
        // Matching the name plus a space keeps 苹果1 from matching 苹果10; when no row matches,
        // rows(s).get throws IndexOutOfBoundsException.
        for (int i = 0; ; i++) if (rows(s).get(i).startsWith(name + " ")) return i;
    }

    /** On-shelf tab: the row's 修改, then 确定. */
    private void takeOff(Spgl s, String name) {
        row(s, position(s, name)).findViewById(R.id.xiugai).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.okbtn).performClick();
    }

    /** Ticks the row's box while the list is in selection mode. */
    private void tick(Spgl s, String name) {
        row(s, position(s, name)).findViewById(R.id.item_cb1).performClick();
    }

    /** Takes a camera photo through the photo row's dialog, the camera answering with a thumbnail. */
    private void photo(Activity a, int field) {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        click(a, field);
        ShadowDialog.getLatestDialog().findViewById(R.id.paizhao).performClick();
        Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888)));
    }

    /** Fills price, spec, stock and the category in the add form (layout shoudlr). */
    private void fill(Activity a, List<String> categories, String category) {
        input(a, R.id.sdlr_lin3, R.id.text_jiage, "9.9", R.id.spjgbtn);
        input(a, R.id.sdlr_lin4, R.id.text_zl, "1kg", R.id.spzlbtn);
        input(a, R.id.sdlr_lin5, R.id.text_kucun, "20", R.id.spkcbtn);
        pick(a, categories, category);
    }

    /** Picks the category from the form's popup list. */
    private void pick(Activity a, List<String> categories, String category) {
        // The form loads its categories with a request, so the popup is only opened once the list
        // has entries.
        waitFor(() -> !categories.isEmpty());
        click(a, R.id.spinner1);
        RecyclerView list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.recyclerView);
        // The popup's RecyclerView is never laid out here, so a holder is created and bound to the
        // category's index by hand and its item view clicked.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, categories.indexOf(category));
        holder.itemView.performClick();
    }

    /** The supermarket's fruit (else bulk) goods of that name as the backend lists it on that tab, or null. */
    private JSONObject find(String endpoint, String name) {
        try {
            // FRUIT is searched before BULK, and the first goods with that name is returned.
            for (String category : new String[]{FRUIT, BULK}) {
                JSONArray goods = call(endpoint, new JSONObject().put("shopId", "1001").put("categoryIds", category)).getJSONArray("data");
                for (int i = 0; i < goods.length(); i++)
                    if (goods.getJSONObject(i).getString("goodsName").equals(name)) return goods.getJSONObject(i);
            }
            return null;
        } catch (Exception e) {
            // Checked exceptions are wrapped so that find can be called inside waitFor lambdas.
            throw new RuntimeException(e);
        }
    }

    private byte[] served(JSONObject goods) throws Exception {
        // The image name is appended to Constant.Urlimg and every byte the backend serves is read.
        try (InputStream in = new URL(Constant.Urlimg + goods.getString("goodsImg")).openStream()) {
            return in.readAllBytes();
        }
    }

    // ---- goods list of a category: no categories, long lists in selection mode ----

    @Test
    public void supermarketWithoutCategoriesOpensGoodsScreen() throws Exception {
        // An empty checkedCategoryList leaves the supermarket with no categories.
        call("commitBaseInfo", new JSONObject().put("shopId", "1001").put("checkedCategoryList", new JSONArray()));
        MAnagementActivity home = login(MARKET);
        click(home, R.id.M_linspgl);
        Spgl s = next(home, Spgl.class);
        // The spgl helper would wait for rows that never come, so this test waits for the category
        // adapter instead.
        waitFor(() -> ((ListView) s.findViewById(R.id.mylist1)).getAdapter() != null);
        assertEquals(0, ((ListView) s.findViewById(R.id.mylist1)).getAdapter().getCount());
        assertEquals(asList(), rows(s));
    }

    @Test
    public void selectAllInALongListTakesOffEveryGoods() throws Exception {
        ListView list = selectionMode(longFruitList());
        // spbutton1 ticks every row, including those not laid out, so all 14 fruits go off shelf.
        click((Activity) list.getContext(), R.id.spbutton1);
        takeOffSelected(list);
        assertEquals(0, fruitOnShelf());
    }

    @Test
    public void tickedGoodsScrolledAwayAndBackIsTheOneTakenOff() throws Exception {
        ListView list = selectionMode(longFruitList());
        list.getChildAt(0).findViewById(R.id.item_cb1).performClick();
        // Scrolling a full height down and back recycles the row views, which the tick has to
        // survive.
        list.scrollListBy(list.getHeight());
        list.scrollListBy(-list.getHeight());
        takeOffSelected(list);
        assertNotNull(find("showGoodsSoldOut", "红富士苹果"));
        // Only the ticked apple is taken off, leaving 13 of the 14.
        assertEquals(13, fruitOnShelf());
    }

    /** The supermarket's goods screen with twelve more on-shelf fruits, 14 rows in all. */
    private Spgl longFruitList() throws Exception {
        // Twelve fruits are added through handAdd, which with the two seeded ones gives 14
        // on-shelf rows.
        for (int i = 1; i <= 12; i++)
            call("handAdd", new JSONObject().put("shopId", "1001").put("goodsName", "苹果" + i).put("shopPrice", "100")
                    .put("goodsSpec", "1kg").put("goodsStock", "9").put("goodsCategoryid", FRUIT));
        Spgl s = spgl(MARKET, R.id.M_linspgl);
        waitFor(() -> rows(s).size() == 14);
        return s;
    }

    /** The on-shelf tab's take-off selection mode, its rows laid out. */
    private ListView selectionMode(Spgl s) {
        click(s, R.id.spxuanfu);
        ListView list = s.findViewById(R.id.mylist2);
        // Between 1 and 13 children means the list is laid out and not every row fits, so
        // scrolling recycles views.
        waitFor(() -> list.getChildCount() > 0 && list.getChildCount() < 14);
        return list;
    }

    private void takeOffSelected(ListView list) {
        click((Activity) list.getContext(), R.id.spxuanfu);
        ShadowDialog.getLatestDialog().findViewById(R.id.bTnOk).performClick();
        // A condition that is always true just runs the looper until every request has been
        // answered.
        waitFor(() -> true);
    }

    private int fruitOnShelf() throws Exception {
        // Counts shop 1001's fruit on shelf, straight from the backend.
        return call("showGoodsAdded", new JSONObject().put("shopId", "1001").put("categoryIds", FRUIT)).getJSONArray("data").length();
    }
}
