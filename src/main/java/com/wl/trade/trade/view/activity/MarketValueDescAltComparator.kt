/*
 * Orders positions by market value descending: o2 is compared against o1, so "30" precedes "12.5"
 * and unparsable values come last.
 */
package com.wl.trade.trade.view.activity

import com.wl.trade.trade.model.bean.AssetBean

class MarketValueDescAltComparator : Comparator<AssetBean.PositionsBean> {
    override fun compare(o1: AssetBean.PositionsBean?, o2: AssetBean.PositionsBean?): Int {
        return compareValues(
            o2!!.market_value.toString().toDoubleOrNull(),
            o1!!.market_value.toString().toDoubleOrNull()
        )
    }
}
