/*
 * Implements LabService by forwarding market and gear count to the QuotationApi singleton through
 * a private request method, with no caching or error handling.
 */
package com.wl.trade.quotation.repo.impl;

import com.wl.trade.quotation.repo.LabService;
import com.wl.trade.main.bean.LabBean;
import com.wl.trade.main.constant.MarketType;
import com.wl.trade.quotation.net.QuotationApi;

import java.util.List;

public class LabServiceImpl implements LabService {

    private rx.Observable<List<LabBean>> requestLabs(MarketType marketType, int gearCount) {
        return QuotationApi.getInstance().getLabs(marketType, gearCount);
    }

    @Override
    public rx.Observable<List<LabBean>> getLabs(MarketType marketType, int gearCount) {
        return requestLabs(marketType, gearCount);
    }
}
