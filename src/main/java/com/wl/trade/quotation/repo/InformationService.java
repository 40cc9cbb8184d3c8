/*
 * Contract for a page of information items filtered by market, stock code and keyword, with a gear
 * count.
 */
package com.wl.trade.quotation.repo;

import com.wl.trade.main.bean.InformationBean;
import com.wl.trade.main.constant.MarketType;

import java.util.List;

public interface InformationService {

    rx.Observable<List<InformationBean>> getInformationList(int gearCount, MarketType marketType, String stockCode,int page, String Keyword);

}
