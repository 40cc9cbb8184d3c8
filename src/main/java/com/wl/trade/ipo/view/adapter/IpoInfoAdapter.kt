/*
 * Binds each IPO into a row: its name, a code formatted for MarketType.HK, and a status label from
 * IpoStatusText. Price, entry fee and deadline each fall back to a placeholder. The share row
 * shows for a won ballot, and its taps reach the page as child clicks.
 */
package com.wl.trade.ipo.view.adapter

import android.text.TextUtils
import com.chad.library.adapter.base.BaseViewHolder
import com.wl.trade.R
import com.wl.trade.ipo.model.bean.IpoInfoBean
import com.wl.trade.main.constant.MarketType
import com.wl.trade.main.util.CurrencyUtils
import com.wl.trade.main.view.widget.BaseListAdapter

/**
 * The IPO centre's list (MainIpoFragment): one IPO per row with its state, offer price, entry fee
 * and deadline. An IPO whose ballot the user won shows the share row (luckyIpoShareLl), a child
 * click the page answers with the share picture.
 */
class IpoInfoAdapter : BaseListAdapter<IpoInfoBean>(R.layout.item_f13_ipo_info, ArrayList()) {

    override fun convert(helper: BaseViewHolder, item: IpoInfoBean) {
        // Fetched once per bind; a null or empty price, entry fee or deadline shows this text
        // instead of a blank cell.
        val none = mContext.getString(R.string.f13_ipo_none)
        helper.setText(R.id.tv_ipo_item_name, item.stockName)
        helper.setText(R.id.tv_ipo_item_code, CurrencyUtils.formatStockCode(MarketType.HK, item.stockCode))
        // An unknown or null status code reads as waiting.
        helper.setText(R.id.tv_ipo_item_status, IpoStatusText.of(mContext, item.subStockStatus))
        helper.setText(R.id.tv_ipo_item_price, if (TextUtils.isEmpty(item.issuePrice)) none else item.issuePrice)
        helper.setText(R.id.tv_ipo_item_min_amount, if (TextUtils.isEmpty(item.minApplyAmount)) none else item.minApplyAmount)
        helper.setText(R.id.tv_ipo_item_cutoff, if (TextUtils.isEmpty(item.cutofftime)) none else item.cutofftime)
        // Example: quantityAllotted "500" shows the share row; null, "0" or unparsable text hides
        // it, though the child click stays registered.
        val won = (item.quantityAllotted?.toDoubleOrNull() ?: 0.0) > 0
        helper.setGone(R.id.luckyIpoShareLl, won)
        helper.addOnClickListener(R.id.luckyIpoShareLl)
    }
}
