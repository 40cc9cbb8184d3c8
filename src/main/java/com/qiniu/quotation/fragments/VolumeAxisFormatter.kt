/*
 * Truncates the float to a Long, then formats it as volume text.
 */
package com.qiniu.quotation.fragments

import com.wl.trade.main.util.NumberFormatUtils

object VolumeAxisFormatter {
    fun formatVolume(value: Float): String = NumberFormatUtils.formatVolume(value.toLong(), true, false)
}
