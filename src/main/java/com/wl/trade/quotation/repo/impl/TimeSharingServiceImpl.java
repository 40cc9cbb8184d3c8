/*
 * Implements TimeSharingService over the QuotationApi singleton. Each public method forwards its
 * arguments unchanged to a private request method, which calls the matching QuotationApi method.
 * Nothing is cached, mapped or recovered, so errors reach the subscriber as they arrive.
 */
package com.wl.trade.quotation.repo.impl;

import com.wl.trade.quotation.repo.TimeSharingService;
import com.wl.trade.main.bean.TimeSharingApiBean;
import com.wl.trade.main.bean.USTrendTypeEnum;
import com.wl.trade.main.constant.MarketType;
import com.wl.trade.main.model.FiveDayTimeSharing;
import com.wl.trade.quotation.net.QuotationApi;

public class TimeSharingServiceImpl implements TimeSharingService {

    private rx.Observable<FiveDayTimeSharing> requestFiveDayTimeSharing(MarketType marketType, String assetId) {
        return QuotationApi.getInstance().getFiveDayTimeSharing(marketType, assetId);
    }

    private rx.Observable<TimeSharingApiBean> requestTrend(MarketType marketType, USTrendTypeEnum trendTypeEnum, String assetId) {
        return QuotationApi.getInstance().getTrend(marketType, trendTypeEnum, assetId);
    }

    @Override
    public rx.Observable<TimeSharingApiBean> getTrend(MarketType marketType, USTrendTypeEnum trendTypeEnum, String assetId) {
        return requestTrend(marketType, trendTypeEnum, assetId);
    }

    @Override
    public rx.Observable<FiveDayTimeSharing> getFiveDayTimeSharing(MarketType marketType, String assetId) {
        return requestFiveDayTimeSharing(marketType, assetId);
    }
}
