/*
 * Implements TradeByTradeService by handing market, code, page and gear count unchanged to the
 * QuotationApi singleton through a private request method; paging and errors are left to that API
 * and the subscriber.
 */
package com.wl.trade.quotation.repo.impl;

import com.wl.trade.quotation.repo.TradeByTradeService;
import com.wl.trade.main.bean.TradeByTradeApiBean;
import com.wl.trade.main.constant.MarketType;
import com.wl.trade.quotation.net.QuotationApi;

public class TradeByTradeServiceImpl implements TradeByTradeService {

    private rx.Observable<TradeByTradeApiBean> requestTradeByTrade(MarketType marketType, String realCode, int page, int gearCount) {
        return QuotationApi.getInstance().getTradeByTrade(marketType,realCode,page,gearCount);
    }


    @Override
    public rx.Observable<TradeByTradeApiBean> getTradeByTrade(MarketType marketType, String realCode, int page, int gearCount) {
        return requestTradeByTrade(marketType,realCode, page,gearCount);
    }
}
