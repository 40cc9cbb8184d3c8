/*
 * Gives each header element its own callback, so each can update independently of the others; the
 * ad has both a show and a hide call, and the trading count arrives as a plain int.
 */
package com.wl.trade.financial.view;

import com.westock.common.baseclass.IBaseView;
import com.wl.trade.financial.model.bean.FinancialTotalPositionInfo;
import com.wl.trade.main.model.bean.Ad;

/** The financial home's position header: total position per currency, the count of orders in progress and the ad banner. */
public interface FinancialMainView extends IBaseView {

    void showAd(Ad ad);

    void hideAd();

    /** The total position in the chosen currency, or null when the account holds none. */
    void showTotalPosition(FinancialTotalPositionInfo positionInfo);

    void showTradingCount(int tradingCount);

    void showCurrency(String currencyName);
}
