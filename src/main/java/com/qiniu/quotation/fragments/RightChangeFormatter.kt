package com.qiniu.quotation.fragments

import com.wl.trade.widget.stockChartViewAll.mykchart.util.PercentFormatter

class RightChangeFormatter(private val baseValue: Float?) {
    // Change relative to the base value; empty when there is no base value
    fun formatRightChange(value: Float): String {
        val base = baseValue ?: return ""
        // Ratio, not points: base 20, value 19 gives -0.05 before percent formatting; null result
        // gives "".
        return PercentFormatter.formatPercent((value - base) / base) ?: ""
    }
}
