// Stand-in for SmartRefreshLayout 1.0.x's RefreshLayout interface (only the called methods).
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * The library's methods return RefreshLayout, not void.
 */
public interface RefreshLayout {
    void setRefreshHeader(View header);

    void setOnRefreshListener(OnRefreshListener listener);

    void setOnLoadmoreListener(OnLoadmoreListener listener);

    void finishRefresh(int delayed);

    void finishLoadmore(int delayed);
}
