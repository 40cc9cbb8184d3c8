/*
 * Binds one FinancialIndicator to a view click and passes it to
 * StockFinanceFragment.onIndicatorClicked, whichever view was clicked.
 */
package com.wl.trade.quotation.view.fragment

import android.view.View

internal class IndicatorClickListener(
    private val indicator: StockFinanceFragment.FinancialIndicator,
    private val fragment: StockFinanceFragment
) : View.OnClickListener {

    override fun onClick(view: View?) {
        fragment.onIndicatorClicked(indicator)
    }
}
