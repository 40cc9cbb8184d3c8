/*
 * Handles the result of a regular order cancel started by CancelOrderAction. On success it
 * schedules the delayed refresh event, ends the refresh state, shows the success toast and reloads
 * orders for the same fund account. On failure it ends the refresh state, toasts the error message
 * and logs the error locally and to Bugly.
 */
package com.wl.trade.mine.presenter;

import android.content.Context;

import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;
import com.westock.common.utils.LogUtils;
import com.wl.trade.R;
import com.wl.trade.main.RequestBase;
import com.wl.trade.main.util.ResourceHelper;
import com.wl.trade.main.util.ToastUtils;
import com.wl.trade.trade.net.TradeRequestBase;

import java.net.SocketTimeoutException;

class CancelOrderCallback extends TradeRequestBase<Object> {

    final CancelOrderAction action;

    CancelOrderCallback(CancelOrderAction action, final Context context, final RequestBase.Listener listener) {
        super(context, listener);
        this.action = action;
    }

    @Override
    public void onSuccess(Object o) {
        action.presenter.postRefreshEvent();
        action.presenter.orderView.onRefreshDone();
        LogUtils.log("tag_trade_cancel : response success, hide progress");
        ToastUtils.show(ResourceHelper.getString(R.string.fund_cancel_order_success));
        // Reloads with order type "2" and both market flags true, reusing the fund account that
        // the cancel was sent with.
        action.presenter.loadOrders("2", action.fundAccount, true, true);
    }

    @Override
    public void onFailure(Throwable e) {
        // Only a socket timeout still posts the delayed refresh event.
        if (e instanceof SocketTimeoutException) {
            action.presenter.postRefreshEvent();
        }
        action.presenter.orderView.onRefreshDone();
        ToastUtils.show(e.getMessage());
        LogUtils.log("tag_trade_cancel : response error-" + e.getMessage());
        BuglyLog.e("tag_trade_cancel : ", e.getMessage());
        CrashReport.postCatchedException(e);
    }
}
