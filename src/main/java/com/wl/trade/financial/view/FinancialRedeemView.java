/*
 * Reports a redeem in three outcomes: the order on success, a dedicated timeout callback, and a
 * catch-all failure carrying no detail.
 */
package com.wl.trade.financial.view;

import com.westock.common.baseclass.IBaseView;
import com.wl.trade.financial.model.bean.FinancialRedeemOrder;

/** A private fund redeem screen: the placed redeem order, or a timeout / other failure. */
public interface FinancialRedeemView extends IBaseView {

    void onRedeemSuccess(FinancialRedeemOrder order);

    void onRedeemTimeOut();

    void onRedeemOtherError();
}
