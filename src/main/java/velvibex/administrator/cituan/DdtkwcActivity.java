package velvibex.administrator.cituan;

import android.os.Bundle;
import android.view.View;

/**
 * Detail of a refused or refunded order (status 5, 6 or 9): the DdxqActivity screen plus the
 * refuse remark and the refund money.
 */
public class DdtkwcActivity extends DdxqActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.ddxq_tk).setVisibility(View.VISIBLE);
        text(R.id.ddxq_jdly, "拒单理由：" + dd.get("refuseRemarks"));
        text(R.id.ddxq_tkje, "退款金额：" + yuan(dd.get("refundMoney")));
    }
}
