/*
 * Contract for intraday time-sharing data of one asset per market: a trend of a given US trend
 * type, and a five-day series.
 */
package com.wl.trade.quotation.repo;

import com.wl.trade.main.bean.TimeSharingApiBean;
import com.wl.trade.main.bean.USTrendTypeEnum;
import com.wl.trade.main.constant.MarketType;
import com.wl.trade.main.model.FiveDayTimeSharing;

public interface TimeSharingService {
    rx.Observable<TimeSharingApiBean> getTrend(MarketType marketType, USTrendTypeEnum type, String assetId);
    rx.Observable<FiveDayTimeSharing> getFiveDayTimeSharing(MarketType marketType, String assetId);
}
