/*
 * Sorts positions by income_balance parsed as Double, largest first, by comparing o2 before o1;
 * unparsable values end up last.
 */
package com.wl.trade.trade.view.activity

import com.wl.trade.trade.model.bean.AssetBean

class IncomeDescComparator : Comparator<AssetBean.PositionsBean> {
    override fun compare(o1: AssetBean.PositionsBean?, o2: AssetBean.PositionsBean?): Int {
        return compareValues(
            o2!!.income_balance.toDoubleOrNull(),
            o1!!.income_balance.toDoubleOrNull()
        )
    }

}
