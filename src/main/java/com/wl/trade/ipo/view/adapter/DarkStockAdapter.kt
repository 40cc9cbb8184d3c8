/*
 * Fills one row per IPO with name, code and listing date. It shows the share row only when the
 * allotment is above zero, and that row's taps go to the adapter's child-click listener.
 */
package com.wl.trade.ipo.view.adapter

import com.chad.library.adapter.base.BaseViewHolder
import com.wl.trade.R
import com.wl.trade.ipo.model.bean.IpoInfoBean
import com.wl.trade.main.constant.MarketType
import com.wl.trade.main.util.CurrencyUtils
import com.wl.trade.main.view.widget.BaseListAdapter

/**
 * The home page's IPOs trading in the grey market today. A row opens the stock; an IPO whose
 * ballot the user won shows the share row (ll_share_ballot), a child click.
 */
class DarkStockAdapter : BaseListAdapter<IpoInfoBean>(R.layout.item_f13_home_dark_stock, ArrayList()) {

    override fun convert(helper: BaseViewHolder, item: IpoInfoBean) {
        helper.setText(R.id.tv_home_dark_name, item.stockName)
        helper.setText(R.id.tv_home_dark_code, CurrencyUtils.formatStockCode(MarketType.HK, item.stockCode))
        // A missing listing date shows as blank.
        helper.setText(R.id.tv_home_dark_date, item.listingDate ?: "")
        // "200" gives true; null, "0", a negative number or text that is not a number gives false,
        // and the share row is hidden.
        val won = (item.quantityAllotted?.toDoubleOrNull() ?: 0.0) > 0
        helper.setGone(R.id.ll_share_ballot, won)
        helper.addOnClickListener(R.id.ll_share_ballot)
    }
}
