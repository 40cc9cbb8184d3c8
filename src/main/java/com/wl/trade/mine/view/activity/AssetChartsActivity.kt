/*
 * Shows the account's balance history as a line chart for one currency and one period (month or
 * year), and lets the user switch either one and tap points to read them. initLayout sets up the
 * nav bar, the chart axes and the click handlers, then shows LOADING. onLoadData and
 * getAssetChartsWorth ask the presenter for data using moneyType and dateType. The presenter
 * answers through onSuccess, which stores the bean in mData and rebuilds the entries and xLabel.
 * The axis fields are set in initLineChart, so initLayout must run before any onSuccess draws.
 */
package com.wl.trade.mine.view.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.github.mikephil.charting.charts.Chart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.XAxis.XAxisPosition
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.components.YAxis.AxisDependency
import com.github.mikephil.charting.components.YAxis.YAxisLabelPosition
import com.github.mikephil.charting.data.CombinedData
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.tencent.bugly.crashreport.CrashReport
import com.westock.common.ui.stateview.IStateView
import com.westock.common.utils.LogUtils
import com.wl.trade.R
import com.wl.trade.main.BaseActivity
import com.wl.trade.main.util.ResourceHelper
import com.wl.trade.main.util.ThemeUtils
import com.wl.trade.main.util.TradeTimeUtils
import com.wl.trade.main.view.widget.CurrencyPopupHelper
import com.wl.trade.mine.model.bean.AssetChartsBean
import com.wl.trade.mine.presenter.CurrencyPopupPresenter
import com.wl.trade.mine.view.AssetChartsView
import com.wl.trade.trade.model.bean.CurrencyPopupBean
import com.wl.trade.trade.view.activity.TradeHistoryProfitActivity
import kotlinx.android.synthetic.main.activity_asset_change.*
import org.jetbrains.anko.sdk27.coroutines.onClick

