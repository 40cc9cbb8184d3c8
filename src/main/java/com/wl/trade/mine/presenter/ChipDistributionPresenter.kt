/*
 * Requests chip distribution data for one asset through a lazily created repository and hands the
 * result to the attached view on the Android main thread. The subscription is registered with the
 * base presenter so it is tracked with the presenter's other requests.
 */
package com.wl.trade.mine.presenter

import com.westock.common.baseclass.BasePresenter
import com.wl.trade.data.ChipDistributionView
import com.wl.trade.main.constant.MarketType
import com.wl.trade.mine.model.bean.ChipDistributionBean
import com.wl.trade.quotation.net.BaseQuotationRequest
import com.wl.trade.quotation.repo.ChipDistributionRepo
import com.wl.trade.quotation.repo.impl.ChipDistributionRepoImpl

class ChipDistributionPresenter : BasePresenter<ChipDistributionView>() {
    private val chipDistributionRepo: ChipDistributionRepo by lazy {
        ChipDistributionRepoImpl()
    }
    fun loadChipDistribution(marketType: MarketType, date: String, price:String, assetId:String) {
        // All four arguments go straight to the repository, and results are moved to the main
        // thread before onSuccess touches the view; failures are left to BaseQuotationRequest's
        // own handling.
        val subscription = chipDistributionRepo.getChipDistribution(marketType, date, price,assetId)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(object : BaseQuotationRequest<ChipDistributionBean>() {
                    override fun onSuccess(mChipDistributionBean: ChipDistributionBean) {
                        // The null-safe call skips delivery when no view is attached.
                        view?.showChipDistribution(mChipDistributionBean)
                    }
                })
        addSubscription(subscription)
    }
}
