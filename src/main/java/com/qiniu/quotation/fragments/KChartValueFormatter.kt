package com.qiniu.quotation.fragments

import com.wl.trade.widget.stockChartViewAll.util.ChartNumberFormatter

/** K 线主图数值标签 */
private val KChartValueFormatter = { v: Float ->
    ChartNumberFormatter.format(v, 3).toString()
}