class AssetChartsActivity : BaseActivity<CurrencyPopupPresenter>(), AssetChartsView,
    OnChartValueSelectedListener {
    /**
     * Latest response from onSuccess; onValueSelected looks up the tapped point by its x index in
     * result.
     */
    private lateinit var mData: AssetChartsBean
    /**
     * Date label for each entry index, rebuilt in setAssetChartsLine and read by the X-axis
     * formatter.
     */
    private val xLabel = ArrayList<String>()
    /**
     * 1 when the month tab is chosen and 2 for the year tab; passed to every loadCharts call.
     */
    private var dateType: Int = 1

    //默认展示港币
    private var moneyType: String = "HKD"

    companion object {
        @JvmStatic
        fun startActivity(context: Context) {
            val intent = Intent(context, AssetChartsActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_asset_change
    }

    override fun getRootViewBackgroundColorResId(): Int {
        return R.color.ui_bg_window
    }

    override fun isRefreshEnable(): Boolean {
        return true
    }

    /**
     * initLineChart must run before any data arrives, because setAssetChartsLine uses the axis
     * fields it assigns.
     */
    override fun initLayout(content: View?) {
        super.initLayout(content)
        setNavBarDivVisible(false)
        appNavBar.setTvRight(getString(R.string.stock_profit_and_loss01), object : View.OnClickListener {
            override fun onClick(v: View) {
                TradeHistoryProfitActivity.start(this@AssetChartsActivity, 0,0)
            }
        })
        appNavBar.setTvRightColor(R.color.ui_primary)

        initLineChart()

        onClickEvent()
        // Stays in LOADING until onSuccess switches the state to SUCCESS.
        setState(IStateView.ViewState.LOADING)
        appNavBar.setTitle(getString(R.string.asset_change))
    }

    /**
     * Loads with the current currency and period; the client-number label is only filled when a
     * client number exists.
     */
    override fun onLoadData() {
        presenter.loadCharts(this, moneyType, dateType)
        if (!TextUtils.isEmpty(TradeTimeUtils.getClientNo())) {
            iv_customer_no.setText(getString(R.string.client_number) + TradeTimeUtils.getClientNo())
        }
    }


    private fun onClickEvent() {
        // Starts selected to match the default dateType of 1.
        tv_month.isSelected = true
        btn_money_change.onClick {
            changeMoneyType()
        }
        // Each tab click moves the selection, sets dateType and reloads.
        tv_month.onClick {
            //月度需要展示数据
            tv_month.isSelected = true
            tv_year.isSelected = false
            dateType = 1
            getAssetChartsWorth()
        }

        tv_year.onClick {
            tv_month.isSelected = false
            tv_year.isSelected = true
            dateType = 2
            getAssetChartsWorth()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun changeMoneyType() {
        CurrencyPopupHelper.getInstance().setSelectListener(object : CurrencyPopupHelper.CurrencySelectListener {
            override fun onCurrencySelected(bean: CurrencyPopupBean) {
                try {
                    btn_money_change.text = getString(R.string.trade_currency_type_title_without) + bean.moneyName
                    moneyType = bean.moneyType
                    presenter.setCurrency(moneyType)
                    getAssetChartsWorth()
                }catch (e : Exception){
                    CrashReport.postCatchedException(e)
                }
            }

        })
        // The popup is shown once with the presenter's list and uses the listener set above.
        CurrencyPopupHelper.getInstance().show(
            this,
            btn_money_change,
            presenter.buildCurrencyList(this)
        )
    }

    /**
     * Clears the shown point, the chart data and the zoom so the loading text shows while the
     * request runs. The new data comes back through onSuccess.
     */
    private fun getAssetChartsWorth() {
        tv_asset_.text = ""
        tv_date.text = ""
        cb_asset_charts_worth.setNoDataText(resources.getString(R.string.loading_data))
        cb_asset_charts_worth.clear()
        cb_asset_charts_worth.fitScreen()
        presenter.loadCharts(
            this,
            moneyType,
            dateType
        )
    }

    ///图表
    private fun initLineChart() {
        //是否可以拖拽
        cb_asset_charts_worth.description = null
        cb_asset_charts_worth.isDragEnabled = true

        //是否可以缩放 x和y轴, 默认是true
        cb_asset_charts_worth.setScaleYEnabled(false)
        // With scaling off on both axes, the chart is only dragged and tapped, never zoomed.
        cb_asset_charts_worth.setScaleXEnabled(false)
        //是否可以触摸
        cb_asset_charts_worth.setTouchEnabled(true)
        // Point selection calls back into onValueSelected and onNothingSelected below.
        cb_asset_charts_worth.setOnChartValueSelectedListener(this)

        // The info paint draws the no-data text, so this sets the color of the loading and empty
        // messages.
        val paint = cb_asset_charts_worth.getPaint(Chart.PAINT_INFO)
        paint.color = ResourceHelper.getColor(R.color.ui_text_4)
        cb_asset_charts_worth.setNoDataText(resources.getString(R.string.loading_data))

        //获取右下角图标
        val legend = cb_asset_charts_worth.legend
        legend.isEnabled = false
        cb_asset_charts_worth.setDrawMarkers(true)

        //设置X轴在底部
        mXAxisFundWorth = cb_asset_charts_worth.xAxis
        mXAxisFundWorth.xOffset = 10f
        mXAxisFundWorth.setDrawLabels(true)
        mXAxisFundWorth.setDrawGridLines(false)
        //不画X坐标轴
        mXAxisFundWorth.setDrawAxisLine(false)
        mXAxisFundWorth.textColor = resources.getColor(R.color.ui_text_3)
        mXAxisFundWorth.position = XAxisPosition.BOTTOM
        mXAxisFundWorth.gridColor = resources.getColor(R.color.common_divide_line)
        mXAxisFundWorth.axisLineColor = resources.getColor(R.color.common_divide_line)
        // Keeps the first and last date labels from being cut off at the chart edges.
        mXAxisFundWorth.setAvoidFirstLastClipping(true)

                // X values are entry indexes, so each one maps straight to a date. Negatives are
                // treated as 0, and values at or past the end give an empty label. With 10 labels,
                // 3.0 gives xLabel[3], 9.5 gives xLabel[9] and 10.0 gives "". When xLabel is
                // empty, no label is shown.
                mXAxisFundWorth.setValueFormatter { value, base ->
                    //xLabel存放的就是X轴的值
                    val newValue = if (value < 0) 0f else value
                    if (newValue < xLabel.size) {
                        val index = newValue.toInt() % xLabel.size
                        xLabel[index]
                    } else {
                        ""
                    }
                }

        //获取右边柱子
        mAxisRightFundWorth = cb_asset_charts_worth.axisRight
        // The right axis is hidden entirely; the line is plotted against the left axis in
        // setLineDataSet.
        mAxisRightFundWorth.setDrawGridLines(false)
        mAxisRightFundWorth.setDrawAxisLine(false)
        mAxisRightFundWorth.setDrawLabels(false)

        mAxisLeftFundWorth = cb_asset_charts_worth.axisLeft
        mAxisLeftFundWorth.setDrawLabels(true)
        mAxisLeftFundWorth.setDrawGridLines(true)
        mAxisLeftFundWorth.setDrawAxisLine(false)
        mAxisLeftFundWorth.textColor = resources.getColor(R.color.ui_text_3)
        mAxisLeftFundWorth.gridColor = resources.getColor(R.color.common_divide_line)
        // Labels are drawn inside the plot area, and the offsets move them onto the grid lines.
        mAxisLeftFundWorth.setPosition(YAxisLabelPosition.INSIDE_CHART)
        mAxisLeftFundWorth.yOffset = -7f
        mAxisLeftFundWorth.xOffset = -1f
        mAxisLeftFundWorth.labelCount = 4
        // Left-axis labels pass through PercentFormatter, which multiplies by 100: a value of 0.05
        // is shown as "5.00 %".
        mAxisLeftFundWorth.valueFormatter = PercentFormatter.instance

    }

    /**
     * Clears the balance and date text when the selection is removed.
     */
    override fun onNothingSelected() {
        tv_asset_.text = ""
        tv_date.text = ""

    }

    /**
     * The highlight's x is the entry index, which matches the position in mData.result because the
     * entries were built with that same index. The date comes from the ResultBean attached to the
     * entry. If the lookup fails, the balance is cleared and the date is still taken from the
     * entry.
     */
    override fun onValueSelected(e: Entry?, h: Highlight?) {
        try {
            tv_asset_.text = mData.result[h?.x?.toInt()!!].balance
            tv_date.text = (e?.data as AssetChartsBean.ResultBean).initDate

        } catch (e1: Exception) {
            tv_asset_.text = ""
            tv_date.text = (e?.data as AssetChartsBean.ResultBean).initDate

        }
    }

    fun onFail() {

    }

    /**
     * Stores the bean before drawing, so later taps can index into it.
     */
    override fun onSuccess(bean: AssetChartsBean) {
        setState(IStateView.ViewState.SUCCESS)
        mData = bean
        // An exception thrown while the chart is built shows the no-data text instead of the line.
        try {
            // An empty result clears the chart and replaces the loading message with the no-data
            // text.
            if (bean.result.isNotEmpty()) {
                setAssetChartsLine(bean.result)
            } else {
                cb_asset_charts_worth.setNoDataText(resources.getString(R.string.empty_fund_nav))
                cb_asset_charts_worth.clear()
            }
        } catch (e: Exception) {
            cb_asset_charts_worth.setNoDataText(resources.getString(R.string.empty_fund_nav))
            cb_asset_charts_worth.invalidate()
            LogUtils.d("onFundWorth$e")
        }
    }

    //X轴
    private lateinit var mXAxisFundWorth: XAxis

    //左边柱子
    private lateinit var mAxisLeftFundWorth: YAxis
    //右边柱子
    private lateinit var mAxisRightFundWorth: YAxis

    /**
     * Each point uses x = list index and y = balance, with the bean attached as its data. xLabel
     * is rebuilt in the same order, so the formatter and onValueSelected line up with the points.
     */
    private fun setAssetChartsLine(data: List<AssetChartsBean.ResultBean>) {


        val entriesHsi = ArrayList<Entry>()
        xLabel.clear()
        for (i in data.indices) {
            val bean = data[i]
            entriesHsi.add(Entry(i.toFloat(), bean.balance.toFloat(), bean))

            xLabel.add(bean.initDate)
        }

        // Caps the labels at four and forces that count: 2 points give 2 labels, and 30 points
        // give 4.
        val labelCount = if (entriesHsi.size > 4) {
            4
        } else {
            entriesHsi.size
        }
        mXAxisFundWorth.setLabelCount(labelCount, true)


        // The combined chart holds only a single line data set.
        val combinedData = CombinedData()
        val lineDataSets = ArrayList<ILineDataSet>()
        //设置点数据
        lineDataSets.add(setLineDataSet(entriesHsi, false))

        val data1 = LineData(lineDataSets)
        combinedData.setData(data1)

        cb_asset_charts_worth.data = combinedData
        // Recomputes the chart bounds from the new data, then redraws.
        cb_asset_charts_worth.notifyDataSetChanged()
        //重绘
        cb_asset_charts_worth.invalidate()


    }

    //设置指数曲线样式

    private fun setLineDataSet(fundWorths: ArrayList<Entry>, isFive: Boolean): ILineDataSet {
        val set: LineDataSet
        // The only call passes false, so the line is always labeled currentFundLine and drawn in
        // average_line color.
        if (isFive) {
            set = LineDataSet(fundWorths, "HsiLine")
            set.color = resources.getColor(R.color.price_line)
        } else {
            set = LineDataSet(fundWorths, "currentFundLine")
            set.color = resources.getColor(R.color.average_line)
        }

        set.isHighlightEnabled = true
        set.setDrawHighlightIndicators(true)
        // Tapping draws only a vertical marker line through the chosen point.
        set.setDrawHorizontalHighlightIndicator(false)
        set.setDrawVerticalHighlightIndicator(true)

        // The marker color follows the current theme.
        if (ThemeUtils.isDarkTheme()) {
            set.setHighLightColor(ResourceHelper.getColor(R.color.ui_text_2))
        } else {
            set.setHighLightColor(ResourceHelper.getColor(R.color.light_text_1))
        }

        set.setDrawValues(false)
        set.setDrawFilled(false)
        //设置折线图宽度
        set.lineWidth = 1f
        set.setDrawCircles(false)

        // Ties the line to the left axis, whose labels use the percent formatter.
        set.axisDependency = AxisDependency.LEFT
        return set
    }

    override fun useNewArchitecture(): Boolean {
        return true
    }
}
