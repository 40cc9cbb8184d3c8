/*
 * Queries one page of warehousing products for a profit range, passing every filter straight to
 * queryWarehousingProducts.
 */
package com.wl.trade.financial.api

import com.wl.trade.financial.helper.net.FinancialRetrofit
import com.wl.trade.financial.model.bean.FundProfitRangeResultBean
import com.wl.trade.main.BaseRepository
import com.wl.trade.main.util.RxUtils
import rx.Observable

class FundProfitRangeService : BaseRepository() {
    /**
     * type and month may be null and are sent as they are, while year is a non-null Int.
     */
    fun queryProfitRange(
        pageNo: Int,
        pageSize: Int,
        type: String?,
        customType: String,
        month: String?,
        year: Int
    ): Observable<FundProfitRangeResultBean> {
        val service = FinancialRetrofit.SINGLETON.getService()
        // Here defaultProcess is applied before retryWhen, the reverse of the other services in
        // this package, so an error raised inside defaultProcess also triggers RetryImpl.
        val observable = service.queryWarehousingProducts(pageNo, pageSize, type, customType, month, year)
            .compose(RxUtils.defaultProcess())
            .retryWhen(RxUtils.RetryImpl())
        return observable
    }
}
