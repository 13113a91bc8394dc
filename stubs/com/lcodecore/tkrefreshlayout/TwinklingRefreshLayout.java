// Stand-in for TwinklingRefreshLayout (com.lcodecore.tkrefreshlayout): wraps the list it holds in
// the layout; pulling down at the list's start refreshes, pulling up at its end loads more. The
// header and bottom views show while that runs.
package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class TwinklingRefreshLayout extends FrameLayout {
    private final int touchSlop;
    private View headerView;
    private View bottomView;
    private RefreshListenerAdapter listener;
    private boolean refreshing;
    private boolean loadingMore;
    private float downY;

    public TwinklingRefreshLayout(Context context) {
        this(context, null);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setHeaderView(View header) {
        headerView = replace(headerView, header, Gravity.TOP);
    }

    public void setBottomView(View bottom) {
        bottomView = replace(bottomView, bottom, Gravity.BOTTOM);
    }

    public void setOnRefreshListener(RefreshListenerAdapter refreshListener) {
        listener = refreshListener;
    }

    public void finishLoadmore() {
        loadingMore = false;
        if (bottomView != null) bottomView.setVisibility(GONE);
    }

    public void finishRefreshing() {
        refreshing = false;
        if (headerView != null) headerView.setVisibility(GONE);
        if (listener != null) listener.onFinishRefresh();
    }

    private View replace(View old, View view, int gravity) {
        if (old != null) removeView(old);
        view.setVisibility(GONE);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, gravity));
        return view;
    }

    /** The list this layout wraps: its first child that is not the header or bottom view. */
    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerView && child != bottomView) return child;
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !refreshing && !loadingMore) {
            View content = content();
            float dy = ev.getY() - downY;
            if (content != null && (dy > touchSlop && !content.canScrollVertically(-1)
                    || dy < -touchSlop && !content.canScrollVertically(1))) {
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && !refreshing && !loadingMore) {
            float dy = ev.getY() - downY;
            // In this stub, any release more than the touch slop away from the press starts a
            // refresh or a load. The library moves the content with the pull and refreshes only
            // once the pull passes the header height.
            if (dy > touchSlop) {
                refreshing = true;
                if (headerView != null) headerView.setVisibility(VISIBLE);
                if (listener != null) listener.onRefresh(this);
            } else if (dy < -touchSlop) {
                loadingMore = true;
                if (bottomView != null) bottomView.setVisibility(VISIBLE);
                if (listener != null) listener.onLoadMore(this);
            }
        }
        return true;
    }
}
