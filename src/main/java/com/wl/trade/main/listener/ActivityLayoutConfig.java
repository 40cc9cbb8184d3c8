/*
 * A loader calls one of the two methods per load; the failure callback carries no cause.
 */
package com.wl.trade.main.listener;

import com.wl.trade.financial.model.bean.FundCashTradeConfigBean;

/** Told the result of loading the cash fund trade configuration (the bean may be null). */
public interface ActivityLayoutConfig {

    void onFundCashConfigSuccess(FundCashTradeConfigBean bean);

    void onFundCashConfigFail();
}
