/*
 * Fills the order detail screen from shared order state. The header fields come from the first map
 * in Constant.ddxqlist, and the goods lines come from the JSON array Constant.ddlist. Subclasses
 * reuse onCreate and fill their extra views through the protected text and yuan helpers.
 */
package velvibex.administrator.cituan;

import android.app.Activity;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.widget.TextView;

import org.json.JSONObject;

import java.util.Map;

/**
 * Order detail of the order tapped in DdglActivity: the row in Constant.ddxqlist and its goods in
 * Constant.ddlist. Money arrives in fen and is shown in yuan. DdwcxqActivity and DdtkwcActivity
 * show the same screen.
 */
public class DdxqActivity extends Activity {
    /**
     * Indexed by the numeric orderStatus. Codes 0, 3 and 7 map to an empty label, and a code above
     * 9 throws ArrayIndexOutOfBoundsException.
     */
    private static final String[] ZHUANGTAI = {"", "新订单", "已接单", "", "已完成", "已拒单", "已退款", "", "已完成", "已退款"};
    protected Map<String, Object> dd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ddxq);
        findViewById(R.id.ddxqImgBtBack).setOnClickListener(v -> finish());
        // Throws if ddxqlist is empty.
        dd = Constant.ddxqlist.get(0);
        text(R.id.ddxq_zt, ZHUANGTAI[Integer.parseInt(dd.get("orderStatus").toString())]);
        text(R.id.ddxq_ddh, "订单号：" + dd.get("orderId"));
        // createTime is parsed as epoch milliseconds and shown in the device's time zone.
        text(R.id.ddxq_sj, "下单时间：" + DateFormat.format("yyyy-MM-dd HH:mm", Long.valueOf(dd.get("createTime").toString())));
        text(R.id.ddxq_kh, "顾客：" + dd.get("userName") + "  " + dd.get("userPhone"));
        text(R.id.ddxq_dz, "地址：" + dd.get("address"));
        text(R.id.ddxq_xq, "小区：" + dd.get("community"));
        String goods = "";
        // A null ddlist leaves the goods text empty instead of throwing.
        for (int i = 0; Constant.ddlist != null && i < Constant.ddlist.length(); i++) {
            JSONObject g = Constant.ddlist.optJSONObject(i);
            goods += g.opt("goodsName") + "  X" + g.opt("cartGoodsCount") + "  " + yuan(g.opt("shopPrice")) + "\n";
        }
        // trim drops the newline after the last goods line.
        text(R.id.ddxq_sp, goods.trim());
        text(R.id.ddxq_hb, "红包：" + yuan(dd.get("packetMoney")));
        text(R.id.ddxq_zj, "总计：" + yuan(dd.get("totalMoney")));
        text(R.id.ddxq_sf, "实付：" + yuan(dd.get("realTotalMoney")));
        text(R.id.ddxq_bz, "备注：" + dd.get("orderRemarks"));
    }

    protected void text(int id, String text) {
        ((TextView) findViewById(id)).setText(text);
    }

    protected static String yuan(Object fen) {
        // Divides as a double, so 1250 fen shows as "￥12.5" and 1200 as "￥12.0"; a null value
        // throws NullPointerException.
        return "￥" + Double.valueOf(fen.toString()) / 100;
    }
}
