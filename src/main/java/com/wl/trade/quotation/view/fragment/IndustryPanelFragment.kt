/*
 * Shows the header panel for one sector board: its change percentage with colour and arrow, and
 * its rise, flat and fall counts. initLayout reads the Bundle built by newInstance into assetId,
 * stockName, marketType and subMarketType, and every later step depends on those fields. Each time
 * the fragment becomes visible, loadPanelData asks the presenter for data according to
 * subMarketType. The presenter answers through showIndustry or showLab, which bind the views and
 * post a StockInfoEvent on EventBus. Socket subscription, the header icon and the quote-time label
 * all pick the HK or US branch from marketType.
 */
package com.wl.trade.quotation.view.fragment

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.qiniu.SocketUtil
import com.westock.common.utils.DateUtils
import com.westock.common.utils.NumberUtils2
import com.wl.trade.R
import com.wl.trade.StockCodeFormatter
import com.wl.trade.main.BaseFragment2
import com.wl.trade.main.bean.IndustryBean
import com.wl.trade.main.bean.LabBean
import com.wl.trade.main.bean.NewPanelBean
import com.wl.trade.main.bean.PanelBean
import com.wl.trade.main.constant.MarketType
import com.wl.trade.main.util.ColorUtils
import com.wl.trade.main.util.NumberFormatUtils
import com.wl.trade.main.util.TradeTimeUtils
import com.wl.trade.main.view.IndustryPanelView
import com.wl.trade.quotation.event.QuotationTimeEvent
import com.wl.trade.quotation.event.StockInfoEvent
import com.wl.trade.quotation.presenter.PricePresenter
import org.jetbrains.anko.textColor
import kotlinx.android.synthetic.main.fragment_industry_panel.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * @description 板块盘口界面
 */
class IndustryPanelFragment : BaseFragment2<PricePresenter>(), IndustryPanelView {


    private var stockName: String? = null
    private var assetId: String? = null
    private var marketType: MarketType? = null
    /**
     * Timestamp of the quote time currently shown; QuotationTimeEvents older than this are
     * ignored, so the label never moves backwards.
     */
    private var lastUpdateTime: Long = 0
    /**
     * Stays -1 until readArguments runs; -1 falls into the default branches of loadPanelData and
     * getSocketCode.
     */
    private var subMarketType: Int = -1

    /**
     * The percentage gets a "+" unless the formatted text already contains "-", so "1.23%" becomes
     * "+1.23%" and "-0.50%" is left as is. Colour and arrow come from the parsed value compared
     * with 0.0. If the formatted text is empty, the previous price views stay unchanged.
     */
    private fun bindIndustryBean(bean: IndustryBean?) {
        val changePercentStr = NumberFormatUtils.formatPercent(bean?.induChgPct)
        // The code-and-name label is written only when stkName is present, and assetId is then
        // forced non-null with !!.
        bean?.stk?.stkName?.let {
            tvOpenStockTimeTip.text =
                StockCodeFormatter.format(bean?.stk?.assetId!!) + "     " + bean?.stk?.stkName
        }
        if (!TextUtils.isEmpty(changePercentStr)) {
            tvPrice.text =
                if (changePercentStr.contains("-")) changePercentStr else "+${changePercentStr}"
            tvPrice.textColor = ColorUtils.getChangeColor(NumberUtils2.parseDouble(bean?.induChgPct), 0.0)
            val priceDrawable: Drawable = ColorUtils.getChangeDrawable(NumberUtils2.parseDouble(bean?.induChgPct))
            ivPRiceIcon.setImageDrawable(priceDrawable)
        }

        tvStockName.text = stockName.toString()
        // A missing count falls back to the stock_pe_defaults string instead of an empty view.
        tvRiseValue.text = bean?.upNums ?: getString(R.string.stock_pe_defaults)
        tvFlatPlateValue.text = bean?.sameNums ?: getString(R.string.stock_pe_defaults)
        tvFallValue.text = bean?.downNums ?: getString(R.string.stock_pe_defaults)
    }

