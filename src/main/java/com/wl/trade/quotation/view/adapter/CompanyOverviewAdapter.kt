/*
 * Binds company overview entries as key/value rows and colors each value by its content and by the
 * day or dark theme. The entry whose key equals the keys_14 string shows an expandable text view
 * in place of the plain value text.
 */
package com.wl.trade.quotation.view.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.demon.expandablelibrary.ExpandableTextView
import com.wl.trade.R
import com.wl.trade.main.util.ThemeUtils

import kotlin.Pair

/**
 * 公司概览适配器
 */
class CompanyOverviewAdapter : BaseQuickAdapter<Pair<String, String>, BaseViewHolder>(R.layout.itme_company_overview_list) {

    /**
     * 绑定对
     */
    override fun convert(helper: BaseViewHolder?, item: Pair<String, String>?) {
        helper ?: return
        item ?: return
        helper.setText(R.id.tv_itme_company_overview_key, item.first)
        helper.setText(R.id.tv_itme_company_overview_value, item.second)
        // Any value containing "www" gets the ui_text_FF40A944 color. Every other value takes
        // day_theme or dark_theme, depending on ThemeUtils.isDayTheme().
        helper.setTextColor(R.id.tv_itme_company_overview_value, if (item.second.contains("www")) helper.itemView.context.getColor(R.color.ui_text_FF40A944) else if (ThemeUtils.isDayTheme()) helper.itemView.context.getColor(R.color.day_theme) else helper.itemView.context.getColor(R.color.dark_theme))

        // Both branches set the visibility of both views, because a recycled row may have been
        // bound as the other kind of row.
        if (item.first == helper.itemView.context.getString(R.string.keys_14)) {
            (helper.getView(R.id.mExpandableTextView)as ExpandableTextView).setTextColor(if (ThemeUtils.isDayTheme()) helper.itemView.context.getColor(R.color.day_theme) else helper.itemView.context.getColor(R.color.dark_theme))
            helper.setGone(R.id.mExpandableTextView, true)
            helper.setGone(R.id.tv_itme_company_overview_value, false)
            (helper.getView(R.id.mExpandableTextView)as ExpandableTextView).setContent(item.second,false)
        } else {
            helper.setGone(R.id.mExpandableTextView, false)
            helper.setGone(R.id.tv_itme_company_overview_value, true)
        }
    }
}
