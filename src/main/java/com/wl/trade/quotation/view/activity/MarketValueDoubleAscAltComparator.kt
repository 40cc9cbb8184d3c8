/*
 * Sorts positions in ascending order of market_value, turning its text form into a Double.
 */
package com.wl.trade.quotation.view.activity

import com.wl.trade.trade.model.bean.AssetBean

class MarketValueDoubleAscAltComparator : Comparator<AssetBean.PositionsBean> {
    override fun compare(a: AssetBean.PositionsBean, b: AssetBean.PositionsBean): Int {
        // Text that does not parse becomes null and comes ahead of all numeric values.
        return compareValues(
            a.market_value.toString().toDoubleOrNull(),
            b.market_value.toString().toDoubleOrNull()
        )
    }
}
