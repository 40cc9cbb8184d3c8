/*
 * Binds one price level of trade statistics per row, showing the price, volume, share of the total
 * and a bar split into buy, sell and neutral parts. The price colour and the bar total belong to
 * the whole adapter: setPriceColor and setTotal store them, and every row reads them on its next
 * bind.
 */
package com.wl.trade.quotation.view.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.wl.trade.R
import com.wl.trade.StockCodeFormatter
import com.wl.trade.main.bean.TradeStatisticsListBean
import com.wl.trade.main.constant.MarketType
import com.wl.trade.main.util.ColorUtils
import com.wl.trade.main.view.widget.slid.TotalRatioView
import java.math.BigDecimal

class DealListByTransAdapter() : BaseQuickAdapter<TradeStatisticsListBean,BaseViewHolder>(R.layout.itme_deal_by_trans){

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
     * Uses the raise colour until setPriceColor is called; the argument is stored as the colour
     * int for every row's price.
     */
    private var priceColor = ColorUtils.raiseColor()
    fun setPriceColor(price: Int){
        priceColor = price
    }

    /**
     * Every row's bar uses this same total, so it should be set before the rows are bound.
     */
    private var total = 0f
    fun setTotal(total:Float){
        this.total = total
    }

    override fun convert(helper: BaseViewHolder?, item: TradeStatisticsListBean?) {
        helper?.setText(R.id.tv_deal_price, item?.priceStr)
        // longValueExact throws if the volume has a nonzero fraction or does not fit in a Long;
        // for example, "1200" becomes 1200.
        helper?.setText(R.id.tv_deal_hand_num, StockCodeFormatter.formatVolume(BigDecimal(item?.volume).longValueExact()))
        helper?.setText(R.id.tvRate, item?.totalPercent.toString()+"%")
        helper?.setTextColor(R.id.tv_deal_price, priceColor)

        (helper?.getView(R.id.viewTotalRatio) as TotalRatioView?)?.let { view->
            view.setTotal(total)
            // The !! throws when the item or its buyPercent is null; after it, item is known to be
            // non-null for the next two lines.
            view.setBuyRatio(item?.buyPercent!!.toFloat())
            view.setSellRatio(item.sellPercent.toFloat())
            view.setMidRatio(item.neutralPercent.toFloat())
        }
    }


    fun setMarketType(marketType: MarketType, isTrade: Boolean){
        // The market type has no effect on this list.
    }


}
