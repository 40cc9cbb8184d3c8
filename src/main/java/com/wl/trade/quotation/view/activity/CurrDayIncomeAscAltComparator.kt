/*
 * Sorts positions in ascending order of curr_day_income_balance, parsed as a Double.
 */
package com.wl.trade.quotation.view.activity

import com.wl.trade.trade.model.bean.AssetBean

class CurrDayIncomeAscAltComparator : Comparator<AssetBean.PositionsBean> {
    override fun compare(a: AssetBean.PositionsBean, b: AssetBean.PositionsBean): Int {
        val ca = a.curr_day_income_balance.toDoubleOrNull()
        val cb = b.curr_day_income_balance.toDoubleOrNull()
        // The compare is numeric, so "9" comes before "10". Text that is not a number parses to
        // null, and compareValues places null first.
        return compareValues(ca, cb)
    }
}
