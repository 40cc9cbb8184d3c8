/*
 * Puts each string as-is into tv_left of the shared right-hand cell layout, with no placeholder
 * for empty text.
 */
package com.wl.trade.quotation.view.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.wl.trade.R

/**
 * 个股-公司资料-右边适配器
 */

class CompanyExecutivesTabPlainAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.itme_company_executives_tab_right) {

    override fun convert(helper: BaseViewHolder?, item: String) {
        helper ?: return
        helper.setText(R.id.tv_left, item)
    }
}
