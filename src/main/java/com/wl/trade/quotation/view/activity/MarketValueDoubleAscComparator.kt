/*
 * Sorts positions in ascending order of market_value, parsed from its toString text.
 */
package com.wl.trade.quotation.view.activity

import com.wl.trade.trade.model.bean.AssetBean

class MarketValueDoubleAscComparator : Comparator<AssetBean.PositionsBean> {
    override fun compare(a: AssetBean.PositionsBean, b: AssetBean.PositionsBean): Int {
        // The compare is numeric, so "9" comes before "10". Unparsable text yields null and sorts
        // first.
        return compareValues(
            a.market_value.toString().toDoubleOrNull(),
            b.market_value.toString().toDoubleOrNull()
        )
    }
}
