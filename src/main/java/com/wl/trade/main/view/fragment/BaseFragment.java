/*
 * Adapts the app's base fragment for trade pages by sending two of its hooks to methods those
 * pages override: isAutoLoadEnabled asks isAutoLoad, and onLoadData calls requestData, which does
 * nothing unless a page overrides it.
 */
package com.wl.trade.main.view.fragment;

/**
 * Base of the trade pages (order entry, order lists): the app's fragment base
 * ({@link com.wl.trade.main.BaseFragment}: layout, presenter, state view, requests, visibility
 * hooks) with the two switches these pages set. {@link #isAutoLoad()} decides whether the page
 * loads its data by itself (at once, or when first shown for a lazy page); {@link #onReload()}
 * prepares a new load, which the page then starts after calling super.
 */
public abstract class BaseFragment<P> extends com.wl.trade.main.BaseFragment<P> {

    /** Whether the page loads its data by itself; a page that waits to be told returns false. */
    public boolean isAutoLoad() {
        return true;
    }

    @Override
    public boolean isAutoLoadEnabled() {
        // The base class's switch is answered by isAutoLoad, so pages override that method instead
        // of this one.
        return isAutoLoad();
    }

    /** Requests the page's data: the load of the list pages, run when the page loads. */
    public void requestData() {
    }

    @Override
    public void onLoadData() {
        requestData();
    }

    /**
     * The page is about to load again: a refresh in progress ends, and a page that shows its
     * error or empty state shows the loading state instead. Pages start their own load after
     * calling super.
     */
    public void onReload() {
        resetRefreshStatus();
        // A loading or content state is left alone, so reloading a page that already shows data
        // keeps that data on screen.
        if (getState() == ViewState.ERROR || getState() == ViewState.EMPTY) {
            setState(ViewState.LOADING);
        }
    }
}
