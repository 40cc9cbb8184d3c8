/*
 * Fetches cash positions in two forms, a list and a summary, through two requests without
 * parameters on the shared FinancialRetrofit service. Both chains retry through RxUtils.RetryImpl,
 * then apply RxUtils.defaultProcess, and neither depends on the other.
 */
package com.wl.trade.financial.api

import com.wl.trade.financial.helper.net.FinancialRetrofit
import com.wl.trade.financial.model.bean.FundCashPositionListBean
import com.wl.trade.financial.model.bean.FundCashPositionSummaryBean
import com.wl.trade.main.BaseRepository
import com.wl.trade.main.util.RxUtils
import rx.Observable

class FundPositionService : BaseRepository() {
    /**
     * No account or filter is passed, so nothing here decides whose positions are returned.
     */
    fun queryPositionList(): Observable<FundCashPositionListBean> {
        val service = FinancialRetrofit.SINGLETON.getService()
        val observable = service.getCashPositionList()
            .retryWhen(RxUtils.RetryImpl())
            .compose(RxUtils.defaultProcess())
        return observable
    }

    /**
     * The summary is a separate request, so it can disagree with a list fetched at a different
     * moment.
     */
    fun queryPositionSummary(): Observable<FundCashPositionSummaryBean> {
        val service = FinancialRetrofit.SINGLETON.getService()
        val observable = service.getCashPositionSummary()
            .retryWhen(RxUtils.RetryImpl())
            .compose(RxUtils.defaultProcess())
        return observable
    }
}
