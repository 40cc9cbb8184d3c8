/*
 * Implements BuyAndSellService by delegating straight to the QuotationApi singleton; the public
 * method forwards to a private request method, with no caching, mapping or error handling, so
 * network errors reach the subscriber unchanged.
 */
package com.wl.trade.quotation.repo.impl;

import com.wl.trade.quotation.repo.BuyAndSellService;
import com.wl.trade.main.bean.BuyAndSellBean;
import com.wl.trade.main.constant.MarketType;
import com.wl.trade.quotation.net.QuotationApi;

public class BuyAndSellServiceImpl implements BuyAndSellService {

    private rx.Observable<BuyAndSellBean> requestBuyAndSell(MarketType marketType, String realCode, int gearCount) {
        return QuotationApi.getInstance().getBuyAndSell(marketType, realCode, gearCount);
    }

    @Override
    public rx.Observable<BuyAndSellBean> getBuyAndSell(MarketType marketType, String realCode, int gearCount) {
        return requestBuyAndSell(marketType, realCode, gearCount);
    }
}
