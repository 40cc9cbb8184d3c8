/*
 * Mirrors the private apply callbacks for a public fund, except that the balance arrives as a
 * single string rather than a currency entry and the result is a FundApplyOrder.
 */
package com.wl.trade.financial.view;

import com.westock.common.baseclass.IBaseView;
import com.wl.trade.financial.model.bean.FinancialBasicOrder;
import com.wl.trade.financial.model.bean.FundApplyOrder;
import com.wl.trade.financial.model.bean.FundPublicDetailResult;

/** A public fund buy screen: the fund detail, the cash available to buy with and the placed order or its failures. */
public interface FundApplyView2 extends IBaseView {

    void onDetailInfo(FundPublicDetailResult detail);

    void onDetailInfoError(Throwable e);

    void onBalanceInfoSuccess(String enableBalance);

    void onBalanceInfoFailed();

    void applyFundSuccess(FundApplyOrder order);

    /**
     * Gets the missing amount together with the server's order, as FundApplyView does.
     */
    void onBalanceNotEnough(String amount, FinancialBasicOrder order);

    void onTimeOutException();

    void onOtherException(String message);
}
