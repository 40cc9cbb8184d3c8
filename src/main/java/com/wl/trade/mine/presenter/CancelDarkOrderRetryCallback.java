/*
 * Listener given to CancelDarkOrderCallback that restarts the login-checked dark cancel for the
 * same order id, passing true as the dark flag.
 */
package com.wl.trade.mine.presenter;

import com.wl.trade.main.RequestBase;

class CancelDarkOrderRetryCallback implements RequestBase.Listener {

    final CancelDarkOrderAction action;

    CancelDarkOrderRetryCallback(CancelDarkOrderAction action) {
        this.action = action;
    }

    @Override
    public void execute() {
        action.presenter.cancelOrder(action.orderId, true);
    }
}
