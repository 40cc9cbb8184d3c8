/*
 * Delivers the trade rows of a FundPublicPositionTradeBean page, a load error, and the message
 * text of a cancel's success or failure.
 */
package com.wl.trade.financial.view;

import com.westock.common.baseclass.IBaseView;
import com.wl.trade.financial.model.bean.FundPublicPositionTradeBean;
import java.util.List;

/** A public fund's order list: the orders, and cancelling one. */
public interface FundPublicOrderView extends IBaseView {

    void showData(List<FundPublicPositionTradeBean.DataBean> trades);

    void showError(Throwable e);

    void cancelFundPublicOrderSuccess(String message);

    void cancelFundPublicOrderError(String message);
}
