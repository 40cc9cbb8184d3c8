/*
 * Binds each IPO open for application into a row of name, code, entry fee and deadline; convert
 * only copies text and registers no clicks of its own.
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
 * The home page's IPOs open for application today: name, code, entry fee and deadline per row; a
 * row opens the IPO's detail.
 */
class IpoListAdapter : BaseListAdapter<IpoInfoBean>(R.layout.item_f13_home_ipo, ArrayList()) {

    override fun convert(helper: BaseViewHolder, item: IpoInfoBean) {
        val none = mContext.getString(R.string.f13_ipo_none)
        helper.setText(R.id.tv_home_ipo_name, item.stockName)
        helper.setText(R.id.tv_home_ipo_code, CurrencyUtils.formatStockCode(MarketType.HK, item.stockCode))
        // A null or empty entry fee or deadline shows the f13_ipo_none text rather than a blank.
        helper.setText(R.id.tv_home_ipo_amount, if (TextUtils.isEmpty(item.minApplyAmount)) none else item.minApplyAmount)
        helper.setText(R.id.tv_home_ipo_cutoff, if (TextUtils.isEmpty(item.cutofftime)) none else item.cutofftime)
    }
}
