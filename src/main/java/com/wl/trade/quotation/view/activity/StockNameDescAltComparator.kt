/*
 * Sorts positions in descending order, comparing the keys that SortKeyUtil.toSortKey returns for
 * stock_name rather than the names themselves.
 */
package com.wl.trade.quotation.view.activity

import com.wl.trade.trade.model.bean.AssetBean
import com.wl.trade.widget.date.SortKeyUtil

class StockNameDescAltComparator : Comparator<AssetBean.PositionsBean> {
    override fun compare(a: AssetBean.PositionsBean, b: AssetBean.PositionsBean): Int {
        val sa = SortKeyUtil.toSortKey(a.stock_name)
        val sb = SortKeyUtil.toSortKey(b.stock_name)
        // Putting sb first reverses the order, so the greater key comes first.
        return compareValues(sb, sa)
    }
}
