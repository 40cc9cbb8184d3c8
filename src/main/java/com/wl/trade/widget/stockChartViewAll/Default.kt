/*
 * Shared top-level chart defaults: rise, fall and text colors, gradient and moving-average line
 * colors, highlight, accent and axis colors, plus style instances and a label text size. Each
 * value is built once when the file's properties first load, and every chart that reads it shares
 * it.
 */
package com.wl.trade.widget.stockChartViewAll

import android.content.res.Resources
import android.graphics.Color
import android.util.TypedValue
import com.wl.trade.widget.stockChartViewAll.base.HighlightLabelConfig
import com.wl.trade.widget.stockChartViewAll.draw.style.CandleStyle
import com.wl.trade.widget.stockChartViewAll.draw.style.LineStyle
import com.wl.trade.widget.stockChartViewAll.draw.style.TitleStyle
import com.wl.trade.widget.stockChartViewAll.util.ChartNumberFormatter
import com.wl.trade.widget.stockChartViewAll.mykchart.KChartConfig

val riseColor = Color.parseColor("#FA4D4D")
val fallColor = Color.parseColor("#40A944")
val textGrayColor = Color.parseColor("#7E7E98")
val transparentColor = Color.parseColor("#00000000")
val gridColor = Color.parseColor("#676767")
/**
 * A two-stop gradient from translucent white to a fully transparent end color.
 */
val gradientColors = intArrayOf(
    Color.parseColor("#50FFFFFF"),
    Color.parseColor("#002196F3")
)
val highlightColor: Int = Color.parseColor("#D402FA")
val lineStyle = LineStyle()

val maLineColors = listOf(
    Color.parseColor("#F5EC58"),
    Color.parseColor("#FF7CE5"),
    Color.parseColor("#9EC7FE")
)
val axisTextColor: Int = Color.parseColor("#AEAEB6")

// K线图左侧标签配置
private val kChartBuilder = KChartConfig.Builder(
    5,
    { price -> ChartNumberFormatter.formatPrice(price).toString() },
    24f,
    { -3355444 }, // 浅灰色
    15f,
    15f,
    15f

)
/**
 * Each of these is one instance that every chart reading it shares.
 */
val highlightLabelConfig = HighlightLabelConfig()
val accentColor: Int = Color.parseColor("#EF9B62")
val candleConfig = CandleStyle()
val titleConfig = TitleStyle()

// 将sp转换为px
val textSize = TypedValue.applyDimension(
    TypedValue.COMPLEX_UNIT_SP, 9f, 
    Resources.getSystem().displayMetrics
)
val labelColor: Int = Color.parseColor("#9696A6")
