/*
 * Keeps the quote subscriptions of a page in step with whether it is shown. The subscribed flag
 * pairs each round of subscribe hooks with a single round of unsubscribe hooks, so hiding the page
 * and destroying its view cannot undo them twice. The refresh hooks wrap the base refresh
 * handling, one before it starts and one after its status is reset.
 */
package com.wl.trade.main;

import com.wl.trade.main.event.FlagEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of the quote pages: a BaseFragment that takes the live quotes of the push connection
 * while it is shown. Becoming visible calls the subscribe hooks (subscribeSocket, subscribeQuote,
 * subscribeQuotes, setupFragment), becoming hidden or losing its view the matching unsubscribe
 * hooks, so a page behind another gets no pushes. A FlagEvent(true) (the push connection is back)
 * makes a shown page subscribe again. Such a page is always on the EventBus.
 */
public abstract class BaseFragment2<P> extends BaseFragment<P> {
    /**
     * Set only by subscribeAll and cleared only by unsubscribeAllQuotes. A page whose
     * needsPriceUpdates() is false never sets it, so hiding that page calls no unsubscribe hook.
     */
    private boolean subscribed;

    /** Whether the page takes live quotes at all. */
    public boolean needsPriceUpdates() {
        return true;
    }

    public void subscribeSocket() {
    }

    public void unsubscribeSocket() {
    }

    public void subscribeQuote() {
    }

    public void unsubscribeQuote() {
    }

    public void subscribeQuotes() {
    }

    public void unsubscribeQuotes() {
    }

    /** Sets up what the shown page needs (its subscriptions). */
    public void setupFragment() {
    }

    /** Releases what setupFragment set up. */
    public void releaseFragment() {
    }

    /** A refresh request is starting. */
    public void onDataRefresh() {
    }

    /** A refresh has ended. */
    public void onLoadFinish() {
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    void onShownChanged(boolean shown) {
        if (shown) {
            subscribeAll();
        } else {
            unsubscribeAllQuotes();
        }
    }

    private void subscribeAll() {
        if (!needsPriceUpdates()) {
            return;
        }
        // The flag is set before the hooks run. A second call while already subscribed, such as
        // from a FlagEvent, runs the hooks again, and one later unsubscribe round undoes them.
        subscribed = true;
        subscribeSocket();
        subscribeQuote();
        subscribeQuotes();
        setupFragment();
    }

    private void unsubscribeAllQuotes() {
        if (!subscribed) {
            return;
        }
        subscribed = false;
        unsubscribeSocket();
        unsubscribeQuote();
        unsubscribeQuotes();
        releaseFragment();
    }

    @Override
    public void requestRefresh() {
        // onDataRefresh runs only when a refresh can actually start, but super.requestRefresh is
        // always called.
        if (isRefreshEnabled() && !isRefreshInProgress()) {
            onDataRefresh();
        }
        super.requestRefresh();
    }

    @Override
    public void resetRefreshStatus() {
        super.resetRefreshStatus();
        // onLoadFinish runs after the base status has been reset.
        onLoadFinish();
    }

    @Override
    public void onDestroyView() {
        // The hooks are undone before super.onDestroyView, while the view still exists.
        unsubscribeAllQuotes();
        super.onDestroyView();
    }

    /** The push connection came back (true): a shown page subscribes again. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FlagEvent event) {
        // All three must hold. A FlagEvent(false), a hidden page, or a page that takes no quotes
        // is ignored.
        if (event.isEnabled() && isVisibleToUser() && needsPriceUpdates()) {
            subscribeAll();
        }
    }
}
