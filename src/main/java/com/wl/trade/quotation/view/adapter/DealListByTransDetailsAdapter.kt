/*
 * Binds a detailed statistics row for one price level, showing the price, buy volume, sell volume,
 * total volume, share of the total and a buy/sell/neutral bar. As in the simpler list, the price
 * colour and bar total are adapter-wide values from setPriceColor and setTotal. Buy volumes always
 * use the raise colour and sell volumes the fall colour.
 */
package com.wl.trade.quotation.view.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.wl.trade.R
import com.wl.trade.StockCodeFormatter
import com.wl.trade.main.bean.TradeStatisticsListBean
import com.wl.trade.main.util.ColorUtils
import com.wl.trade.main.view.widget.slid.TotalRatioView
import java.math.BigDecimal

class DealListByTransDetailsAdapter() : BaseQuickAdapter<TradeStatisticsListBean,BaseViewHolder>(R.layout.item_deal_by_trans_detail_layout){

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
     * Uses the raise colour until setPriceColor stores a colour int for every row's price.
     */
    private var priceColor = ColorUtils.raiseColor()
    fun setPriceColor(price: Int){
        priceColor = price
    }

    /**
     * Shared by every row's bar, so it needs to be set before binding.
     */
    private var total = 0f
    fun setTotal(total:Float){
        this.total = total
    }

    override fun convert(helper: BaseViewHolder?, item: TradeStatisticsListBean?) {
        // The item!! here throws before anything else is bound, so the later item? calls never see
        // a null item.
        helper?.setText(R.id.tv_deal_price, item!!.priceStr)
        // Each volume is parsed through BigDecimal; longValueExact throws on a fractional value or
        // one beyond the Long range.
        helper?.setText(R.id.tv_hold_buy, StockCodeFormatter.formatVolume(BigDecimal(item?.buyVolume).longValueExact()))
        helper?.setText(R.id.tv_hold_sell, StockCodeFormatter.formatVolume(BigDecimal(item?.sellVolume).longValueExact()))
        helper?.setText(R.id.tv_deal_hand_num, StockCodeFormatter.formatVolume(BigDecimal(item?.volume).longValueExact()))
        helper?.setText(R.id.tvRate, item?.totalPercent.toString()+"%")
        helper?.setTextColor(R.id.tv_deal_price, priceColor)
        // The buy and sell columns have fixed colours regardless of the price colour.
        helper?.setTextColor(R.id.tv_hold_buy, raiseColor)
        helper?.setTextColor(R.id.tv_hold_sell, fallColor)

        (helper?.getView(R.id.viewTotalRatio) as TotalRatioView?)?.let { view->
            view.setTotal(total)
            // The bar gets the total before its buy, sell and neutral ratios; the !! also throws
            // on a null buyPercent.
            view.setBuyRatio(item?.buyPercent!!.toFloat())
            view.setSellRatio(item.sellPercent.toFloat())
            view.setMidRatio(item.neutralPercent.toFloat())
        }
    }


}
