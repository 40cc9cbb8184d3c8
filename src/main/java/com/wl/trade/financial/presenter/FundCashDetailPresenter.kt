/*
 * Fetches a cash fund's detail and its income series from FundDetailService and hands each result
 * to the attached FundCashDetailView. Both loads follow the same path: start the service call,
 * subscribe with an ApiSubscriber built from the given Context, route success or failure to
 * matching view callbacks, and register the subscription through addSubscription. The two loads
 * are independent and may be called in any order.
 */
package com.wl.trade.financial.presenter

import android.content.Context
import com.tencent.bugly.crashreport.CrashReport
import com.westock.common.baseclass.BasePresenter
import com.wl.trade.barite.net.ApiSubscriber
import com.wl.trade.financial.api.FundDetailService
import com.wl.trade.financial.model.bean.FundCashDetailResult
import com.wl.trade.financial.model.bean.FundCashIncomeForSevenDaysListResult
import com.wl.trade.financial.view.FundCashDetailView

class FundCashDetailPresenter : BasePresenter<FundCashDetailView>() {

    /**
     * One service instance per presenter, shared by both loads.
     */
    private val detailModel: FundDetailService = FundDetailService()

    fun loadFundDetail(context: Context, fundId: String) {
        val subscription = detailModel.queryFundDetail(fundId)
                .subscribe(object : ApiSubscriber<FundCashDetailResult>(context) {
                    override fun onFailure(e: Throwable) {
                        super.onFailure(e)
                        if (view != null) {
                            view!!.onDetailInfoError(e)
                        }
                        // Reported to Bugly whether or not a view is attached, and only after the
                        // parent failure handling has run.
                        CrashReport.postCatchedException(e)
                    }

                    override fun onSuccess(fundDetail: FundCashDetailResult) {
                        if (view != null) {
                            view!!.onDetailInfo(fundDetail)
                        }
                    }
                })
        addSubscription(subscription)
    }

    /**
     * dateType is passed through unchanged to querySevenDaysIncome; this presenter does not check
     * its value.
     */
    fun loadFundWorth(context: Context, fundId: String, dateType: String) {
        val subscription = detailModel.querySevenDaysIncome(fundId, dateType)
                .subscribe(object : ApiSubscriber<FundCashIncomeForSevenDaysListResult>(context) {
                    override fun onFailure(e: Throwable) {
                        super.onFailure(e)
                        // Inside run the view is the receiver, so onFundWorthError resolves on it;
                        // unlike loadFundDetail, the Bugly report here happens only while a view
                        // is attached.
                        view?.run {
                            onFundWorthError(e)
                            CrashReport.postCatchedException(e)
                        }
                    }

                    override fun onSuccess(fundCashWorthInfo: FundCashIncomeForSevenDaysListResult) {
                        view?.run {
                            onFundWorth(fundCashWorthInfo)
                        }
                    }
                })
        addSubscription(subscription)
    }
}
