/*
 * Sorts positions in ascending order of curr_day_income_balance, read as a number.
 */
package com.wl.trade.quotation.view.activity

import com.wl.trade.trade.model.bean.AssetBean

class CurrDayIncomeAscComparator : Comparator<AssetBean.PositionsBean> {
    override fun compare(a: AssetBean.PositionsBean, b: AssetBean.PositionsBean): Int {
        val ca = a.curr_day_income_balance.toDoubleOrNull()
        val cb = b.curr_day_income_balance.toDoubleOrNull()
        // Unparsable values become null and sort first. For example, "x", "-3" and "12" end up in
        // that order.
        return compareValues(ca, cb)
    }
}
