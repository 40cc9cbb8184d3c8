package com.qiniu.quotation.fragments

import com.wl.trade.main.util.ColorUtils

/**
 * Returns the shared rise colour so chart colours follow the app setting.
 */
object RaiseColorProvider {
    fun raiseColor(): Int = ColorUtils.getRaiseColor()
}
