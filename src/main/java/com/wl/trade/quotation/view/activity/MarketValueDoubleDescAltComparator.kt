/*
 * Sorts positions in descending order of market_value, parsed from its text form.
 */
package com.wl.trade.quotation.view.activity

import com.wl.trade.trade.model.bean.AssetBean

class MarketValueDoubleDescAltComparator : Comparator<AssetBean.PositionsBean> {
    override fun compare(a: AssetBean.PositionsBean, b: AssetBean.PositionsBean): Int {
        // With b's value as the first argument, larger values lead and null (unparsable) values
        // fall to the end.
        return compareValues(
            b.market_value.toString().toDoubleOrNull(),
            a.market_value.toString().toDoubleOrNull()
        )
    }
}
