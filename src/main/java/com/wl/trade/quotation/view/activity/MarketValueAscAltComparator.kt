/*
 * Sorts positions in ascending order of market_value, taking its text form and parsing that as a
 * Double.
 */
package com.wl.trade.quotation.view.activity

import com.wl.trade.trade.model.bean.AssetBean

class MarketValueAscAltComparator : Comparator<AssetBean.PositionsBean> {
    override fun compare(a: AssetBean.PositionsBean, b: AssetBean.PositionsBean): Int {
        // Any value whose text is not a number becomes null and sorts before every number.
        return compareValues(
            a.market_value.toString().toDoubleOrNull(),
            b.market_value.toString().toDoubleOrNull()
        )
    }
}
