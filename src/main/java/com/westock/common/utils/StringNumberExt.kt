/*
 * Kotlin extensions on nullable strings. Number parsing is left to NumberUtils2 and NumberUtils,
 * and two rules of their own are added: a three-way price comparison and the market suffix of an
 * asset id.
 */
package com.westock.common.utils

/*
 * Extensions on the number texts of a quote row (prices, percentages) and on asset ids.
 */

/** The text as a number, 0.0 when it is null or not a number ("1.5%" gives 1.5). */
fun String?.parseDouble(): Double = NumberUtils2.toDouble(this)

/** Whether both texts are the same number ("0.00" equals "0"), or, when not numbers, the same text. */
fun String?.isEqual(other: String?): Boolean = NumberUtils.isEqual(this, other)

/**
 * Compares two price texts for the quote flash: 1 when this price is above the other, 0 when it
 * is below, and -1 when they are equal or either is not a number (nothing to flash).
 */
fun String?.compare(other: String?): Int {
    val a = NumberUtils2.toBigDecimal(this) ?: return -1
    val b = NumberUtils2.toBigDecimal(other) ?: return -1
    val c = a.compareTo(b)
    return when {
        c > 0 -> 1
        c < 0 -> 0
        else -> -1
    }
}

/** The market code at the end of an asset id, upper case: "00700.hk" gives "HK"; "" when there is none. */
fun String?.getMarketCode(): String {
    // White space around the id is trimmed first, so " 00700.hk " still gives "HK".
    val id = this?.trim() ?: return ""
    val dot = id.lastIndexOf('.')
    // The dot must come before the last character. "00700." gives "", and so does an id with no
    // dot, where lastIndexOf gives -1. For "a.b.us" only the part after the last dot is kept,
    // giving "US".
    return if (dot in 0 until id.length - 1) id.substring(dot + 1).uppercase() else ""
}
