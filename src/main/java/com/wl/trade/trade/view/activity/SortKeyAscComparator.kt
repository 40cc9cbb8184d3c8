/*
 * Orders positions ascending by the key SortKeyUtil.sortKey derives from stock_name, so the key,
 * not the raw name, decides the order.
 */
package com.wl.trade.trade.view.activity

import com.wl.trade.trade.model.bean.AssetBean
import com.wl.trade.widget.date.SortKeyUtil

class SortKeyAscComparator : Comparator<AssetBean.PositionsBean> {
    override fun compare(o1: AssetBean.PositionsBean?, o2: AssetBean.PositionsBean?): Int {
        return compareValues(SortKeyUtil.sortKey(o1!!.stock_name),
            SortKeyUtil.sortKey(o2!!.stock_name)
        )
    }
}
