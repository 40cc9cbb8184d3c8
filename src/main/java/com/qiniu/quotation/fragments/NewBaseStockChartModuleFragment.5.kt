package com.qiniu.quotation.fragments

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView
import com.wl.trade.R
import com.wl.trade.main.BaseFragment2
import com.wl.trade.main.bean.IndexBean
import com.wl.trade.main.bean.StockBaseBean
import com.wl.trade.main.bean.TipBean
import com.wl.trade.main.constant.MarketType
import com.wl.trade.main.util.ImageSaveUtils
import com.wl.trade.main.util.TradeLoginManager
import com.wl.trade.main.util.TradeTimeUtils
import com.wl.trade.mine.presenter.GroupStockPresenter
import com.wl.trade.mine.view.AttentionView
import com.wl.trade.n.order.OrderParams
import com.wl.trade.quotation.view.activity.SearchWarrantActivity
import com.wl.trade.quotation.view.fragment.BuyAndSellFragment
import com.wl.trade.quotation.view.fragment.StkListFragment
import com.wl.trade.quotation.view.fragment.TradeByTradeTransParentFragment
import com.wl.trade.trade.view.fragment.TradePositionFragment
import com.wl.trade.trade.view.fragment.TradeCompleteFragment
import com.wl.trade.trade.view.fragment.TradeModifyFragment
import com.wl.trade.trade.view.fragment.TradeUnCompleteFragment
import com.wl.trade.widget.ext.getResColor
import com.wl.trade.widget.stockChartViewAll.entity.ChartEntryBase
import com.wl.trade.widget.stockChartViewAll.StockChartConfig
import com.wl.trade.widget.stockChartViewAll.StockChart
import com.wl.trade.widget.stockChartViewAll.mymacdchart.MacdChartView
import com.wl.trade.widget.stockChartViewAll.mytimebar.TimeBarConfig
import com.wl.trade.widget.stockChartViewAll.mytimebar.TimeBarHelper
import com.qiniu.chart.callback.ChartDataCallback
import com.qiniu.chart.controller.ChartController.ChartListener
import com.zyyoona7.popup.EasyPopup
import org.greenrobot.eventbus.EventBus
import java.text.SimpleDateFormat
import java.util.Date

