package com.qiniu.quotation.fragments

import com.wl.trade.main.util.ColorUtils

/**
 * Returns the shared rise colour so chart colours follow the app setting.
 * Evaluated on each call, so the color is read when the chart draws.
 */
object RaiseColorProvider {
    fun raiseColor(): Int = ColorUtils.getRaiseColor()
}
