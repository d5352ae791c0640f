// Stand-in for SmartRefreshLayout 1.0.x (not served): a pull down while the content is at its top calls the
// OnRefreshListener, a pull up while it is at its bottom the OnLoadmoreListener; finishRefresh/finishLoadmore
// end that state after the delay. The content is the last child; the header is added on top of it.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends LinearLayout implements RefreshLayout {
    private static final int PULL_NONE = 0, PULL_DOWN = 1, PULL_UP = 2;
    private final int touchSlop;
    private View header;
    private OnRefreshListener refreshListener;
    private OnLoadmoreListener loadmoreListener;
    private boolean refreshing, loading;
    private float downY;
    private int pull;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public void setRefreshHeader(View header) {
        if (this.header != null) {
            removeView(this.header);
        }
        this.header = header;
        header.setVisibility(refreshing ? VISIBLE : GONE);
        // The header is a plain child at a fixed 60dp, shown only while refreshing; the library
        // instead moves its header into view as the content is dragged.
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT,
                (int) (60 * getResources().getDisplayMetrics().density)));
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    @Override
    public void setOnLoadmoreListener(OnLoadmoreListener listener) {
        loadmoreListener = listener;
    }

    @Override
    public void finishRefresh(int delayed) {
        postDelayed(() -> {
            refreshing = false;
            if (header != null) {
                header.setVisibility(GONE);
            }
        }, delayed);
    }

    @Override
    public void finishLoadmore(int delayed) {
        postDelayed(() -> loading = false, delayed);
    }

    private int pullOf(float dy) {
        View content = getChildAt(getChildCount() - 1);
        if (refreshing || loading || content == null) {
            return PULL_NONE;
        }
        // Any pull past the touch slop starts a refresh or load on release, while the library
        // requires dragging past a trigger height.
        if (dy > touchSlop && refreshListener != null && !content.canScrollVertically(-1)) {
            return PULL_DOWN;
        }
        if (dy < -touchSlop && loadmoreListener != null && !content.canScrollVertically(1)) {
            return PULL_UP;
        }
        return PULL_NONE;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pull = PULL_NONE;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            pull = pullOf(ev.getY() - downY);
        }
        return pull != PULL_NONE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pull = PULL_NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                pull = pullOf(ev.getY() - downY);
                break;
            case MotionEvent.ACTION_UP:
                if (pull == PULL_DOWN) {
                    refreshing = true;
                    if (header != null) {
                        header.setVisibility(VISIBLE);
                    }
                    refreshListener.onRefresh(this);
                } else if (pull == PULL_UP) {
                    loading = true;
                    loadmoreListener.onLoadmore(this);
                }
                pull = PULL_NONE;
                break;
            case MotionEvent.ACTION_CANCEL:
                pull = PULL_NONE;
                break;
        }
        return true;
    }
}
