/*
 * Sends the base fragment's lazy-load hook into reloadData, so the first showing and every later
 * refresh take one path. A page's override must call super, or a pull-to-refresh that is running
 * is never ended.
 */
package com.wl.trade.main.view.fragment;

/**
 * A trade page that loads when it is first shown to the user instead of when its view is made,
 * and (with {@link #isAutoRefresh()}) again each time it comes back into view. Each of these
 * loads goes through {@link #reloadData()}, which pages override to start their requests after
 * calling super.
 */
public abstract class BaseLazyFragment<P> extends BaseFragment<P> {

    @Override
    public boolean isLazyLoad() {
        return true;
    }

    @Override
    public void onLoadData() {
        reloadData();
    }

    /** Loads the page's data; the base ends a refresh in progress, pages start their requests. */
    public void reloadData() {
        // Ends a refresh that is running. It runs before the subclass starts its requests, so a
        // refresh is ended at the start of a load and not when the load finishes.
        resetRefreshStatus();
    }
}
