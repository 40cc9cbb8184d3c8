/*
 * Binds each key/value pair of today's profit-and-loss statistics into one row: first goes to
 * tv_pair_key and second goes to tv_pair_value. One adapter-wide flag sets whether the cl_hide
 * view is shown.
 */
package com.wl.trade.quotation.view.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.wl.trade.R

import kotlin.Pair

/**
 * 资产统计 今日盈亏适配器
 */
class AssetsStatisticsAdapter : BaseQuickAdapter<Pair<String, String>, BaseViewHolder>(R.layout.itme_assets_and_statistics_today) {

    /**
     * 是否隐藏
     */
    private var hideLayout: Boolean = false

    /**
     * 绑定对
     */
    override fun convert(helper: BaseViewHolder?, item: Pair<String, String>?) {
        helper ?: return
        item ?: return
        helper.setVisible(R.id.cl_hide, hideLayout)
        helper.setText(R.id.tv_pair_key, item.first)
        helper.setText(R.id.tv_pair_value, item.second)
    }

    /**
     * Only rows bound after this call use the new value. Rows already on screen keep their old
     * look until they are rebound.
     */
    fun setHideLayout(value: Boolean) {
        this.hideLayout = value
    }

}
