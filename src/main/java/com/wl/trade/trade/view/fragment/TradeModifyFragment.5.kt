package com.wl.trade.trade.view.fragment

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.qiniu.SocketUtil
import com.westock.common.utils.KeyboardUtils
import com.westock.common.utils.NumberUtils
import com.westock.common.view.TabPagerAdapter
import com.wl.trade.R
import com.wl.trade.n.view.OrderEntryView
import com.wl.trade.main.BaseActivity
import com.wl.trade.main.bean.PanelBean
import com.wl.trade.main.constant.MarketType
import com.wl.trade.main.util.NumberFormatUtils
import com.wl.trade.main.util.PriceStepUtil
import com.wl.trade.main.view.fragment.BaseFragment
import com.wl.trade.main.view.widget.NumberKeyboard.KeyboardListener
import com.wl.trade.main.view.widget.QuickPriceWindow
import com.wl.trade.main.view.widget.ordertype.OrderTypeDialog
import com.wl.trade.quotation.view.fragment.BuyAndSellFragment
import com.wl.trade.trade.presenter.EntrustPresenter
import kotlinx.android.synthetic.main.fragment_trade_modify.*
import java.math.BigDecimal
import java.math.RoundingMode
import kotlin.jvm.JvmStatic

// This file is one excerpt of a larger class: the fragment that holds the trade
// entry form. The excerpt covers the asset tabs, the price and amount handling,
// the panel and socket updates, and the accessors the entry view relies on.
// Members declared in other excerpts that this code calls:
//   private fun initArguments()
//   private fun refreshFundAccount()
//   private fun setupPanel()
//   private fun setListeners()
//   private fun isHkMarket(): Boolean
//   private fun updatePanelInfo(bean: PanelBean?)
//   fun onLoadData()
class TradeModifyFragment : BaseFragment<EntrustPresenter>(), KeyboardListener, OrderEntryView {
    private lateinit var mBuyAndSellFragment: BuyAndSellFragment
    private lateinit var mAdapter: TabPagerAdapter
    private lateinit var mAssetId: String
    private lateinit var mStockCode: String
    private var marketType: MarketType? = null
    private var mIsDark = false
    private val altOrderType: String = 205.toString()//secType为3时订阅的类型
    private val buyEntrustCode: String = 200.toString()//其他类型订阅的类型
    private var bidType = 0
    private var amountInput: String = ""
    private var cashEnableAmount: String = ""
    private var amountInput2: String? = ""
    private var firstLoad = true//第一次请求订阅
    private var amountStep = 1//当前选中的tab
    private var mainStock: PanelBean? = null
    private var buyPanel: PanelBean? = null
    private var secType = -1//证券类型, -1 表示尚未获取
    private var inputPanel: QuickPriceWindow? = null
    private var priceMode = 0
    private var buyEnabled = true
    private var canSubmit = true//默认值true

    private var hintNumsView: TextView? = null
    private var keyboardHelper: OrderTypeDialog? = null

    private fun updatePriceMinusEnabled() {
        // Minus is enabled when the price is empty or still above the market's minimum price step,
        // so a step down can never drop below that minimum.
        ivPriceMinus.isEnabled =
            if (TextUtils.isEmpty(getEntrustPrice()) || NumberUtils.isGreaterThan(
                    getEntrustPrice(),
                    PriceStepUtil.getMinPriceStep(this.marketType)
                )
            )
                true else false
    }

    override fun onReload() {
        super.onReload()
        onLoadData()
    }

    override fun initLayout(view: View?) {
        super.initLayout(view)
        this.presenter?.setContext(this.requireContext())
        initArguments()
        setupTabs()
        setupPanel()
        setListeners()
        hintNumsView = view?.findViewById(R.id.tvHintNums)
        this.presenter?.loadFundAccount()
    }

