package com.qiniu.quotation.fragments

import com.wl.trade.widget.stockChartViewAll.util.ChartNumberFormatter

// ───────── K 线左轴标签 ─────────

private val KLeftLabelFormatter = { value: Float ->
    ChartNumberFormatter.format(value).toString()
}
