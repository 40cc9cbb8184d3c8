/*
 * Shows one executive field per cell in the horizontal rows that CompanyExecutivesAdapter builds.
 */
package com.wl.trade.quotation.view.adapter

import android.text.TextUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.wl.trade.R

/**
 * 个股-公司资料-右边适配器
 */

class CompanyExecutivesTabRightAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.itme_company_executives_tab_right) {

    override fun convert(helper: BaseViewHolder?, item: String?) {
        helper ?: return
        // A null or empty field shows "- -", so a missing value still leaves a visible mark in its
        // column.
        helper.setText(R.id.tv_left, if (TextUtils.isEmpty(item)) "- -" else item)
    }
}
