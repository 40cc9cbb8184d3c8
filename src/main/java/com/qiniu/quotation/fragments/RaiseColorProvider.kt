package com.qiniu.quotation.fragments

import com.wl.trade.main.util.ColorUtils

/**
 * Evaluated on each call, so the color is read when the chart draws.
 */
private val RaiseColorProvider = { ColorUtils.raiseColor() }
