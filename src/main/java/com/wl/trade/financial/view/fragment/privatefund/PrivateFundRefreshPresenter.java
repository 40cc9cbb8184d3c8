/*
 * Wraps a PrivateOrderListPresenter it creates and owns. Both presenters are attached to the same
 * list view, so the inner one delivers the records straight to that view. loadOrders always asks
 * for page 1 of the fixed fund and order kinds. The event handlers call loadOrders again or empty
 * the view, and only while a view is attached. Detaching unregisters the EventBus subscriber
 * first, then detaches the inner presenter.
 */
package com.wl.trade.financial.view.fragment.privatefund;

import android.content.Context;

import com.westock.common.baseclass.BaseListView;
import com.westock.common.baseclass.BasePresenter;
import com.wl.trade.financial.event.IntPair;
import com.wl.trade.financial.presenter.PrivateOrderListPresenter;
import com.wl.trade.main.event.QuoteHolder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Keeps one private fund's order records fresh for the list that shows them: loads them through
 * PrivateOrderListPresenter, loads them again whenever a fund order changes (an IntPair: a
 * subscription or redemption placed, an order cancelled), and on the login events loads them
 * (101, signed in) or empties the list (102, signed out). Registered on the EventBus while its
 * view is attached.
 */
public class PrivateFundRefreshPresenter extends BasePresenter<BaseListView> {

    private static final int PAGE_SIZE = 20;

    /**
     * Created with this presenter and attached and detached only through attachView and detachView
     * below.
     */
    private final PrivateOrderListPresenter listPresenter = new PrivateOrderListPresenter();
    private final Context context;
    private final String productId;
    private final String orderTypes;

    /**
     * @param productId  the fund whose records are listed
     * @param orderTypes the kinds of order listed, comma separated ("1" subscription, "2" redemption, "3" bonus)
     */
    public PrivateFundRefreshPresenter(Context context, String productId, String orderTypes) {
        this.context = context;
        // Null arguments become empty strings, so the request never gets a null product or order
        // kind.
        this.productId = productId == null ? "" : productId;
        this.orderTypes = orderTypes == null ? "" : orderTypes;
    }

    @Override
    public void attachView(BaseListView view) {
        super.attachView(view);
        // The inner presenter gets the same view, so the records it loads go directly to the list.
        listPresenter.attachView(view);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void detachView() {
        // Unregistering first means no event can call loadOrders while the inner presenter is
        // being detached.
        EventBus.getDefault().unregister(this);
        listPresenter.detachView();
        super.detachView();
    }

    /** Loads the first page of the records. */
    public void loadOrders() {
        // Always page 1 with 20 records, so each reload starts the list over rather than
        // appending.
        listPresenter.loadPrivateOrders(context, 1, PAGE_SIZE, productId, orderTypes);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderListUpdateEvent(IntPair pair) {
        // Every IntPair reloads, whatever its values, as long as a view is attached.
        if (view != null) {
            loadOrders();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(QuoteHolder holder) {
        if (view == null) {
            return;
        }
        if (holder.getCode() == 101) {
            loadOrders();
        } else if (holder.getCode() == 102) {
            // Passing null to the view is how signing out empties the list. Codes other than 101
            // and 102 are ignored.
            view.onLoadData(null);
        }
    }
}
