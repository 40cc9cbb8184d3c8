/*
 * Loads one page of a fund's worth history from FundWorthHistoryService and feeds it into a
 * generic BaseListView. Page index, size and fund id are passed through unchanged. The result's
 * data list goes to onLoadData, any failure goes to onLoadError, and the subscription is
 * registered through addSubscription.
 */
package com.wl.trade.financial.presenter

import android.content.Context
import com.westock.common.baseclass.BaseListView
import com.westock.common.baseclass.BasePresenter
import com.wl.trade.barite.net.ApiSubscriber
import com.wl.trade.financial.api.FundWorthHistoryService
import com.wl.trade.financial.model.bean.FundCashWorthHistoryResult

class FundWorthHistoryPresenter : BasePresenter<BaseListView>() {

    private val worthHistoryModel = FundWorthHistoryService()

    fun loadWorthHistory(context: Context?, pageIndex: Int, pageSize: Int, fundId: String) {

        val subscription = worthHistoryModel.queryWorthHistory(pageIndex, pageSize, fundId)
                .subscribe(object : ApiSubscriber<FundCashWorthHistoryResult>(context) {
                    override fun onFailure(e: Throwable) {
                        view!!.onLoadError(e)
                    }

                    override fun onSuccess(objectBaseBean: FundCashWorthHistoryResult) {
                        view!!.onLoadData(objectBaseBean.data)
                    }
                })

        addSubscription(subscription)

    }

}