open class NewBaseStockChartModuleFragment : BaseFragment2<GroupStockPresenter>(), ChartDataCallback,
    ChartListener, AttentionView {

    private lateinit var stockChartConfig: StockChartConfig
    private lateinit var timeBarChart: TimeBarHelper
    private val timeBarConfig: TimeBarConfig = TimeBarConfig()

    private fun initStockChart(){
        timeBarChart = TimeBarHelper(
            requireView().findViewById(R.id.mMaxBugChartView),
            timeBarConfig
        )
        // These fields are filled after the helper is constructed from the same config instance.
        timeBarConfig.apply {
            chartType = timeBarChartType
            baseController = stockChartConfig.baseController
            flatColor = getResColor(R.color.StockViewLabCorloBack)
            labelTextColor = getResColor(R.color.StockViewLabTextCorlo)
            // Width and height both take labelSpacing, so labels are square.
            labelWidth = labelSpacing
            labelHeight = labelSpacing
            entriesMargin = chartMargin
        }
    }

    private fun showToast(s: String?) {
        presenter.addSelfGroup(activity, s)
    }

    private fun bindClickListeners() {
        requireView().findViewById<View>(R.id.llTradeByTradeBottom).setOnClickListener { }
        requireView().findViewById<NestedScrollView>(R.id.mNestedScrollView).setOnScrollChangeListener(
            NestedScrollView.OnScrollChangeListener { _, _, _, _, _ -> }
        )
        //分享
        requireView().findViewById<RelativeLayout>(R.id.rlShare).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val bitmap = ImageSaveUtils.getScreenShot(activity)
                // The timestamp suffix keeps each shared screenshot's file name distinct.
                val filename = stockBean?.stkName + System.currentTimeMillis() + ".png"
                ImageSaveUtils.shareImage(activity, requireView().findViewById<CoordinatorLayout>(R.id.individualDetailRootView), bitmap, filename, stockBean?.stkName, true)
                onShareFinished()
            }
        })
        //详情
        requireView().findViewById<CoordinatorLayout>(R.id.individualDetailRootView).apply {
            requireView().findViewById<TextView>(R.id.tvOpenDetail).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // A visitor session counts as not logged in and is sent to the login prompt.
                    if (TradeTimeUtils.isLogin() && !TradeTimeUtils.isVisitor()) {
                        // With no tip loaded, the click does nothing for logged-in users.
                        if (tipBean != null) {
                            TradeTimeUtils.openWebView(activity, tipBean!!.url, tipBean!!.title)
                        }
                    } else {
                        // This asserts the fragment is attached, since context is null otherwise.
                        TradeLoginManager(this@NewBaseStockChartModuleFragment.context!!).showLogin()
                    }
                }
            })
            //购买权证
            requireView().findViewById<TextView>(R.id.tvBuyWarrant).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // For a warrant, an empty assetKey stops the search from opening. Otherwise
                    // the warrant key is used, or else the stock's assetId.
                    if (isWarrantOf && TextUtils.isEmpty(assetKey)) {
                        return
                    }
                    SearchWarrantActivity.startActivity(
                        activity,
                        if (isWarrantOf) assetKey else stockBean?.assetId,
                        true,
                        true,
                        true,
                        true,
                        true
                    )
                }
            })
            //VWAP
            requireView().findViewById<CheckBox>(R.id.cbStockViewVWAP).setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
                override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                    chartViewConfig.setShowVwap(isChecked)
                }
            })
            //指标
            requireView().findViewById<RadioGroup>(R.id.clStockViewIndex01).setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
                override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                    when (checkedId) {
                        R.id.rbBoll -> {
                            //布林带
                            chartViewConfig.setIndexChart(volumeChart)
                            requireView().findViewById<StockChart>(R.id.mMaxBugChartView).refreshChart()
                        }
                        R.id.rbMA -> {
                            //MA
                            chartViewConfig.setIndexChart(kLineDataHelper)
                            requireView().findViewById<StockChart>(R.id.mMaxBugChartView).refreshChart()
                        }
                        R.id.rbschool -> {
                            chartViewConfig.setIndexChart(trendDataHelper)
                            requireView().findViewById<StockChart>(R.id.mMaxBugChartView).refreshChart()
                        }
                    }
                }
            })
            //交易
            requireView().findViewById<TextView>(R.id.tvTrade).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    runPendingRsi()
                }
            })
            //自选
            requireView().findViewById<RelativeLayout>(R.id.rlFocus).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    runPendingMacd()
                }
            })
            //委托
            requireView().findViewById<TextView>(R.id.tvTabTrade).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    requireView().findViewById<TextView>(R.id.tvTabTrade).isSelected = true
                    requireView().findViewById<TextView>(R.id.tvTabHistory).isSelected = false
                    requireView().findViewById<TextView>(R.id.tvTabPosition).isSelected = false
                    requireView().findViewById<TextView>(R.id.tvTabOrder).isSelected = false

                    // Using replace means frameTrade holds one tab's fragment at a time. The
                    // selected flags above keep exactly one tab highlighted to match it.
                    val transaction = childFragmentManager.beginTransaction()
                    transaction.replace(R.id.frameTrade, tradeFragment!!, "trade")
                    transaction.commit()
                }
            })
            //持仓
            requireView().findViewById<TextView>(R.id.tvTabPosition).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    requireView().findViewById<TextView>(R.id.tvTabTrade).isSelected = false
                    requireView().findViewById<TextView>(R.id.tvTabHistory).isSelected = false
                    requireView().findViewById<TextView>(R.id.tvTabPosition).isSelected = true
                    requireView().findViewById<TextView>(R.id.tvTabOrder).isSelected = false

                    val transaction = childFragmentManager.beginTransaction()
                    transaction.replace(R.id.frameTrade, tradePositionFragment!!, "position")
                    transaction.commit()
                }
            })
            //订单
            requireView().findViewById<TextView>(R.id.tvTabOrder).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    requireView().findViewById<TextView>(R.id.tvTabTrade).isSelected = false
                    requireView().findViewById<TextView>(R.id.tvTabHistory).isSelected = false
                    requireView().findViewById<TextView>(R.id.tvTabPosition).isSelected = false
                    requireView().findViewById<TextView>(R.id.tvTabOrder).isSelected = true

                    val transaction = childFragmentManager.beginTransaction()
                    transaction.replace(R.id.frameTrade, unCompleteFragment!!, "unComplete")
                    transaction.commit()
                }
            })
            //历史
            requireView().findViewById<TextView>(R.id.tvTabHistory).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    requireView().findViewById<TextView>(R.id.tvTabTrade).isSelected = false
                    requireView().findViewById<TextView>(R.id.tvTabHistory).isSelected = true
                    requireView().findViewById<TextView>(R.id.tvTabPosition).isSelected = false
                    requireView().findViewById<TextView>(R.id.tvTabOrder).isSelected = false

                    val transaction = childFragmentManager.beginTransaction()
                    transaction.replace(R.id.frameTrade, completeFragment!!, "history")
                    transaction.commit()
                }
            })
        }
    }


    private var marketType: MarketType? = null
    private var stockBean: StockBaseBean? = null
    private var stockType: Int = 0

    /**
     * These are assigned only in initTradeFragments. Any tab click that reaches them before that
     * call throws.
     */
    private lateinit var tradeFragment: TradeModifyFragment
    private lateinit var unCompleteFragment: TradeUnCompleteFragment
    private lateinit var completeFragment: TradeCompleteFragment
    private var tradePositionFragment: TradePositionFragment? = null
    private var buyAndSellFragment: BuyAndSellFragment? = null

    private var basePrice: Double = 0.0

    private var quotationFragment: TradeByTradeTransParentFragment? = null
    private var fundFragment: StkListFragment? = null

    private var tipBean: TipBean? = null

    private var popup: EasyPopup? = null
    private lateinit var macdChart: MacdChartView


    private fun setIndexList(indexBeans: List<IndexBean>) {
        // The existing list is cleared and refilled in place rather than swapped, so anything
        // holding the same list reference sees the new items.
        getIndexBeans().clear()
        getIndexBeans().addAll(indexBeans)
    }

    /**
     * 初始化逐笔成交基本信息
     */
    private fun initTradeByTradeFragment() {
        val fragmentManager = childFragmentManager

        // An existing fragment is looked up by tag, so a recreated parent reuses the restored
        // child instead of stacking a second one in the same container.
        if (fragmentManager.findFragmentByTag("tradeByTradeFragment") == null) {
            quotationFragment = TradeByTradeTransParentFragment.newInstance(
                marketType,
                stockBean!!.assetId,
                stockType,
                false
            )
        } else {
            quotationFragment = fragmentManager.findFragmentByTag("tradeByTradeFragment") as TradeByTradeTransParentFragment
        }
        // This tag must stay equal to the one looked up above, or the reuse check never matches.
        addFragment(R.id.fl_tradeByTrade, quotationFragment, "tradeByTradeFragment")
    }

    // 日期变化时进行标记
    private fun markDateLabels(list5: MutableList<ChartEntryBase>): MutableList<ChartEntryBase> {
        val dateFormat = SimpleDateFormat("MM/dd")
        // A single Date is reused and only its time is reset for each entry, so no new object is
        // made per entry.
        val date = Date()
        // Starting from an empty string means the first entry always counts as a change.
        var lastMonth = ""
        list5.forEachIndexed { index, chartEntryBase ->
            date.time = chartEntryBase.getTimestamp()
            val currentMont = dateFormat.format(date)
            if (currentMont != lastMonth) {
                chartEntryBase.setLabelType(2)
                lastMonth = currentMont
            }
        }
        return list5
    }

    /**
     * 初始化交易相关的子页面
     */
    private fun initTradeFragments() {
        //改单
        tradeFragment = TradeModifyFragment.getInstance(stockBean?.assetId, stockBean?.stkName, stockType, false)
        //买卖交易
        if (buyAndSellFragment == null) {
            buyAndSellFragment = BuyAndSellFragment.newInstance(
                stockBean?.assetId, marketType, 3, R.color.ui_bg_content
            )
        }
        // This relies on buyAndSellFragment having been created just above. It is built only once
        // and then shared across later calls.
        tradeFragment!!.setBuyAndSellFragment(buyAndSellFragment!!)
        //持仓
        tradePositionFragment = TradePositionFragment.newInstance(1, MarketType.convertMarketType2MoneyType(marketType), stockBean?.assetId!!)
        //未成交
        unCompleteFragment = TradeUnCompleteFragment.newInstance(
            MarketType.convertMarketType2MoneyType(marketType), stockBean?.assetId, 1, false
        )
        //已成交
        completeFragment = TradeCompleteFragment.newInstance(
            MarketType.convertMarketType2MoneyType(marketType), stockBean?.assetId, 1, false
        )


        val fundAccount = presenter.getFundAccount()
        // This is posted after every trade child fragment exists, so any of them that listens can
        // already receive it.
        EventBus.getDefault().postSticky(OrderParams(1101, fundAccount, 1))
    }

    /**
     * The fragment is built with a no-argument constructor, and its inputs travel in the arguments
     * Bundle so the system can recreate it.
     */
    companion object {
        fun newInstance(
            marketType: MarketType?,
            stockType: Int?,
            stockBaseBean: StockBaseBean?,
            isShowPanel: Boolean,
            jumpToBigStock: Boolean
        ): NewBaseStockChartModuleFragment {
            val fragment = NewBaseStockChartModuleFragment()
            val bundle = Bundle()
            // These keys must match the ones used wherever the arguments are read back.
            bundle.putSerializable("STOCK_TYPE", stockType)
            bundle.putSerializable("MARKET_TYPE", marketType)
            bundle.putSerializable("STOCK_BASE_BEAN", stockBaseBean)
            bundle.putBoolean("KEY_IS_SHOW_PANEL", isShowPanel)
            bundle.putBoolean("KEY_JUMP_TO_BIG_STOCK", jumpToBigStock)
            fragment.arguments = bundle
            return fragment
        }
    }
}
