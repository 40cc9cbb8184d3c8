/*
 * Orders positions by current-day income, largest first, by swapping the operands; unparsable
 * values become null and sort last, and a null position throws.
 */
package com.wl.trade.trade.view.activity

import com.wl.trade.trade.model.bean.AssetBean

class DayIncomeDescComparator : Comparator<AssetBean.PositionsBean> {
    override fun compare(o1: AssetBean.PositionsBean?, o2: AssetBean.PositionsBean?): Int {
        return compareValues(
            o2!!.curr_day_income_balance.toDoubleOrNull(),
            o1!!.curr_day_income_balance.toDoubleOrNull()
        )
    }
}
