package com.qiniu.quotation.fragments

import android.os.Bundle
import android.text.TextUtils
import com.qiniu.chart.callback.ChartDataCallback
import com.qiniu.chart.controller.ChartController
import com.qiniu.chart.controller.ChartController.ChartListener
import com.qiniu.quotation.utils.formatByPrecisionType
import com.qiniu.quotation.utils.formatSignedNumber
import com.qiniu.quotation.utils.formatSignedPercent
import com.qiniu.quotation.utils.formatStringDecimal
import com.westock.common.utils.DateUtils
import com.westock.common.utils.NumberUtils2
import com.wl.trade.R
import com.wl.trade.StockCodeFormatter
import com.wl.trade.main.BaseFragment2
import com.wl.trade.main.bean.Period
import com.wl.trade.main.bean.StockBaseBean
import com.wl.trade.main.bean.USTrendTypeEnum
import com.wl.trade.main.constant.MarketType
import com.wl.trade.main.util.ColorUtils
import com.wl.trade.main.util.LanguageUtils
import com.wl.trade.mine.presenter.GroupStockPresenter
import com.wl.trade.mine.view.AttentionView
import com.wl.trade.trade.view.fragment.TradeUnCompleteFragment
import com.wl.trade.widget.stockChartViewAll.entity.ChartEntryBase
import com.wl.trade.widget.stockChartViewAll.util.ChartNumberFormatter
import com.wl.trade.widget.stockChartViewAll.util.PriceFormatter
import com.wl.trade.widget.stockChartViewAll.myvolumechart.VolumeChart
import kotlinx.android.synthetic.main.fragment_new_base_stock_chart_module.*
import org.jetbrains.anko.textColor
import java.util.Locale

open class NewBaseStockChartModuleFragment : BaseFragment2<GroupStockPresenter>(), ChartDataCallback, ChartListener, AttentionView {

    private var stockBean: StockBaseBean? = null
    private var period = Period.TREND
    private var trendType = USTrendTypeEnum.YYNTD
    private lateinit var tradeUnCompleteFragment: TradeUnCompleteFragment

