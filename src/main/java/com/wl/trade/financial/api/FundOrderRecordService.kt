/*
 * Fetches one page of cash order records filtered by orderTypes, retrying through
 * RxUtils.RetryImpl and applying RxUtils.defaultProcess.
 */
package com.wl.trade.financial.api

import com.wl.trade.financial.helper.net.FinancialRetrofit
import com.wl.trade.financial.model.bean.FundCashOrderRecordResult
import com.wl.trade.main.BaseRepository
import com.wl.trade.main.util.RxUtils
import rx.Observable

class FundOrderRecordService : BaseRepository() {
    fun queryOrderRecords(pageNo: Int, pageSize: Int, orderTypes: String): Observable<FundCashOrderRecordResult> {
        val service = FinancialRetrofit.SINGLETON.getService()
        // getCashOrderList takes pageNo before pageSize, matching this method's order, unlike
        // getCashProductList and getCashWorthHistory.
        val observable = service.getCashOrderList(pageNo, pageSize, orderTypes)
            .retryWhen(RxUtils.RetryImpl())
            .compose(RxUtils.defaultProcess())
        return observable
    }
}
