/*
 * Fetches three things for one fundId: a cash product's detail, its seven-day income series and
 * its risk configuration. Each is a separate request on the shared FinancialRetrofit service,
 * retried through RxUtils.RetryImpl and then passed through RxUtils.defaultProcess. None of the
 * three calls depends on another.
 */
package com.wl.trade.financial.api

import com.wl.trade.financial.helper.net.FinancialRetrofit
import com.wl.trade.financial.model.bean.FundCashDetailResult
import com.wl.trade.financial.model.bean.FundCashIncomeForSevenDaysListResult
import com.wl.trade.financial.model.bean.FundCashRiskConfigResult
import com.wl.trade.main.BaseRepository
import com.wl.trade.main.util.RxUtils
import rx.Observable

class FundDetailService : BaseRepository() {
    fun queryFundDetail(fundId: String): Observable<FundCashDetailResult> {
        val service = FinancialRetrofit.SINGLETON.getService()
        val observable = service.getCashProductDetail(fundId)
            .retryWhen(RxUtils.RetryImpl())
            .compose(RxUtils.defaultProcess())
        return observable
    }

    /**
     * dateType is forwarded to getCashSevenDayIncomeList without any check.
     */
    fun querySevenDaysIncome(fundId: String, dateType: String): Observable<FundCashIncomeForSevenDaysListResult> {
        val service = FinancialRetrofit.SINGLETON.getService()
        val observable = service.getCashSevenDayIncomeList(fundId, dateType)
            .retryWhen(RxUtils.RetryImpl())
            .compose(RxUtils.defaultProcess())
        return observable
    }

    /**
     * The risk configuration is fetched per fundId and is kept apart from the detail request, so
     * the two can succeed or fail independently.
     */
    fun queryRiskConfig(fundId: String): Observable<FundCashRiskConfigResult> {
        val service = FinancialRetrofit.SINGLETON.getService()
        val observable = service.getCashRiskConfig(fundId)
            .retryWhen(RxUtils.RetryImpl())
            .compose(RxUtils.defaultProcess())
        return observable
    }
}
