/*
 * Fetches the detail of a single cash order by its order number from the shared FinancialRetrofit
 * service, retrying through RxUtils.RetryImpl and then applying RxUtils.defaultProcess.
 */
package com.wl.trade.financial.api

import com.wl.trade.financial.helper.net.FinancialRetrofit
import com.wl.trade.financial.model.bean.FundCashOrderBean
import com.wl.trade.main.BaseRepository
import com.wl.trade.main.util.RxUtils
import rx.Observable

class FundOrderService : BaseRepository() {
    fun queryOrder(orderNo: String): Observable<FundCashOrderBean> {
        val service = FinancialRetrofit.SINGLETON.getService()
        val observable = service.getCashOrderDetail(orderNo)
            .retryWhen(RxUtils.RetryImpl())
            .compose(RxUtils.defaultProcess())
        return observable
    }
}
