/*
 * Contract for fetching buy and sell data for one code as an RxJava Observable.
 */
package com.wl.trade.quotation.repo;

import com.wl.trade.main.bean.BuyAndSellBean;
import com.wl.trade.main.constant.MarketType;

public interface BuyAndSellService {

    rx.Observable<BuyAndSellBean> getBuyAndSell(MarketType marketType, String realCode, int gearCount);
}
