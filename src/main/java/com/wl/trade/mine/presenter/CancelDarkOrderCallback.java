/*
 * Handles the response to a dark-order cancel started by CancelDarkOrderAction, reaching the
 * presenter and its order view through the action it holds. On success it schedules the delayed
 * refresh event, ends the refresh state, shows the success toast and reloads dark orders. On
 * failure it ends the refresh state and reports the error to the local log and to Bugly crash
 * reporting.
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

class CancelDarkOrderCallback extends TradeRequestBase<Object> {

    final CancelDarkOrderAction action;

    CancelDarkOrderCallback(CancelDarkOrderAction action, final Context context, final RequestBase.Listener listener) {
        super(context, listener);
        this.action = action;
    }

    @Override
    public void onSuccess(Object o) {
        action.presenter.postRefreshEvent();
        action.presenter.orderView.onRefreshDone();
        LogUtils.log("tag_trade_cancel : response success, hide progress");
        ToastUtils.show(ResourceHelper.getString(R.string.fund_cancel_order_success));
        // Reloads with order type "2", which replaces any dark or regular order load still in
        // flight.
        action.presenter.loadDarkOrders("2");
    }

    @Override
    public void onFailure(Throwable e) {
        // A timeout still posts the delayed refresh event; other failures do not.
        if (e instanceof SocketTimeoutException) {
            action.presenter.postRefreshEvent();
        }
        action.presenter.orderView.onRefreshDone();
        LogUtils.log("tag_trade_cancel : response error-" + e.getMessage());
        BuglyLog.e("tag_trade_cancel : ", e.getMessage());
        CrashReport.postCatchedException(e);
    }
}
