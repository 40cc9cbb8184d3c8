/*
 * Shows an executive's name and background text in the app language.
 */
package com.wl.trade.quotation.view.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.wl.trade.R
import com.wl.trade.main.util.LanguageUtils
import com.wl.trade.quotation.repo.bean.ExecutiveProfileBean

class ExecutiveProfileAdapter : BaseQuickAdapter<ExecutiveProfileBean, BaseViewHolder>(R.layout.itme_executive_profile) {
    override fun convert(helper: BaseViewHolder?, item: ExecutiveProfileBean?) {
        helper?.let {
            helper.apply {
                item?.let {
                    setText(R.id.tv_name, item.name)
                    // LanguageUtils.isEnglish() picks the En text; any other language uses
                    // briefBackgroundCn.
                    setText(R.id.tv_profile, if (LanguageUtils.isEnglish()) item.briefBackgroundEn else item.briefBackgroundCn)
                }
            }
        }
    }

}
