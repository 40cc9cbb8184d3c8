/*
 * Chart periods, each tagged with an integer type from 1 to 7.
 */
package com.wl.trade.main.bean

enum class Period(val type: Int) {
    TREND(1),
    TREND_FIVE(2),
    KLINE_DAY(3),
    KLINE_WEEK(4),
    KLINE_MONTH(5),
    KLINE_SEASON(6),
    KLINE_YEAR(7);
}
