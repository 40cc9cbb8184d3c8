/*
 * Binds each cash fund history row: the date, the price through formatPrice, and a change rate
 * colored by ProfitColorUtils. When the rate reads as zero, the sign of change picks a below-zero
 * or above-zero per-mille marker, so a small move is not printed as a flat zero. Only when change
 * is also zero does the formatted rate itself appear.
 */
package com.wl.trade.financial.adapter

import android.text.TextUtils
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.wl.trade.R
import com.wl.trade.financial.model.bean.FundCashWorthHistoryResult
import com.wl.trade.main.util.NumberFormatUtils
import com.wl.trade.main.util.ProfitColorUtils
import com.wl.trade.main.view.widget.BaseListAdapter
import com.westock.common.utils.NumberUtils

class FundCashWorthAdapter : BaseListAdapter<FundCashWorthHistoryResult.DataBean>(R.layout.item_fund_public_history_worth, mutableListOf()) {
    /**
     * Sets the text and colors it by rate in one call. The marker strings keep the default haveAdd
     * false, while real rates pass true.
     */
    private fun setRateText(textView: TextView, value: String, rate: Double, haveAdd: Boolean = false) {
        textView.text = value
        ProfitColorUtils.setProfitColor(textView, rate, haveAdd)
    }

    override fun convert(helper: BaseViewHolder, item: FundCashWorthHistoryResult.DataBean) {
        helper.setText(R.id.tvDate, item.navDate)
        val unitPrice = item.price
        helper.setText(R.id.tvWorth, NumberFormatUtils.formatPrice(unitPrice))

        val tvUpsAndDowns = helper.getView(R.id.tvUpsAndDowns) as TextView

        val pct = item.changeRate
        // An empty or null changeRate shows the place_holder string with zero coloring.
        if (TextUtils.isEmpty(pct)) {
            tvUpsAndDowns.text = mContext.getString(R.string.place_holder)
            ProfitColorUtils.setProfitColor(tvUpsAndDowns, 0.0, false)
        } else {
            if (NumberUtils.isEqual(pct, "0.0")) {
                val change = item.change
                // Example: changeRate "0.0" with change "-0.0002" shows "<0.00‰" colored as
                // negative, while change "0" falls through to formatPercent02 of the rate.
                if (NumberUtils.isLess(change, "0.0")) {
                    setRateText(tvUpsAndDowns, "<0.00‰", change.toDouble())
                } else if (NumberUtils.isGreater(change, "0.0")) {
                    setRateText(tvUpsAndDowns, ">0.00‰", change.toDouble())
                } else {
                    setRateText(tvUpsAndDowns, NumberFormatUtils.formatPercent02(pct), pct.toDouble(), true)
                }
            } else {
                setRateText(tvUpsAndDowns, NumberFormatUtils.formatPercent02(pct), pct.toDouble(), true)
            }
        }
    }
}
