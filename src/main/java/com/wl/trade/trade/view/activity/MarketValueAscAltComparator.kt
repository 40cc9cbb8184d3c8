/*
 * Orders positions by market value ascending, parsing the field's toString form as Double; for
 * example "12.5" sorts before "30", and unparsable text sorts first.
 */
package com.wl.trade.trade.view.activity

import com.wl.trade.trade.model.bean.AssetBean

class MarketValueAscAltComparator : Comparator<AssetBean.PositionsBean> {
    override fun compare(o1: AssetBean.PositionsBean, o2: AssetBean.PositionsBean): Int {
        return compareValues(
            o1.market_value.toString().toDoubleOrNull(),
            o2.market_value.toString().toDoubleOrNull()
        )
    }
}
