/*
 * Binds each IPO subscription record to a row showing the stock name, the market-formatted code,
 * the applied quantity and amount with their currency, the result and listing dates, a status
 * remark coloured by status, and the profit. The currency field decides the market: USD uses US
 * code formatting and US labels, while HKD uses the HK ones.
 */
package com.wl.trade.adapter

import android.text.TextUtils
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.westock.common.utils.NumberUtils2
import com.wl.trade.R
import com.wl.trade.main.constant.MarketType
import com.wl.trade.main.util.ColorUtils
import com.wl.trade.main.util.CurrencyUtils
import com.wl.trade.main.util.NumberFormatUtils
import com.wl.trade.main.util.ProfitColorUtils
import com.wl.trade.main.view.widget.BaseListAdapter
import com.wl.trade.trade.model.bean.IpoStkListBean

class IpoStrategyAdapter
    : BaseListAdapter<IpoStkListBean.DataBean>(R.layout.item_entrust_ipo_strategy_layout, ArrayList()) {
    override fun convert(helper: BaseViewHolder, item: IpoStkListBean.DataBean) {
        helper.setText(R.id.strategy_name_tv, item.stockName)
        // Only the exact strings USD and HKD are handled; any other currency sets none of the
        // code, buy count or profit title views.
        if (TextUtils.equals(item.currency, "USD")) {
            helper.setText(R.id.strategy_code_tv, CurrencyUtils.formatStockCode(MarketType.US, item.stockCode))
            // The trade_ipo_buy_count format receives the quantity, the amount and the currency
            // name, in that order.
            helper.setText(R.id.buy_count_value_tv, mContext.getString(R.string.trade_ipo_buy_count,
                    NumberUtils2.formatNumber(item.applyQty), NumberUtils2.formatNumber(item.applyBalance), mContext.getString(R.string.usd)))
            helper.setText(R.id.profit_title_tv, mContext.getString(R.string.loss_us))

        } else if (TextUtils.equals(item.currency, "HKD")) {
            helper.setText(R.id.strategy_code_tv, CurrencyUtils.formatStockCode(MarketType.HK, item.stockCode))
            helper.setText(R.id.buy_count_value_tv, mContext.getString(R.string.trade_ipo_buy_count,
                    NumberUtils2.formatNumber(item.applyQty), NumberUtils2.formatNumber(item.applyBalance), mContext.getString(R.string.hkd)))
            helper.setText(R.id.profit_title_tv, mContext.getString(R.string.loss_hk))
        }
        helper.setText(R.id.publication_date_value_tv, item.returnDate)
        helper.setText(R.id.market_date_value_tv, item.tradeDate)

        // Statuses 3 and 4 get their own colour, all others the default text colour
        var textColor: Int = ColorUtils.getColor(R.color.ui_text_2)
        when (item.status) {
            3 -> {
                textColor = ColorUtils.getColor(R.color.ui_assist)
            }
            4 -> {
                textColor = ColorUtils.getColor(R.color.ui_red)
            }
        }
        helper.setText(R.id.buy_status_value_tv, item.statusRemark)
        helper.setTextColor(R.id.buy_status_value_tv, textColor)

        val profitTv = helper.getView<TextView>(R.id.profit_value_tv)

        // A null profit shows the place_holder string; otherwise the profit is signed and
        // number-formatted as in the other IPO rows.
        profitTv.text = if (item.profit == null) mContext.getString(R.string.place_holder) else {
            NumberUtils2.formatNumber(NumberFormatUtils.formatSigned(item.profit, true))
        }
        // The colour comes from NumberUtils2.parseDouble of the profit, and it is applied even
        // when the placeholder is shown.
        ProfitColorUtils.setProfitColor(profitTv, NumberUtils2.parseDouble(item.profit), true)

    }
}
