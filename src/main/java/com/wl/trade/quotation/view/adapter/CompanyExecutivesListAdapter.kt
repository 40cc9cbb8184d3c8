/*
 * Binds each executive in the plain list view to a row that shows only the name and position, and
 * skips a null holder or bean.
 */
package com.wl.trade.quotation.view.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.wl.trade.R
import com.wl.trade.quotation.repo.bean.ExecutiveListBean

/**
 * 个股-公司资料-高管名单适配
 */

class CompanyExecutivesListAdapter : BaseQuickAdapter<ExecutiveListBean.ListBean, BaseViewHolder>(R.layout.itme_company_executives_list) {

    override fun convert(helper: BaseViewHolder?, bean: ExecutiveListBean.ListBean?) {
        helper ?: return
        bean ?: return
        helper.setText(R.id.tv_name, bean.name)
        helper.setText(R.id.tv_position, bean.position)
    }
}
