/*
 * Holds read-only axis settings: label precision and formatter, maximum value, grid-line count,
 * label size and margin.
 */
package com.wl.trade.widget.stockChartViewAll.myMultilinechart

class AxisConfig(
    val precision: Int,
    val formatter: (Float) -> String,
    val maxValue: Float,
    val gridLines: Int,
    val labelWidth: Float,
    val labelMargin: Float,
    val labelHeight: Float
)
