/*
 * A function object the chart calls once per axis value.
 */
package com.qiniu.quotation.fragments

import com.wl.trade.widget.stockChartViewAll.mykchart.util.PercentFormatter

/**
 * Text of the price axis at the right edge of the time-share chart: the change of a price
 * against the base price (the previous close), as a signed percent; "0.00%" while no base price
 * is known.
 */
class StockChartsRightLabelConfig(private val basePrice: Float) : (Float) -> String {

    override fun invoke(value: Float): String {
        // Checked first so that the ratio below never divides by zero.
        if (basePrice == 0F) return "0.00%"
        // With base 10 and value 10.5, the ratio 0.05 is formatted; a null result falls back to
        // "0.00%".
        return PercentFormatter.formatPercent((value - basePrice) / basePrice) ?: "0.00%"
    }
}
