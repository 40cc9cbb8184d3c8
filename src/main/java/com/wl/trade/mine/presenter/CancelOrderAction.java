/*
 * Handed to TradeLoginManager.checkTradeLogin as a LoginCallback, it cancels one regular order.
 * execute() shows loading, sends the order, the fund account's cash account and the value string
 * to TradeApi.cancelOrder, and observes the result on the main thread through CancelOrderCallback,
 * whose retry listener reuses these same fields.
 */
package com.wl.trade.mine.presenter;

import com.wl.trade.main.bean.FundAccountBean;
import com.wl.trade.main.bean.Order;
import com.wl.trade.main.callback.LoginCallback;
import com.wl.trade.trade.net.TradeApi;

class CancelOrderAction implements LoginCallback {

    final TradeOrderPresenter presenter;
    final Order order;
    final FundAccountBean fundAccount;
    final String value;

    CancelOrderAction(TradeOrderPresenter presenter, Order order, FundAccountBean fundAccount, String value) {
        this.presenter = presenter;
        this.order = order;
        this.fundAccount = fundAccount;
        this.value = value;
    }

    @Override
    public void execute() {
        presenter.orderView.showLoading();
        // fundAccount must be non-null here, because its cash account is read before the request
        // is built.
        final rx.Subscription subscription = TradeApi.getInstance().cancelOrder(order, fundAccount.getCash_account(), value)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new CancelOrderCallback(this, presenter.context, new CancelOrderRetryCallback(this)));
        presenter.addSubscription(subscription);
    }
}
