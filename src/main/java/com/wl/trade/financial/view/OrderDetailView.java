/*
 * Loading and cancelling each report success or failure, and every failure arrives as a message
 * string rather than a throwable.
 */
package com.wl.trade.financial.view;

import com.westock.common.baseclass.IBaseView;
import com.wl.trade.financial.model.bean.FinancialOrderDetailBean;

/** A fund order's detail screen, with cancelling the order. */
public interface OrderDetailView extends IBaseView {

    void onFinancialOrderDetailSuccess(FinancialOrderDetailBean detail);

    void onFinancialOrderDetailError(String message);

    void cancelFundPublicOrderSuccess(String message);

    void cancelFundPublicOrderError(String message);
}
