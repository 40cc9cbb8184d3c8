/*
 * A singleton function object that returns a new FinancialReportTypeAdapter on each call, never a
 * shared one.
 */
package com.wl.trade.quotation.view.fragment

import com.wl.trade.quotation.view.adapter.FinancialReportTypeAdapter

internal object FinancialReportTypeAdapterFactory : () -> FinancialReportTypeAdapter {
    override fun invoke(): FinancialReportTypeAdapter = FinancialReportTypeAdapter()
}
