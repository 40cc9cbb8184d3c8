/*
 * Binds each public fund history row: the date, the formatted price, and a percent change colored
 * by ProfitColorUtils. Unlike the cash fund adapter it reads pct, formats with formatPercent and
 * uses percent markers. A zero pct defers to change, so a small move shows as below or above zero
 * instead of flat.
 */
package com.wl.trade.financial.adapter

import android.text.TextUtils
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.wl.trade.R
import com.wl.trade.financial.model.bean.FundPublicHistoryWorth
import com.wl.trade.main.util.NumberFormatUtils
import com.wl.trade.main.util.ProfitColorUtils
import com.wl.trade.main.view.widget.BaseListAdapter
import com.westock.common.utils.NumberUtils

class FundPublicWorthAdapter : BaseListAdapter<FundPublicHistoryWorth.DataBean>(R.layout.item_fund_public_history_worth, mutableListOf()) {
    /**
     * Sets the text and colors it in one call. The markers keep haveAdd false, while real
     * percentages pass true.
     */
    private fun setRateText(textView: TextView, value: String, rate: Double, haveAdd: Boolean = false) {
        textView.text = value
        ProfitColorUtils.setProfitColor(textView, rate, haveAdd)
    }

    override fun convert(helper: BaseViewHolder, item: FundPublicHistoryWorth.DataBean) {
        helper.setText(R.id.tvDate, item.navDate)
        val unitPrice = item.price
        helper.setText(R.id.tvWorth, NumberFormatUtils.formatPrice(unitPrice))

        val tvUpsAndDowns = helper.getView(R.id.tvUpsAndDowns) as TextView

        val pct = item.pct
        // An empty or null pct gives the place_holder text with zero coloring.
        if (TextUtils.isEmpty(pct)) {
            tvUpsAndDowns.text = mContext.getString(R.string.place_holder)
            ProfitColorUtils.setProfitColor(tvUpsAndDowns, 0.0, false)
        } else {
            if (NumberUtils.isEqual(pct, "0.0")) {
                val change = item.change
                // Example: pct "0.0" with change "0.001" shows ">0.00%" colored positive, and a
                // zero change prints pct itself.
                if (NumberUtils.isLess(change, "0.0")) {
                    setRateText(tvUpsAndDowns, "<0.00%", change.toDouble())
                } else if (NumberUtils.isGreater(change, "0.0")) {
                    setRateText(tvUpsAndDowns, ">0.00%", change.toDouble())
                } else {
                    setRateText(tvUpsAndDowns, NumberFormatUtils.formatPercent(pct), pct.toDouble(), true)
                }
            } else {
                setRateText(tvUpsAndDowns, NumberFormatUtils.formatPercent(pct), pct.toDouble(), true)
            }
        }
    }
}
