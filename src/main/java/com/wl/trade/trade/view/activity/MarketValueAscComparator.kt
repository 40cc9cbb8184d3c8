/*
 * Compares positions by the Double parsed from market_value's string form, lowest first; any value
 * that does not parse is treated as null, ahead of all numbers.
 */
package com.wl.trade.trade.view.activity

import com.wl.trade.trade.model.bean.AssetBean

class MarketValueAscComparator : Comparator<AssetBean.PositionsBean> {
    override fun compare(o1: AssetBean.PositionsBean, o2: AssetBean.PositionsBean): Int {
        return compareValues(
            o1.market_value.toString().toDoubleOrNull(),
            o2.market_value.toString().toDoubleOrNull()
        )
    }
}
