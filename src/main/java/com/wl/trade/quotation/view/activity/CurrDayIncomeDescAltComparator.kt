/*
 * Sorts positions in descending order of curr_day_income_balance, parsed as a Double.
 */
package com.wl.trade.quotation.view.activity

import com.wl.trade.trade.model.bean.AssetBean

class CurrDayIncomeDescAltComparator : Comparator<AssetBean.PositionsBean> {
    override fun compare(a: AssetBean.PositionsBean, b: AssetBean.PositionsBean): Int {
        // Reading b into ca and a into cb reverses compareValues. Larger amounts come first, and
        // null (unparsable) values come last.
        val ca = b.curr_day_income_balance.toDoubleOrNull()
        val cb = a.curr_day_income_balance.toDoubleOrNull()
        return compareValues(ca, cb)
    }
}