    /**
     * Every argument is stored under a fixed key, so readers must use the same keys; null stock
     * type, market or bean values are stored as null.
     */
    companion object Factory {
        fun newInstance(marketType: MarketType?, stockType:Int?, stockBaseBean: StockBaseBean?, isShowPanel:Boolean = false,isJumpToBigStock:Boolean = false) =
            NewBaseStockChartModuleFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("STOCK_TYPE",stockType)
                    putSerializable("MARKET_TYPE",marketType)
                    putSerializable("STOCK_BASE_BEAN",stockBaseBean)
                    putBoolean("KEY_IS_SHOW_PANEL",isShowPanel)
                    putBoolean("KEY_JUMP_TO_BIG_STOCK",isJumpToBigStock)
                }
            }
    }

    /**
     * 切换周期
     */
    private fun switchPeriod(positon: Int,isSwitchUSTrendType:Boolean) {
        // Without a controller or a bean nothing is requested and the loading text is left
        // unchanged.
        if (chartPresenter == null || stockBean == null) {
            return
        }
        // A bean with an empty assetId is ignored, so the period stays as it was.
        if(TextUtils.isEmpty(stockBean!!.assetId)){
            return
        }
        tvLoading.setText(R.string.quotation_loading)
        tvLoading.isClickable = false
        // Positions outside 1 to 7 keep the current period, and its data is requested again.
        when(positon){
            1->{period = Period.TREND}
            2->{period = Period.TREND_FIVE}
            3->{period = Period.KLINE_DAY}
            4->{period = Period.KLINE_WEEK}
            5->{period = Period.KLINE_MONTH}
            6->{period = Period.KLINE_SEASON}
            7->{period = Period.KLINE_YEAR}
        }
        // trendType is sent with every request, even when the period is a K-line one.
        chartPresenter!!.requestData(period.type, trendType, null)
    }

    /**
     * 更新K线周期数据
     */
    private fun updateKLineInfo(entity: ChartEntryBase) {
        tvKTime.text = DateUtils.formatTime(entity.time.toLong(), if (LanguageUtils.isEnglish()) Locale.ENGLISH else null)
        tvKOpenPriceValue.text = ChartNumberFormatter.format(entity.price)
        // Open, high and low are coloured against the previous close, while close and change
        // percent are coloured by the sign of the change.
        tvKOpenPriceValue.textColor = ColorUtils.changeColor( NumberUtils2.toDouble(entity.price), NumberUtils2.toDouble(entity.preClose))
        tvKClosingPriceValue.text = ChartNumberFormatter.format(entity.close)
        tvKVolumeValue.text = StockCodeFormatter.formatVolume(entity.volume.toDouble())
        tvKHighestValue.text = ChartNumberFormatter.format(entity.high)
        tvKHighestValue.textColor = ColorUtils.changeColor( NumberUtils2.toDouble(entity.high), NumberUtils2.toDouble(entity.preClose))
        tvKLowestValue.text = ChartNumberFormatter.format(entity.low)
        tvKLowestValue.textColor = ColorUtils.changeColor( NumberUtils2.toDouble(entity.low), NumberUtils2.toDouble(entity.preClose))
        val changeAmount = entity.close - entity.preClose
        // With close 11.0 and preClose 10.0 the change is 1.0 and the percent 10.0, shown as a
        // signed value with two decimals; a preClose of 0 gives an infinite or NaN result.
        val quoteChange  = changeAmount / entity.preClose * 100
        tvKQuoteChangeValue.text = "${formatStringDecimal(quoteChange.toString(),2,true)}%"
        tvKQuoteChangeValue.textColor = ColorUtils.changeColor( NumberUtils2.toDouble(changeAmount), 0.0)
        tvKClosingPriceValue.textColor = ColorUtils.changeColor( NumberUtils2.toDouble(changeAmount), 0.0)
        tvKTurnoverValue.text = PriceFormatter.formatPrice(entity.turnover.toDouble())
        tvKTurnoverRateValue.text = "${ChartNumberFormatter.format(entity.turnoverRate,2)}%"
        tvKChangeAmountrValue.text = ChartNumberFormatter.format(entity.changeAmount)
        tvKChangeAmountrValue.textColor = ColorUtils.changeColor( NumberUtils2.toDouble(entity.changeAmount), 0.0)
    }

    private var basePrice:Double = 0.0

    /**
     * 更新趋势周期数据
     */
    private fun updateTrendInfo(entity: ChartEntryBase) {
        // Outside the Hong Kong market the extra string resource is appended to the date.
        tvtstTime.text = if(!isHkMarket())DateUtils.formatDate(entity.time.toLong()) + getString(R.string.key086) else DateUtils.formatDate(entity.time.toLong())
        tvVolumeValues.text =  StockCodeFormatter.formatVolumeCompact(entity.volume.toDouble())
        tvPriceValue.text = formatByPrecisionType(entity.price.toDouble(),stockBean!!.stkType)
        // In TREND the change is measured against basePrice, in other periods against the
        // controller's preClose; a base of 0 gives an infinite or NaN percent rather than an
        // error.
        val changePercent = if(period == Period.TREND) ((entity.price - basePrice) / basePrice).toFloat() else ((entity.price - chartPresenter!!.preClose) / chartPresenter!!.preClose)
        tvQuoteChangeValue.text = formatSignedPercent(changePercent.toDouble())
        tvChangeAmountValue.text = formatSignedNumber(entity.price.toDouble() - if(period == Period.TREND)basePrice else chartPresenter!!.preClose.toDouble() ,stockBean!!.stkType)
        tvAveragePricesValues.text = entity.averagePrice?.toDouble()?.run { formatByPrecisionType(this,stockBean!!.stkType) }
        // The three colours follow the sign of the change amount as it was formatted into the
        // text, so the text must already be set; a displayed value that does not parse as a number
        // throws here.
        tvChangeAmountValue.text.toString().let {value->
            (""+value).toDouble().let {
                tvPriceValue.textColor = ColorUtils.changeColor( NumberUtils2.toDouble(it), 0.0)
                tvChangeAmountValue.textColor = ColorUtils.changeColor( NumberUtils2.toDouble(it), 0.0)
                tvQuoteChangeValue.textColor = ColorUtils.changeColor( NumberUtils2.toDouble(it), 0.0)
            }
        }
        // Turnover is derived as volume times the latest price, for example 1000 × 12.5 = 12500,
        // not taken from a turnover field as the K-line view does.
        tvTurnoverValue.text = PriceFormatter.formatPrice(entity.volume * entity.price)
    }

    private var volumeChart: VolumeChart?=null

    private var chartPresenter: ChartController?=null
}
