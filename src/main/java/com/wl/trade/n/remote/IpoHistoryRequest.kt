/*
 * Wraps the SecurityRetrofit singleton call that fetches historical product info and returns it as
 * an Rx Observable.
 */
package com.wl.trade.n.remote

import com.wl.trade.net.header.SecurityRetrofit
import com.wl.trade.trade.model.bean.IpoHistoryProductInfoBean
import rx.Observable

/**
 * 历史网络请求
 */
class IpoHistoryRequest {

    fun getHistoryProductInfo(): Observable<IpoHistoryProductInfoBean> {
        return SecurityRetrofit.getInstance().historyProductInfo
    }
}
