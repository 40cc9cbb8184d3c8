/*
 * Orders positions by raw stock_name in natural String order, so "B" precedes "a".
 */
package com.wl.trade.trade.view.activity

import com.wl.trade.trade.model.bean.AssetBean

class StockNameAscComparator : Comparator<AssetBean.PositionsBean> {
    override fun compare(o1: AssetBean.PositionsBean?, o2: AssetBean.PositionsBean?): Int {
        return compareValues(o1!!.stock_name, o2!!.stock_name)
    }
}
