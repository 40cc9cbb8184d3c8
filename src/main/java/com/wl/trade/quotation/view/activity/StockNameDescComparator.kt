/*
 * Sorts positions in descending order of the key that SortKeyUtil.toSortKey derives from
 * stock_name.
 */
package com.wl.trade.quotation.view.activity

import com.wl.trade.trade.model.bean.AssetBean
import com.wl.trade.widget.date.SortKeyUtil

class StockNameDescComparator : Comparator<AssetBean.PositionsBean> {
    override fun compare(a: AssetBean.PositionsBean, b: AssetBean.PositionsBean): Int {
        val sa = SortKeyUtil.toSortKey(a.stock_name)
        val sb = SortKeyUtil.toSortKey(b.stock_name)
        // The swapped operands invert ascending key order, and equal keys return zero.
        return compareValues(sb, sa)
    }
}
