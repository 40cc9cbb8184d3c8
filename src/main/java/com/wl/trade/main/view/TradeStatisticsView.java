/*
 * Callbacks for a trade statistics screen, one per result: panel info, statistics detail,
 * transaction statistics, current and historical trade-by-trade data, and statistic types, plus a
 * loading signal and errors carried as a Throwable. Both trade-by-trade callbacks take the same
 * bean type, so only the method called tells current data from history.
 */
package com.wl.trade.main.view;

import com.wl.trade.main.bean.PanelBean;
import com.wl.trade.main.bean.TradeByTradeApiBean;
import com.wl.trade.main.bean.TradeStatisticTypeBean;
import com.wl.trade.main.bean.TradeStatisticsDetailBean;
import com.wl.trade.main.bean.TransStatisticsBean;

public interface TradeStatisticsView {
    void showLoading();

    void initPanelInfo(PanelBean infoBean);

    void showStatisticsDetail(TradeStatisticsDetailBean detailBean);

    void showTransStatistics(TransStatisticsBean transStatisticsBean);

    void showTradeByTrade(TradeByTradeApiBean tradeByTradeApiBean);

    void showTradeByTradeHistory(TradeByTradeApiBean tradeByTradeApiBean);

    void showStatisticType(TradeStatisticTypeBean tradeStatisticTypeBean);

    void showError(Throwable ex);
}
