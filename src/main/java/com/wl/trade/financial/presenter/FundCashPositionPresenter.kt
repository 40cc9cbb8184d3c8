/*
 * Loads the fund cash position list and the position summary through FundPositionService, and
 * tracks which currency entry of the summary's result list is shown. queryPositionSummary caches
 * the summary and picks the entry at selectedIndex through findResult. nextCurrency then steps
 * that index round the cached list. Both paths hand the chosen entry to onPositionSummarySuccess
 * and its currency display name to onPositionError. nextCurrency does nothing until a summary has
 * loaded, while the position list request is independent and reports data, empty or error.
 */
package com.wl.trade.financial.presenter

import android.content.Context
import android.text.TextUtils
import com.westock.common.baseclass.BasePresenter
import com.westock.common.utils.CollectionUtils
import com.wl.trade.R
import com.wl.trade.barite.net.ApiSubscriber
import com.wl.trade.financial.api.FundPositionService
import com.wl.trade.financial.model.bean.FundCashPositionListBean
import com.wl.trade.financial.model.bean.FundCashPositionSummaryBean
import com.wl.trade.financial.model.bean.FundCashPositionSummaryResultBean
import com.wl.trade.financial.view.FundCashPositionView
import com.wl.trade.main.util.CurrencyUtils
import com.wl.trade.main.util.ResourceHelper

class FundCashPositionPresenter : BasePresenter<FundCashPositionView>() {
    private val model = FundPositionService()
    /**
     * Last successfully loaded summary, replaced on each reload and read by nextCurrency; null
     * until the first success.
     */
    private var summary: FundCashPositionSummaryBean? = null
    /**
     * Position in summary.result of the currency on screen; it survives reloads, so a reload shows
     * the same position when the new list is long enough.
     */
    private var selectedIndex = 0

    fun queryPositionList(context: Context?) {
        addSubscription(model.queryPositionList().subscribe(object : ApiSubscriber<FundCashPositionListBean>(context) {
            override fun onFailure(e: Throwable) {
                // A failure without a message falls back to the generic server_error string.
                view?.onPositionListError(e.message ?: ResourceHelper.getString(R.string.server_error))
            }

            override fun onSuccess(t: FundCashPositionListBean) {
                // An empty list is reported through onPositionListEmpty instead of a success call
                // with no rows.
                if (CollectionUtils.isEmpty(t.data)) {
                    view?.onPositionListEmpty()
                } else {
                    view?.onPositionListSuccess(t.data)
                }
            }
        }))
    }

    fun queryPositionSummary(context: Context?) {
        // 加载回来的持仓概要，显示当前选中的币种

        addSubscription(model.queryPositionSummary().subscribe(object : ApiSubscriber<FundCashPositionSummaryBean>(context) {
            override fun onFailure(e: Throwable) {
                view?.onPositionSummaryError(e.message ?: ResourceHelper.getString(R.string.server_error))
            }

            override fun onSuccess(t: FundCashPositionSummaryBean) {
                // Stored even when the view is detached, so a later nextCurrency still has data to
                // cycle through.
                summary = t
                summary?.let {
                    if (view != null) {
                        val first = findResult(it, selectedIndex)

                        // findResult gives null only for an empty result list, and then the view
                        // gets neither callback.
                        if (first != null) {
                            view?.onPositionSummarySuccess(first)

                            // The currency code is turned into its display name and passed to
                            // onPositionError.
                            val moneyName = CurrencyUtils.getMoneyNameByCurrency(first.currency)
                            view!!.onPositionError(moneyName)
                        }
                    }
                }
            }
        }))
    }

    // index 为 -1 时优先选港币，没有港币则取第一种
    private fun findResult(bean: FundCashPositionSummaryBean, index: Int): FundCashPositionSummaryResultBean? {
        if (CollectionUtils.isEmpty(bean.result)) {
            return null
        }

        var first: FundCashPositionSummaryResultBean?

        if (index ==-1) {
            first = bean.result.firstOrNull() {

                TextUtils.equals(it.currency, "HKD")
            }

            if (first != null) {
                // Records where HKD sits, so the next nextCurrency call continues from that entry.
                selectedIndex = bean.result.indexOf(first)
            } else {
                first = bean.result[0]
            }

        } else {
            // An index past the end of a shorter reloaded list falls back to entry 0.
            first = bean.result.getOrNull(index) ?: bean.result[0].also { selectedIndex = 0 }
        }

        return first
    }

    fun nextCurrency() {
        // 切换下一种货币，循环
        if (view == null) {
            return
        }

        // Without a loaded summary there is nothing to cycle, so the call is ignored.
        val data = summary ?: return

        if (CollectionUtils.isEmpty(data.result)) {
            return
        }
        // Wraps round the list: with 3 entries, index 2 becomes 3, which is not below the size, so
        // it resets to 0.
        selectedIndex++

        if (selectedIndex >= CollectionUtils.size(summary?.result)) {
            selectedIndex = 0
        }

        val first = summary?.result?.get(selectedIndex)
        val moneyName = CurrencyUtils.getMoneyNameByCurrency(first?.currency)

        // The name is sent before the entry here, the reverse of the order used after a summary
        // load.
        view?.onPositionError(moneyName)

        if (first != null){
            view?.onPositionSummarySuccess(first)
        }
    }

}
