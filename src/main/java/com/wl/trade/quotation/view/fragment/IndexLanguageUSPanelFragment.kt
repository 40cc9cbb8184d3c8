/*
 * Shows a quote panel for one HK or US asset: price, change, day high/low/open, previous close,
 * volume, turnover, amplitude, 52-week range and rise/fall counts. Presenter callbacks
 * (showPanelDetail, showNewPanel, showLab) and socket pushes arriving as QuotationIdEvent both
 * feed updatePanel. updatePanel drops data for other assets and caches the merged bean in
 * panelBean. The fields assetId, marketType and subMarketType are read from the arguments in
 * initLayout, so that must happen before onShow requests data. These fields then choose the data
 * request, the socket code, the price format and the StockInfoEvent code. Each panel update also
 * re-posts a sticky StockInfoEvent, which this fragment's own subscriber turns into the status tip
 * text.
 */
package com.wl.trade.quotation.view.fragment

import android.os.Bundle
import android.text.TextUtils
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
import com.wl.trade.common.event.MarketStatusEvent
import org.jetbrains.anko.textColor
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Quote panel fragment that receives presenter results through the IndustryPanelView callbacks and
 * live updates through EventBus subscribers.
 */
class IndexLanguageUSPanelFragment
 : BaseFragment2<PricePresenter?>(), IndustryPanelView {
    // Every panel bean and push event is compared with this id. While it is null, updatePanel
    // ignores all data.
    private var assetId: String? = null

    // Timestamp of the last QuotationTimeEvent that was accepted. Starting at 0 lets the first
    // valid event through, and any event older than this is dropped.
    private var lastUpdateTime: Long = 0
    private var marketType: MarketType? = null
    // Stays -1 only when the fragment has no arguments. It picks the loader (7 industry, 8 lab),
    // the socket code, the price format and the StockInfoEvent code.
    private var subMarketType = -1

    // Holds what BeanCopyUtils.copy returns for the incoming bean and the previous cache. The rest
    // of updatePanel reads this cache rather than the argument.
    private var panelBean: PanelBean? = null
    // Whether the extra block cl_stock_zd_pe is shown. Only applyExpandedState writes it.
    private var expanded = false

    override fun getLayoutResource(): Int {
        return R.layout.fragment_index_language_us_panel
    }


    // Called after each panel detail and on MarketStatusEvent 203. A US asset always shows the
    // icon; any other market shows it only during trade time.
    private fun updateStockLvIcon() {
        val ivStockLv = requireView().findViewById<AppCompatImageView>(R.id.ivStockLv)!!
        // 交易时间或者美股时显示
        ivStockLv.visibility =
            if (TradeTimeUtils.isTradeTime() || marketType == MarketType.US) View.VISIBLE else View.GONE
    }

    private fun updateHighLowStats(bean: NewPanelBean?) {
        // The amplitude is (high - low) / prevClose. For example, with high 105, low 95 and
        // prevClose 100 it gives 0.1, which is shown as "10.000%". It falls back to 0 when bean,
        // high, low or prevClose is null.
        val amplitudePercent = if (bean?.high != null && bean.low != null && bean.prevClose != null)
            (bean.high!!.toFloat() - bean.low?.toFloat()!!) / bean.prevClose?.toFloat()!! else 0f
        // The ratio is scaled to percent and formatted with 3 digits before "%" is appended, so
        // 0.1 becomes "10.000%".
        val amplitudeRate = NumberFormatUtils.formatPercent(amplitudePercent * 100, 3).toString() + "%"
        requireView().findViewById<AppCompatTextView>(R.id.tvAmplitudeValue)!!.text = amplitudeRate

        // A null or literal "0.0" value shows the "- -" placeholder instead of a zero price. Any
        // other string, for example "0", is still passed to PriceFormatter.
        val high52 = when {
            bean?.extendedField?.week52High == null || bean.extendedField?.week52High == "0.0" -> "- -"
            else -> PriceFormatter.format(bean.extendedField?.week52High)
        }
        requireView().findViewById<AppCompatTextView>(R.id.tv52WeeksHighestValue)!!.text = high52

        val low52 = when {
            bean?.extendedField?.week52Low == null || bean.extendedField?.week52Low == "0.0" -> "- -"
            else -> PriceFormatter.format(bean.extendedField?.week52Low)
        }
        requireView().findViewById<AppCompatTextView>(R.id.tv52WeeksMinimumValue)!!.text = low52

        // The average price and the up, down and even counts all go through PriceFormatter, the
        // counts included.
        requireView().findViewById<AppCompatTextView>(R.id.tvAveragePriceValue)!!.text =
            PriceFormatter.format(bean?.avgPrice)
        requireView().findViewById<AppCompatTextView>(R.id.tvRiseValue)!!.text =
            PriceFormatter.format(bean?.upNums)
        requireView().findViewById<AppCompatTextView>(R.id.tvFallValue)!!.text =
            PriceFormatter.format(bean?.downNums)
        requireView().findViewById<AppCompatTextView>(R.id.tvFlatPlateValue)!!.text =
            PriceFormatter.format(bean?.evenNums)
    }

    // Drops the call when the fragment has no asset, when the bean is null or when the bean
    // belongs to another asset. This keeps pushes for other symbols off this panel.
    private fun updatePanel(bean: PanelBean?) {
        if (assetId == null || bean == null || assetId != bean.assetId) return
        panelBean = BeanCopyUtils.copy(bean, panelBean)

        // Formatted code, five spaces, then the name. The assetId!! relies on the cache being
        // non-null after the copy.
        val name = StockCodeFormatter.formatCode(panelBean?.assetId!!) + "     " + panelBean?.stkName

        requireView().findViewById<TextView>(R.id.tvStockName)!!.text = name

        // Only HK gets the HK icon; every other market type shows the US icon.
        if (isHkMarket) {
            requireView().findViewById<AppCompatImageView>(R.id.ivStockType)!!.setImageResource(R.drawable.stock_hk_icon)
        } else {
            requireView().findViewById<AppCompatImageView>(R.id.ivStockType)!!.setImageResource(R.drawable.stock_us_icon)
        }

        // 最新价
        val price = if (TextUtils.isEmpty(panelBean?.price)) {
            "--"
        } else {
            // Colour and arrow icon both come from changePct compared with 0. They are set only
            // when a price exists, so an empty price shows "--" but keeps the previous colour.
            val colorSet = ColorUtils.getChangeColor(
                NumberUtils2.toDouble(panelBean?.changePct),
                0.0
            )
            requireView().findViewById<AppCompatTextView>(R.id.tvPrice)!!.textColor = colorSet
            val res = ColorUtils.getChangeIcon(NumberUtils2.toDouble(panelBean?.changePct))
            requireView().findViewById<AppCompatImageView>(R.id.ivPRiceIcon)!!.setImageDrawable(res)
            // 特定子市场用两位小数
            if (StockTypeUtils.isSpecialSubType(subMarketType)) {
                // Special sub-types always use two decimals; the others use formatPrice, which
                // depends on market and sub-type.
                NumberFormatUtils.format2PointNum(panelBean?.price)
            } else formatPrice(panelBean?.price!!)
        }
        requireView().findViewById<TextView>(R.id.tvPrice)!!.text = price

        // Empty change shows the default placeholder. Otherwise the formatted text gets a "+"
        // whenever it has no "-", so "1.25" becomes "+1.25" and zero also gets a "+".
        val index: String = when {
            TextUtils.isEmpty(panelBean?.change) -> {
                getString(R.string.stock_pe_defaults)
            }
            else -> {
                requireView().findViewById<AppCompatTextView>(R.id.tvChange)!!.textColor = ColorUtils.getChangeColor(NumberUtils2.toDouble(panelBean?.change), 0.0)

                formatPrice(panelBean?.change!!).let {
                    if (!it.contains("-")) {
                        "+$it"
                    } else it
                }
            }
        }
        requireView().findViewById<TextView>(R.id.tvChange)!!.text = index

        // Same rule as the change: empty gives the placeholder, and a value without "-" gets a
        // leading "+".
        val indexRatio: String = when {
            TextUtils.isEmpty(panelBean?.changePct) -> {
                getString(R.string.stock_pe_defaults)
            }
            else -> {
                requireView().findViewById<AppCompatTextView>(R.id.tvChangePct)!!.textColor = ColorUtils.getChangeColor(NumberUtils2.toDouble(panelBean?.changePct), 0.0)

                NumberFormatUtils.formatChangePercent(panelBean?.changePct).let {
                    if (!it.contains("-")) {
                        "+$it"
                    } else it
                }
            }
        }
        requireView().findViewById<TextView>(R.id.tvChangePct)!!.text = indexRatio


        // 今高
        val high = if (panelBean?.high == null) "0" else panelBean?.high
        // A null high is displayed as formatted "0". The colour still compares the raw high field
        // with prevClose, not the substituted "0". Low and open below follow the same pattern.
        requireView().findViewById<AppCompatTextView>(R.id.tvHighDescValue)!!.text = formatPrice(high!!)
        requireView().findViewById<AppCompatTextView>(R.id.tvHighDescValue)!!.textColor = ColorUtils.getChangeColor(NumberUtils2.toDouble(panelBean?.high), NumberUtils2.toDouble(panelBean?.prevClose))

        // 今低
        val low = if (panelBean?.low == null) "0" else panelBean?.low
        requireView().findViewById<AppCompatTextView>(R.id.tvLowDescValue)!!.text = formatPrice(low!!)
        requireView().findViewById<AppCompatTextView>(R.id.tvLowDescValue)!!.textColor = ColorUtils.getChangeColor(NumberUtils2.toDouble(panelBean?.low), NumberUtils2.toDouble(panelBean?.prevClose))

        // 今开
        val open = if (panelBean?.open == null) "0" else panelBean?.open
        requireView().findViewById<AppCompatTextView>(R.id.tvOpenDescValue)!!.text = formatPrice(open!!)
        requireView().findViewById<AppCompatTextView>(R.id.tvOpenDescValue)!!.textColor = ColorUtils.getChangeColor(NumberUtils2.toDouble(panelBean?.open), NumberUtils2.toDouble(panelBean?.prevClose))

        // 昨收
        val pre =
            if (TextUtils.isEmpty(panelBean?.prevClose)) getString(R.string.stock_pe_defaults) else {
                formatPrice(panelBean?.prevClose!!)
            }
        // Unlike high, low and open, an empty previous close shows the placeholder string rather
        // than a formatted zero.
        requireView().findViewById<TextView>(R.id.tvYesterdayClosingPriceDescValue)!!.text = pre

        // 成交量
        val turn = if (TextUtils.isEmpty(panelBean?.volume)) {
            getString(R.string.stock_pe_defaults)
        } else {
            // The formatted volume and the unit name are joined through the two-parameter string
            // resource.
            getString(
                R.string.string_two_param,
                panelBean?.volume?.let { NumberFormatUtils.formatVolume(it, false) },
                getString(R.string.stock_unit_name)
            )
        }
        requireView().findViewById<TextView>(R.id.tvVolumeValue)!!.text = turn

        // 市盈率
        val pe = NumberUtils2.formatPe(panelBean?.pe)
        val peDynamicArray = arrayListOf("--", "--")
        when {
            pe.contains("/") -> {
                pe.split("/").forEachIndexed { i, s ->
                    peDynamicArray[i] = s
                }
            }
            !TextUtils.isEmpty(pe) -> {
                peDynamicArray[1] = pe
            }
        }

        // 成交额
        val mv = if (TextUtils.isEmpty(panelBean?.turnOver)) {
            // An empty turnover uses the second placeholder resource, stock_pe_defaults02.
            getString(R.string.stock_pe_defaults02)
        } else {
            NumberFormatUtils.formatTurnover(panelBean?.turnOver, true)
        }

        requireView().findViewById<TextView>(R.id.tvPeRatioDescValue)!!.text = mv

        // HK times are shown in the HK zone; all other markets use the default zone. ts must be
        // present, because the !! throws on null.
        val timeZoneNew = when (marketType) {
            MarketType.HK -> DateUtils.hkTimeZone()
            else -> DateUtils.defaultTimeZone()
        }
        requireView().findViewById<TextView>(R.id.tvOpenStockTimeTip)!!.text = DateUtils.formatTime(
            timeZoneNew, panelBean?.ts!!.toLong(),
            "MM/dd HH:mm:ss"
        )
    }

    // Sub-type 7 loads industry detail, 8 loads lab detail, and all others issue both the panel
    // and the new-panel requests.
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

    // The keys must match those written by create. market_type must be present, because the
    // non-null cast fails when it is missing.
    private fun readArguments() {
        assetId = arguments?.getString("asset_id")
        arguments?.getString("stock_name")
        marketType = arguments?.getSerializable("market_type") as MarketType
        // Bundle.getInt returns 0 for a missing key, so -1 results only when there are no
        // arguments at all.
        subMarketType = arguments?.getInt("smarket_type")?: -1
    }

    // Maps sub-types 1 and 4 to "200", 5 to "204" and 3 to "205"; all others give "0". Subscribe
    // and unsubscribe both call this, so the codes stay paired.
    private fun getSocketCode(): String {
        var code = 0
        when (subMarketType) {
            1, 4 -> code = 200
            5 -> code = 204
            3 -> code = 205
            else -> {}
        }
        return code.toString()
    }

    private fun setupClickListeners() {
        // Collapsing is posted until after layout, so the switch icon has a real width and height
        // when its rotation pivot is set.
        requireView().findViewById<ConstraintLayout>(R.id.llCommonPanel)!!.post {
            applyExpandedState(false)
        }

        // The switch icon and the cl_stock_h_pe row both toggle the same state.
        requireView().findViewById<ImageView>(R.id.iv_stock_snapshot_switch)!!.setOnClickListener {
            applyExpandedState(!expanded)
        }

        requireView().findViewById<ConstraintLayout>(R.id.cl_stock_h_pe)!!.setOnClickListener {
            applyExpandedState(!expanded)
        }
    }

    private val isHkMarket: Boolean
        get() = MarketType.HK == marketType

    // Posts only for non-HK assets of sub-type 1 or 3. It pairs the market currency with the
    // bean's stepType.
    private fun postStepTypeEvent(bean: PanelBean) {
        if (!isHkMarket && (subMarketType == 1 || subMarketType == 3)) {
            EventBus.getDefault()
                .post(
                    NamePairEvent(
                        CurrencyUtils.getCurrency(marketType, assetId),
                        bean.stepType
                    )
                )
        }
    }

    // Maps the sub-type to a status code. Sub-type 1 gives 801, or 807 when subStatus is "6" and
    // 810 when it is "7". Sub-type 3 gives 802, 4 gives 803, 5 gives 804, and any other sub-type
    // posts nothing.
    private fun postStockInfoEvent(bean: PanelBean, type: MarketType?, i: Int) {
        val event = StockInfoEvent(bean.assetId)
        val temp: Int? = when (i) {
            1 -> if (bean.subStatus == "6") 807 else if (bean.subStatus == "7") 810 else 801
            3 -> 802
            4 -> 803
            5 -> 804
            else -> null
        }

        if (temp == null || temp < 0) return
        event.type = temp

        // For 807 only the asset id and type are sent. Otherwise the event carries stkName in
        // exchange, price in currency, change in industry, changePct in sector, volume in source
        // and ts in date.
        if (temp != 807) {
            event.exchange = bean.stkName
            event.currency = bean.price
            event.industry = bean.change
            event.sector = bean.changePct
            // With a trade-day flag, the note comes from StockStatusUtils. Without one, only
            // subStatus "7" gets a note (the darking text); anything else leaves it null.
            val result: String? = if (!TextUtils.isEmpty(bean.isTradeDay)) {
                StockStatusUtils.getStatusText(
                    bean.isTradeDay,
                    type,
                    bean.subStatus,
                    context
                )
            } else {
                when (bean.subStatus) {
                    "7" -> getString(R.string.stock_status_darking)
                    else -> null
                }
            }

            event.note = result
            event.source = bean.volume
            event.status = subMarketType
            event.date = bean.ts
        }
        // Sticky, so a subscriber that registers later still gets the latest event. This
        // fragment's own sticky subscriber reads it back to update the tip text.
        EventBus.getDefault().postSticky(event)
    }

    // Records the state, then shows or hides the extra block. The pivot is set to the icon centre
    // before rotating it: 0 degrees when expanded, 180 when collapsed.
    private fun applyExpandedState(expanded: Boolean) {
        this.expanded = expanded

        if (expanded) {
            requireView().findViewById<ConstraintLayout>(R.id.cl_stock_zd_pe)!!.visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.iv_stock_snapshot_switch)!!.pivotX = (requireView().findViewById<ImageView>(
                R.id.iv_stock_snapshot_switch
            )!!.width / 2).toFloat()
            requireView().findViewById<ImageView>(R.id.iv_stock_snapshot_switch)!!.pivotY = (requireView().findViewById<ImageView>(
                R.id.iv_stock_snapshot_switch
            )!!.height / 2).toFloat()
            requireView().findViewById<ImageView>(R.id.iv_stock_snapshot_switch)!!.rotation = 0f
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.cl_stock_zd_pe)!!.visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.iv_stock_snapshot_switch)!!.pivotX = (requireView().findViewById<ImageView>(
                R.id.iv_stock_snapshot_switch
            )!!.width / 2).toFloat()
            requireView().findViewById<ImageView>(R.id.iv_stock_snapshot_switch)!!.pivotY = (requireView().findViewById<ImageView>(
                R.id.iv_stock_snapshot_switch
            )!!.height / 2).toFloat()
            requireView().findViewById<ImageView>(R.id.iv_stock_snapshot_switch)!!.rotation = 180f
        }
    }


    // Left empty; rendering goes through showPanelDetail.
    override fun showPanel(bean: PanelBean?) {}
    // PanelUpdateEvent is posted with the raw bean before any filtering. Listeners therefore get
    // it even when it is null or for another asset.
    override fun showPanelDetail(bean: PanelBean?) {
        EventBus.getDefault().post(com.qiniu.chart.event.PanelUpdateEvent(bean))
        updatePanel(bean)
        updateStockLvIcon()
        // For sub-type 4 with a target asset, also loads the quote of that target stock.
        if (subMarketType == 4 && bean?.targetAssetId != null) {
            presenter?.loadMainStockQuote(bean.assetId!!, arrayListOf(bean.targetAssetId))
        }
        // 处理step_type事件
        if (bean != null) {
            postStepTypeEvent(bean)
            postStockInfoEvent(bean, marketType, subMarketType)
        }
    }

    // Sub-type 5 takes precedence over the market, so an HK asset of sub-type 5 still gets two
    // decimals. Otherwise HK uses the HK format and every other market the US one.
    fun formatPrice(priceObj: String): String {
        return when {
            subMarketType == 5 -> {
                NumberFormatUtils.format2PointNum(priceObj)
            }
            isHkMarket -> NumberFormatUtils.formatHKPrice(priceObj)
            else -> NumberFormatUtils.formatUSPrice(priceObj)
        }
    }

    /**
     * 注册socket监听
     */
    override fun subscribeSocket() {
        // Non-HK markets, including a null market type, use the US socket.
        when {
            isHkMarket -> {
                SocketUtil.SINGLETON_HK.subscribe(getSocketCode(), listOf(assetId))
            }
            else -> {
                SocketUtil.SINGLETON_US.subscribe(getSocketCode(), listOf(assetId))
            }
        }
    }

    /**
     * 反注册socket监听
     */
    override fun unsubscribeSocket() {
        when {
            isHkMarket -> {
                SocketUtil.SINGLETON_HK.unsubscribe(getSocketCode(), listOf(assetId))
            }
            else -> {
                SocketUtil.SINGLETON_US.unsubscribe(getSocketCode(), listOf(assetId))
            }
        }
    }

    // Left empty; industry data is not rendered here.
    override fun showIndustry(bean: IndustryBean?) {}

    // Each count falls back to the placeholder on its own when the bean or that field is null.
    override fun showLab(bean: LabBean?) {
        val riseStr = bean?.upNums ?: getString(R.string.stock_pe_defaults)
        requireView().findViewById<AppCompatTextView>(R.id.tvRiseValue)!!.text = riseStr
        val noChangeStr = bean?.sameNums ?: getString(R.string.stock_pe_defaults)
        requireView().findViewById<AppCompatTextView>(R.id.tvFlatPlateValue)!!.text = noChangeStr
        val decreaseStr = bean?.downNums ?: getString(R.string.stock_pe_defaults)
        requireView().findViewById<AppCompatTextView>(R.id.tvFallValue)!!.text = decreaseStr
    }

    /**
     * 延迟加载
     */
    override fun isLazyLoad(): Boolean {
        return true
    }

    /**
     * 控件初始化
     *
     * @param view
     */
    override fun initLayout(view: View?) {
        // Arguments must be read first, because later loading, the socket and the formatting all
        // depend on these fields.
        super.initLayout(view)
        readArguments()
        setupClickListeners()
    }

    /**
     * socket推送事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(pushEvent: QuotationIdEvent) {
        // Event 405 is dropped before parsing. The JSON list arrives in the event's assetId field,
        // and a null parse result ends the handler.
        if (pushEvent.eventId == 405) return
        val dataList =
            JsonUtils.parseList(pushEvent.assetId, ArrayList::class.java, PanelBean::class.java) as List<PanelBean>?
                ?: return

        val targetData = ArrayList<PanelBean?>()
        for (plateBean in dataList) {
            // Keeps only beans for this asset, and only when the event id is 403, 407 or 408. The
            // id check repeats per bean but has the same result each time.
            if (plateBean.assetId == assetId && isTrackedPushType(pushEvent.eventId)) {
                targetData.add(plateBean)
            }
        }

        // Each matching bean is rendered and re-broadcasts its step-type and stock-info events,
        // the same as a presenter result.
        targetData.forEach {
            it?.let {
                updatePanel(it)
                postStepTypeEvent(it)
                postStockInfoEvent(it, marketType, subMarketType)
            }
        }
    }

    // Runs the base loadData before issuing this panel's own requests.
    override fun onShow() {
        super.onShow()
        loadData()
        requestPanelData()
    }

    override fun onHide() {
        super.onHide()
        // The panel is re-requested when the fragment is hidden as well as when it is shown.
        requestPanelData()
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(stockInfoEvent: StockInfoEvent) {
        // Codes 801 to 804 and 810 set the tip only when a note exists, and always show the time
        // tip. 809 replaces the name with the exchange field, and 807 shows the coming-soon text.
        when (stockInfoEvent.type) {
            801, 802, 803, 804, 810 -> {
                if (!TextUtils.isEmpty(stockInfoEvent.note)) {
                    requireView().findViewById<TextView>(R.id.tvOpenStockTip)!!.text = stockInfoEvent.note
                }
                requireView().findViewById<TextView>(R.id.tvOpenStockTimeTip)!!.visibility = View.VISIBLE
            }
            809 -> requireView().findViewById<TextView>(R.id.tvStockName)!!.text =
                (stockInfoEvent.exchange)

            807 -> requireView().findViewById<TextView>(R.id.tvOpenStockTip)!!.text = getString(R.string.coming_soon)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: QuotationTimeEvent) {
        // Accepts a non-zero timestamp for this asset that is not older than the last one. During
        // trade time it may be up to now; outside it, it must be at least 10 minutes old. At 12:00
        // outside trade time, 11:55 is rejected and 11:45 is accepted.
        if (TextUtils.equals(event.assetId, assetId) && event.timestamp != 0L
            && event.timestamp >= lastUpdateTime && event.timestamp <= System.currentTimeMillis()
            - if (TradeTimeUtils.isTradeTime()) 0 else 10 * 60 * 1000
        ) {
            val timezone =
                if (marketType == MarketType.HK) DateUtils.hkTimeZone() else DateUtils.defaultTimeZone()
            requireView().findViewById<TextView>(R.id.tvOpenStockTimeTip)!!.text =
                DateUtils.formatTime(
                    timezone, event.timestamp,
                    "MM/dd HH:mm:ss"
                )
            // Advancing the mark here makes any later, older event fail the >= check.
            lastUpdateTime = event.timestamp
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: MarketStatusEvent) {
        // Only market status event 203 refreshes the icon.
        if (203 == event.eventId) {
            updateStockLvIcon()
        }
    }

    // 只处理这几类推送
    private fun isTrackedPushType(eventId: Int): Boolean =
        eventId == 403 ||
            eventId == 408 ||
            eventId == 407

    // Only the amplitude, 52-week and count fields come from this call.
    override fun showNewPanel(bean: NewPanelBean?) {
        updateHighLowStats(bean)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        private val TAG = ::IndexLanguageUSPanelFragment.javaClass.simpleName

        @JvmStatic
        fun create(
            name: String?,
            marketType: MarketType?,
            assetId: String?,
            subMarketType: Int

        ): IndexLanguageUSPanelFragment {
            // Writes the same keys that readArguments reads. The sub-type is stored as an int
            // under "smarket_type".
            val fragment = IndexLanguageUSPanelFragment()
            val args = Bundle()
            args.putString("stock_name", name)
            args.putSerializable("market_type", marketType)
            args.putString("asset_id", assetId)
            args.putInt("smarket_type", subMarketType)
            fragment.arguments = args
            return fragment
        }
    }
}
