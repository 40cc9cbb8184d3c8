/*
 * Passes a currency chosen through a ValueCallback to StockFinanceFragment.updateCurrency and
 * ignores the position.
 */
package com.wl.trade.quotation.view.fragment

import android.content.Context
import com.wl.trade.callback.ValueCallback
import com.wl.trade.quotation.repo.bean.CurrencyBean

class CurrencySelectListener internal constructor(
    context: Context,
    private val fragment: StockFinanceFragment
) :
    ValueCallback {
    override fun onValue(position: Int, arg2: Any?) {
        // If the value is null or not a ToCurrenciesBean, this cast throws.
        fragment.updateCurrency(arg2 as CurrencyBean.ToCurrenciesBean)
    }
}
