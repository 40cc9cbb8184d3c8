/*
 * Contract for paged trade-by-trade records of one code, by market and gear count.
 */
package com.wl.trade.quotation.repo;

import com.wl.trade.main.bean.TradeByTradeApiBean;
import com.wl.trade.main.constant.MarketType;

public interface TradeByTradeService {

    rx.Observable<TradeByTradeApiBean> getTradeByTrade(MarketType marketType, String realCode, int page, int gearCount);
}
