/*
 * Binds each listed-today stock's panel data into a card with its name, formatted price and signed
 * change. The change's text and its colour are set together on every bind.
 */
package com.wl.trade.ipo.view.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.westock.common.utils.NumberUtils2
import com.wl.trade.R
import com.wl.trade.main.bean.PanelBean
import com.wl.trade.main.util.NumberFormatUtils
import com.wl.trade.main.util.ProfitColorUtils
import com.wl.trade.main.view.widget.BaseListAdapter

/**
 * The home page's stocks listed today, side by side: name, price and change, the change coloured
 * by its sign; the page rewrites a card when a pushed price differs.
 */
class NewStockAdapter : BaseListAdapter<PanelBean>(R.layout.item_f13_home_new_stock, ArrayList()) {

    override fun convert(helper: BaseViewHolder, item: PanelBean) {
        helper.setText(R.id.tv_home_new_name, item.name)
        helper.setText(R.id.tv_home_new_price, NumberUtils2.formatNumber(item.price))
        val change = helper.getView<TextView>(R.id.tv_home_new_change)
        // changePct serves twice: formatted with a sign for the text, and parsed to a number for
        // the colour.
        change.text = NumberFormatUtils.formatSigned(item.changePct, true)
        ProfitColorUtils.setProfitColor(change, NumberUtils2.parseDouble(item.changePct), true)
    }
}
