/*
 * Compares positions by the Double parsed from market_value's string form, highest first;
 * unparsable values sort after all numbers, and a null position throws.
 */
package com.wl.trade.trade.view.activity

import com.wl.trade.trade.model.bean.AssetBean

class MarketValueDescComparator : Comparator<AssetBean.PositionsBean> {
    override fun compare(o1: AssetBean.PositionsBean?, o2: AssetBean.PositionsBean?): Int {
        return compareValues(
            o2!!.market_value.toString().toDoubleOrNull(),
            o1!!.market_value.toString().toDoubleOrNull()
        )
    }
}
