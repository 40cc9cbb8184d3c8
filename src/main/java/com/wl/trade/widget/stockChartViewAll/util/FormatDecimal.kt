/*
 * Rounds the Double's shortest decimal text, not its binary value, so 1.005 to two decimals gives
 * 1.01; a negative scale counts as zero.
 */
package com.wl.trade.widget.stockChartViewAll.util

import java.math.BigDecimal
import java.math.RoundingMode

/** The value rounded half up to scale decimals; "--" when it is not a number. */
fun Double.formatDecimal(scale: Int): String {
    if (isNaN() || isInfinite()) return "--"
    return BigDecimal(toString()).setScale(scale.coerceAtLeast(0), RoundingMode.HALF_UP).toPlainString()
}
