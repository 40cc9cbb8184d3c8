/*
 * Requests the hot product list from the shared FinancialRetrofit service, retrying through
 * RxUtils.RetryImpl and applying RxUtils.defaultProcess.
 */
package com.wl.trade.financial.api

import com.wl.trade.financial.helper.net.FinancialRetrofit
import com.wl.trade.financial.model.bean.FundHotProductResultBean
import com.wl.trade.main.BaseRepository
import com.wl.trade.main.util.RxUtils
import rx.Observable

class FundHotProductService : BaseRepository() {
    /**
     * mNaturePlatformType may be null and is passed to getHotProducts unchanged, with no default
     * substituted.
     */
    fun queryHotProducts(mNaturePlatformType: String?): Observable<FundHotProductResultBean> {
        val service = FinancialRetrofit.SINGLETON.getService()
        val observable = service.getHotProducts(mNaturePlatformType)
            .retryWhen(RxUtils.RetryImpl())
            .compose(RxUtils.defaultProcess())
        return observable
    }
}
