/*
 * Binds one trade per list row, showing its time, price, volume, an optional trade-type column and
 * a direction icon. The time and price formats depend on the market type, and the trade-type
 * column depends on a flag; setMarketState sets both before rows are bound. The price colour comes
 * from comparing the price with the previous close. The volume colour and the icon come from
 * changeSymbol alone, and rows with an unknown symbol show dashes.
 */
package com.wl.trade.quotation.view.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.westock.common.utils.DateUtils
import com.wl.trade.R
import com.wl.trade.StockCodeFormatter
import com.wl.trade.main.bean.TradeByTradeBean
import com.wl.trade.main.constant.MarketType
import com.wl.trade.main.util.ColorUtils
import com.wl.trade.widget.stockChartViewAll.util.ChartNumberFormatter.numberFormat

class DealListAdapter() : BaseQuickAdapter<TradeByTradeBean,BaseViewHolder>(R.layout.itme_deal){

    /**
     * Each colour is resolved on first use; flatColor reads mContext, so it can only be resolved
     * once the adapter has a context, which is during binding.
     */
    private val raiseColor by lazy {
        ColorUtils.raiseColor()
    }
    private val fallColor by lazy {
        ColorUtils.fallColor()
    }
    private val flatColor by lazy {
        mContext.getColor(R.color.text_color_gray_06)
    }


    /**
     * Returns without touching the row if either argument is null, so a recycled row then keeps
     * whatever it showed before.
     */
    override fun convert(helper: BaseViewHolder?, item: TradeByTradeBean?) {
        if(item == null || helper == null){
            return
        }
        // US times go through formatWithZone with the current time as an extra argument; every
        // other market, including a still-null marketType, uses plain formatTime.
        var time = if (marketType == MarketType.US) {
            DateUtils.formatWithZone(DateUtils.now(),item.timestamp,"HH:mm")
        } else {
            DateUtils.formatTime(item.timestamp,"HH:mm")
        }
        // HK prices get 3 decimals; every other market, including null, gets 4.
        var price = when(marketType){
            MarketType.HK -> item.price.toFloat().numberFormat(3)
            else -> item.price.toFloat().numberFormat(4)
        }
        // setGone(id, false) sets the column to GONE, so it gives up its width instead of leaving
        // a blank gap.
        if(isShowFx){
            helper.setVisible(R.id.tv_deal_fx, true)
        }else{
            helper.setGone(R.id.tv_deal_fx, false)
        }
        // Only "+", "-" and "*" are drawn as trades; any other symbol, including null, falls
        // through to the dash row.
        when(item.changeSymbol){
            "+","-","*" -> {
                //时间 手数
                helper.setText(R.id.tv_time, time)
                // A null trade type is written as empty text so a recycled row cannot keep the
                // previous trade's value.
                helper.setText(R.id.tv_deal_fx, item.trdTyp ?: "")
                helper.setText(R.id.tv_deal_price, price)
                helper.setText(R.id.tv_deal_hand_num, StockCodeFormatter.formatVolume(item.volume.toLong()))
                // Price colour compares the price with prevClose, not the change symbol; the price
                // is compared as a Double, like prevClose.
                var diff = item.price.toDouble() - item.prevClose
                // Example: price "10.5" with prevClose 10.2 gives diff 0.3, so raiseColor; only an
                // exact match gives flatColor.
                if (diff>0){
                    helper.setTextColor(R.id.tv_deal_price, raiseColor)
                }else if (diff==0.0){
                    helper.setTextColor(R.id.tv_deal_price, flatColor)
                }else {
                    helper.setTextColor(R.id.tv_deal_price, fallColor)
                }
                // The volume colour and icon follow changeSymbol independently of the price
                // colour, so one row can show, for example, a raise-coloured price and a
                // fall-coloured volume.
                if (item.changeSymbol == "+") {
                    helper.setVisible(R.id.tv_deal_rise_down_icon, true)
                    helper.setImageResource(R.id.tv_deal_rise_down_icon, R.drawable.tr_dr)
                    (helper.getView(R.id.tv_deal_rise_down_icon) as ImageView).setColorFilter(ColorUtils.raiseColor())
                    helper.setTextColor(R.id.tv_deal_hand_num, raiseColor) //字体颜色
                } else if(item.changeSymbol == "-"){
                    helper.setVisible(R.id.tv_deal_rise_down_icon, true)
                    helper.setTextColor(R.id.tv_deal_hand_num, fallColor) //字体颜色
                    helper.setImageResource(R.id.tv_deal_rise_down_icon, R.drawable.tr_up)
                    (helper.getView(R.id.tv_deal_rise_down_icon) as ImageView).setColorFilter(ColorUtils.fallColor())
                }else{
                    helper.setVisible(R.id.tv_deal_rise_down_icon, true)
                    helper.setTextColor(R.id.tv_deal_hand_num, flatColor) //字体颜色
                    helper.setImageResource(R.id.tv_deal_rise_down_icon, R.drawable.tr_ddd)
                    (helper.getView(R.id.tv_deal_rise_down_icon) as ImageView).setColorFilter(ColorUtils.flatColor())
                }
            }
            else -> {
                // Every field is overwritten with a dash and flat colour because the row may be
                // recycled from a coloured trade; setVisible(false) makes the icon INVISIBLE, so
                // the column keeps its width.
                helper.setText(R.id.tv_time, "-")
                helper.setText(R.id.tv_deal_price, "-")
                helper.setText(R.id.tv_deal_hand_num, "-")
                helper.setTextColor(R.id.tv_deal_hand_num, flatColor)
                helper.setTextColor(R.id.tv_deal_price, flatColor)
                helper.setVisible(R.id.tv_deal_rise_down_icon, false)
            }
        }

    }

    /**
     * Stays null until setMarketState runs; null takes the non-US, non-HK paths above.
     */
    private var marketType: MarketType? = null
    private var isShowFx: Boolean = false

    /**
     * Only stores values; rows that are already bound change only after the list is rebound, for
     * example through notifyDataSetChanged.
     */
    fun setMarketState(marketType: MarketType, isTrade: Boolean, isShowFx:Boolean){
        this.marketType = marketType
        this.isShowFx = isShowFx
    }
}
