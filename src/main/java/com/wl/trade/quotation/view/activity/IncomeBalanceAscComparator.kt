/*
 * Sorts positions in ascending order of income_balance, read as a number.
 */
package com.wl.trade.quotation.view.activity

import com.wl.trade.trade.model.bean.AssetBean

class IncomeBalanceAscComparator : Comparator<AssetBean.PositionsBean> {
    override fun compare(a: AssetBean.PositionsBean, b: AssetBean.PositionsBean): Int {
        val ia = a.income_balance.toDoubleOrNull()
        val ib = b.income_balance.toDoubleOrNull()
        // For example, "n/a", "-1.5" and "4" keep that order, because null sorts lowest.
        return compareValues(ia, ib)
    }
}
