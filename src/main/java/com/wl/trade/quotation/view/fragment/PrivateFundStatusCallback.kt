/*
 * Adds exactly one page to the shared list for each account state: a status page for no account,
 * another for an account being applied for, or FinancialMainFragment once the account is opened.
 */
package com.wl.trade.quotation.view.fragment

import androidx.fragment.app.Fragment
import com.wl.trade.financial.view.fragment.privatefund.FinancialMainFragment
import com.wl.trade.main.callback.AccountStatusCallback
import com.wl.trade.trade.view.fragment.TradeStatusFragment

class PrivateFundStatusCallback(private val list: ArrayList<Fragment>) : AccountStatusCallback {
    override fun onNoAccount() {
        list.add(TradeStatusFragment.newInstance(true, false, false))
    }

    override fun onAccountApplying(status: String, statusName: String) {
        list.add(TradeStatusFragment.newInstance(true, true, false))
    }

    override fun onAccountOpened() {
        list.add(FinancialMainFragment.newInstance())
    }
}
