/*
 * Receives buy-and-sell data together with an isActivityFirst flag, and a refresh request.
 */
package com.wl.trade.main.view;

import com.wl.trade.main.bean.BuyAndSellBean;

/**
 * 买卖盘监听
 */

public interface BuyAndSellListener {
    void showBuyAndSell(BuyAndSellBean buyAndSellBean, boolean isActivityFirst);

    void refresh();
}
