/*
 * Sorts positions in descending order of income_balance, parsed as a Double.
 */
package com.wl.trade.quotation.view.activity

import com.wl.trade.trade.model.bean.AssetBean

class IncomeBalanceDescAltComparator : Comparator<AssetBean.PositionsBean> {
    override fun compare(a: AssetBean.PositionsBean, b: AssetBean.PositionsBean): Int {
        // Taking b's value first flips the result, so the largest balance leads and unparsable
        // values trail.
        val ia = b.income_balance.toDoubleOrNull()
        val ib = a.income_balance.toDoubleOrNull()
        return compareValues(ia, ib)
    }
}
