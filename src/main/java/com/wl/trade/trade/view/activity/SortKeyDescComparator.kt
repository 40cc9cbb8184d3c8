/*
 * Orders positions descending by SortKeyUtil.sortKey of stock_name, which it achieves by comparing
 * o2's key against o1's.
 */
package com.wl.trade.trade.view.activity

import com.wl.trade.trade.model.bean.AssetBean
import com.wl.trade.widget.date.SortKeyUtil

class SortKeyDescComparator : Comparator<AssetBean.PositionsBean> {
    override fun compare(o1: AssetBean.PositionsBean, o2: AssetBean.PositionsBean): Int {
        return compareValues(SortKeyUtil.sortKey(o2.stock_name), SortKeyUtil.sortKey(o1.stock_name))
    }
}
