/*
 * Renders the tick-by-tick trade list, turning each TradeByTradeBean into a row with time, trade
 * type, price, volume and a direction icon. setMarketInfo stores the market and exchange-column
 * flag that every later bind uses. The market picks the clock zone and price precision. The price
 * color compares the trade with the previous close, while the volume color and icon follow
 * changeSymbol.
 */
package com.wl.trade.quotation.view.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.wl.trade.R
import com.wl.trade.StockCodeFormatter
import com.wl.trade.main.bean.TradeByTradeBean
import com.wl.trade.main.constant.MarketType
import com.wl.trade.main.util.ColorUtils
import com.wl.trade.widget.stockChartViewAll.util.ChartNumberFormatter
import com.westock.common.utils.DateUtils

/**
 * 分时成交列表适配器
 */
class DealListSecondAdapter : BaseQuickAdapter<TradeByTradeBean, BaseViewHolder>(R.layout.itme_deal_second) {

    /**
     * Null until setMarketInfo is called, which leaves rows on the default time zone and the
     * 4-digit price branch.
     */
    private var marketType: MarketType? = null

    /**
     * Defaults to true, so the exchange column stays gone until setMarketInfo passes false.
     */
    private var hideExchange = true

    /**
     * Each color is resolved on first use and then reused for every row. The icon tints below call
     * ColorUtils directly each time.
     */
    private val raiseColorLazy = lazy {
        ColorUtils.getRiseColor()
    }
    private val fallColorLazy = lazy {
        ColorUtils.getFallColor()
    }
    private val flatColorLazy = lazy {
        mContext.getColor(R.color.text_color_gray_06)
    }
    private val raiseColor: Int get() = raiseColorLazy.value
    private val fallColor: Int get() = fallColorLazy.value
    private val flatColor: Int get() = flatColorLazy.value

    override fun convert(helper: BaseViewHolder?, item: TradeByTradeBean?) {
        helper ?: return
        item ?: return
        // US trades are shown in the US time zone. Every other market uses DateUtils.format with
        // no zone argument.
        val bt = if (marketType == MarketType.US) {
            DateUtils.formatInZone(DateUtils.getUsTimeZone(), item.timestamp, "HH:mm:ss")
        } else {
            DateUtils.format(item.timestamp, "HH:mm:ss")
        }
        // HK prices pass 3 as the decimal count to the formatter, and all other markets pass 4.
        val price = if (marketType == MarketType.HK) {
            ChartNumberFormatter.formatDecimal(item.price.toFloat(), 3)
        } else {
            ChartNumberFormatter.formatDecimal(item.price.toFloat(), 4)
        }

        if (!hideExchange){
            helper.setVisible(R.id.tvExchange,true)
        }else{
            helper.setGone(R.id.tvExchange,false)
        }

        // Only "*", "+" and "-" are drawn as trades. Any other symbol, including null, turns the
        // row into dashes.
        when (item.changeSymbol) {
            "*", "+", "-" -> {
                helper.setText(R.id.tv_time, bt)
                helper.setText(R.id.tv_deal_fx, item.trdTyp ?: "")
                helper.setText(R.id.tv_deal_price, price)
                helper.setText(R.id.tv_deal_hand_num, StockCodeFormatter.formatVolume(item.volume.toLong()))

                // Example: a price of 10.2 against a prevClose of 10.0 gives 0.2 and the rise
                // color, while 9.8 gives a negative diff and the fall color.
                val diff = item.price.toDouble() - item.prevClose
                when {
                    diff > 0 -> helper.setTextColor(R.id.tv_deal_price, raiseColor)
                    // Exact equality is used; the price is compared as a Double, like prevClose.
                    diff == 0.0 -> helper.setTextColor(R.id.tv_deal_price, flatColor)
                    else -> helper.setTextColor(R.id.tv_deal_price, fallColor)
                }

                // "*" falls into the else branch, which gives the neutral icon and the flat volume
                // color.
                when (item.changeSymbol) {
                    "+" -> {
                        helper.setVisible(R.id.tv_deal_rise_down_icon, true)
                        helper.setImageResource(R.id.tv_deal_rise_down_icon, R.drawable.ic_trans_by_trade_rise)
                        (helper.getView(R.id.tv_deal_rise_down_icon) as ImageView).setColorFilter(ColorUtils.getRiseColor())
                        helper.setTextColor(R.id.tv_deal_hand_num, raiseColor)
                    }
                    "-" -> {
                        helper.setVisible(R.id.tv_deal_rise_down_icon, true)
                        helper.setTextColor(R.id.tv_deal_hand_num, fallColor)
                        (helper.getView(R.id.tv_deal_rise_down_icon) as ImageView).setColorFilter(ColorUtils.getFallColor())
                        helper.setImageResource(R.id.tv_deal_rise_down_icon, R.drawable.ic_trans_by_trade_down)
                    }
                    else -> {
                        helper.setVisible(R.id.tv_deal_rise_down_icon, true)
                        helper.setTextColor(R.id.tv_deal_hand_num, flatColor)
                        helper.setImageResource(R.id.tv_deal_rise_down_icon, R.drawable.ic_trans_by_trade_normal)
                        (helper.getView(R.id.tv_deal_rise_down_icon) as ImageView).setColorFilter(ColorUtils.getFlatColor())
                    }
                }
            }
            else -> {
                helper.setText(R.id.tv_time, "-")
                helper.setText(R.id.tv_deal_price, "-")
                helper.setText(R.id.tv_deal_hand_num, "-")

                helper.setTextColor(R.id.tv_deal_hand_num, flatColor)
                helper.setTextColor(R.id.tv_deal_price, flatColor)

                // setVisible keeps the icon's space in the row while it is hidden.
                helper.setVisible(R.id.tv_deal_rise_down_icon, false)
            }
        }
    }

    /**
     * Only stores marketType and hideExchange. Rows already bound keep their look until they are
     * rebound.
     */
    fun setMarketInfo(marketType: MarketType, isClose: Boolean, hideExchange: Boolean) {
        this.marketType = marketType
        this.hideExchange = hideExchange
    }
}
