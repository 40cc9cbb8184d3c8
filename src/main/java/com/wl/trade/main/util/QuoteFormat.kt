/*
 * Kotlin extension and top-level functions that route watch-list values through NumberFormatUtils
 * and StockTypeUtils.
 */
package com.wl.trade.main.util

import com.wl.trade.main.constant.MarketType
import java.math.BigDecimal

/*
 * Formatting helpers of the watch-list rows.
 */

/**
 * The price in its market's format (the market given by a market code such as "HK" or by an asset
 * id); indexes (sec type 5) take two decimals. A missing or zero price gives "0".
 */
fun String?.formatPrice(market: String?, stockType: Int): String {
    val value = NumberFormatUtils.toDecimalOrNull(this)
    // compareTo, unlike equals, treats 0.00 and 0 alike. Null, unreadable text and any zero all
    // return "0" before the market is looked up.
    if (value == null || value.compareTo(BigDecimal.ZERO) == 0) {
        return "0"
    }
    return StockTypeUtils.formatPrice(MarketType.fromCode(market), stockType, this)
}

/** The change percentage (the value is in percent) with two decimals and "%", e.g. "1.50%". */
fun Double.formatPercent(): String = NumberFormatUtils.formatPercent(this)

/** The sec type the quotation server sends as text; 0 when missing or unreadable. */
fun parseStockType(stype: String?): Int = StockTypeUtils.getStockType(stype)
