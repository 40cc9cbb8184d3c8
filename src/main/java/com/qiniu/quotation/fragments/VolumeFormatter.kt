/*
 * Drops the volume's fraction with toLong before NumberFormatUtils.formatLong formats it.
 */
package com.qiniu.quotation.fragments

import com.wl.trade.main.util.NumberFormatUtils

private val VolumeFormatter = { v: Float -> NumberFormatUtils.formatLong(v.toLong(), true, false) }
