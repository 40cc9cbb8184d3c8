/*
 * Binds each row's name, volume and color swatch, and hides the top spacer only on the row whose
 * item sits first in data.
 */
package com.wl.trade.quotation.view.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.wl.trade.R
import com.wl.trade.main.bean.TransByTradeTotalListBean

class TransByTradeTotalAdapter : BaseQuickAdapter<TransByTradeTotalListBean, BaseViewHolder>(R.layout.item_main_trans_by_trade_total_layout) {

    override fun convert(baseViewHolder: BaseViewHolder?, item: TransByTradeTotalListBean?) {
        if (baseViewHolder != null && item != null) {
            // The position comes from data.indexOf(item), a scan on every bind; index 0 makes
            // viewTop gone and every other index makes it visible.
            if (data.indexOf(item) == 0) baseViewHolder.setGone(R.id.viewTop, false) else baseViewHolder.setVisible(R.id.viewTop, true)
            baseViewHolder.setText(R.id.tvName, item.name)
            baseViewHolder.setText(R.id.tvVolume, item.volume)
            // colors is passed straight through as the swatch's background color value.
            baseViewHolder.setBackgroundColor(R.id.tv_chart_color, item.colors!!)
        }
    }
}
