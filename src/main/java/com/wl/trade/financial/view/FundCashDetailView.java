/*
 * Gives the detail and the seven-day income their own success and error callbacks, so a screen may
 * request one without the other.
 */
package com.wl.trade.financial.view;

import com.westock.common.baseclass.IBaseView;
import com.wl.trade.financial.model.bean.FundCashDetailResult;
import com.wl.trade.financial.model.bean.FundCashIncomeForSevenDaysListResult;

/** A cash fund's detail screen: the fund detail and its income of the last seven days. */
public interface FundCashDetailView extends IBaseView {

    void onDetailInfo(FundCashDetailResult detail);

    void onDetailInfoError(Throwable e);

    void onFundWorth(FundCashIncomeForSevenDaysListResult worth);

    void onFundWorthError(Throwable e);
}
