/*
 * Binds each grey-market quote into a row: name, a code formatted from assetId, the formatted
 * price and a signed change. The change's text and colour are both set on every bind.
 */
package com.wl.trade.ipo.view.adapter

import com.chad.library.adapter.base.BaseViewHolder
import com.westock.common.utils.NumberUtils2
import com.wl.trade.R
import com.wl.trade.main.bean.DarkQuoteListBean
import com.wl.trade.main.util.NumberFormatUtils
import com.wl.trade.main.util.ProfitColorUtils
import com.wl.trade.main.view.widget.BaseListAdapter
import android.widget.TextView

/**
 * The grey-market screen's quotes: one stock trading in the grey market per row, with its price
 * and change, coloured by the sign of the change. The screen rewrites a row when a pushed price
 * differs.
 */
class DarkQuoteAdapter : BaseListAdapter<DarkQuoteListBean.ResultBean>(R.layout.item_f13_dark_quote, ArrayList()) {

    override fun convert(helper: BaseViewHolder, item: DarkQuoteListBean.ResultBean) {
        helper.setText(R.id.tv_dark_quote_name, item.stkName)
        helper.setText(R.id.tv_dark_quote_code, NumberFormatUtils.formatAssetId(item.assetId))
        helper.setText(R.id.tv_dark_quote_price, NumberUtils2.formatNumber(item.price))
        val change = helper.getView<TextView>(R.id.tv_dark_quote_change)
        // changePct is read twice: formatted with a sign for the text, and parsed to a number for
        // setProfitColor.
        change.text = NumberFormatUtils.formatSigned(item.changePct, true)
        ProfitColorUtils.setProfitColor(change, NumberUtils2.parseDouble(item.changePct), true)
    }
}
