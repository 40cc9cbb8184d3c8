/*
 * Turns a ratio into signed percent text by way of BigDecimal. The float's own decimal text is
 * multiplied by 100 and rounded half-up to two places. A positive result gets a "+", a negative
 * one keeps its "-", and zero is written as "0.00%" with no sign. NaN and infinities give null.
 */
package com.wl.trade.widget.stockChartViewAll.mykchart.util

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * A ratio as a signed percent with two decimals: 0.0123 gives "+1.23%", -0.05 gives "-5.00%";
 * null for a ratio that is not a number (a zero base).
 */
object PercentFormatter {

    fun formatPercent(ratio: Float): String? {
        if (ratio.isNaN() || ratio.isInfinite()) return null
        // Parsing toString() keeps the short decimal form, not the float's binary expansion.
        // 0.00125 gives 0.125 and rounds to 0.13. A tiny negative such as -0.00001 rounds to 0.00,
        // whose signum is 0, so it prints without a sign.
        val percent = BigDecimal(ratio.toString()).multiply(BigDecimal(100)).setScale(2, RoundingMode.HALF_UP)
        return (if (percent.signum() > 0) "+" else "") + percent.toPlainString() + "%"
    }

    /** Same as [formatPercent]. */
    fun format(ratio: Float): String? = formatPercent(ratio)
}
