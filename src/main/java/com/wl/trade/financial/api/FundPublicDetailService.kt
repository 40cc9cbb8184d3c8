/*
 * Loads a public fund's detail through FinancialRetrofit and, separately, the self-selected group
 * list through SecurityRetrofit. Only the fund detail chain gets RetryImpl and defaultProcess.
 */
package com.wl.trade.financial.api

import com.wl.trade.financial.helper.net.FinancialRetrofit
import com.wl.trade.financial.model.bean.FundPublicDetailResult
import com.wl.trade.main.BaseRepository
import com.wl.trade.main.bean.SelfGroupListNoTitle
import com.wl.trade.main.util.RxUtils
import com.wl.trade.net.header.SecurityRetrofit
import rx.Observable

class FundPublicDetailService : BaseRepository() {
    fun queryPublicDetail(fundId: String): Observable<FundPublicDetailResult> {
        val service = FinancialRetrofit.SINGLETON.getService()
        val observable = service.getPublicFundDetail(fundId)
            .retryWhen(RxUtils.RetryImpl())
            .compose(RxUtils.defaultProcess())
        return observable
    }

    /**
     * Retries, error handling and threading for this list are left entirely to the caller.
     */
    fun querySelfGroupList(): Observable<SelfGroupListNoTitle> {
        val service = SecurityRetrofit.getInstance()
        // selfGroupList is returned exactly as SecurityRetrofit provides it, with no retryWhen or
        // defaultProcess.
        val observable = service.selfGroupList
        return observable
    }
}
