/*
 * Builds MA labels: params "5, 10" and index 1 give "MA10:" plus the formatted value, or "——" when
 * the value is null.
 */
package com.qiniu.quotation.fragments

import com.wl.trade.widget.stockChartViewAll.util.ChartNumberFormatter as NumberFormatter

class IndexMaLabelFormatter(private val maParams: String) {
    fun formatMaLabel(index: Int, value: Float?): String {
        val formatted = value?.let { NumberFormatter.format(it) ?: "——" } ?: "——"
        return "MA${maParams.split(",").map { it.trim() }[index]}:$formatted"
    }
}
