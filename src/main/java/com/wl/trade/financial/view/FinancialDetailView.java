/*
 * Splits detail and worth into separate success and error callbacks, so a failure of one request
 * leaves the other's result free to show.
 */
package com.wl.trade.financial.view;

import com.westock.common.baseclass.IBaseView;
import com.wl.trade.financial.model.bean.FinancialDetailResultNew;
import com.wl.trade.financial.model.bean.FundWorthInfo;

/** A private fund's detail screen: the product detail and its latest worth, each with its own error. */
public interface FinancialDetailView extends IBaseView {

    void onDetailInfo(FinancialDetailResultNew detail);

    void onDetailInfoError(Throwable e);

    void onFundWorth(FundWorthInfo worthInfo);

    void onFundWorthError(Throwable e);
}
