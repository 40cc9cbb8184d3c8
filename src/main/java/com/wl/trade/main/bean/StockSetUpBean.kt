/*
 * Holds two private read-only integer settings, each initialized to 1.
 */
package com.wl.trade.main.bean

class StockSetUpBean {

    /**
     * mPeriod : 1
     * Stock_VWAP : 1
     */

    private val mPeriod: Int = 1
    private val mStock_VWAP: Int = 1
}
