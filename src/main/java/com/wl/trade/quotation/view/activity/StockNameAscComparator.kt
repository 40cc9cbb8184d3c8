/*
 * Sorts positions in ascending order of raw stock_name by code value, so uppercase letters precede
 * lowercase ones.
 */
package com.wl.trade.quotation.view.activity

import com.wl.trade.trade.model.bean.AssetBean

class StockNameAscComparator : Comparator<AssetBean.PositionsBean> {
    override fun compare(a: AssetBean.PositionsBean, b: AssetBean.PositionsBean): Int {
        return compareValues(a.stock_name, b.stock_name)
    }
}
