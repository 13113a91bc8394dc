// Stand-in for TwinklingRefreshLayout's RefreshListenerAdapter (com.lcodecore.tkrefreshlayout),
// with the members the app's code overrides.
package com.lcodecore.tkrefreshlayout;

public abstract class RefreshListenerAdapter {
    /** The list was pulled up at its end: load the next page, then call layout.finishLoadmore(). */
    public void onLoadMore(TwinklingRefreshLayout layout) {
    }

    /** The list was pulled down at its start: reload, then call layout.finishRefreshing(). */
    public void onRefresh(TwinklingRefreshLayout layout) {
    }

    /** The refresh has finished (layout.finishRefreshing() was called). */
    public void onFinishRefresh() {
    }
}
