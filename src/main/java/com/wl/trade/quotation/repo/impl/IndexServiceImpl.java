/*
 * Implements IndexService by forwarding market and gear count to the QuotationApi singleton
 * through a private request method, with no caching or error handling added.
 */
package com.wl.trade.quotation.repo.impl;

import com.wl.trade.quotation.repo.IndexService;
import com.wl.trade.main.bean.IndexObjBean;
import com.wl.trade.main.constant.MarketType;
import com.wl.trade.quotation.net.QuotationApi;

import java.util.List;

public class IndexServiceImpl implements IndexService {

    private rx.Observable<List<IndexObjBean>> requestIndexObjs(MarketType marketType,int gearCount, int topFlag) {
        return QuotationApi.getInstance().getIndexObjs(marketType,gearCount);
    }

    @Override
    public rx.Observable<List<IndexObjBean>> getIndexObjs(MarketType marketType,int gearCount, int topFlag) {
        return requestIndexObjs(marketType,gearCount, topFlag);
    }

}
