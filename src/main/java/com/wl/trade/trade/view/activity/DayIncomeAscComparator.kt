/*
 * Orders positions by current-day income, smallest first, parsing the text as Double; text that
 * fails to parse becomes null and sorts ahead of all numbers.
 */
package com.wl.trade.trade.view.activity

import com.wl.trade.trade.model.bean.AssetBean

class DayIncomeAscComparator : Comparator<AssetBean.PositionsBean> {
    override fun compare(o1: AssetBean.PositionsBean, o2: AssetBean.PositionsBean): Int {
        return compareValues(
            o1.curr_day_income_balance.toDoubleOrNull(),
            o2.curr_day_income_balance.toDoubleOrNull()
        )
    }

}
