/*
 * Shows the quote panel for one index or stock, named by the asset id in the fragment arguments.
 * When the fragment is shown, it asks the presenter for data chosen by sub-market type, and the
 * presenter calls back into the IndustryPanelView methods that fill the views. Live updates arrive
 * as EventBus events: pushed quote lists, quote timestamps and market status. Each is filtered to
 * this asset before the views are rebound. Each bound panel is also republished as a sticky
 * StockInfoEvent and, for some markets, as a NamePairEvent. Views are found through a per-fragment
 * cache that is cleared in onDestroyView.
 */
package com.wl.trade.quotation.view.fragment

import android.os.Bundle
import org.jetbrains.anko.textColor
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.qiniu.SocketUtil
import com.westock.common.utils.BeanCopyUtils
import com.westock.common.utils.DateUtils
import com.westock.common.utils.JsonUtils
import com.westock.common.utils.NumberUtils2
import com.wl.trade.R
import com.wl.trade.StockCodeFormatter
import com.wl.trade.common.event.MarketStatusEvent
import com.wl.trade.main.BaseFragment2
import com.wl.trade.main.bean.IndustryBean
import com.wl.trade.main.bean.LabBean
import com.wl.trade.main.bean.NewPanelBean
import com.wl.trade.main.bean.PanelBean
import com.wl.trade.main.constant.MarketType
import com.wl.trade.main.util.ColorUtils
import com.wl.trade.main.util.CurrencyUtils
import com.wl.trade.main.util.NumberFormatUtils
import com.wl.trade.main.util.StockStatusUtils
import com.wl.trade.main.util.StockTypeUtils
import com.wl.trade.main.util.TradeTimeUtils
import com.wl.trade.main.view.IndustryPanelView
import com.wl.trade.quotation.event.NamePairEvent
import com.wl.trade.quotation.event.QuotationIdEvent
import com.wl.trade.quotation.event.QuotationTimeEvent
import com.wl.trade.quotation.event.StockInfoEvent
import com.wl.trade.quotation.presenter.PricePresenter
import com.wl.trade.widget.stockChartViewAll.util.PriceFormatter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class IndexPanelFragment : BaseFragment2<PricePresenter>(), IndustryPanelView {
    /**
     * Sub-market type from the arguments; it chooses the load path, the socket subscribe code, the
     * price format and the StockInfoEvent type.
     */
    private var subMarketType = -1
    private var assetId: String? = null
    private var marketType: MarketType? = null
    /**
     * Accumulated panel state: each accepted update is copied onto it through BeanCopyUtils, and
     * all views are bound from this merged bean.
     */
    private var panelBean: PanelBean? = null
    /**
     * Timestamp of the last quote time shown; older QuotationTimeEvents are ignored, so the time
     * label never moves backwards.
     */
    private var lastUpdateTime: Long = 0
    /**
     * Whether the expandable snapshot section is shown; the arrow icon and the header row both
     * toggle it.
     */
    private var snapshotExpanded = false
    /**
     * Created lazily on the first getCachedView call; maps a view id to the view found for it.
     */
    private var viewCache: HashMap<Int, View?>? = null

    companion object Factory {
        private val TAG = ::IndexPanelFragment.javaClass.simpleName

        @JvmStatic
        fun newInstance(
            stockName: String?,
            marketType: MarketType?,
            assetId: String?,
            subMarketType: Int
        ): IndexPanelFragment {
            val fragment = IndexPanelFragment()

            val bundle = Bundle()
            bundle.putString("stock_name", stockName)
            bundle.putSerializable("market_type", marketType)
            bundle.putString("asset_id", assetId)
            bundle.putInt("smarket_type", subMarketType)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutResource(): Int {
        return R.layout.fragment_index_panel
    }

    /**
     * Only reads arguments and wires listeners; data is requested later, in onFragmentShown.
     */
    override fun initLayout(view: View) {
        super.initLayout(view)
        readArguments()
        bindListeners()
    }

    /**
     * Clearing the cache stops a recreated view hierarchy from being served views of the destroyed
     * one.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    /**
     * Sub-market 7 loads industry detail and 8 loads lab detail; any other value loads both the
     * panel and the new panel, whose results come back through showPanelDetail and showNewPanel.
     */
    private fun requestPanelData() {
        when (subMarketType) {
            7 -> presenter?.loadIndustryDetail(marketType, assetId)
            8 -> presenter?.loadLabDetail(marketType, assetId)
            else -> {
                presenter?.loadPanel(marketType, subMarketType, assetId)
                presenter?.loadNewPanel(marketType, assetId)
            }
        }
    }

    private fun bindStatistics(b: NewPanelBean?) {
        (getCachedView(R.id.tvAmplitudeValue) as AppCompatTextView).let {
            // Amplitude is (high - low) / prevClose, or 0 when any of the three is missing. For
            // example high 10.5, low 9.9 and prevClose 10 give 0.06, so formatPercent receives 6
            // and a "%" is appended.
            val result =
                if (b?.high == null || b.low == null || b.prevClose == null) 0f else (b.high!!.toFloat() - b.low!!.toFloat()) / b.prevClose!!.toFloat()
            it.text = "${NumberFormatUtils.formatPercent(result * 100, 3)}%"
        }
        (getCachedView(R.id.tv52WeeksHighestValue) as AppCompatTextView).let {
            // A week-52 value of exactly "0.0" is treated like a missing one and shows "- -".
            val v = if (b?.extendedField?.week52High != null && b.extendedField?.week52High != "0.0")
                PriceFormatter.format(b.extendedField!!.week52High)
            else "- -"
            it.text = v
        }
        (getCachedView(R.id.tv52WeeksMinimumValue) as AppCompatTextView).let {
            val v = if (b?.extendedField?.week52Low != null && b.extendedField?.week52Low != "0.0")
                PriceFormatter.format(b.extendedField!!.week52Low)
            else "- -"
            it.text = v
        }
        (getCachedView(R.id.tvAveragePriceValue) as AppCompatTextView).let {
            // Average price and the rise, fall and flat counts go straight to PriceFormatter, null
            // included.
            val v = PriceFormatter.format(b?.avgPrice)
            it.text = v
        }
        (getCachedView(R.id.tvRiseValue) as AppCompatTextView).let {
            val v = PriceFormatter.format(b?.upNums)
            it.text = v
        }
        (getCachedView(R.id.tvFallValue) as AppCompatTextView).let {
            val v = PriceFormatter.format(b?.downNums)
            it.text = v
        }
        (getCachedView(R.id.tvFlatPlateValue) as AppCompatTextView).let {
            val v = PriceFormatter.format(b?.evenNums)
            it.text = v
        }
    }

    /**
     * 是否为港股行情
     *
     * @return true为港股，false为美股
     */
    private fun isHkMarket(): Boolean {
        // Callers treat every other value, including a null market type, as the US branch.
        return MarketType.HK == marketType
    }

    /**
     * 更新更新行情股票级别
     */
    private fun updateStockLevelIcon() {
        // Called after each panel detail and on market status code 203; during trade time, or
        // always for the US market, the level icon is visible.
        val view = getCachedView(R.id.ivStockLv) as AppCompatImageView
        view.visibility = if (TradeTimeUtils.isTradeTime() || marketType == MarketType.US) {
            // 交易时间展示股票级别图标
            View.VISIBLE
        } else {
            // 非交易时间隐藏股票级别图标
            View.GONE
        }
    }

    override fun showPanel(panelBean: PanelBean?) {}

    /**
     * PanelUpdateEvent is posted with the raw bean, even null, before binding; bindPanelData then
     * drops beans for other assets. For sub-market 4 with a target asset, the quote of that target
     * is also requested.
     */
    override fun showPanelDetail(panelBean: PanelBean?) {
        EventBus.getDefault().post(com.qiniu.chart.event.PanelUpdateEvent(panelBean))
        bindPanelData(panelBean)
        updateStockLevelIcon()
        if (subMarketType == 4) {
            if (panelBean?.targetAssetId != null) {
                presenter?.loadMainStockQuote(panelBean.assetId, arrayListOf(panelBean.targetAssetId))
            }

        }
        if (panelBean != null) {
            postStepEvent(panelBean)
            postStockInfoEvent(panelBean, marketType, subMarketType)
        }

    }

    /**
     * Statistics fields are bound from the new panel bean; a null bean leaves the amplitude at 0.
     */
    override fun showNewPanel(newPanelBean: NewPanelBean?) {
        bindStatistics(newPanelBean)
    }

    override fun showIndustry(industryBean: IndustryBean?) {}

    /**
     * Uses the code from getSubscribeCode for this single asset; unsubscribeSocket must reach the
     * same singleton with the same code, so marketType and subMarketType must not change in
     * between.
     */
    override fun subscribeSocket() {
        if (isHkMarket()) {
            SocketUtil.SINGLETON_HK.subscribe(getSubscribeCode(), listOf(assetId))
        } else {
            SocketUtil.SINGLETON_US.subscribe(getSubscribeCode(), listOf(assetId))
        }
    }

    override fun unsubscribeSocket() {
        if (isHkMarket()) {
            SocketUtil.SINGLETON_HK.unsubscribe(getSubscribeCode(), listOf(assetId))
        } else {
            SocketUtil.SINGLETON_US.unsubscribe(getSubscribeCode(), listOf(assetId))
        }
    }

    /**
     * subMarketType falls back to -1 only when there are no arguments; Bundle.getInt returns 0 for
     * a missing key.
     */
    private fun readArguments() {
        assetId = arguments?.getString("asset_id")
        arguments?.getString("stock_name")
        marketType = arguments?.getSerializable("market_type") as MarketType
        subMarketType = arguments?.getInt("smarket_type") ?: -1
    }

    /**
     * Sub-markets 1 and 4 map to "200", 3 to "205" and 5 to "204"; any other value yields "0".
     */
    private fun getSubscribeCode(): String {
        var code = 0
        when (subMarketType) {
            1 -> code = 200
            3 -> code = 205
            4 -> code = 200
            5 -> code = 204
        }
        return code.toString()
    }

    /**
     * Both asset ids must be non-null and equal, so pushes for other assets are skipped before any
     * view is touched.
     */
    private fun bindPanelData(newPanelBean: PanelBean?) {
        if (assetId == null || newPanelBean == null || assetId != newPanelBean.assetId) return

        // Everything below reads only the merged panelBean, not the argument.
        panelBean = BeanCopyUtils.copy(newPanelBean, panelBean)

        (getCachedView(R.id.tvStockName) as TextView).text =
            "${StockCodeFormatter.format(panelBean?.assetId!!)}     ${panelBean?.stkName}"
        if (isHkMarket()) {
            (getCachedView(R.id.ivStockType) as AppCompatImageView).setImageResource(R.drawable.stock_hk_icon)
        } else {
            (getCachedView(R.id.ivStockType) as AppCompatImageView).setImageResource(R.drawable.stock_us_icon)
        }

        (getCachedView(R.id.tvPrice) as AppCompatTextView).text = if (panelBean?.price.isNullOrEmpty()) {
            "--"
        } else {
            (getCachedView(R.id.tvPrice) as AppCompatTextView).textColor = ColorUtils.getColor(NumberUtils2.toDouble(panelBean?.changePct), 0.0)
            (getCachedView(R.id.ivPRiceIcon) as AppCompatImageView).setImageDrawable(
                ColorUtils.getIcon(NumberUtils2.toDouble(panelBean?.changePct))
            )
            // Special stock types always get two decimals; the rest go through formatPrice. An
            // empty price shows "--" and leaves the previous color and icon in place.
            if (StockTypeUtils.isSpecialType(subMarketType)) {
                NumberFormatUtils.format2PointNum(panelBean?.price)
            } else {
                formatPrice(panelBean?.price!!)
            }
        }

        (getCachedView(R.id.tvChange) as AppCompatTextView).apply {
            // The change gets a "+" when its formatted text has no "-"; for example "0.35" becomes
            // "+0.35", and zero also gets a "+".
            if (panelBean?.change.isNullOrEmpty()) {
                text = getString(R.string.stock_pe_defaults)
            } else {
                this.textColor = ColorUtils.getColor(NumberUtils2.toDouble(panelBean?.change), 0.0)
                text = formatPrice(panelBean?.change!!)
                if (!text.contains("-")) {
                    text = "+$text"
                }
            }
        }

        (getCachedView(R.id.tvChangePct) as AppCompatTextView).apply {
            // Same sign rule as the change, applied to the percentage formatted by
            // formatChangePercent.
            if (panelBean?.changePct.isNullOrEmpty()) {
                text = getString(R.string.stock_pe_defaults)
            } else {
                this.textColor = ColorUtils.getColor(NumberUtils2.toDouble(panelBean?.changePct), 0.0)
                text = NumberFormatUtils.formatChangePercent(panelBean?.changePct)
                if (!text.contains("-")) {
                    text = "+$text"
                }
            }
        }

        // High, low and open show "0" when null, and each is colored by comparing its value with
        // the previous close.
        val high = panelBean?.high ?: "0"
        (getCachedView(R.id.tvHighDescValue) as AppCompatTextView).text = formatPrice(high)
        (getCachedView(R.id.tvHighDescValue) as AppCompatTextView).textColor = ColorUtils.getColor(NumberUtils2.toDouble(panelBean?.high), NumberUtils2.toDouble(panelBean?.prevClose))
        val low = panelBean?.low ?: "0"
        (getCachedView(R.id.tvLowDescValue) as AppCompatTextView).text = formatPrice(low)
        (getCachedView(R.id.tvLowDescValue) as AppCompatTextView).textColor = ColorUtils.getColor(NumberUtils2.toDouble(panelBean?.low), NumberUtils2.toDouble(panelBean?.prevClose))

        val open = panelBean?.open ?: "0"
        (getCachedView(R.id.tvOpenDescValue) as AppCompatTextView).text = formatPrice(open)
        (getCachedView(R.id.tvOpenDescValue) as AppCompatTextView).textColor = ColorUtils.getColor(NumberUtils2.toDouble(panelBean?.open), NumberUtils2.toDouble(panelBean?.prevClose))

        (getCachedView(R.id.tvYesterdayClosingPriceDescValue) as TextView).apply {
            text = if (panelBean?.prevClose.isNullOrEmpty()) {
                getString(R.string.stock_pe_defaults)
            } else {
                formatPrice(panelBean?.prevClose!!)
            }
        }

        (getCachedView(R.id.tvVolumeValue) as AppCompatTextView).apply {
            text = if (panelBean?.volume.isNullOrEmpty()) {
                getString(R.string.stock_pe_defaults)
            } else {
                getString(
                    R.string.string_two_param, NumberFormatUtils.formatVolume(panelBean?.volume, false),
                    getString(R.string.stock_unit_name)
                )
            }
        }


        // The PE text is split on "/" into two slots; without "/" the whole value fills the second
        // slot. For example "12.3/15.1" gives ["12.3", "15.1"] and "12.3" gives ["--", "12.3"].
        val range = NumberUtils2.formatPe(panelBean?.pe)
        val array = arrayListOf("--", "--") // 默认值
        if (range.contains("/"))
            range.split("/").forEachIndexed { index, s -> array[index] = s } // 有分隔数据
        else if (!range.isEmpty())
            array[1] = range    // 没有分隔数据

        (getCachedView(R.id.tvPeRatioDescValue) as AppCompatTextView).text =
            if (panelBean?.turnOver.isNullOrEmpty()) getString(R.string.stock_pe_defaults02) else
                NumberFormatUtils.formatTurnover(panelBean?.turnOver, true)

        (getCachedView(R.id.tvOpenStockTimeTip) as TextView).text = run {
            // The HK market uses the HK time zone and any other market the default one; ts must be
            // present in the merged bean.
            val zone = if (marketType == MarketType.HK) {
                DateUtils.getHkTimeZone()
            } else {
                DateUtils.getDefaultTimeZone()
            }
            DateUtils.formatTime(zone, panelBean?.ts!!.toLong(), "MM/dd HH:mm:ss")
        }
    }

    /**
     * Sub-market 5 always gets two decimals whatever the market; otherwise the HK or US price
     * formatter is picked by market type.
     */
    fun formatPrice(priceObj: String): String {
        return if (subMarketType == 5) {
            NumberFormatUtils.format2PointNum(priceObj)
        } else {
            if (isHkMarket()) {
                NumberFormatUtils.formatHKPrice(priceObj)
            } else {
                NumberFormatUtils.formatUSPrice(priceObj) // 美股
            }
        }
    }

    /**
     * Each count falls back to the placeholder string on its own when the lab bean or that field
     * is null.
     */
    override fun showLab(labBean: LabBean?) {
        (getCachedView(R.id.tvRiseValue) as AppCompatTextView).text =
            labBean?.upNums ?: getString(R.string.stock_pe_defaults)
        (getCachedView(R.id.tvFlatPlateValue) as AppCompatTextView).text =
            labBean?.sameNums ?: getString(R.string.stock_pe_defaults)
        (getCachedView(R.id.tvFallValue) as AppCompatTextView).text =
            labBean?.downNums ?: getString(R.string.stock_pe_defaults)
    }

    /**
     * Pushes with eventId 405 are dropped, and the assetId field carries a JSON list of
     * PanelBeans; a list that fails to parse ends the handler.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(pushEvent: QuotationIdEvent) {
        if (pushEvent.eventId == 405) return
        val resultArray: MutableList<PanelBean> =
            JsonUtils.parseList(pushEvent.assetId, ArrayList::class.java, PanelBean::class.java)
                ?: return
        val matchListData = ArrayList<PanelBean>()
        for (result in resultArray) {
            // Only entries for this asset in pushes of id 403, 407 or 408 are kept.
            if (result.assetId == assetId && isPriceChangeType(pushEvent.eventId)) {
                matchListData.add(result)
            }
        }
        // Matches are bound in list order, so the last entry for the asset ends up on screen and
        // in the sticky event.
        for (panelBean in matchListData) {
            bindPanelData(panelBean)
            postStepEvent(panelBean) // 是否发送stepType变更事件给行情
            postStockInfoEvent(panelBean, marketType, subMarketType)
        }
    }

    override fun shouldRegisterEventBus(): Boolean {
        return true
    }

    /**
     * Sticky, so the latest StockInfoEvent, including those this fragment posts itself, is
     * delivered on registration. Types 801 to 804 and 810 set the note when present and show the
     * time; 807 shows the coming-soon text; 809 replaces the name line with the exchange field;
     * any other type is ignored.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(stockInfoEvent: StockInfoEvent) {
        when (stockInfoEvent.type) {
            in 801..804, 810 -> {
                if (!stockInfoEvent.note.isNullOrEmpty()) {
                    (getCachedView(R.id.tvOpenStockTip) as TextView).text = stockInfoEvent.note
                }
                (getCachedView(R.id.tvOpenStockTimeTip) as TextView).visibility = View.VISIBLE// 显示时间
            }
            807 -> {
                (getCachedView(R.id.tvOpenStockTip) as TextView).text = getString(R.string.coming_soon)
            }
            809 -> {
                (getCachedView(R.id.tvStockName) as TextView).text = stockInfoEvent.exchange
            }
        }
    }

    /**
     * Sub-market 1 maps to 807 when subStatus is "6", 810 when it is "7" and 801 otherwise; 3, 4
     * and 5 map to 802, 803 and 804, and any other value posts nothing.
     */
    private fun postStockInfoEvent(panelBean: PanelBean, marketType: MarketType?, subMarketType: Int) {
        val event = StockInfoEvent(panelBean.assetId)
        val eventType = when (subMarketType) {
            1 -> {
                if ("6" == panelBean.subStatus) {
                    807
                } else if ("7" == panelBean.subStatus) {
                    810
                } else {
                    801
                }
            }
            3 -> 802
            4 -> 803
            5 -> 804
            else -> null
        }
        eventType?.takeIf { it >= 0 }?.let {
            event.type = it
            // For 807 only the id and type are sent; otherwise name, price, change and change
            // percent travel in the exchange, currency, industry and sector fields.
            if (it != 807) {
                event.exchange = panelBean.stkName
                event.currency = panelBean.price
                event.industry = panelBean.change
                event.sector = panelBean.changePct
                // A non-empty isTradeDay gives the note from StockStatusUtils; without it, only
                // subStatus "7" sets a note.
                panelBean.isTradeDay.takeIf { it1 -> !it1.isNullOrEmpty() }?.let { itit ->
                    event.note = StockStatusUtils.getStatusText(itit, marketType, panelBean.subStatus, context)
                } ?: let { al ->
                    if ("7" == panelBean.subStatus) {
                        event.note = getString(R.string.stock_status_darking)
                    }
                }
                event.source = panelBean.volume // 成交量
                event.status = this.subMarketType  // 股票行情类型
                event.date = panelBean.ts // 行情数据时间戳
            }

            // postSticky replaces the previous sticky StockInfoEvent, so late subscribers see only
            // the latest panel.
            EventBus.getDefault().postSticky(event)
        }
    }

    /**
     * Only these three push ids count as price updates for the panel.
     */
    private fun isPriceChangeType(eventId: Int): Boolean {
        return eventId == 403 || eventId == 408 || eventId == 407
    }

    private fun bindListeners() {
        (getCachedView(R.id.llCommonPanel) as ConstraintLayout).post {
            applySnapshotState(false)
        }
        (getCachedView(R.id.iv_stock_snapshot_switch) as ImageView).setOnClickListener {
            applySnapshotState(!snapshotExpanded)
        }
        (getCachedView(R.id.cl_stock_h_pe) as ConstraintLayout).setOnClickListener {
            applySnapshotState(!snapshotExpanded)
        }
    }

    /**
     * The section is shown or hidden, and the arrow rotates about its center: 0 degrees when
     * expanded, 180 when collapsed.
     */
    private fun applySnapshotState(v: Boolean) {
        snapshotExpanded = v
        (getCachedView(R.id.cl_stock_zd_pe) as ConstraintLayout).visibility = if (v) View.VISIBLE else View.GONE
        (getCachedView(R.id.iv_stock_snapshot_switch) as ImageView).pivotX = ((getCachedView(R.id.iv_stock_snapshot_switch) as ImageView).width / 2).toFloat()
        (getCachedView(R.id.iv_stock_snapshot_switch) as ImageView).pivotY = ((getCachedView(R.id.iv_stock_snapshot_switch) as ImageView).height / 2).toFloat()
        (getCachedView(R.id.iv_stock_snapshot_switch) as ImageView?)?.rotation = if (v) 0f else 180f

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(quotationTimeEvent: QuotationTimeEvent) {
        // Only non-zero timestamps for this asset that are not older than the last one shown are
        // accepted.
        if (quotationTimeEvent.assetId == assetId && quotationTimeEvent.timestamp != 0L) {
            // The timestamp may not lie in the future, and outside trade time it must be at least
            // ten minutes (600,000 ms) old. For example, with now at 1,000,000,000 ms, 999,500,000
            // is rejected because the limit is 999,400,000.
            if (quotationTimeEvent.timestamp >= lastUpdateTime
                && quotationTimeEvent.timestamp <= System.currentTimeMillis() - (if (TradeTimeUtils.isTradeTime()) 0L else 1000L * 60 * 10)
            ) {
                val zone = if (marketType == MarketType.HK) {
                    DateUtils.getHkTimeZone()
                } else {
                    DateUtils.getDefaultTimeZone()
                }
                (getCachedView(R.id.tvOpenStockTimeTip) as TextView).text =
                    DateUtils.formatTime(zone, quotationTimeEvent.timestamp, "MM/dd HH:mm:ss")
                lastUpdateTime = quotationTimeEvent.timestamp
            }
        }
    }

    /**
     * 行情状态码
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: MarketStatusEvent) {
        // Only status code 203 refreshes the level icon; every other code is ignored.
        if (203 == event.code) {
            updateStockLevelIcon()
        }
    }

    private fun postStepEvent(panelBean: PanelBean) {
        // Only non-HK markets with sub-market 1 or 3 send the asset's currency and step type.
        if (!isHkMarket() && (subMarketType == 1 || subMarketType == 3)) {
            EventBus.getDefault().post(NamePairEvent(CurrencyUtils.getCurrency(marketType, assetId), panelBean.stepType))
        }
    }

    /**
     * Call only while the view exists: with no root view it returns null without caching, and an
     * id absent from the layout caches null and is looked up again on every call.
     */
    fun getCachedView(viewId: Int): View? {
        if (viewCache == null) viewCache = HashMap()
        var cachedView = viewCache!![viewId]
        if (cachedView == null) {
            val rootView = view ?: return null
            cachedView = rootView.findViewById(viewId)
            viewCache!![viewId] = cachedView
        }
        return cachedView
    }

    fun clearViewCache() {
        viewCache?.clear()
    }

    /**
     * Data is requested every time the fragment becomes visible, so the panel refreshes on each
     * return.
     */
    override fun onFragmentShown() {
        super.onFragmentShown()
        requestPanelData()
    }
}
