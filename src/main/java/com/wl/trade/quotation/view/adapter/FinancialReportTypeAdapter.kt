/*
 * Shows each financial report type by its label in the shared itme_report_type row, and returns
 * early when the holder or bean is null.
 */
package com.wl.trade.quotation.view.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.wl.trade.R
import com.wl.trade.quotation.repo.bean.FinancialReportTypeBean

class FinancialReportTypeAdapter : BaseQuickAdapter<FinancialReportTypeBean, BaseViewHolder>(R.layout.itme_report_type) {

    override fun convert(helper: BaseViewHolder?, bean: FinancialReportTypeBean?) {
        helper ?: return
        bean ?: return
        helper.setText(R.id.tvTextValue, bean.label)
    }
}
