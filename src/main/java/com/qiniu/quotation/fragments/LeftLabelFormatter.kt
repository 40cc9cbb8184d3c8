package com.qiniu.quotation.fragments

import com.wl.trade.widget.stockChartViewAll.util.ChartNumberFormatter

// ───────── 左轴标签 ─────────

private val LeftLabelFormatter = { value: Float ->
    ChartNumberFormatter.format(value).toString()
}
