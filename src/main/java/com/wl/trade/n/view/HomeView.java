/*
 * Home screen contract: one call asks for a full refresh, the others deliver ads, IPO, summary
 * fund and currency fund data to display.
 */
package com.wl.trade.n.view;

import com.westock.common.baseclass.IBaseView;
import com.wl.trade.ipo.model.bean.TradingIpoBean;
import com.wl.trade.main.model.bean.Ad;
import com.wl.trade.trade.model.bean.AssetBean;

public interface HomeView extends IBaseView {
    void refreshAll();

    void showAd(Ad data);

    void showTradingIpo(TradingIpoBean data);

    void showSummaryFund(AssetBean.SummaryFundInfosBean data);

    void showCurrencyFund(AssetBean.CurrencyFundInfosBean data);

}
