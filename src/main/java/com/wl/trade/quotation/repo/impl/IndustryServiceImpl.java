/*
 * Implements IndustryService by passing market and gear count straight to the QuotationApi
 * singleton through a private request method, adding no caching or error handling.
 */
package com.wl.trade.quotation.repo.impl;

import com.wl.trade.quotation.repo.IndustryService;
import com.wl.trade.main.bean.IndustryBean;
import com.wl.trade.main.constant.MarketType;
import com.wl.trade.quotation.net.QuotationApi;

import java.util.List;

public class IndustryServiceImpl implements IndustryService {

    private rx.Observable<List<IndustryBean>> requestIndustries(MarketType marketType, int gearCount) {
        return QuotationApi.getInstance().getIndustries(marketType, gearCount);
    }

    @Override
    public rx.Observable<List<IndustryBean>> getIndustries(MarketType marketType, int gearCount) {
        return requestIndustries(marketType, gearCount);
    }
}
