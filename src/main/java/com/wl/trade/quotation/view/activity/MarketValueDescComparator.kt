/*
 * Sorts positions in descending order of market_value, read through toString as a Double.
 */
package com.wl.trade.quotation.view.activity

import com.wl.trade.trade.model.bean.AssetBean

class MarketValueDescComparator : Comparator<AssetBean.PositionsBean> {
    override fun compare(a: AssetBean.PositionsBean, b: AssetBean.PositionsBean): Int {
        // The arguments are swapped, giving "100", "2.5", "abc", with the null from "abc" placed
        // last.
        return compareValues(
            b.market_value.toString().toDoubleOrNull(),
            a.market_value.toString().toDoubleOrNull()
        )
    }
}
