package com.qiniu.quotation.utils

/**
 * Kotlin entry points of [NumberFormatUtils] for the chart screens.
 */

/** A number at the decimals of a price precision type. */
fun formatByPrecisionType(number: Double, precisionType: Int): String =
    NumberFormatUtils.formatByPrecisionType(number, precisionType)

/** A change with "+" above zero, at the decimals of a price precision type. */
fun formatSignedNumber(number: Double, precisionType: Int): String =
    NumberFormatUtils.formatSignedNumber(number, precisionType)

/** A ratio as a signed percent with two decimals ("+1.25%"). */
fun formatSignedPercent(number: Double): String = NumberFormatUtils.formatSignedPercent(number)

/** Number text with [scale] decimals, rounded half up or cut; "" when it is not a number. */
fun formatStringDecimal(text: String?, scale: Int, round: Boolean): String =
    NumberFormatUtils.formatDecimalString(text, scale, round)
