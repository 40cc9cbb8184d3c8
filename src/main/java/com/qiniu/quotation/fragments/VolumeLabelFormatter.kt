package com.qiniu.quotation.fragments

import com.wl.trade.main.util.NumberFormatUtils
import com.wl.trade.widget.stockChartViewAll.entity.ChartEntryBase

object VolumeLabelFormatter {
    /**
     * Shows "VOL:-" when there is no entry.
     * A null entry shows "VOL:-"; the volume fraction is truncated.
     */
    fun formatVolumeLabel(data: ChartEntryBase?): String {
        val value = data?.let { NumberFormatUtils.formatVolume(it.volume, true, false) } ?: "-"
        return "VOL:$value"
    }
}
