/*
 * Lists target currencies, each row showing a name, a currency icon looked up by code, and a check
 * icon.
 */
package com.wl.trade.quotation.view.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.wl.trade.R
import com.wl.trade.StockCodeFormatter
import com.wl.trade.quotation.repo.bean.CurrencyBean

class CurrencySelectAdapter : BaseQuickAdapter<CurrencyBean.ToCurrenciesBean, BaseViewHolder>(R.layout.itme_currency_select) {
    override fun convert(helper: BaseViewHolder?, item: CurrencyBean.ToCurrenciesBean?) {
        helper?.let {
            item?.let {
                helper.apply {
                    setText(R.id.tv_name, item.name)
                    // The check icon's visibility is set from isSelect here and then set again
                    // from isCK below, so isCK decides what is shown.
                    setVisible(R.id.iv_icon_select_true, item.isSelect)
                    // The tv_name_reic view appears only on the row at layout position 0.
                    setVisible(R.id.tv_name_reic, helper.getLayoutPosition() == 0)
                    setImageResource(R.id.iv_currency_icon, StockCodeFormatter.getCurrencyIcon(item.code, helper.itemView.context))
                    setVisible(R.id.iv_icon_select_true, item.isCK)
                }

            }
        }
    }

}
