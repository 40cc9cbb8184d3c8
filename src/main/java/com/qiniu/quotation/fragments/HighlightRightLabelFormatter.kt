package com.qiniu.quotation.fragments

import com.wl.trade.widget.stockChartViewAll.mykchart.util.PercentFormatter as ChartPercentFormatter

// ───────── 高亮标签右轴：相对基准的涨跌幅 ─────────

private fun highlightRightLabelFormatter(base: Float?) = { value: Float ->
    base?.let { ChartPercentFormatter.format((value - it) / it) } ?: ""
}
