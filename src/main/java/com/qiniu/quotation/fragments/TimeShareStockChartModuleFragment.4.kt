package com.qiniu.quotation.fragments

import android.os.Bundle
import androidx.appcompat.widget.AppCompatTextView
import com.qiniu.chart.callback.ChartDataCallback
import com.qiniu.chart.controller.ChartController
import com.qiniu.quotation.utils.NumberFormatUtils
import com.westock.common.utils.DateUtils
import com.westock.common.utils.NumberUtils2
import com.wl.trade.R
import com.wl.trade.StockCodeFormatter
import com.wl.trade.main.BaseFragment2
import com.wl.trade.main.bean.Period
import com.wl.trade.main.bean.StockBaseBean
import com.wl.trade.main.constant.MarketType
import com.wl.trade.main.util.ColorUtils
import com.wl.trade.mine.presenter.GroupStockPresenter
import com.wl.trade.mine.view.AttentionView
import com.wl.trade.widget.stockChartViewAll.entity.ChartEntryBase
import com.wl.trade.widget.stockChartViewAll.util.PriceFormatter
import com.wl.trade.widget.stockChartViewAll.mykchart.KChartConfig
import org.jetbrains.anko.textColor
import java.text.SimpleDateFormat
import java.util.Date

/**
 * 分时K线图模块
 */
class TimeShareStockChartModuleFragment : BaseFragment2<GroupStockPresenter>(),
    ChartDataCallback, ChartController.ChartListener, AttentionView {
    
    // 图表数据源
    private var dataSource: ChartController? = null
    
    // 股票基本信息
    private var stockBean: StockBaseBean? = null
    
    // 统一的图表配置
    private lateinit var myChartViewConfig: KChartConfig
    
    // 基准收盘价
    private var baseClosePrice: Double = 0.0
    
    // 当前周期
    private var period: Period? = null

    companion object {
        fun newInstance(
            type: MarketType?,
            sType: Int?,
            bean: StockBaseBean?,
            assetId: String,
            /**
             * 是否显示面板
             */
            isMarket: Boolean,
            /**
             * 是否跳大盘
             */
            isJumpMarket: Boolean
        ): TimeShareStockChartModuleFragment {
            // Every parameter goes into the arguments bundle, so the values are restored when the
            // fragment is recreated. The key strings must match the ones used when reading them
            // back.
            val fragment = TimeShareStockChartModuleFragment()
            val bundle = Bundle()
            bundle.putSerializable("STOCK_TYPE", sType)
            bundle.putSerializable("MARKET_TYPE", type)
            bundle.putSerializable("STOCK_BASE_BEAN", bean)
            bundle.putString("asset_id", assetId)
            bundle.putBoolean("KEY_IS_SHOW_PANEL", isMarket)
            bundle.putBoolean("KEY_JUMP_TO_BIG_STOCK", isJumpMarket)
            fragment.arguments = bundle
            return fragment
        }
    }


    /**
     * 更新拖动图表头部信息
     */
    private fun updateHeaderViews(middleData: ChartEntryBase) {
        (findCachedView(R.id.tvtstTime) as AppCompatTextView).text =
            if (!isTimeSuffixHidden()) {
                // The suffix is appended only when isTimeSuffixHidden returns false.
                DateUtils.formatTime(
                    middleData.getTime()
                ) + getString(R.string.key086)
            } else {
                DateUtils.formatTime(
                    middleData.getTime()
                )
            }
        (findCachedView(R.id.tvVolumeValues) as AppCompatTextView).text =
            StockCodeFormatter.formatVolume(middleData.getVolume())
        (findCachedView(R.id.tvPriceValue) as AppCompatTextView).text = NumberFormatUtils.formatByPrecisionType(middleData.getPrice().toDouble(),stockBean!!.stkType)
        // In TREND the change is measured against baseClosePrice, otherwise against the
        // controller's base price. With price 10.5 and base 10.0, the change is 0.05 and the
        // amount is 0.5. A zero base gives Infinity or NaN here, not an exception.
        val calculatedQuoteChange = if (period == Period.TREND) {
            ((middleData.getPrice() - baseClosePrice) / baseClosePrice).toFloat()
        } else {
            ((middleData.getPrice() - dataSource!!.getBasePrice()) / dataSource!!.getBasePrice())
        }
        (findCachedView(R.id.tvQuoteChangeValue) as AppCompatTextView).text = NumberFormatUtils.formatPercent(calculatedQuoteChange)
        (findCachedView(R.id.tvChangeAmountValue) as AppCompatTextView).text = NumberFormatUtils.formatSignedNumber((middleData.getPrice() - if (period == Period.TREND) baseClosePrice else dataSource!!.getBasePrice().toDouble()),stockBean!!.stkType)
        (findCachedView(R.id.tvAveragePricesValues) as AppCompatTextView).text =
            middleData.getAveragePrice()?.let { NumberFormatUtils.formatByPrecisionType(it.toDouble(),stockBean!!.stkType) }
        val changeAmount: Double =
            ("" + (findCachedView(R.id.tvChangeAmountValue) as AppCompatTextView).text.toString()).toDouble()
        // Price, change amount and change percent all share one colour, which is set by the
        // amount's sign against zero.
        (findCachedView(R.id.tvPriceValue) as AppCompatTextView).textColor = ColorUtils.getRiseFallColor(NumberUtils2.normalize(changeAmount),0.0)
        (findCachedView(R.id.tvChangeAmountValue) as AppCompatTextView).textColor = ColorUtils.getRiseFallColor(NumberUtils2.normalize(changeAmount),0.0)
        (findCachedView(R.id.tvQuoteChangeValue) as AppCompatTextView).textColor = ColorUtils.getRiseFallColor(NumberUtils2.normalize(changeAmount),0.0)
        (findCachedView(R.id.tvTurnoverValue) as AppCompatTextView).text = PriceFormatter.formatAmount(middleData.getVolume() * middleData.getPrice() )
    }

    /**
     * 应用统一的图表配置到UI组件
     */
    private fun applyChartConfigs() {
        // 更新KChartConfig的标签配置
        myChartViewConfig.setLeftLabelConfig(createLeftLabelConfig())
        // The order here only affects which configuration is replaced first; each setter replaces
        // its own label configuration.
        myChartViewConfig.setRightLabelConfig(createRightLabelConfig())
        myChartViewConfig.setHighlightLabelConfig(buildHighlightLabelConfig())
        myChartViewConfig.setRightHighlightConfig(createRightHighlightConfig())
    }

    /**
     * 添加日期标注
     */
    private fun annotateDateLabels(entries: List<ChartEntryBase>): List<ChartEntryBase> {
        // Only month and day are compared, so entries exactly one year apart with no entries
        // between them would not get a new mark. The pattern uses the default locale and time
        // zone.
        val dateFormat = SimpleDateFormat("MM/dd")
        val calendar = Date()
        var previousDate = ""
        
        // 直接遍历List，使用withIndex获取索引和值
        for ((_, entry) in entries.withIndex()) {
            calendar.time = entry.getTime()
            val formatDate = dateFormat.format(calendar)
            
            // 如果当前日期与前一个日期不同，或者是第一个元素，则标记该条目
            if (formatDate != previousDate) {
                // The first entry always gets a mark, since previousDate starts empty and never
                // equals a formatted date; later entries are marked only when their MM/dd differs
                // from the one before.
                entry.setMarkType(2)
                previousDate = formatDate
            }
        }
        
        // The entries are marked in place and the same list is returned, so callers holding the
        // input list see the marks too.
        return entries
    }
}
