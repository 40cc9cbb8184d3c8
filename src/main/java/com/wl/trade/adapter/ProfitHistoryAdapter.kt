/*
 * Binds each profit history record to a row: the stock name, the formatted code with a market icon
 * drawn to its left, and the profit value. The profit text and its color both come from the same
 * profit field. The adapter starts with an empty ArrayList.
 */
package com.wl.trade.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.wl.trade.R
import com.wl.trade.StockCodeFormatter
import com.wl.trade.main.util.NumberFormatUtils
import com.wl.trade.main.util.ProfitColorUtils
import com.wl.trade.main.view.widget.BaseListAdapter
import com.wl.trade.trade.model.bean.StockProfitListBean

/**
 * 查询历史交易盈亏adapter
 */
class ProfitHistoryAdapter : BaseListAdapter<StockProfitListBean.ResultBean>(R.layout.item_trade_history_profit_layout,
        ArrayList()) {
    override fun convert(helper: BaseViewHolder, item: StockProfitListBean.ResultBean) {
        helper.setText(R.id.trade_history_profit_name_tv, item.stockName)
        helper.setText(R.id.trade_history_profit_code_tv, StockCodeFormatter.formatCode(item.stockCode))
        helper.setText(R.id.trade_history_profit_value_tv, NumberFormatUtils.formatNumber(item.profit, true))
        // The color is picked from the same number that was formatted above, so the sign shown and
        // the color cannot disagree.
        helper.setTextColor(R.id.trade_history_profit_value_tv, ProfitColorUtils.getProfitColor(item.profit))
        // The cast is needed because compound drawables are a TextView API. It assumes the code
        // view in this layout is a TextView.
        val stockCodeTv = helper.getView(R.id.trade_history_profit_code_tv) as TextView
        // Market icon on the left of the stock code
        stockCodeTv.setCompoundDrawablesWithIntrinsicBounds(StockCodeFormatter.getMarketIcon(item.stockCode), 0, 0, 0)
    }
}
