/*
 * Thin wrappers that pass a product id, plus paging values for the stock list, to the
 * SecurityRetrofit singleton and return its Rx Observables unchanged.
 */
package com.wl.trade.n.remote

import com.wl.trade.net.header.SecurityRetrofit
import com.wl.trade.trade.model.bean.IpoQtyInfoBean
import com.wl.trade.trade.model.bean.IpoStkListBean
import rx.Observable

/**
 * IPO 网络请求
 */
class IpoRequest {

    /**
     * Cancels an entrustment for the product. The response comes back as a raw string.
     */
    fun getEntrustCancel(productId: String): Observable<String> {
        return SecurityRetrofit.getInstance().getEntrustCancel(productId)
    }

    fun getUserIpoQtyInfo(productId: String): Observable<IpoQtyInfoBean> {
        return SecurityRetrofit.getInstance().getUserIpoQtyInfo(productId)
    }

    fun getIpoStkList(productId: String, pageNo: Int, pageSize: Int): Observable<IpoStkListBean> {
        return SecurityRetrofit.getInstance().getIpoStkList(productId, pageNo, pageSize)
    }
}
