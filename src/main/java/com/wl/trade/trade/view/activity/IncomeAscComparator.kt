/*
 * Sorts positions by income_balance parsed as Double, smallest first; unparsable text sorts first
 * and a null position throws.
 */
package com.wl.trade.trade.view.activity

import com.wl.trade.trade.model.bean.AssetBean

class IncomeAscComparator : Comparator<AssetBean.PositionsBean> {
    override fun compare(o1: AssetBean.PositionsBean?, o2: AssetBean.PositionsBean?): Int {
        return compareValues(o1!!.income_balance.toDoubleOrNull(), o2!!.income_balance.toDoubleOrNull())
    }
}
