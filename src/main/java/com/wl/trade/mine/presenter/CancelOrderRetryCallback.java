/*
 * Listener given to CancelOrderCallback that resubmits the same order, fund account and value
 * through the presenter's login-checked cancel path.
 */
package com.wl.trade.mine.presenter;

import com.wl.trade.main.RequestBase;

class CancelOrderRetryCallback implements RequestBase.Listener {

    final CancelOrderAction action;

    CancelOrderRetryCallback(CancelOrderAction action) {
        this.action = action;
    }

    @Override
    public void execute() {
        action.presenter.submitCancelOrder(action.order, action.fundAccount, action.value);
    }
}
