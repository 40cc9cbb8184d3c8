/*
 * Turns a left-axis value into a label string with the one-argument ChartNumberFormatter.format
 * overload.
 */
package com.qiniu.quotation.fragments

import com.wl.trade.widget.stockChartViewAll.util.ChartNumberFormatter as NumberFormatter

// ───────── 左轴标签 ─────────

object LeftLabelFormatter {
    fun formatLeftLabel(value: Float): String = NumberFormatter.format(value).toString()
}
