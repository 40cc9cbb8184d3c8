/*
 * Subscribes to three event types on the default EventBus between attachView and detachView. Each
 * event becomes one call on the view, always on the main thread. Every handler returns at once
 * when no view is attached. The scroll request is matched against the view's own productId, so one
 * event scrolls only one of the two kinds of list.
 */
package com.wl.trade.financial.view.fragment.publicfund;

import android.text.TextUtils;

import com.wl.trade.financial.event.IntHolder;
import com.wl.trade.main.event.EmptyHolder;
import com.wl.trade.main.event.QuoteHolder;

import com.westock.common.baseclass.BasePresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Keeps a public fund list in step with the app while its view is attached: scrolls it to the top
 * when asked (IntHolder: 0 for the list of all orders, 1 for a list of one holding's orders, as the
 * private fund lists answer), loads it again on a sign-in (QuoteHolder 101) and empties it on a
 * sign-out (102), and draws its rows again when the display settings change (EmptyHolder).
 */
public class PublicFundRefreshPresenter extends BasePresenter<PublicFundRefreshPresenter.RefreshView> {

    private static final int CODE_LOGIN = 101;
    private static final int CODE_LOGOUT = 102;

    /** What the list does for each event. */
    public interface RefreshView {
        /** The fund whose orders the list shows, or empty for all. */
        String getListProductId();

        void scrollToTop();

        void reload();

        void clear();

        void redraw();
    }

    @Override
    public void attachView(RefreshView view) {
        super.attachView(view);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void detachView() {
        EventBus.getDefault().unregister(this);
        super.detachView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScrollToTopEvent(IntHolder holder) {
        if (view == null) {
            return;
        }
        // A non-empty productId marks a one-holding list. With productId "X", value 1 scrolls it
        // and value 0 leaves it alone. With an empty productId, value 0 scrolls and value 1 does
        // nothing. Any other value scrolls neither kind.
        boolean oneHolding = !TextUtils.isEmpty(view.getListProductId());
        if ((holder.value == 1 && oneHolding) || (holder.value == 0 && !oneHolding)) {
            view.scrollToTop();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(QuoteHolder holder) {
        if (view == null) {
            return;
        }
        // Codes other than 101 and 102 mean nothing here and are ignored.
        if (holder.getCode() == CODE_LOGIN) {
            view.reload();
        } else if (holder.getCode() == CODE_LOGOUT) {
            view.clear();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EmptyHolder holder) {
        if (view != null) {
            view.redraw();
        }
    }
}
