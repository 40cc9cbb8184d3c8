package com.qiniu.quotation.fragments

import com.wl.trade.widget.stockChartViewAll.util.ChartNumberFormatter

/** MA 指标标签：参数以逗号分隔 */
private fun maLabelFormatter(labels: String) = { index: Int, value: Float? ->
    "MA${labels.split(",").map { it.trim() }[index]}:" + if (value != null) ChartNumberFormatter.format(value) ?: "——" else "——"
}
