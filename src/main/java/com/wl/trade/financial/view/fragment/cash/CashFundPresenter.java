/*
 * Forwards order-change notices from the EventBus to the attached cash fund page. attachView
 * registers the presenter once, and each IntPair then arrives on the main thread. Only pairs whose
 * secondValue is 13 are passed on as onCashOrdersChanged, and only while a view is held.
 * detachView unregisters the presenter before the base class drops the view, so no notice can
 * reach a page that has gone.
 */
package com.wl.trade.financial.view.fragment.cash;

import com.westock.common.baseclass.BasePresenter;
import com.wl.trade.financial.event.IntPair;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Tells a cash fund page, while it is attached, that the cash fund orders changed (IntPair of kind
 * 13: a purchase went through, a redemption went through or timed out, or a cancel went through or
 * found the order changed), so that it loads its orders again.
 */
public class CashFundPresenter extends BasePresenter<CashFundPresenter.CashFundView> {

    /** The cash funds' kind in IntPair (its secondValue). */
    private static final int KIND_CASH_FUND = 13;

    /** The page that shows cash fund orders. */
    public interface CashFundView {
        void onCashOrdersChanged();
    }

    @Override
    public void attachView(CashFundView view) {
        super.attachView(view);
        // EventBus throws when one subscriber registers twice, so a second attachView without a
        // detach in between must skip registering.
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
    public void onEventMainThread(IntPair event) {
        if (event.secondValue == KIND_CASH_FUND && view != null) {
            view.onCashOrdersChanged();
        }
    }
}
