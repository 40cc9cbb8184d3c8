package com.qiniu.quotation.fragments

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.qiniu.chart.callback.ChartDataCallback
import com.qiniu.chart.controller.ChartController.ChartListener
import com.qiniu.quotation.utils.NumberFormatUtils
import com.westock.common.utils.DateUtils
import com.westock.common.utils.NumberUtils2
import com.wl.trade.R
import com.wl.trade.StockCodeFormatter
import com.wl.trade.main.bean.Period
import com.wl.trade.main.bean.StockBaseBean
import com.wl.trade.main.bean.USTrendTypeEnum
import com.wl.trade.main.constant.MarketType
import com.wl.trade.main.BaseFragment2
import com.wl.trade.main.util.ColorUtils
import com.wl.trade.main.util.LanguageUtils
import com.wl.trade.mine.presenter.GroupStockPresenter
import com.wl.trade.mine.view.AttentionView
import com.wl.trade.widget.ext.resColor
import com.wl.trade.widget.stockChartViewAll.StockChartConfig
import com.wl.trade.widget.stockChartViewAll.entity.ChartEntryBase
import com.wl.trade.widget.stockChartViewAll.draw.style.LineStyle
import com.wl.trade.widget.stockChartViewAll.util.ChartNumberFormatter
import com.wl.trade.widget.stockChartViewAll.util.PriceFormatter
import com.wl.trade.widget.stockChartViewAll.myrsichart.RsiChartConfig
import com.wl.trade.widget.stockChartViewAll.mykchart.KChartConfig
import com.wl.trade.widget.stockChartViewAll.mykdjchart.KdjChartConfig
import com.wl.trade.widget.stockChartViewAll.mymacdchart.MacdChartConfig
import com.wl.trade.widget.stockChartViewAll.mytimebar.TimeBarConfig
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.jetbrains.anko.textColor

