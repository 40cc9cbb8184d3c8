/*
 * Turns server strings or numbers into display texts. parse yields null for anything unusable, and
 * every path that gets null or a non-finite number returns the missing text.
 */
package com.wl.trade.widget.stockChartViewAll.util

import com.wl.trade.main.util.NumberFormatUtils
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Price and amount texts of the quote panels. Values from the server come as strings; a missing
 * or non-numeric one shows "--".
 */
object PriceFormatter {

    private const val MISSING = "--"
    private const val PRICE_SCALE = 3

    /**
     * Null, blank and unparsable strings all become null; surrounding spaces are trimmed first.
     */
    private fun parse(value: String?): BigDecimal? =
        value?.trim()?.takeIf { it.isNotEmpty() }?.let { runCatching { BigDecimal(it) }.getOrNull() }

    /** Whole numbers (counts of rising or falling stocks) as they are, other numbers as prices. */
    fun format(value: String?): String {
        val number = parse(value) ?: return MISSING
        // Judged after dropping trailing zeros: "12.000" gives 12, "12.50" has scale 1 and gives
        // 12.500, and "1.2E+3" has scale -2 and gives 1200.
        return if (number.stripTrailingZeros().scale() <= 0) {
            number.setScale(0, RoundingMode.HALF_UP).toPlainString()
        } else {
            number.setScale(PRICE_SCALE, RoundingMode.HALF_UP).toPlainString()
        }
    }

    /** A price with three decimals. */
    fun formatPrice(value: String?): String =
        parse(value)?.setScale(PRICE_SCALE, RoundingMode.HALF_UP)?.toPlainString() ?: MISSING

    fun formatPrice(value: Double): String =
        if (value.isNaN() || value.isInfinite()) MISSING
        else BigDecimal(value.toString()).setScale(PRICE_SCALE, RoundingMode.HALF_UP).toPlainString()

    /**
     * Widened to Double first: 1.1f becomes 1.100000023841858, which three decimals bring back to
     * 1.100.
     */
    fun formatPrice(value: Float): String = formatPrice(value.toDouble())

    /** An amount of money with thousands separators and two decimals. */
    fun formatAmount(value: Double): String =
        if (value.isNaN() || value.isInfinite()) MISSING else NumberFormatUtils.formatAmount(value)
}
