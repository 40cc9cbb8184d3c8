/*
 * Sorts positions in ascending order by the key that SortKeyUtil.toSortKey produces from
 * stock_name, not by the raw string.
 */
package com.wl.trade.quotation.view.activity

import com.wl.trade.trade.model.bean.AssetBean
import com.wl.trade.widget.date.SortKeyUtil

class StockNameKeyAscAltComparator : Comparator<AssetBean.PositionsBean> {
    override fun compare(a: AssetBean.PositionsBean, b: AssetBean.PositionsBean): Int {
        val sa = SortKeyUtil.toSortKey(a.stock_name)
        val sb = SortKeyUtil.toSortKey(b.stock_name)
        // The keys are passed to compareValues as sa then sb, so a smaller key for a puts a first.
        return compareValues(sa, sb)
    }
}
