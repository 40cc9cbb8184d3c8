/*
 * Formats a chart price as text via NumberFormatter.format with argument 3.
 */
package com.qiniu.quotation.fragments

import com.wl.trade.widget.stockChartViewAll.util.ChartNumberFormatter as NumberFormatter

object KChartPriceFormatter {
    fun formatPrice(value: Float): String = NumberFormatter.format(value, 3).toString()
}
