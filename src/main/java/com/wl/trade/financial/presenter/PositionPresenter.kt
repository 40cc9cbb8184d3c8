/*
 * Drives a private fund summary view that shows one entry of a summary at a time.
 * loadPositionSummary stores the latest summary and shows the entry at currentIndex, chosen by
 * pickResult. showNextResult steps currentIndex forward over the stored summary, wrapping around
 * at the end. summary and currentIndex are shared between these calls, and the index survives
 * reloads. loadAd separately fetches ads for a fixed code through an AdModel created on first use.
 */
package com.wl.trade.financial.presenter

import android.content.Context
import com.westock.common.baseclass.BasePresenter
import com.westock.common.utils.CollectionUtils
import com.wl.trade.barite.net.ApiSubscriber
import com.wl.trade.financial.api.FinancialPositionSummaryRepository
import com.wl.trade.financial.model.bean.FundPrivateSummaryBean
import com.wl.trade.financial.view.FundPrivateSummaryView
import com.wl.trade.main.model.AdModel
import com.wl.trade.main.model.bean.Ad
import com.wl.trade.main.util.CurrencyUtils
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class PositionPresenter : BasePresenter<FundPrivateSummaryView>() {

    // 基金持仓
    private val positionModel = FinancialPositionSummaryRepository()

    /**
     * Last summary received; it stays null until the first success, and until then showNextResult
     * does nothing.
     */
    private var summary: FundPrivateSummaryBean? = null
    /**
     * -1 means no entry has been chosen yet; pickResult sets it to 0 on the first load.
     */
    private var currentIndex = -1

    private var adModel: AdModel? = null

    /**
     * 根据 code 加载广告
     * @param context Context
     */
    fun loadAd(context: Context?) {
        if (adModel == null) {
            adModel = AdModel()
        }
        val subscription = adModel!!.getAd("1003").observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(
                object : ApiSubscriber<List<Ad>>(context) {
                    override fun onSuccess(data: List<Ad>?) {
                        if (mView == null) {
                            return
                        }
                        when {
                            // An empty ad list is reported through onPrivateLoading; otherwise
                            // only the first ad is passed on.
                            CollectionUtils.isEmpty(data) -> mView?.onPrivateLoading()
                            else -> mView?.onPrivateAdSuccess(data?.get(0))
                        }
                    }
                }

            )
        addSubscription(subscription)
    }


    /**
     * 加载理财汇总
     * @param context Context
     */
    fun loadPositionSummary(context: Context?) {
        val subscription = positionModel.getFundPrivateSummary()
            .subscribeOn(Schedulers.io())
            .subscribe(
                object : ApiSubscriber<FundPrivateSummaryBean>(context) {

                    override fun onFailure(e: Throwable?) {
                        super.onFailure(e)
                        mView?.resetRefreshStatus()
                    }

                    override fun onSuccess(data: FundPrivateSummaryBean?) {
                        // Stored before the view check, so a later showNextResult can use it even
                        // if no view was attached when the response came.
                        summary = data
                        if (mView == null) {
                            return
                        }
                        mView?.resetRefreshStatus()
                        // Example: with 3 entries and currentIndex 1, a reload shows entry 1; if
                        // the reload returns 1 entry, index 1 is past the end, so entry 0 is shown
                        // and the index becomes 0.
                        var resultBean = data?.let { pickResult(it, currentIndex) }
                        mView?.onPrivateSummarySuccess(resultBean)
                        data?.apply {
                            mView?.onPrivateTabSelected(tradingCount)
                        }
                        // The shown entry's currency, null when there is no entry, is formatted
                        // and passed to onPrivateError.
                        mView?.onPrivateError(CurrencyUtils.formatCurrency(resultBean?.currency))
                    }
                }
            )
        addSubscription(subscription)
    }

    fun showNextResult() {
        if (mView == null) {
            return
        }
        val fundPrivateSummaryBean = summary
        if (fundPrivateSummaryBean == null || CollectionUtils.isEmpty(summary?.result)) {
            return
        }
        // Example: with 3 entries, index 2 increments to 3 and wraps to 0; starting from -1, the
        // first call shows entry 0.
        currentIndex++
        if (currentIndex >= CollectionUtils.size(summary?.result)) {
            currentIndex = 0
        }

        // Reads from the stored summary; no new request is made.
        val resultBean = fundPrivateSummaryBean.result[currentIndex]
        mView?.onPrivateError(CurrencyUtils.formatCurrency(resultBean.currency))
        mView?.onPrivateSummarySuccess(resultBean)
    }


    /**
     * Returns null for an empty list. With index -1 it returns the first entry and sets the stored
     * index to 0. A stored index past the end of a shorter list is treated the same way.
     */
    private fun pickResult(
        record: FundPrivateSummaryBean,
        currentIndex: Int
    ): FundPrivateSummaryBean.ResultBean? {
        if (CollectionUtils.isEmpty(record.result)) {
            return null
        }
        if (currentIndex == -1 || currentIndex >= CollectionUtils.size(record.result)) {
            for (bean in record.result) {
                // The parameter shadows the field, so this is needed to update the stored index.
                // The loop returns on its first pass, leaving the index at 0.
                this.currentIndex = record.result.indexOf(bean)
                return bean
            }
            return record.result[0]
        }
        return record.result[currentIndex]
    }
}
