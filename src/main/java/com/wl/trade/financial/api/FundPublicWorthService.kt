/*
 * Fetches a public fund's worth series for one fundId and dateType, retrying through
 * RxUtils.RetryImpl and then applying RxUtils.defaultProcess.
 */
package com.wl.trade.financial.api

import com.wl.trade.financial.helper.net.FinancialRetrofit
import com.wl.trade.financial.model.bean.FundPublicWorthResultBean
import com.wl.trade.main.BaseRepository
import com.wl.trade.main.util.RxUtils
import rx.Observable

class FundPublicWorthService : BaseRepository() {
    fun queryPublicWorth(fundId: String, dateType: String): Observable<FundPublicWorthResultBean> {
        val service = FinancialRetrofit.SINGLETON.getService()
        // dateType is forwarded to getPublicFundNav without any check.
        val observable = service.getPublicFundNav(fundId, dateType)
            .retryWhen(RxUtils.RetryImpl())
            .compose(RxUtils.defaultProcess())
        return observable
    }
}
