/*
 * Fetches one page of a fund's historical worth records through FundPublicHistoryWorthService. It
 * forwards either the payload's data to onDataLoaded or the throwable to onDataError on whichever
 * view is attached.
 */
package com.wl.trade.financial.presenter

import android.content.Context
import com.westock.common.baseclass.BasePresenter
import com.westock.common.baseclass.BaseView
import com.wl.trade.barite.net.ApiSubscriber
import com.wl.trade.financial.api.FundPublicHistoryWorthService
import com.wl.trade.financial.model.bean.FundPublicHistoryWorth

/**
 * 基金历史净值 Presenter
 */
class FundHistoryWorthPresenter : BasePresenter<BaseView>() {

    private val model = FundPublicHistoryWorthService()

    fun loadFundHistoryWorth(context: Context?, fundId: String, pageIndex: Int, pageSize: Int) {
        // fundId, pageIndex and pageSize go to the service unchanged, so the caller alone decides
        // which page is requested.
        val subscription = model.queryHistoryWorth(fundId, pageIndex, pageSize).subscribe(
            object :ApiSubscriber<FundPublicHistoryWorth>(context) {

                override fun onFailure(e: Throwable) {
                    mView?.onDataError(e)
                }

                override fun onSuccess(result: FundPublicHistoryWorth) {
                    mView?.onDataLoaded(result.data)
                }
            }
        )
        addSubscription(subscription)
    }
}
