// Stand-in for SmartRefreshHeader's DeliveryHeader: a plain header view.
package com.scwang.smartrefresh.header;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class DeliveryHeader extends View {
    public DeliveryHeader(Context context) {
        super(context);
        setBackgroundColor(Color.LTGRAY);
    }
}