    companion object {
        private val TAG = ::IndustryPanelFragment.javaClass.simpleName

        /**
         * The Bundle keys must match the ones readArguments reads back, or the fields keep their
         * defaults.
         */
        @JvmStatic
        fun newInstance(
            stockName: String?,
            type: MarketType?,
            assetId: String?,
            smarketType: Int
        ): IndustryPanelFragment {
            val fragment = IndustryPanelFragment()
            val args = Bundle().apply {
                putString("stock_name", stockName)
                putSerializable("market_type", type)
                putString("asset_id", assetId)
                putInt("smarket_type", smarketType)
            }
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Beans whose labId differs from this fragment's assetId are dropped, so a response for
     * another board cannot overwrite this panel. Binding then mirrors bindIndustryBean but uses
     * the lab fields.
     */
    override fun showLab(labBean: LabBean?) {
        if (assetId != null && labBean != null && assetId == labBean.labId) {
            if (labBean.stk != null) {
                tvOpenStockTimeTip.text =
                    StockCodeFormatter.format(labBean.stk.assetId) + "    " + labBean.stk.stkName
            }
            val changePercentStr = NumberFormatUtils.formatPercent(labBean.labChgPct)
            if (!TextUtils.isEmpty(changePercentStr)) {
                tvPrice.text =
                    if (changePercentStr.contains("-")) changePercentStr else "+${changePercentStr}"
                tvPrice.textColor = ColorUtils.getChangeColor(NumberUtils2.parseDouble(labBean.labChgPct), 0.0)
                val priceDrawable: Drawable = ColorUtils.getChangeDrawable(NumberUtils2.parseDouble(labBean.labChgPct))
                ivPRiceIcon.setImageDrawable(priceDrawable)
            }

            tvRiseValue.text = labBean.upNums ?: getString(R.string.stock_pe_defaults)
            tvFlatPlateValue.text = labBean.sameNums ?: getString(R.string.stock_pe_defaults)
            tvFallValue.text = labBean.downNums ?: getString(R.string.stock_pe_defaults)

            postStockInfoEvent(labBean.labId, labBean.labName, labBean.labChgPct)
        }
    }

    override fun initLayout(view: View?) {
        super.initLayout(view)
        // Must run before any loading or subscribing, because those read the fields it fills.
        readArguments()
        initData()

    }


    /**
     * Accepts only the bean whose induCode equals assetId, then binds and broadcasts it.
     */
    override fun showIndustry(bean: IndustryBean?) {
        if (assetId != null && bean != null && assetId == bean.induCode) {
            bindIndustryBean(bean)
            postStockInfoEvent(bean.induCode, bean.induName, bean.induChgPct)
        }
    }

    override fun showNewPanel(bean: NewPanelBean?) {
    }

    override fun showPanel(bean: PanelBean?) {
    }

    override fun showPanelDetail(bean: PanelBean?) {

    }

    private fun initData() {

    }

    override fun getLayoutResource(): Int {
        return R.layout.fragment_industry_panel
    }

    /** Data is loaded and the header refreshed each time the panel is shown. */
    override fun onFragmentVisible() {
        super.onFragmentVisible()
        loadPanelData()
        refreshStockHeader()
    }

    /**
     * A value of 7 loads industry detail (answered by showIndustry), 8 loads lab detail (answered
     * by showLab), and any other value requests both the panel and the new-panel data.
     */
    private fun loadPanelData() {
        when (subMarketType) {
            7 -> {
                mPresenter?.loadIndustryDetail(marketType, assetId)
            }
            8 -> {
                mPresenter?.loadLabDetail(marketType, assetId)
            }
            else -> {
                mPresenter?.loadPanel(marketType, subMarketType, assetId)
                mPresenter?.loadNewPanel(marketType, assetId)
            }
        }
    }

    private fun readArguments() {
        assetId = arguments?.getString("asset_id")
        stockName = arguments?.getString("stock_name")
        marketType = arguments?.getSerializable("market_type") as MarketType
        // Without arguments this falls back to -1, the same as the field default.
        subMarketType = arguments?.getInt("smarket_type") ?: -1
    }

    /**
     * Maps subMarketType to the socket channel string: 1 and 4 give "200", 3 gives "205", 5 gives
     * "204", and every other value, including 7 and 8, gives "0".
     */
    private fun getSocketCode(): String {
        var code: Int = 0
        when (subMarketType) {
            1 -> {
                code = 200
            }
            3 -> {
                code = 205
            }
            4 -> {
                code = 200
            }
            5 -> {
                code = 204
            }
        }
        return code.toString()
    }


    /**
     * Any value other than HK, null included, takes the US branch everywhere this is used.
     */
    private fun isHkMarket() = MarketType.HK == marketType

    /**
     * 发送股票信息
     */
    private fun postStockInfoEvent(code: String?, name: String?, changePct: String?) {
        var type: Int? = null
        when (subMarketType) {
            7 -> {
                tvOpenStockTip.text = getString(R.string.industry_stock)
                type = 805
            }
            8 -> {
                tvOpenStockTip.text = getString(R.string.concept_stock)
                type = 806
            }
        }
        if (type != null) {
            val stockInfo = StockInfoEvent(code)
            stockInfo.type = type
            stockInfo.exchange = name
            stockInfo.sector = changePct // 暂存涨跌幅
            EventBus.getDefault().post(stockInfo)
        }
    }

    // ==== 事件和Socket相关方法=======================================
    override fun subscribeQuote() {
        if (isHkMarket()) {
            SocketUtil.SINGLETON_HK.subscribe(getSocketCode(), listOf(assetId))
        } else {
            SocketUtil.SINGLETON_US.subscribe(getSocketCode(), listOf(assetId))
        }
    }

    override fun unsubscribeQuote() {
        if (isHkMarket()) {
            SocketUtil.SINGLETON_HK.unsubscribe(getSocketCode(), listOf(assetId))
        } else {
            SocketUtil.SINGLETON_US.unsubscribe(getSocketCode(), listOf(assetId))
        }
    }

    fun refreshStockHeader() {
        tvStockName.text = stockName.toString()
        if (isHkMarket()) {
            ivStockType.setImageResource(R.drawable.stock_hk_icon)
        } else {
            ivStockType.setImageResource(R.drawable.stock_us_icon)
        }
    }

    /**
     * 行情时间
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: QuotationTimeEvent) {
        if (TextUtils.equals(event.assetId, assetId)) {
            if (event.timestamp == 0L) {
                return
            }
            val changedTime = event.timestamp >= lastUpdateTime
            val tooOld =
                event.timestamp <= System.currentTimeMillis() - if (TradeTimeUtils.hasRealTimeQuote()) 0 else 600000
            if (changedTime && tooOld) {
                val sourcePal = if (marketType == MarketType.HK) DateUtils.getHkTimeZone() else DateUtils.getUsTimeZone()
                val quotationDate = DateUtils.formatTime(
                    sourcePal,
                    event.timestamp, "MM-dd HH:mm"
                )
                tvOpenStockTimeTip.text = quotationDate
                lastUpdateTime = event.timestamp
            }
        }
    }

    /**
     * Being sticky, the last posted StockInfoEvent is delivered again when the fragment registers.
     * Type 809 replaces the title with exchange, and 801–804 and 810 show the time tip. The 805
     * and 806 events this fragment posts match neither branch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(stockInfoEvent: StockInfoEvent) {
        val type = stockInfoEvent.type
        when (type) {
            809 -> {
                tvStockName.text = stockInfoEvent.exchange
            }
            801, 802, 803, 804, 810 -> {
                if (TextUtils.isEmpty(stockInfoEvent.note)) {

                } else {
                }
                tvOpenStockTimeTip.visibility = View.VISIBLE
            }
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
