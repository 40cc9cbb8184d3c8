/*
 * Lists target currencies for the report-type picker in the shared itme_report_type row. Each row
 * shows the currency code when the app language is English and the currency name otherwise.
 */
package com.wl.trade.quotation.view.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.wl.trade.R
import com.wl.trade.main.util.LanguageUtils
import com.wl.trade.quotation.repo.bean.CurrencyBean

class CurrencyReportTypeAdapter : BaseQuickAdapter<CurrencyBean.ToCurrenciesBean, BaseViewHolder>(R.layout.itme_report_type) {

    override fun convert(helper: BaseViewHolder?, bean: CurrencyBean.ToCurrenciesBean?) {
        helper ?: return
        bean ?: return
        helper.setText(R.id.tvTextValue, if (LanguageUtils.isEnglish()) bean.code else bean.name)
    }
}
