/*
 * Fetches one page of a public fund's history records through the shared FinancialRetrofit
 * service, retrying through RxUtils.RetryImpl and applying RxUtils.defaultProcess.
 */
package com.wl.trade.financial.api

import com.wl.trade.financial.helper.net.FinancialRetrofit
import com.wl.trade.financial.model.bean.FundPublicHistoryWorth
import com.wl.trade.main.BaseRepository
import com.wl.trade.main.util.RxUtils
import rx.Observable

class FundPublicHistoryWorthService : BaseRepository() {
    fun queryHistoryWorth(productId: String, pageNo: Int, pageSize: Int): Observable<FundPublicHistoryWorth> {
        val service = FinancialRetrofit.SINGLETON.getService()
        // getPublicHistoryNavs takes pageSize before pageNo, so the two values are swapped
        // relative to this method's parameters.
        val observable = service.getPublicHistoryNavs(productId, pageSize, pageNo)
            .retryWhen(RxUtils.RetryImpl())
            .compose(RxUtils.defaultProcess())
        return observable
    }
}
