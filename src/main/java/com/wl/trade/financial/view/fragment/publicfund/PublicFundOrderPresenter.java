/*
 * Remembers the arguments of the last loadOrders call so that a public fund event can repeat the
 * same page request. The event is delivered on the main thread while the view is attached. Until
 * loadOrders has run, context is null and events are ignored. The request itself goes through the
 * inherited fetchPositionTrades.
 */
package com.wl.trade.financial.view.fragment.publicfund;

import android.content.Context;

import com.wl.trade.financial.event.IntPair;
import com.wl.trade.financial.presenter.FundPublicPositionPresenter;
import com.wl.trade.financial.view.FundPublicOrderView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The public fund orders list's presenter: pages the orders and cancels one (as
 * FundPublicPositionPresenter does), and while its view is attached it listens for the public fund
 * events (IntPair of kind 11: a subscription, redemption or cancel went through, or a cancel found
 * the order changed) and loads the last asked page again.
 */
public class PublicFundOrderPresenter extends FundPublicPositionPresenter {

    /** The public funds' kind in IntPair (its secondValue). */
    static final int KIND_PUBLIC_FUND = 11;

    private Context context;
    private int pageIndex;
    private int pageSize;
    private String productId;

    @Override
    public void attachView(FundPublicOrderView view) {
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

    /** One page of the orders, of one fund (productId) or of all when it is empty. */
    public void loadOrders(Context context, int pageIndex, int pageSize, String productId) {
        // These are stored before fetching so that a later event reloads exactly this page of this
        // fund. For example, page 2 of size 20 stays page 2 rather than going back to the first.
        this.context = context;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.productId = productId;
        fetchPositionTrades(context, pageIndex, pageSize, productId, null, null, null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IntPair event) {
        // Events of any other kind, events before the first loadOrders, and events after the view
        // has left are all dropped.
        if (event.secondValue == KIND_PUBLIC_FUND && context != null && view != null) {
            loadOrders(context, pageIndex, pageSize, productId);
        }
    }
}
