/*
 * Loads the grade detail and a paged list of investment banks for one asset and hands them to a
 * StockGradeView. Neither chain calls observeOn, so the callbacks run on whatever thread the
 * service's observables emit on. Both subscriptions are registered with the base presenter.
 */
package com.wl.trade.quotation.presenter

import android.content.Context
import com.westock.common.baseclass.BasePresenter
import com.wl.trade.barite.net.ApiSubscriber
import com.wl.trade.mine.model.bean.GradeDetail
import com.wl.trade.mine.model.bean.InvestmentBank
import com.wl.trade.quotation.repo.impl.InvestmentService
import com.wl.trade.quotation.view.StockGradeView

class StockGradePresenter : BasePresenter<StockGradeView?>() {
    private val gradeModel by lazy { InvestmentService() }
    fun loadGradeDetail(context: Context, assetId: String) {
        val sub = gradeModel.getGradeDetail(assetId)
            .subscribe(object : ApiSubscriber<GradeDetail?>(context) {
                override fun onSuccess(t: GradeDetail?) {
                    // A null detail is forwarded unchanged.
                    view?.showGradeDetail(t)
                }

                override fun onFailure(throwable: Throwable?) {
                    // A failure to load the detail calls showBankError on the view.
                    view?.showBankError()
                }
            })
        addSubscription(sub)
    }

    fun loadInvestmentBanks(context: Context, assetId: String, page: Int, pageSize: Int) {
        // page and pageSize are passed to the service unchanged, with no validation.
        val sub = gradeModel.getInvestmentBanks(assetId, page, pageSize)
            .subscribe(object : ApiSubscriber<List<InvestmentBank>>(context) {
                override fun onSuccess(t: List<InvestmentBank>) {
                    view?.showBankList(t)
                }

                override fun onFailure(throwable: Throwable?) {
                    view?.showBankEmpty()
                }
            })
        addSubscription(sub)
    }
}
