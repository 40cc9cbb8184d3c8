/*
 * Sorts positions in descending order of numeric curr_day_income_balance.
 */
package com.wl.trade.quotation.view.activity

import com.wl.trade.trade.model.bean.AssetBean

class CurrDayIncomeDescComparator : Comparator<AssetBean.PositionsBean> {
    override fun compare(a: AssetBean.PositionsBean, b: AssetBean.PositionsBean): Int {
        // The operands are swapped, so "12", "-3", "x" is the result order, with the unparsable
        // value last.
        val ca = b.curr_day_income_balance.toDoubleOrNull()
        val cb = a.curr_day_income_balance.toDoubleOrNull()
        return compareValues(ca, cb)
    }
}
