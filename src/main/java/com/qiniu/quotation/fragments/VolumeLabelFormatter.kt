package com.qiniu.quotation.fragments

import com.wl.trade.main.util.NumberFormatUtils
import com.wl.trade.widget.stockChartViewAll.entity.ChartEntryBase

/**
 * A null entry shows "VOL:-"; the volume fraction is truncated.
 */
private val VolumeLabelFormatter = { entry: ChartEntryBase? ->
    "VOL:" + (entry?.let { NumberFormatUtils.formatLong(it.volume.toLong(), true, false) } ?: "-")
}
