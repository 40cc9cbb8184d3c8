/*
 * Contract for fetching the index list of a market, taking a gear count and a top flag.
 */
package com.wl.trade.quotation.repo;

import com.wl.trade.main.bean.IndexObjBean;
import com.wl.trade.main.constant.MarketType;

import java.util.List;

public interface IndexService {

    rx.Observable<List<IndexObjBean>> getIndexObjs(MarketType marketType,int gearCount, int topFlag);

}
