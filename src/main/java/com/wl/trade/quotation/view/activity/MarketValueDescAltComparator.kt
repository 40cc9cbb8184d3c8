/*
 * Sorts positions in descending order of market_value, parsed from its text form.
 */
package com.wl.trade.quotation.view.activity

import com.wl.trade.trade.model.bean.AssetBean

class MarketValueDescAltComparator : Comparator<AssetBean.PositionsBean> {
    override fun compare(a: AssetBean.PositionsBean, b: AssetBean.PositionsBean): Int {
        // Passing b before a reverses compareValues, so the largest value comes first and
        // unparsable text comes last.
        return compareValues(
            b.market_value.toString().toDoubleOrNull(),
            a.market_value.toString().toDoubleOrNull()
        )
    }
}
