/*
 * Binds quote rows showing code, name, signed change percent and price, coloured by the change.
 */
package com.wl.trade.quotation.view.adapter

import com.chad.library.adapter.base.BaseViewHolder
import com.wl.trade.R
import com.wl.trade.main.bean.StockBean
import com.wl.trade.main.constant.MarketType
import com.wl.trade.main.util.ColorUtils
import com.wl.trade.main.util.NumberFormatUtils
import com.wl.trade.main.view.widget.BaseListAdapter

/**
 * type is fixed at construction and decides the price format for every row.
 */
class StockListAdapter(private val type: MarketType?) : BaseListAdapter<StockBean>(R.layout.item_quotation_list, ArrayList()) {

    override fun convert(helper: BaseViewHolder?, item: StockBean?) {
        if (null == helper || null == item) {
            return
        }

        // Only HK uses the HK price format; any other market, including a null type, falls to the
        // US format.
        val price = if (type == MarketType.HK) {
            NumberFormatUtils.formatHKPrice(item.price)
        } else {
            NumberFormatUtils.formatUSPrice(item.price)
        }

        helper.setText(R.id.tvStockCode, item.assetId)
        helper.setText(R.id.tvStockName, item.stkName)
        // The sign prefix comes from the same stkChgPct value, so the text carries an explicit
        // sign ahead of the formatted percent.
        helper.setText(R.id.tvPercent, NumberFormatUtils.getSignPrefix(item.stkChgPct) + NumberFormatUtils.formatPercent(item.stkChgPct))
        helper.setText(R.id.tvPrice, price)

        // Price and percent share one colour, and both are derived from the change percent rather
        // than from the price itself.
        helper.setTextColor(R.id.tvPercent, ColorUtils.getChangeColor(item.stkChgPct.toDouble()))
        helper.setTextColor(R.id.tvPrice, ColorUtils.getChangeColor(item.stkChgPct.toDouble()))

    }
}
