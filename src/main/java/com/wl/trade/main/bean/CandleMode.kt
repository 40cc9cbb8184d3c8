/*
 * Candle adjustment modes, each pairing a one-letter code with a label.
 */
package com.wl.trade.main.bean

//注记: "F"-前复权，"N"-不复权，"B"-后复权
enum class CandleMode(val mode: String, val alias: String) {
    NO("N", "不复权"),
    BEFORE("F", "前复权"),
    AFTER("B", "后复权");
}
