/*
 * Renders the coin picker list, one CoinTypeBean per row. Each row shows a check mark for the
 * chosen entry and a coin icon taken from the bean's coinImagview resource.
 */
package com.wl.trade.quotation.view.adapter

import android.text.TextUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.wl.trade.R
import com.wl.trade.quotation.repo.bean.CoinTypeBean

/**
 * 品种选择适配器
 */
class CoinTypeAdapter : BaseQuickAdapter<CoinTypeBean, BaseViewHolder>(R.layout.itme_coin_type) {

    override fun convert(helper: BaseViewHolder?, bean: CoinTypeBean?) {
        helper ?: return
        bean ?: return

        // An empty or null coinTotal is shown as a single name label; otherwise the name and total
        // go into the cl_coin_info block. Both branches set both views, so a recycled row never
        // keeps the other layout.
        if (TextUtils.isEmpty(bean.coinTotal)) {
            helper.setText(R.id.tv_all_user_text, bean.coinName)
            helper.setVisible(R.id.tv_all_user_text, true)
            helper.setVisible(R.id.cl_coin_info, false)
        } else {
            helper.setVisible(R.id.tv_all_user_text, false)
            helper.setVisible(R.id.cl_coin_info, true)
            helper.setText(R.id.tv_user_name_id, bean.coinName)
            helper.setText(R.id.tv_zc, bean.coinTotal)
        }

        helper.setVisible(R.id.iv_icon_select_true, bean.isCk)
        helper.setImageResource(R.id.iv_user_acc, bean.coinImagview)
    }
}
