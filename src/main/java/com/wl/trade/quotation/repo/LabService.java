/*
 * Contract for fetching a market's lab list as an Observable, given a gear count.
 */
package com.wl.trade.quotation.repo;

import com.wl.trade.main.bean.LabBean;
import com.wl.trade.main.constant.MarketType;

import java.util.List;

public interface LabService {
    rx.Observable<List<LabBean>> getLabs(MarketType marketType, int gearCount);
}
