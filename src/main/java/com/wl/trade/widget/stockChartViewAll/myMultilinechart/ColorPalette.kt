/*
 * Declares a top-level array of three Android colors: red, yellow, blue.
 */
package com.wl.trade.widget.stockChartViewAll.myMultilinechart

import android.graphics.Color

val colors = arrayOf(Color.RED, Color.YELLOW, Color.BLUE)
