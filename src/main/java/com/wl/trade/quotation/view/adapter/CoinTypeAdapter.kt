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

        // An empty or null coinTotal means a name-only row, such as an "all" entry, so just the
        // plain text is shown.
        if (TextUtils.isEmpty(bean.coinTotal)) {
            helper.d0(R.id.tv_all_user_text, bean.coinName)
            helper.f0(R.id.tv_all_user_text, true)
            helper.f0(R.id.cl_coin_info, false)
        } else {
            helper.f0(R.id.tv_all_user_text, false)
            helper.f0(R.id.cl_coin_info, true)
            helper.d0(R.id.tv_user_name_id, bean.coinName)
            helper.d0(R.id.tv_zc, bean.coinTotal)
        }

        // Set on every bind, so a recycled row never keeps another item's selection mark.
        helper.f0(R.id.iv_icon_select_true, bean.isCk)
        // coinImagview is passed as an image resource.
        helper.a0(R.id.iv_user_acc, bean.coinImagview)
    }
}
