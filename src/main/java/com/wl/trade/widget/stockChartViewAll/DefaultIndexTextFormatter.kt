package com.wl.trade.widget.stockChartViewAll

import com.wl.trade.widget.stockChartViewAll.util.ChartNumberFormatter

/**
 * 默认指标文本格式化器
 */
object DefaultIndexTextFormatter {
    /**
     * MA指标文本格式化器
     */
    val maFormatter: (Int, Float?) -> String = { index, value ->
        val period = "5,10,20,30,60,120".split(",").map(String::trim)[index]
        val valueStr = value?.let { ChartNumberFormatter.formatIndexValue(it) } ?: "—"
        "MA$period:$valueStr"
    }

    /**
     * EMA指标文本格式化器
     */
    val emaFormatter: (Int, Float?) -> String = { index, value ->
        val period = "5,10,20".split(",").map(String::trim)[index]
        val valueStr = value?.let { ChartNumberFormatter.formatPrice(it) } ?: "—"
        "EMA$period:$valueStr"
    }

    /**
     * BOLL指标文本格式化器
     */
    val bollFormatter: (Int, Float?) -> String = { index, value ->
        val label = when (index) { 0 -> "MID:" 1 -> "UPPER:" 2 -> "LOWER:" else -> "" }
        val valueStr = value?.let { ChartNumberFormatter.formatIndexValue(it) } ?: "—"
        "$label$valueStr"
    }

    /**
     * MACD指标文本格式化器
     */
    val macdFormatter: (Int, Float?) -> String = { index, value ->
        val label = when (index) { 0 -> "DIF:" 1 -> "DEA:" 2 -> "MACD:" else -> "" }
        val valueStr = value?.let { ChartNumberFormatter.formatMacdValue(it) } ?: "—"
        "$label$valueStr"
    }

    /**
     * KDJ指标文本格式化器
     */
    val kdjFormatter: (Int, Float?) -> String = { index, value ->
        val label = when (index) { 0 -> "K:" 1 -> "D:" 2 -> "J:" else -> "" }
        val valueStr = value?.let { ChartNumberFormatter.formatIndexValue(it) } ?: "—"
        "$label$valueStr"
    }
}
