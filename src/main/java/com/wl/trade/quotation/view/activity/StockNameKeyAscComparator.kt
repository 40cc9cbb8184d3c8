/*
 * Sorts positions in ascending order of SortKeyUtil.toSortKey applied to stock_name, so the order
 * follows that key.
 */
package com.wl.trade.quotation.view.activity

import com.wl.trade.trade.model.bean.AssetBean
import com.wl.trade.widget.date.SortKeyUtil

class StockNameKeyAscComparator : Comparator<AssetBean.PositionsBean> {
    override fun compare(a: AssetBean.PositionsBean, b: AssetBean.PositionsBean): Int {
        val sa = SortKeyUtil.toSortKey(a.stock_name)
        val sb = SortKeyUtil.toSortKey(b.stock_name)
        // Two names with equal keys compare as zero, even if the raw strings differ.
        return compareValues(sa, sb)
    }
}