class TimeShareStockChartModuleFragment : BaseFragment2<GroupStockPresenter>(), ChartDataCallback,
    ChartListener, AttentionView {

    private var rsiChartView: RsiChartConfig? = null
    private var stockBean: StockBaseBean? = null
    private var showTradeByTrade = false

    private lateinit var stockChartConfig: StockChartConfig
    private lateinit var myChartViewConfig: KChartConfig
    private var displayMode = 1
    private val timeBarConfig = TimeBarConfig()
    private val macdConfig = MacdChartConfig()
    private val kdjConfig = KdjChartConfig()
    private var period: Period? = null //周期
    private var usTrendType: USTrendTypeEnum? = null //美股交易时间段 盘前盘后 等等

    companion object {
        /**
         * These argument keys must match the ones read back when the fragment is restored. The
         * nullable market type, stock type and bean are stored as serializables, so null is stored
         * as well.
         */
        fun newInstance(
            type: MarketType?,
            stockType: Int?,
            bean: StockBaseBean?,
            assetId: String,
            isShowPanel: Boolean,
            jumpToBigStock: Boolean
        ): TimeShareStockChartModuleFragment {
            val fragment = TimeShareStockChartModuleFragment()
            val bundle = Bundle()
            bundle.putSerializable("STOCK_TYPE", stockType)
            bundle.putSerializable("MARKET_TYPE", type)
            bundle.putSerializable("STOCK_BASE_BEAN", bean)
            bundle.putString("asset_id", assetId)
            bundle.putBoolean("KEY_IS_SHOW_PANEL", isShowPanel)
            bundle.putBoolean("KEY_JUMP_TO_BIG_STOCK", jumpToBigStock)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * This switches every chart config to match the current period. It uses requireView(), so it
     * may only run after the fragment's view exists, or it throws. Periods without a branch leave
     * every config untouched.
     */
    private fun applyPeriodConfig() {
        when (period) {
            Period.TREND -> {
                stockChartConfig.setMainChartType(1)
                stockChartConfig.setSubChartType(1)
                myChartViewConfig.setKChartType(KChartConfig.KChartType.Default())
                // The main chart's visible flag follows displayMode. Only mode 1 shows it in the
                // intraday views.
                myChartViewConfig.setVisibleFlag(displayMode == 1)
                // The trade-by-trade panel is only touched when the feature is enabled. TREND
                // shows it, and TREND_FIVE hides it together with its bottom bar.
                if (showTradeByTrade) {
                    val flTradeByTrade = requireView().findViewById<FrameLayout>(R.id.fl_TradeByTrade)
                    flTradeByTrade.visibility = View.VISIBLE
                }
                myChartViewConfig.setLineStyle(null)
                // Only HK and US change the time bar here. For any other market, the type from the
                // previous period stays in place.
                when (MarketType.fromAssetId(stockBean?.assetId)) {
                    MarketType.HK -> timeBarConfig.setType(TimeBarConfig.Type.HkType())
                    MarketType.US -> {
                        // A null usTrendType leaves the time bar type as it was last set, so
                        // switching back to TREND keeps the previous session range.
                        if (usTrendType != null) {
                            when (usTrendType) {
                                USTrendTypeEnum.BeforeMarketTrend -> timeBarConfig.setType(TimeBarConfig.Type.BeforeMarketType())
                                USTrendTypeEnum.OnThePlateTrend -> timeBarConfig.setType(TimeBarConfig.Type.OnPlateType())
                                USTrendTypeEnum.AfterHoursTrend -> timeBarConfig.setType(TimeBarConfig.Type.AfterHoursType())
                                USTrendTypeEnum.AllUSTrend -> timeBarConfig.setType(TimeBarConfig.Type.AllUsType())
                                else -> {}
                            }
                        }
                    }

                    else -> {}
                }
                applyChartConfigs()
            }

            Period.TREND_FIVE -> {
                stockChartConfig.setMainChartType(3)
                stockChartConfig.setSubChartType(4)
                myChartViewConfig.setKChartType(KChartConfig.KChartType.Default())
                myChartViewConfig.setVisibleFlag(displayMode == 1)
                if (showTradeByTrade) {
                    val flTradeByTrade = requireView().findViewById<FrameLayout>(R.id.fl_TradeByTrade)
                    flTradeByTrade.visibility = View.GONE
                    val llTradeByTradeBottom = requireView().findViewById<ConstraintLayout>(R.id.llTradeByTradeBottom)
                    llTradeByTradeBottom.visibility = View.GONE
                }
                myChartViewConfig.setLineStyle(null)
                timeBarConfig.setType(TimeBarConfig.Type.TrendFiveType())
                applyChartConfigs()
            }

            Period.KLINE_DAY,
            Period.KLINE_WEEK,
            Period.KLINE_MONTH,
            Period.KLINE_SEASON,
            Period.KLINE_YEAR,
                -> {

                // K-line periods use main type 8 and sub type 0, unlike the intraday pairs 1/1
                // (TREND) and 3/4 (TREND_FIVE).
                stockChartConfig.setMainChartType(8)
                stockChartConfig.setSubChartType(0)

                val kChartType = KChartConfig.KChartType.HOLLOW()
                // Candle style uses the chart number formatter for price labels, the label colour
                // resource, and spacing computed for the current layout.
                kChartType.setStyle(
                    KChartConfig.Style(
                        { price -> ChartNumberFormatter.format(price) },
                        resColor(R.color.StockViewLabCorloBack), computeCandleSpacing(), 3f, 30f
                    )
                )
                myChartViewConfig.setKChartType(kChartType)
                myChartViewConfig.setVisibleFlag(false)
                // For every K-line period, both trade-by-trade views are hidden whether or not
                // showTradeByTrade is set. The layout must therefore always contain
                // fl_TradeByTrade and llTradeByTradeBottom.
                val flTradeByTrade = requireView().findViewById<FrameLayout>(R.id.fl_TradeByTrade)
                flTradeByTrade.visibility = View.GONE
                val llTradeByTradeBottom = requireView().findViewById<ConstraintLayout>(R.id.llTradeByTradeBottom)
                llTradeByTradeBottom.visibility = View.GONE
                myChartViewConfig.setVisibleFlag(true)


                // A non-null LineStyle is set only for K-line periods. Both intraday branches
                // clear it with null.
                myChartViewConfig.setLineStyle(LineStyle())

                val month = TimeBarConfig.Type.NMonth()
                when (period) {
                    // A new SimpleDateFormat is built on each call with the device locale, so axis
                    // labels follow the system language.
                    Period.KLINE_DAY -> month.setFormatter { time -> SimpleDateFormat("yyyy/MM", Locale.getDefault()).format(Date(time)) }
                    Period.KLINE_WEEK -> month.setFormatter { time -> SimpleDateFormat("yyyy/MM", Locale.getDefault()).format(Date(time)) }
                    Period.KLINE_MONTH -> month.setFormatter { time -> SimpleDateFormat("yyyy/MM", Locale.getDefault()).format(Date(time)) }
                    Period.KLINE_SEASON -> month.setFormatter { time -> SimpleDateFormat("yyyy/MM", Locale.getDefault()).format(Date(time)) }
                    // Yearly candles label the axis with the year only. All other K-line periods
                    // use year/month.
                    Period.KLINE_YEAR -> month.setFormatter { time -> SimpleDateFormat("yyyy", Locale.getDefault()).format(Date(time)) }
                    else -> {}
                }
                timeBarConfig.setType(month)

                // The cast cannot fail here because setType(month) was called just above. The same
                // NMonth instance goes to the K chart, volume, KDJ, MACD and RSI configs so that
                // all their time axes share one formatter.
                val nMonthType = timeBarConfig.getType() as TimeBarConfig.Type.NMonth
                myChartViewConfig.setNMonthType(timeBarConfig.getType() as TimeBarConfig.Type.NMonth)
                volumeConfig.applyNMonth(nMonthType)
                kdjConfig.applyNMonth(nMonthType)
                macdConfig.applyNMonth(nMonthType)
                rsiChartView?.applyNMonth(nMonthType)
                // Only the K-line branch applies the K chart formatters and highlight label. The
                // intraday branches call applyChartConfigs() instead.
                applyKChartFormatters()
            }

            else -> {}
        }
    }


    /**
     * This fills the detail panel for one chart entry. The time is formatted in English when the
     * app language is English; otherwise null is passed as the locale.
     */
    private fun bindKLineDetail(entry: ChartEntryBase) {

        val kTime = requireView().findViewById<androidx.appcompat.widget.AppCompatTextView>(R.id.tvKTime)
        kTime.setText(DateUtils.formatTime(entry.time(), if (LanguageUtils.isEnglish()) Locale.ENGLISH else null))

        val tvKOpenPriceValue = requireView().findViewById<androidx.appcompat.widget.AppCompatTextView>(R.id.tvKOpenPriceValue)
        tvKOpenPriceValue.setText(ChartNumberFormatter.format(entry.openPrice()))
        val tvKOpenPriceValue1 = requireView().findViewById<androidx.appcompat.widget.AppCompatTextView>(R.id.tvKOpenPriceValue)
        // Open, highest and lowest are coloured against the previous close rather than against
        // zero. A price above prevClose gets the rise colour even if the day's candle closed
        // lower.
        tvKOpenPriceValue1.textColor = ColorUtils.colorFor(NumberUtils2.toDouble(entry.openPrice()), NumberUtils2.toDouble(entry.prevClose()))

        val tvKClosingPriceValue = requireView().findViewById<androidx.appcompat.widget.AppCompatTextView>(R.id.tvKClosingPriceValue)
        tvKClosingPriceValue.setText(ChartNumberFormatter.format(entry.closePrice()))

        val tvKVolumeValue = requireView().findViewById<TextView>(R.id.tvKVolumeValue)
        tvKVolumeValue.setText(StockCodeFormatter.formatVolume(entry.volume()))

        val tvKHighestValue = requireView().findViewById<androidx.appcompat.widget.AppCompatTextView>(R.id.tvKHighestValue)
        tvKHighestValue.setText(ChartNumberFormatter.format(entry.highest()))
        val tvKHighestValue1 = requireView().findViewById<androidx.appcompat.widget.AppCompatTextView>(R.id.tvKHighestValue)
        tvKHighestValue1.textColor = ColorUtils.colorFor(NumberUtils2.toDouble(entry.highest()), NumberUtils2.toDouble(entry.prevClose()))

        val tvKLowestValue = requireView().findViewById<androidx.appcompat.widget.AppCompatTextView>(R.id.tvKLowestValue)
        tvKLowestValue.setText(ChartNumberFormatter.format(entry.lowest()))
        val tvKLowestValue1 = requireView().findViewById<androidx.appcompat.widget.AppCompatTextView>(R.id.tvKLowestValue)
        tvKLowestValue1.textColor = ColorUtils.colorFor(NumberUtils2.toDouble(entry.lowest()), NumberUtils2.toDouble(entry.prevClose()))

        // The sign of c (close minus previous close) colours both the change percent and the
        // closing price, measured against 0.0.
        val c = entry.closePrice() - entry.prevClose()
        // Change percent relative to the previous close. For example, close 11 and prevClose 10
        // give (11 - 10) / 10 * 100 = 10.0, which is shown as "10.00%".
        val changeValue = (entry.closePrice() - entry.prevClose()) / entry.prevClose() * 100

        val tvKQuoteChangeValue = requireView().findViewById<androidx.appcompat.widget.AppCompatTextView>(R.id.tvKQuoteChangeValue)
        // The change percent is rounded to 2 decimals before the percent sign is appended.
        tvKQuoteChangeValue.setText(NumberFormatUtils.formatStringDecimal(changeValue.toString(), 2, true) + "%")
        val tvKQuoteChangeValue1 = requireView().findViewById<androidx.appcompat.widget.AppCompatTextView>(R.id.tvKQuoteChangeValue)
        // The change amount is coloured by its own sign against zero.
        tvKQuoteChangeValue1.textColor = ColorUtils.colorFor(NumberUtils2.toDouble(c), 0.0)

        val tvKClosingPriceValue1 = requireView().findViewById<androidx.appcompat.widget.AppCompatTextView>(R.id.tvKClosingPriceValue)
        tvKClosingPriceValue1.textColor = ColorUtils.colorFor(NumberUtils2.toDouble(c), 0.0)

        val tvKTurnoverValue = requireView().findViewById<androidx.appcompat.widget.AppCompatTextView>(R.id.tvKTurnoverValue)
        tvKTurnoverValue.setText(PriceFormatter.format(entry.turnover()))

        val tvKTurnoverRateValue = requireView().findViewById<androidx.appcompat.widget.AppCompatTextView>(R.id.tvKTurnoverRateValue)
        // Turnover rate is shown with 2 decimals plus a percent sign, and turnover goes through
        // the price formatter.
        tvKTurnoverRateValue.setText(ChartNumberFormatter.format(entry.turnoverRate(), 2) + "%")

        val tvKChangeAmountrValue = requireView().findViewById<androidx.appcompat.widget.AppCompatTextView>(R.id.tvKChangeAmountrValue)
        tvKChangeAmountrValue.setText(ChartNumberFormatter.format(entry.changeAmount()))
        val tvKChangeAmountrValue1 = requireView().findViewById<androidx.appcompat.widget.AppCompatTextView>(R.id.tvKChangeAmountrValue)
        tvKChangeAmountrValue1.textColor = ColorUtils.colorFor(NumberUtils2.toDouble(entry.changeAmount()), 0.0)
    }

    /**
     * This replaces the K chart's formatter and highlight label with fresh instances and clears
     * any decorator and label formatter left from earlier settings.
     */
    private fun applyKChartFormatters() {
        myChartViewConfig.setFormatter(buildKChartFormatter())
        myChartViewConfig.setDecorator(null)

        myChartViewConfig.setHighlightLabel(buildHighlightLabelConfig())

        myChartViewConfig.setLabelFormatter(null)
    }
}
