/*
 * Sorts positions in ascending order of stock_name using plain String ordering, so "Zeta" comes
 * before "alpha".
 */
package com.wl.trade.quotation.view.activity

import com.wl.trade.trade.model.bean.AssetBean

class StockNameAscAltComparator : Comparator<AssetBean.PositionsBean> {
    override fun compare(a: AssetBean.PositionsBean, b: AssetBean.PositionsBean): Int {
        return compareValues(a.stock_name, b.stock_name)
    }
}
