package com.wl.trade.widget.stockChartViewAll.base

import android.graphics.Color

/**
 * Look of the value label a child chart draws at the edge of its area while a long press
 * highlights it: background colour, text size, inner padding, distance from the area's edge,
 * text colour and the text made from the value under the finger.
 */
class HighlightLabelConfig(
    var bgColor: Int = Color.parseColor("#3A3D4F"),
    var textSize: Float = 24f,
    var padding: Float = 8f,
    var margin: Float = 0f,
    var textColor: Int = Color.WHITE,
    var textFormat: (Float) -> String = { value -> String.format("%.2f", value) }
)
