/*
 * Turns a float into text with ChartNumberFormatter.format(v, 3).
 */
package com.qiniu.quotation.fragments

import com.wl.trade.widget.stockChartViewAll.util.ChartNumberFormatter

private val ZoomScaleFormatter = { v: Float -> ChartNumberFormatter.format(v, 3).toString() }
