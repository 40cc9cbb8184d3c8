/*
 * Formats scale values as text with the same call KChartPriceFormatter uses.
 */
package com.qiniu.quotation.fragments

import com.wl.trade.widget.stockChartViewAll.util.ChartNumberFormatter as NumberFormatter

object KChartScaleFormatter {
    fun formatScaleValue(value: Float): String = NumberFormatter.format(value, 3).toString()
}
