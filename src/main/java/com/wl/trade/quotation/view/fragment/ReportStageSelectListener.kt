/*
 * Applies a chosen annual report stage to StockFinanceFragment: stores it, passes on its report
 * type and any start date, then shows its label.
 */
package com.wl.trade.quotation.view.fragment

import android.widget.TextView
import com.wl.trade.R
import com.wl.trade.callback.ValueCallback
import com.wl.trade.quotation.repo.bean.FinancialReportAnnualReportStageBean

class ReportStageSelectListener internal constructor(list: List<*>, private val fragment: StockFinanceFragment) :
    ValueCallback {
    override fun onValue(i: Int, any: Any?) {
        (any as FinancialReportAnnualReportStageBean.FinancialReportAnnualReportStageDataBean).let {
            fragment.selectedReportStage = it
            fragment.updateReportType(it.reportType.toString())
            // This is skipped when startDate is null.
            it.startDate?.let { startDate ->
                fragment.updateStartDate(startDate)
            }
            // requireView throws when the fragment has no view.
            fragment.requireView()
                .findViewById<TextView>(R.id.tv_n_financial_report_).text = it.label
        }
    }
}
