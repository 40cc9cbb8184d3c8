package com.qiniu.quotation.fragments

import com.wl.trade.widget.stockChartViewAll.mykchart.util.PercentFormatter

class HighlightChangeFormatter(private val baseValue: Float?) {
    // Change relative to the base value; empty when there is no base value
    fun formatHighlightChange(value: Float): String {
        val base = baseValue ?: return ""
        // Ratio, not points: base 10, value 11 gives 0.1 before percent formatting; null result
        // gives "".
        return PercentFormatter.formatPercent((value - base) / base) ?: ""
    }
}
