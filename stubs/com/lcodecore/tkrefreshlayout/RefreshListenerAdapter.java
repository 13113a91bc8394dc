// Stand-in for TwinklingRefreshLayout's RefreshListenerAdapter (com.lcodecore.tkrefreshlayout),
// under the member names the app's code uses: a(layout) = onLoadMore, b(layout) = onRefresh,
// a() = onFinishRefresh.
package com.lcodecore.tkrefreshlayout;

public abstract class RefreshListenerAdapter {
    /** The list was pulled up at its end: load the next page, then call layout.e(). */
    public void a(TwinklingRefreshLayout layout) {
    }

    /** The list was pulled down at its start: reload, then call layout.f(). */
    public void b(TwinklingRefreshLayout layout) {
    }

    /** The refresh has finished (layout.f() was called). */
    public void a() {
    }
}
