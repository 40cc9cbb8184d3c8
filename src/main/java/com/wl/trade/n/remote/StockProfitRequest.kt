/*
 * Forwards the exchange type, group and sort code of a stock profit list query to SecurityRetrofit
 * and returns the resulting Observable.
 */
package com.wl.trade.n.remote

import com.wl.trade.net.header.SecurityRetrofit
import com.wl.trade.trade.model.bean.StockProfitListBean
import rx.Observable

/**
 * 股票收益网络请求
 */
class StockProfitRequest {

    fun getStockProfitList(exchangeType: String?, group: String?, sort: Int): Observable<StockProfitListBean> {
        return SecurityRetrofit.getInstance().getStockProfitList(exchangeType, group, sort)
    }

}
