/*
 * Every public function funnels into fixed and differs only in the scale it passes, two or three
 * decimals or the caller's own, so all chart texts share one rounding rule and one missing-value
 * text.
 */
package com.wl.trade.widget.stockChartViewAll.util

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Number texts of the charts and quote panels: a value rounded half up to a number of decimals,
 * "--" for a value that is not a number.
 */
object ChartNumberFormatter {

    private const val MISSING = "--"

    private fun fixed(value: Float, scale: Int): String {
        // NaN and both infinities get the missing text, since BigDecimal cannot hold them.
        if (value.isNaN() || value.isInfinite()) return MISSING
        // Rounding the float's shortest decimal text rather than its binary value keeps halves
        // intact: 2.675f gives 2.68, not 2.67. A negative scale counts as zero, and toPlainString
        // avoids exponent form.
        return BigDecimal(value.toString()).setScale(scale.coerceAtLeast(0), RoundingMode.HALF_UP).toPlainString()
    }

    /** Two decimals. */
    fun format(value: Float): String = fixed(value, 2)

    fun format(value: Float, scale: Int): String = fixed(value, scale)

    /** A price: three decimals. */
    fun formatPrice(value: Float): String = fixed(value, 3)

    /** An indicator value (MA, BOLL, KDJ): two decimals. */
    fun formatIndexValue(value: Float): String = fixed(value, 2)

    /** A MACD value, usually small: three decimals. */
    fun formatMacdValue(value: Float): String = fixed(value, 3)

    fun formatDecimal(value: Float, scale: Int): String = fixed(value, scale)

    /** Two decimals. */
    fun formatNumber(value: Float): String = fixed(value, 2)

    fun formatNumber(value: Float, scale: Int): String = fixed(value, scale)

    /** The float with scale decimals. */
    fun Float.numberFormat(scale: Int): String = fixed(this, scale)
}
