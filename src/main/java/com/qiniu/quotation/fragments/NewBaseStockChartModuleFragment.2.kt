package com.qiniu.quotation.fragments

import android.os.Bundle
import android.widget.CheckBox
import android.widget.EditText
import androidx.fragment.app.Fragment
import com.qiniu.chart.callback.ChartDataCallback
import com.qiniu.chart.controller.ChartController.ChartListener
import com.westock.common.ui.listener.DialogActionListener
import com.westock.common.view.TabPagerAdapter
import com.wl.trade.R
import com.wl.trade.main.BaseFragment2
import com.wl.trade.main.bean.StockBaseBean
import com.wl.trade.main.constant.MarketType
import com.wl.trade.main.callback.LoginCallback
import com.wl.trade.main.util.PreferenceUtils
import com.wl.trade.main.util.TradeLoginManager
import com.wl.trade.main.util.TradeTimeUtils
import com.wl.trade.main.view.widget.DialogFundAddFocusInfo
import com.wl.trade.mine.presenter.GroupStockPresenter
import com.wl.trade.mine.view.AttentionView
import com.wl.trade.quotation.view.fragment.QuotationTabEvent
import com.wl.trade.trade.view.activity.TradeModifyActivity
import com.wl.trade.widget.stockChartViewAll.StockChartConfig
import com.wl.trade.widget.stockChartViewAll.entity.ChartEntryBase
import com.wl.trade.widget.stockChartViewAll.entity.EmptyChartEntry as KEntrySpace
import com.wl.trade.widget.stockChartViewAll.mykchart.KChartConfig
import com.wl.trade.widget.stockChartViewAll.quota.style.FirstSubIndexStyle
import com.wl.trade.widget.stockChartViewAll.quota.style.LineStyle
import com.wl.trade.widget.stockChartViewAll.quota.style.SecondSubIndexStyle

class NewBaseStockChartModuleFragment : BaseFragment2<GroupStockPresenter>(),ChartDataCallback, ChartListener, AttentionView {
    private lateinit var stockChartConfig: StockChartConfig
    private lateinit var myChartViewConfig: KChartConfig
    private var marketType: MarketType? = null
    private var stockBean: StockBaseBean? = null
    private var isFocused = false // true - 已自选
    private var mDialog : DialogFundAddFocusInfo? = null
 
    private var stockType: Int = 0
 


    companion object Factory {
        fun newInstance(
            marketType: MarketType?,
            type: Int?,
            stockBean: StockBaseBean?,
            isShowPanel: Boolean,
            jumpToBigStock: Boolean
        ): NewBaseStockChartModuleFragment {
            val stockChartFragment = NewBaseStockChartModuleFragment()
            val bundle = Bundle()
            // These keys must match the ones read back from arguments; type and marketType may be
            // null and are stored as null.
            bundle.putSerializable("STOCK_TYPE", type)
            bundle.putSerializable("MARKET_TYPE", marketType)
            bundle.putSerializable("STOCK_BASE_BEAN", stockBean)
            bundle.putBoolean("KEY_IS_SHOW_PANEL", isShowPanel)
            bundle.putBoolean("KEY_JUMP_TO_BIG_STOCK", jumpToBigStock)
            stockChartFragment.arguments = bundle
            return stockChartFragment
        }
    }

    /**
     * 右侧数字轴配置
     */
    private fun buildPriceAxisConfig(): KChartConfig.Builder {
        // A null threshold is treated as 0, so every positive label counts as above the base.
        val baseEntry = myChartViewConfig.threshold ?: 0f
        // Labels above the base use getTopMargin(), below use getBottomMargin(), and a label
        // exactly equal to the base uses getFlatColor().
        return KChartConfig.Builder(5, StockChartsRightLabelConfig(baseEntry), getLabelSpacing()) {
            when {
                it > baseEntry -> getTopMargin()
                it < baseEntry -> getBottomMargin()
                else -> getFlatColor()
            }
        }
    }



    /**
     * HK stocks count as supported only for stock types 1, 3, 4 and 5.
     */
    private fun isHkSupportedType(): Boolean =
        marketType == MarketType.HK && (stockType == 5 || stockType == 3 || stockType == 1 || stockType == 4)

 

