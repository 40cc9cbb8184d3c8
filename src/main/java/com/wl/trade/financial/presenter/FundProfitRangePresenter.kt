/*
 * Loads a page of fund interval returns for a FundPrivateView. The paging, indicator, customType,
 * period and sortType arguments go to FundProfitRangeService.queryProfitRange in the same order.
 * The result's data is passed to onDataLoaded, and errors go to onDataError.
 */
package com.wl.trade.financial.presenter

import android.content.Context
import com.westock.common.baseclass.BasePresenter
import com.wl.trade.barite.net.ApiSubscriber
import com.wl.trade.financial.api.FundProfitRangeService
import com.wl.trade.financial.model.bean.FundProfitRangeResultBean
import com.wl.trade.financial.view.FundPrivateView

/**
 * 基金区间收益率 Presenter
 */
class FundProfitRangePresenter : BasePresenter<FundPrivateView>() {

    private val model = FundProfitRangeService()

    fun loadFundProfitRange(
        context: Context?,
        pageIndex: Int,
        pageSize: Int,
        incomeIndicatorsId: String?,
        customType: String,
        period: String?,
        sortType: Int
    ) {
        val subscription = model.queryProfitRange(
            pageIndex,
            pageSize,
            incomeIndicatorsId,
            customType,
            period,
            sortType
        ).subscribe(
            object : ApiSubscriber<FundProfitRangeResultBean>(context) {
                override fun onSuccess(result: FundProfitRangeResultBean) {
                    mView?.onDataLoaded(result.data)
                }

                override fun onError(e: Throwable?) {
                    // The base onError runs before the view is told, so the subscriber's default
                    // error handling and the screen's own error state both apply.
                    super.onError(e)
                    mView?.onDataError(e)
                }
            }
        )
        addSubscription(subscription)
    }
}
