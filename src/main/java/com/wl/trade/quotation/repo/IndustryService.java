/*
 * Contract for fetching a market's industry list as an Observable, limited by gear count.
 */
package com.wl.trade.quotation.repo;

import com.wl.trade.main.bean.IndustryBean;
import com.wl.trade.main.constant.MarketType;

import java.util.List;

public interface IndustryService {
    rx.Observable<List<IndustryBean>> getIndustries(MarketType marketType, int gearCount);
}