    private fun bindIndicatorCheckBoxes() {


        // Each indicator box adds its sub-chart when checked and removes it when unchecked, then
        // redraws; the getter must return non-null or !! throws.
        tvStockViewSetUpVol.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                stockChartConfig.addCharts(getVolumeChart()!!)
                mMaxBugChartView.refresh()
            } else {
                stockChartConfig.removeCharts(getVolumeChart()!!)
                mMaxBugChartView.refresh()

            }
        }

        tvStockViewSetUpKDJ.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                stockChartConfig.addCharts(getKdjChartView()!!)
                mMaxBugChartView.refresh()

            } else {
                stockChartConfig.removeCharts(getKdjChartView()!!)
                mMaxBugChartView.refresh() 
            }
        }

        tvStockViewSetUpMACD.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                stockChartConfig.addCharts(getMacdChart()!!)
                mMaxBugChartView.refresh()
            } else {
                stockChartConfig.removeCharts(getMacdChart()!!)
                mMaxBugChartView.refresh()
            }
        }

        tvStockViewSetUpRSI.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                stockChartConfig.addCharts(getRsiChart()!!)
                mMaxBugChartView.refresh()
            } else {
                stockChartConfig.removeCharts(getRsiChart()!!)
                mMaxBugChartView.refresh()
            }
        }
    }

    /**
     * 第一个副图信息描述配置
     */
    private fun buildFirstIndexConfig(): FirstSubIndexStyle {
        // Sets indexList on the shared config as a side effect, so whichever build*Config runs
        // last decides the list that remains.
        myChartViewConfig.indexList = getFirstIntList()
        return FirstSubIndexStyle().apply {
        }
    }

 
    /**
     * 第二个副图描述信息设置
     */
    private fun buildSecondIndexConfig(): SecondSubIndexStyle {
        myChartViewConfig.indexList = getSecondIntList()
        return SecondSubIndexStyle().apply {
        }
    }

 
    /**
     * 加入/取消自选
     */
    private fun addToFocusGroup() {
        // 是否已加入自选
        if (!isFocused) {
            // A missing stockBean or assetId leaves the list empty, and it is still passed to the
            // presenter.
            val assetIds = ArrayList<String>()

            stockBean?.assetId?.let {
                assetIds.add(it)
            }

            // During trading hours the user picks groups in a dialog first; outside them the stock
            // is added directly with no prompt.
            if (TradeTimeUtils.isTradeTime()) {
                mDialog = DialogFundAddFocusInfo()
                mDialog!!.setOnConfirmListener(object : DialogActionListener {
                    override fun onConfirm() {
                        val adapter = mDialog!!.adapter
                        val view = adapter.footerView
                        val erGroupName = view.findViewById<EditText>(R.id.et_group_name)
                        val cb = view.findViewById<CheckBox>(R.id.footer_cb)
                        // When the footer checkbox is ticked, the typed group name takes priority
                        // over any groups ticked in the list.
                        if (cb.isChecked) {
                            refreshAsset(erGroupName.text.toString())
                        } else {
                            val checkedGroupName = adapter.checkedGroupNames
                            // This branch only runs when cb is unchecked, so the second test is
                            // always true; an empty group selection adds the stock without a
                            // group.
                            if (checkedGroupName.size == 0 && !cb.isChecked) {
                                presenter.addStocks(activity, assetIds)
                            } else if (checkedGroupName.size != 0) {
                                presenter.addStocksToGroup(activity, checkedGroupName, assetIds)
                            }
                        }
                    }

                    override fun onCancel() {
                    }
                })
                // Requires the fragment to be attached; fragmentManager is null otherwise and the
                // !! throws.
                mDialog!!.show(fragmentManager!!, "DialogFundAddFocusInfo")
            } else {
                presenter.addStocks(activity, assetIds)
            }

        } else {

            // Removal always targets the id stored under "group_all_id"; if that key was never
            // saved, -1 is sent as the group id.
            val groupId = PreferenceUtils.getInt("group_all_id", -1)
            val assetIds = ArrayList<String>()
            stockBean?.assetId?.let {
                assetIds.add(it)
            }
            presenter.cancelAttention(activity, groupId.toString(), assetIds)
        }
    }

 

    /**
     * 登录后打开交易页
     */
    private fun openTradeModify() {
        TradeLoginManager.create(activity).checkLogin(object : LoginCallback {
            override fun onSuccess() {
                // Runs only after login succeeds; activity!! throws if the fragment was detached
                // while login was in progress.
                TradeModifyActivity.startWithPositionFlag(activity!!, stockBean?.assetId, stockBean?.stkName, getStockType(), false)
            }
        })
    }


    /**
     * Overwrites the newest real bar with a single tick: open, high, low and close all become
     * realPrice, so any range the bar had is flattened to one price. KEntrySpace entries are
     * padding and are never touched.
     */
    private fun updateLastBar(realPrice: Float, volume: Long, ts: Long, changePer: Float) {
        val dataList = stockChartConfig.chartEntries//获得当前所有的数据
        var c: ChartEntryBase? = null //取最后一个不为 KEntrySpace 的数据
        var index = -1 //拿到最后一个不是KEntrySpace

        // Scans from the end so trailing KEntrySpace padding is skipped; for entries [bar, bar,
        // space, space] the target is index 1.
        for (i in dataList.size - 1 downTo 0) {

            if (dataList[i] !is KEntrySpace) {
                c = dataList[i]
                index = i
                break
            }
        }

        // An empty list or a list of only KEntrySpace leaves c null and index -1, so nothing is
        // written or refreshed.
        if (c == null) {
            return
        }
        //把最后一个数据更新
        c.open = realPrice
        c.high = realPrice
        c.low = realPrice
        c.close = realPrice
        c.volume = volume
        c.changePercent = changePer
        c.setTimestamp(ts)

        // Writes back at the index found by the scan, keeping any trailing padding after the
        // updated bar.
        stockChartConfig.setEntry(index, c)

        mMaxBugChartView.refresh()
    }
 

    /**
     * 配置均线的状态
     */
    private fun buildMaIndexConfig(): LineStyle {
        myChartViewConfig.indexList = getThirdIntList()
        val ma = LineStyle().apply {
        }
        // The moving-average periods are fixed at 5, 10 and 20; the same string feeds both the
        // line parameters and the label formatter so they stay in step.
        val params = "5,10,20"
        ma.setParams(params)
        ma.labelFormatter = IndexMaLabelLambda(params)
        return ma
    }

    private fun setupPagerTabs() {
        val fragments = mutableListOf<Fragment>(
            QuotationTabEvent.tabFactory.create(QuotationTabEvent.TYPE_HK)
        )
        val titles = mutableListOf<String>(
            getString(R.string.type_hk)
        )
        //初始化适配器
        val adapter = TabPagerAdapter(childFragmentManager, fragments)
        adapter.setTitles(titles)
        vpExpandedIndex.adapter = adapter
        tlSelfIndex.setViewPager(vpExpandedIndex)
 
    }
 
 

}
