/*
 * Fetches one page of a cash product's worth history through the shared FinancialRetrofit service,
 * retrying through RxUtils.RetryImpl and applying RxUtils.defaultProcess.
 */
package com.wl.trade.financial.api

import com.wl.trade.financial.helper.net.FinancialRetrofit
import com.wl.trade.financial.model.bean.FundCashWorthHistoryResult
import com.wl.trade.main.BaseRepository
import com.wl.trade.main.util.RxUtils
import rx.Observable

class FundWorthHistoryService : BaseRepository() {
    fun queryWorthHistory(pageNo: Int, pageSize: Int, productId: String): Observable<FundCashWorthHistoryResult> {
        val service = FinancialRetrofit.SINGLETON.getService()
        // getCashWorthHistory takes pageSize, pageNo, productId, while this method takes pageNo,
        // pageSize, productId, so the first two are swapped.
        val observable = service.getCashWorthHistory(pageSize, pageNo, productId)
            .retryWhen(RxUtils.RetryImpl())
            .compose(RxUtils.defaultProcess())
        return observable
    }
}
