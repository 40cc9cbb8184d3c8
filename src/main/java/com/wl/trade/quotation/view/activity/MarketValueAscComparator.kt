package com.wl.trade.quotation.view.activity

import com.wl.trade.trade.model.bean.AssetBean

class MarketValueAscComparator : Comparator<AssetBean.PositionsBean> {
    override fun compare(a: AssetBean.PositionsBean, b: AssetBean.PositionsBean): Int {
        // For example, "abc", "2.5" and "100" end up in that order, because null ranks lowest.
        return compareValues(
            a.market_value.toString().toDoubleOrNull(),
            b.market_value.toString().toDoubleOrNull()
        )
    }
}
