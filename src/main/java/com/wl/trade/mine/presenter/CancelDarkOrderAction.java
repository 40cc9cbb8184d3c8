/*
 * Handed to TradeLoginManager.checkTradeLogin as a LoginCallback, it cancels one dark order.
 * execute() shows loading, calls OrderCancelApi.cancelOrder with the order id and flag, and sends
 * the result on the main thread to CancelDarkOrderCallback, whose retry listener wraps this same
 * action.
 */
package com.wl.trade.mine.presenter;

import com.wl.trade.main.callback.LoginCallback;
import com.wl.trade.trade.net.OrderCancelApi;

class CancelDarkOrderAction implements LoginCallback {

    final TradeOrderPresenter presenter;
    final String orderId;
    final boolean flag;

    CancelDarkOrderAction(TradeOrderPresenter presenter, String orderId, boolean isDark) {
        this.presenter = presenter;
        this.orderId = orderId;
        this.flag = isDark;
    }

    @Override
    public void execute() {
        presenter.orderView.showLoading();
        final rx.Subscription subscription = OrderCancelApi.getInstance().cancelOrder(orderId, flag)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new CancelDarkOrderCallback(this, presenter.context, new CancelDarkOrderRetryCallback(this)));
        // Adding the subscription to the presenter tracks this request with its other
        // subscriptions.
        presenter.addSubscription(subscription);
    }
}
