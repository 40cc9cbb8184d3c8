/*
 * Sorts positions in descending order of market_value, read as a Double from its text.
 */
package com.wl.trade.quotation.view.activity

import com.wl.trade.trade.model.bean.AssetBean

class MarketValueDoubleDescComparator : Comparator<AssetBean.PositionsBean> {
    override fun compare(a: AssetBean.PositionsBean, b: AssetBean.PositionsBean): Int {
        // For example, "10", "9", "-" come out in that order, because the swapped operands place
        // null last.
        return compareValues(
            b.market_value.toString().toDoubleOrNull(),
            a.market_value.toString().toDoubleOrNull()
        )
    }
}