    fun setupTabs() {
        val fragments = arrayListOf<Fragment>()
        // "2" selects the HK market and "1" any other; the same rule is used for all three list
        // tabs.
        val mPositionFragment = TradePositionFragment.newInstance(1, mIsDark,if (isHkMarket()) "2" else "1",2)//持仓
        val mCompleteFragment =
            TradeCompleteFragment.newInstanceWithAsset(if (isHkMarket()) "2" else "1", mAssetId,1,mIsDark)//已完成
        val mUnCompleteFragment =
            TradeUnCompleteFragment.newInstance(if (isHkMarket()) "2" else "1", 1, mIsDark)//未完成
        val mTradeStatisticFragment =
            TradeTodayStatisticFragment.newInstanceForMarket(marketType)
        // The insertion order fixes the tab positions 0 to 3 and must match tabTitles and the
        // indices used in onPageSelected.
        fragments.add(mPositionFragment)
        fragments.add(mUnCompleteFragment)
        fragments.add(mCompleteFragment)
        fragments.add(mTradeStatisticFragment)

        mAdapter = TabPagerAdapter(childFragmentManager, fragments)

        val tabTitles = listOf(
            if (!mIsDark) getString(R.string.trade_tab_position) else getString(R.string.trade_tab_position_dark),
            getString(R.string.keys_101),
            getString(R.string.keys_102),
            getString(R.string.today_statistics)
        )

        mAdapter.setTitles(tabTitles)
        vpAsset.adapter = mAdapter
        // A limit of 3 keeps all four tabs alive, so none of the child fragments is destroyed when
        // switching tabs.
        vpAsset.offscreenPageLimit = 3
        tlAsset.setTabPadding(10f)
        tlAsset.setTabSpaceEqual(false)
        tlAsset.setViewPager(vpAsset)
        vpAsset.setViewForPosition(mPositionFragment.dataView, 0)
        vpAsset.setViewForPosition(mUnCompleteFragment.dataView, 1)
        vpAsset.setViewForPosition(mCompleteFragment.dataView, 2)
        vpAsset.setViewForPosition(mTradeStatisticFragment.dataView, 3)
        vpAsset.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // amountStep stores the index of the selected tab, from 0 to 3.
                amountStep = position

                // The pager has to be told which child view to measure for the selected page
                // before resetHeight sizes the pager to that page.
                when (position) {
                    0 -> {
                        vpAsset.setViewForPosition(mPositionFragment.dataView, position)
                    }
                    1 -> {
                        vpAsset.setViewForPosition(mUnCompleteFragment.dataView, position)
                    }
                    2 -> {
                        vpAsset.setViewForPosition(mCompleteFragment.dataView, position)
                    }
                    3 -> {
                        vpAsset.setViewForPosition(mTradeStatisticFragment.dataView, position)
                    }
                }
                vpAsset.resetHeight(position)
            }

        })
    }

    /**
     * 更新提示数量
     */
    fun updateHintNums(nums: Int) {
        Log.e("result", "setHintNums: sss")
        // Zero hides the badge instead of showing "0".
        if (nums == 0) {
            Log.e("result", "setHintNums: sss")
            hintNumsView?.visibility = View.GONE
        } else {
            hintNumsView?.visibility = View.VISIBLE
            hintNumsView?.text = nums.toString()
        }
    }

    /**
     * 获取可买额度
     */
    override fun getCashEnableAmount(): String {
        return cashEnableAmount
    }

    /**
     * 获取当前买入数量
     */
    override fun getEntrustAmount(): String {
        return etAmount.text.toString()
    }

    /**
     * 获取当前买入价格
     */
    override fun getEntrustPrice(): String {
        return etPrice.text.toString()
    }

    /**
     * 获取主股
     */
    override fun getMainStock(): PanelBean {
        // Throws until initMainStockInfo has supplied a non-null bean; callers must only ask for
        // it after the main stock has loaded.
        return mainStock!!
    }

    /**
     * 获取数量单位
     */
    override fun getUnitName(): String {
        // secType 3 and 4 share one unit name; any other type gives an empty unit.
        return when (secType) {
            1 -> getString(R.string.stock_unit_name)
            3 -> getString(R.string.etf_and_warrant_unit_name)
            4 -> getString(R.string.etf_and_warrant_unit_name)
            else -> {
                ""
            }
        }
    }

    override fun getUsStepType(): String {
        // Only set from the panel when the market is US, so this can throw for other markets if
        // the panel had no stepType.
        return amountInput2!!
    }

    /**
     * 获取窝轮
     */
    override fun getWarrantPanel(): PanelBean {
        // Throws unless a warrant panel was stored by initPanelInfo; it is only set when
        // isWarrant() is true.
        return buyPanel!!
    }

    override fun hideInput() {
        KeyboardUtils.hideSoftInput(requireActivity())
    }

    override fun initMainStockInfo(panelBean: PanelBean?) {
        this.mainStock = panelBean
    }

    fun setBuyAndSellFragment(buyAndSellFragment: BuyAndSellFragment) {
        this.mBuyAndSellFragment = buyAndSellFragment
    }

    /**
     * 初始化面板信息
     */
    override fun initPanelInfo(panelBean: PanelBean?) {
        resetRefreshStatus()//重置刷新状态
        // For a warrant, the panel is kept and the underlying main stock is loaded by its target
        // asset id.
        if (isWarrant()) {
            buyPanel = panelBean//panel
            this.presenter?.loadMainStock(panelBean?.targetAssetId)//主股
        }
        if (marketType == MarketType.US) {
            amountInput2 = panelBean?.stepType
        }

        val usePrice =
            if (isHkMarket())
                NumberFormatUtils.formatHkPrice(panelBean?.price)
            else
                NumberFormatUtils.formatPrice(panelBean?.price)
        //保留已输入的价格, 否则用面板价格赋值
        if (!TextUtils.isEmpty(etPrice.text.toString()) && NumberUtils.isGreaterThan(
                etPrice.text.toString(), "0") && !buyEnabled
        ) {
            buyEnabled = true
        } else {
            etPrice.setText(usePrice)
            //非港股取买卖一档的中间价
            if (!isHkMarket() && mBuyAndSellFragment != null) {
                // For non-HK markets the price is replaced by the midpoint of the best bid and
                // ask, rounded half-up to 2 decimals; e.g. bid 10.01 and ask 10.04 give 10.025,
                // stored as 10.03. Dividing by 2 always terminates, so no scale is needed before
                // setScale.
                var etText =
                    (BigDecimal(mBuyAndSellFragment.getBidPrice()).add(BigDecimal(mBuyAndSellFragment.getAskPrice())))
                        .divide(
                            BigDecimal(2)
                        ).setScale(2, RoundingMode.HALF_UP).toPlainString()
                etPrice.setText(etText)
            }
            // Runs after both possible setText calls, so the presenter normalizes whichever price
            // ended up in etPrice.
            this.presenter?.normalizeEntrustPrice()
        }
        refreshFundAccount()
        updatePanelInfo(panelBean)
        // The socket subscription is made once, on the first panel load, because secType and
        // mAssetId must already be known; updateSocketSubscription returns early while secType is
        // still -1.
        if (firstLoad) {
            firstLoad = false
            updateSocketSubscription(true)
        }
    }

    /**
     * 是否是窝轮
     */
    override fun isWarrant(): Boolean {
        return secType == 4//是否是窝轮
    }

    /**
     * 更新socket订阅
     */
    private fun updateSocketSubscription(doSubscribe: Boolean) {
        // The activity is cast without a check, so this fragment must be hosted by a BaseActivity;
        // a destroyed activity skips the subscription change.
        if ((activity as BaseActivity<*>).isDestroyed)
            return
        if (secType == -1) {//还没有获取证券类型的时候不进行订阅
            return
        }
        // Any market other than HK, including a null marketType, goes to the US socket. secType 3
        // uses the 205 type and every other type uses 200; subscribe and unsubscribe must use the
        // same type and the same single asset id.
        if (marketType == MarketType.HK) {
            if (doSubscribe)
                SocketUtil.SINGLETON_HK.subscribe(
                    if (3 == secType) altOrderType else buyEntrustCode,
                    java.util.Collections.singletonList(mAssetId)
                )
            else if (!doSubscribe)
                SocketUtil.SINGLETON_HK.unsubscribe(
                    if (3 == secType) altOrderType else buyEntrustCode,
                    java.util.Collections.singletonList(mAssetId)
                )
        } else {
            if (doSubscribe)
                SocketUtil.SINGLETON_US.subscribe(
                    if (3 == secType) altOrderType else buyEntrustCode,
                    java.util.Collections.singletonList(mAssetId)
                )
            else if (!doSubscribe)
                SocketUtil.SINGLETON_US.unsubscribe(
                    if (3 == secType) altOrderType else buyEntrustCode,
                    java.util.Collections.singletonList(mAssetId)
                )
        }
    }

    fun showViewInPager(v: View, pos: Int) {
        vpAsset.setViewForPosition(v, pos)
        vpAsset.resetHeight(pos)
    }

    /**
     * 可买金额
     */
    override fun onEnableAmountBuyError() {
        // On an error, the amount is shown as "-" instead of leaving a stale value.
        tvCashEnable.text =
            String.format(getString(R.string.trade_cash_enable), "-", "")
    }

    companion object {
        @JvmStatic
        fun newInstance(
            assetId: String?,
            stockName: String?,
            secType: Int,
            tradeMode: Boolean
        ): TradeModifyFragment {
            return TradeModifyFragment().apply {
                // These argument keys are read back when the fragment initialises; trade_type is
                // always "1" here.
                arguments = Bundle().apply {
                    putString("trade_type", "1")
                    putString("asset_id", assetId)
                    putString("stock_name", stockName)
                    putInt("sec_type", secType)
                    putBoolean("trade_mode", tradeMode)
                }
            }
        }
    }

}
