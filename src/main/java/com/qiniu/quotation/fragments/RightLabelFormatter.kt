package com.qiniu.quotation.fragments

import com.wl.trade.widget.stockChartViewAll.mykchart.util.PercentFormatter as ChartPercentFormatter

/** 右轴标签：相对基准的涨跌幅 */
private fun rightLabelFormatter(base: Float?) = { value: Float ->
    base?.let { ChartPercentFormatter.format((value - it) / it) } ?: ""
}
