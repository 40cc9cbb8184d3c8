/*
 * Shows a quote panel for one asset, identified by the asset id, market type and sub-market type
 * passed in the fragment arguments. Each time the fragment is shown it asks the presenter for
 * data, and the presenter answers through the IndustryPanelView callbacks. Panel data arrives
 * either through showPanelDetail or as pushed QuotationIdEvent JSON, and both paths go through
 * bindPanelBean, postStepEvent and postStockInfoEvent. The sticky StockInfoEvent posted here is
 * also received by this fragment, which uses it to set the status labels, while QuotationTimeEvent
 * only moves the update-time label forward. All views are looked up through findCachedView, whose
 * cache is cleared in onDestroyView.
 */
package com.wl.trade.quotation.view.fragment

import android.annotation.SuppressLint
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
import com.wl.trade.widget.stockChartViewAll.util.ChartNumberFormatter
import com.zyyoona7.popup.EasyPopup
import java.util.ArrayList
import java.util.HashMap
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HKWARRANTPanelFragment : BaseFragment2<PricePresenter>(), IndustryPanelView {
    private var marketType: MarketType? = null
    /**
     * Set only from the "asset_id" argument; bindPanelBean and the push and time handlers drop any
     * data whose asset id differs from it.
     */
    private var assetId: String? = null
    /**
     * Sub-market code that selects the loader, the socket code, price formatting and the event
     * type; it stays -1 only when there are no arguments.
     */
    private var smarketType: Int = -1
    /**
     * Last update time shown in the label, formatted as MM/dd HH:mm:ss in the market's time zone.
     */
    private var lastUpdateTime = ""
    /**
     * Timestamp of the last accepted QuotationTimeEvent; an older event is ignored so the label
     * never moves backwards.
     */
    private var lastEventTime: Long = 0
    /**
     * Accumulated panel state: each accepted bean is merged into it, and every label is read from
     * it rather than from the incoming bean.
     */
    private var panelBean: PanelBean? = null
    /**
     * Whether the extra snapshot row cl_stock_zd_pe is currently shown; the two click listeners
     * flip it.
     */
    private var snapshotExpanded = false
    /**
     * Created lazily by findCachedView; maps a view id to the view found in the current view
     * hierarchy.
     */
    private var viewCache: HashMap<Int, View?>? = null

    override fun getLayoutResource(): Int {
        return R.layout.fragment_hk_warrant_panel
    }

    override fun initLayout(view: View) {
        // Arguments must be read before the listeners and later callbacks use assetId, marketType
        // or smarketType.
        super.initLayout(view)
        readArguments()
        setClickListeners()
        showStockLvPopup()
    }

    /**
     * The keys must match the ones written by newInstance.
     */
    private fun readArguments() {
        assetId = arguments?.getString("asset_id")
        val name = arguments?.getString("stock_name")
        marketType = arguments?.getSerializable("market_type") as MarketType
        // Bundle.getInt returns 0 for a missing key, so -1 remains only when arguments itself is
        // null.
        smarketType = arguments?.getInt("smarket_type") ?: -1

    }

    /**
     * Sub-market 7 loads industry detail and 8 loads lab detail; every other value loads both the
     * panel and the new panel, whose results arrive in showPanelDetail and showNewPanel.
     */
    private fun requestData() {
        when (smarketType) {
            7 -> presenter?.loadIndustryDetail(marketType, assetId)
            8 -> presenter?.loadLabDetail(marketType, assetId)
            else -> {
                presenter?.loadPanel(marketType, smarketType, assetId)
                presenter?.loadNewPanel(marketType, assetId)
            }
        }
    }

    private fun isHkMarket() = (MarketType.HK == marketType)

    /**
     * 根据子市场类型返回订阅代码
     */
    private fun getSocketCode(): String {
        // Example: smarketType 3 gives "205" and 4 gives "200", while -1 or any unlisted value
        // gives "0". Subscribe and unsubscribe both use this, so they always send the same code.
        return when (smarketType) {
            1 -> 200
            3 -> 205
            4 -> 200
            5 -> 204
            else -> 0
        }.toString()
    }

    override fun subscribeSocket() {
        // Only MarketType.HK uses the HK socket; any other value, null included, goes to the US
        // socket.
        if (isHkMarket()){
            SocketUtil.SINGLETON_HK.subscribe(getSocketCode(), listOf(assetId))
        }else{
            SocketUtil.SINGLETON_US.subscribe(getSocketCode(), listOf(assetId))
        }
    }

    override fun unsubscribeSocket() {
        if (isHkMarket()){
            SocketUtil.SINGLETON_HK.unsubscribe(getSocketCode(), listOf(assetId))
        }else{
            SocketUtil.SINGLETON_US.unsubscribe(getSocketCode(), listOf(assetId))
        }
    }

    private fun showStockLvPopup() {
        val changePopup = EasyPopup.create()
        changePopup.setContentView(activity, R.layout.stockmarket_pe_stocklvicon_popup_layout)
            .setFocusAndOutsideEnable(true)
            .apply()
    }

    private fun setClickListeners() {
        // Posted so the first collapse runs after layout, once the arrow has a width and height
        // for its pivot.
        findCachedView<ConstraintLayout>(R.id.llCommonPanel).post {
            updateSnapshotLayout(false)
        }

        findCachedView<ImageView>(R.id.iv_stock_snapshot_switch).setOnClickListener {
            updateSnapshotLayout(!snapshotExpanded)
        }

        findCachedView<ConstraintLayout>(R.id.cl_stock_h_pe).setOnClickListener {
            updateSnapshotLayout(!snapshotExpanded)
        }
    }
    /**
     * The pivot is set to the arrow's centre, using integer halves of its size, so the rotation
     * turns it in place: 0° when expanded and 180° when collapsed.
     */
    private fun updateSnapshotLayout(isExpand: Boolean) {
        snapshotExpanded = isExpand
        if (isExpand) {
            (findCachedView<View>(R.id.cl_stock_zd_pe)).visibility = View.VISIBLE
            findCachedView<ImageView>(R.id.iv_stock_snapshot_switch).pivotX =
                (findCachedView<ImageView>(R.id.iv_stock_snapshot_switch).width /2).toFloat()
            findCachedView<ImageView>(R.id.iv_stock_snapshot_switch).pivotY =
                (findCachedView<ImageView>(R.id.iv_stock_snapshot_switch).height / 2).toFloat()
            findCachedView<ImageView>(R.id.iv_stock_snapshot_switch)?.rotation = 0f
        } else {
            (findCachedView<View>(R.id.cl_stock_zd_pe)).visibility = View.GONE
            findCachedView<ImageView>(R.id.iv_stock_snapshot_switch).pivotX =
                (findCachedView<ImageView>(R.id.iv_stock_snapshot_switch).width /2).toFloat()
            findCachedView<ImageView>(R.id.iv_stock_snapshot_switch).pivotY =
                (findCachedView<ImageView>(R.id.iv_stock_snapshot_switch).height / 2).toFloat()
            findCachedView<ImageView>(R.id.iv_stock_snapshot_switch).rotation = 180f
        }
    }

    @SuppressLint("SetTextI18n")
    override fun showPanelDetail(bean: PanelBean?) {
        // Posted before binding and even for a null bean or another asset's bean, so listeners get
        // the raw callback value.
        EventBus.getDefault().post(com.qiniu.chart.event.PanelUpdateEvent(bean))
        bindPanelBean(bean)
        updateStockLevelIcon()
        // For sub-market 4 a quote is also requested for the bean's targetAssetId, keyed by the
        // bean's own asset id.
        if (smarketType == 4) {
            if (bean?.targetAssetId != null) {
                presenter?.loadMainStockQuote(bean.assetId, arrayListOf(bean.targetAssetId))
            }
        }
        // The events use the incoming bean, not the merged panelBean.
        if (bean != null) {
            postStepEvent(bean)
            postStockInfoEvent(bean, marketType, smarketType)
        }
    }

    /**
     * Returns without changes when either id is null or the bean belongs to another asset.
     * Otherwise it stores BeanCopyUtils.merge(b, panelBean) and fills every label from that stored
     * value.
     */
    private fun bindPanelBean(b: PanelBean?) {
        if (assetId == null || b == null) {
            return
        }

        if (assetId != b.assetId) {
            return
        }

        panelBean = BeanCopyUtils.merge(b, panelBean)
        findCachedView<TextView>(R.id.tvStockName).text =
            StockCodeFormatter.formatAssetId(panelBean?.assetId!!) + "     " + panelBean?.stkName
        if (isHkMarket()) {
            findCachedView<AppCompatImageView>(R.id.ivStockType).setImageResource(R.drawable.stock_hk_icon)
        } else {
            findCachedView<AppCompatImageView>(R.id.ivStockType).setImageResource(R.drawable.stock_us_icon)
        }
        // An empty price shows "--". Otherwise the colour and arrow follow the sign of changePct
        // against 0, and the text uses two decimals for isTwoDecimalType sub-markets or
        // formatPrice for the rest.
        findCachedView<AppCompatTextView>(R.id.tvPrice).text =
            if ((TextUtils.isEmpty(panelBean?.price))) {
                "--"
            } else {
                findCachedView<AppCompatTextView>(R.id.tvPrice).setTextColor(
                    ColorUtils.getChangeColor(
                        NumberUtils2.parseDouble(panelBean?.changePct),
                        0.0
                    )
                )
                findCachedView<AppCompatImageView>(R.id.ivPRiceIcon).setImageDrawable(ColorUtils.getChangeDrawable(
                    NumberUtils2.parseDouble(panelBean?.changePct)
                ))
                if (StockTypeUtils.isTwoDecimalType(smarketType)){
                    NumberFormatUtils.format2PointNum(panelBean?.price)
                } else {
                    formatPrice(panelBean?.price!!)
                }
            }

        // Volume is passed through string_two_param with an empty second argument, so only the
        // formatted volume fills it.
        findCachedView<AppCompatTextView>(R.id.tvVolumeValue).text =
            if ((TextUtils.isEmpty(panelBean?.volume))) {
                getString(R.string.stock_pe_defaults)
            } else {
                getString(
                    R.string.string_two_param,
                    NumberFormatUtils.formatVolume(panelBean?.volume, false),
                    ""
                )
            }

        // Any text without a minus sign gets a "+", so "1.25" becomes "+1.25" and zero becomes
        // "+0…", while "-1.25" stays as it is.
        findCachedView<AppCompatTextView>(R.id.tvChange).text =
            if ((TextUtils.isEmpty(panelBean?.change))) {
                getString(R.string.stock_pe_defaults)
            } else {
                findCachedView<AppCompatTextView>(R.id.tvChange).setTextColor(
                    ColorUtils.getChangeColor(
                        NumberUtils2.parseDouble(panelBean?.change),
                        0.0
                    )
                )
                var tmp = formatPrice(panelBean?.change!!)
                if (!tmp.contains("-")) {
                    tmp = "+$tmp"
                }
                tmp
            }

        findCachedView<AppCompatTextView>(R.id.tvChangePct).text =
            if ((TextUtils.isEmpty(panelBean?.changePct))) {
                getString(R.string.stock_pe_defaults)
            } else {
                findCachedView<AppCompatTextView>(R.id.tvChangePct).setTextColor(
                    ColorUtils.getChangeColor(
                        NumberUtils2.parseDouble(panelBean?.changePct),
                        0.0
                    )
                )
                // Same sign rule as the change label, applied to the formatted percentage.
                var tmp = NumberFormatUtils.formatChangePercent(panelBean?.changePct)
                if (!tmp.contains("-")) {
                    tmp = "+$tmp"
                }
                tmp
            }

        // A null high, low or open is formatted as "0", and its colour compares the value with
        // prevClose rather than with zero.
        val highDescTmp = panelBean?.high ?: "0"
        findCachedView<AppCompatTextView>(R.id.tvHighDescValue).text =
            formatPrice(highDescTmp)
        findCachedView<AppCompatTextView>(R.id.tvHighDescValue).setTextColor(
            ColorUtils.getChangeColor(
                NumberUtils2.parseDouble(panelBean?.high),
                NumberUtils2.parseDouble(panelBean?.prevClose)
            )
        )

        val lowDescTmp = panelBean?.low ?: "0"
        findCachedView<AppCompatTextView>(R.id.tvLowDescValue).text =
            formatPrice(lowDescTmp)
        findCachedView<AppCompatTextView>(R.id.tvLowDescValue).setTextColor(
            ColorUtils.getChangeColor(
                NumberUtils2.parseDouble(panelBean?.low),
                NumberUtils2.parseDouble(panelBean?.prevClose)
            )
        )

        val openDescTmp = panelBean?.open ?: "0"
        findCachedView<AppCompatTextView>(R.id.tvOpenDescValue).text = formatPrice(openDescTmp)
        findCachedView<AppCompatTextView>(R.id.tvOpenDescValue).setTextColor(
            ColorUtils.getChangeColor(
                NumberUtils2.parseDouble(panelBean?.open),
                NumberUtils2.parseDouble(panelBean?.prevClose)
            )
        )

        findCachedView<AppCompatTextView>(R.id.tvYesterdayClosingPriceDescValue).text =
            if ((TextUtils.isEmpty(panelBean?.prevClose))) {
                getString(R.string.stock_pe_defaults)
            } else {
                formatPrice(panelBean?.prevClose!!)
            }

        // Splits a combined value: "12.3/15.6" gives ["12.3", "15.6"], "12.3" gives ["--",
        // "12.3"], and an empty value leaves both as "--".
        val pe = NumberUtils2.toSafeString((panelBean?.pe))
        val peValues = arrayListOf("--", "--")
        if (pe.contains("/")) {
            var i = 0
            pe.split("/").forEach {
                peValues[i++] = it
            }
        } else if (!TextUtils.isEmpty(pe)) {
            peValues[1] = pe
        }


        findCachedView<AppCompatTextView>(R.id.tvPerHandValue).text =
            panelBean?.lotSize ?: getString(R.string.stock_pe_defaults)

        // This view shows the turnover, formatted with the flag true.
        findCachedView<AppCompatTextView>(R.id.tvPeRatioDescValue).text =
            if ((TextUtils.isEmpty(panelBean?.turnOver))) {
                "--"
            } else {
                NumberFormatUtils.formatTurnover(panelBean?.turnOver, true)
            }

        // The time label is set from panelBean.ts unless the incoming bean's sessionStatus is 1.
        // The HK zone is used for HK and the US zone for everything else.
        if (b.sessionStatus != 1) {
            val tz = if (marketType == MarketType.HK) {
                DateUtils.getHkTimeZone()
            } else DateUtils.getUsTimeZone()
            lastUpdateTime = DateUtils.timeMillis2Str(tz, panelBean?.ts!!.toLong(), "MM/dd HH:mm:ss")
            findCachedView<TextView>(R.id.tvOpenStockTimeTip).text = lastUpdateTime
        }
    }

    override fun showNewPanel(bean: NewPanelBean?) {
         bindWarrantInfo(bean)
    }
    
    /**
     * Numeric warrant fields are formatted by ChartNumberFormatter, and the premium gets two
     * digits plus "%". The two date fields fall back to the default placeholder string when null.
     */
    private fun bindWarrantInfo(newPanelBean: NewPanelBean?) {
        findCachedView<AppCompatTextView>(R.id.tvRecoveryPriceValue).text = ChartNumberFormatter.formatNumber(newPanelBean?.putstrikePrice!!.toFloat())
//        溢价
        findCachedView<AppCompatTextView>(R.id.tvPePremiumValue).text = ChartNumberFormatter.formatNumber(newPanelBean.warrantPremiumRate!!.toFloat(), 2)+"%"
//      实际杠杆
        findCachedView<AppCompatTextView>(R.id.tvLeverValue).text = ChartNumberFormatter.formatNumber(newPanelBean.lever!!.toFloat())
//      行权/基准价
        findCachedView<AppCompatTextView>(R.id.tvActingPriceValue).text = ChartNumberFormatter.formatNumber(newPanelBean.exercisePrice!!.toFloat())
//        换股比率
        findCachedView<AppCompatTextView>(R.id.tvShareConversionRatioValue).text = ChartNumberFormatter.formatNumber(newPanelBean.conversionRatio!!.toFloat())
        findCachedView<AppCompatTextView>(R.id.tvShareFightValue).text = ChartNumberFormatter.formatNumber(newPanelBean.breakEvenPoint!!.toFloat())
//        到期日
        findCachedView<AppCompatTextView>(R.id.tvEndDateValue).text = newPanelBean.expiryDate ?: getString(R.string.stock_pe_defaults)
        findCachedView<AppCompatTextView>(R.id.tvEndTraderValue).text = newPanelBean.lastTransactionDate ?: getString(R.string.stock_pe_defaults)

    }

    private fun updateStockLevelIcon() {
        // The level icon shows for level-2 users and for every US asset; otherwise it is hidden.
        findCachedView<AppCompatImageView>(R.id.ivStockLv).visibility =
            if (TradeTimeUtils.isLevel2User() || marketType == MarketType.US) View.VISIBLE else View.GONE
        if (TradeTimeUtils.isLevel2User() || marketType == MarketType.US) findCachedView<AppCompatImageView>(
            R.id.ivStockLv
        ).setImageResource(R.drawable.stock_lv2_icon)
    }

    
    /**
     * 按子市场类型和市场格式化价格
     */
    fun formatPrice(priceObj: String): String {
        // Sub-market 5 always uses two decimals, whatever the market. Otherwise HK prices use the
        // HK format and all other markets the US format.
        return if (smarketType == 5){
            NumberFormatUtils.format2PointNum(priceObj)
        } else if (isHkMarket()) {
            NumberFormatUtils.formatHKPrice(priceObj)
        } else {
            NumberFormatUtils.formatUSPrice(priceObj)
        }
    }

    /**
     * Only non-HK assets in sub-market 1 or 3 post a NamePairEvent; it carries the asset key built
     * from the stored assetId and the bean's stepType.
     */
    private fun postStepEvent(b: PanelBean) {
        if (isHkMarket()) {
            return
        }
        if (smarketType == 1
            || smarketType == 3
        ) {
            EventBus.getDefault().post(
                NamePairEvent(
                    CurrencyUtils.buildAssetKey(
                        marketType,
                        assetId
                    ), b.stepType
                )
            )
        }
    }

    /**
     * Sub-market 1 maps to 807 when subStatus is "6", 810 when it is "7" and 801 otherwise; 3, 4
     * and 5 map to 802, 803 and 804, and any other value posts nothing. The smarketType parameter
     * shadows the field, and both callers pass the field.
     */
    private fun postStockInfoEvent(b: PanelBean, type: MarketType?, smarketType: Int) {
        val stockInfoEvent = StockInfoEvent(b.assetId)
        var eventType: Int? = null
        when (smarketType) {
            1 -> {
                eventType = if (b.subStatus == "6") {
                    807
                } else if (b.subStatus == "7") {
                    810
                } else {
                    801
                }
            }
            3 -> eventType = 802
            4 -> eventType = 803
            5 -> eventType = 804
            else -> {}
        }

        if ((eventType != null) && (eventType >= 0)) {
            stockInfoEvent.type = eventType
            // A 807 event carries only the asset id and type. The others put panel values into the
            // event's fields: name into exchange, price into currency, change into industry,
            // changePct into sector and volume into source.
            if (eventType != 807) {
                stockInfoEvent.exchange = b.stkName
                stockInfoEvent.currency = b.price
                stockInfoEvent.industry = b.change
                stockInfoEvent.sector = b.changePct
                // With isTradeDay set, the note is the status text from StockStatusUtils;
                // otherwise it is the darking string when subStatus is "7", and null in every
                // other case.
                stockInfoEvent.note =
                    if (!TextUtils.isEmpty(b.isTradeDay)) StockStatusUtils.getStatusText(
                        b.isTradeDay,
                        type,
                        b.subStatus,
                        context
                    ) else if (b.subStatus == "7") getString(R.string.stock_status_darking) else null
                stockInfoEvent.source = b.volume
                stockInfoEvent.status = smarketType
                stockInfoEvent.date = b.ts
            }
            // Sticky, so a subscriber that registers later, including this fragment's own
            // StockInfoEvent handler, still gets the last event.
            EventBus.getDefault().postSticky(stockInfoEvent)
        }
    }

    
    override fun showIndustry(Bean: IndustryBean?) {
        // Not used in this fragment
    }

    override fun showLab(labBean: LabBean?) {
        // Not used in this fragment
    }

    override fun showPanel(bean: PanelBean?) {
        // Not used in this fragment
    }

    @Suppress("UNCHECKED_CAST")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(pushEvent: QuotationIdEvent) {
        // The pushed payload is a JSON array of PanelBean carried in the event's assetId field.
        // Only beans for this asset and push ids 403, 407 or 408 are bound, and unlike
        // showPanelDetail no PanelUpdateEvent is posted.
        if (pushEvent.eventId == 405) {
            return
        }
        val cachedData = pushEvent.assetId

        (JsonUtils.fromJson(cachedData, ArrayList::class.java, PanelBean::class.java) as List<PanelBean>?)?.let { panelBeans ->
            panelBeans.filter { panelBean ->
                panelBean.assetId == assetId && isRelevantPushCode(pushEvent.eventId)
            }.forEach { bean ->
                bindPanelBean(bean)
                postStepEvent(bean)
                postStockInfoEvent(bean, marketType, smarketType)
            }
        }
    }
    
    override fun onShow() {
        super.onShow()
        // Reloads on every show, not only on first creation.
        requestData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // 清除缓存的视图引用
        clearViewCache()
    }
    
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(stockInfoEvent: StockInfoEvent) {
        // The event is not filtered by asset id, so any sticky StockInfoEvent updates these
        // labels. For 801 to 804 and 810 the status text changes only when the note is non-empty,
        // and the time label is made visible.
        when (stockInfoEvent.type) {
            801, 802, 803, 804, 810 -> {
                if (!TextUtils.isEmpty(stockInfoEvent.note)) {
                    findCachedView<TextView>(R.id.tvOpenStockTip).text = stockInfoEvent.note
                }
                findCachedView<TextView>(R.id.tvOpenStockTimeTip).visibility = View.VISIBLE
            }
            807 -> findCachedView<TextView>(R.id.tvOpenStockTip).text =
                getString(R.string.coming_soon)
            809 -> findCachedView<TextView>(R.id.tvStockName).text = stockInfoEvent.exchange
            else -> {}
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: QuotationTimeEvent) {
        if (!TextUtils.equals(event.assetId, assetId)) {
            return
        }
        if(event.timestamp == 0L){
            return
        }
        // Accepts only timestamps no older than the last accepted one and not newer than now minus
        // a delay: 0 for level-2 users, otherwise 10 × 60,000 = 600,000 ms. For example, at
        // 10:30:00 a non-level-2 user accepts times up to 10:20:00.
        if (event.timestamp >= lastEventTime && event.timestamp <= System.currentTimeMillis() - if (TradeTimeUtils.isLevel2User()) 0 else 10 * 60_000) {
            lastUpdateTime = DateUtils.timeMillis2Str(
                if (marketType == MarketType.HK) DateUtils.getHkTimeZone() else DateUtils.getUsTimeZone(),
                event.timestamp,
                "MM/dd HH:mm:ss"
            )
            // The time label is left alone while the status still shows the placeholder. When the
            // status is closed_session, only the MM/dd part before the first space is kept and the
            // fixed time is appended.
            if (findCachedView<TextView>(R.id.tvOpenStockTip).text != getString(R.string.place_holder)) {
                if (findCachedView<TextView>(R.id.tvOpenStockTip).text.equals(getString(R.string.closed_session))){
                    findCachedView<TextView>(R.id.tvOpenStockTimeTip).text =
                        lastUpdateTime.subSequence(0, lastUpdateTime.indexOf(" ")).toString() + "  16:08:00  "
                }else {
                    findCachedView<TextView>(R.id.tvOpenStockTimeTip).text = lastUpdateTime
                }
            }
            // Updated only for accepted events, even when the label itself was not changed.
            lastEventTime = event.timestamp
        }
    }
    
    // 判断推送代码是否与需要更新UI的相关
    private fun isRelevantPushCode(eventId: Int): Boolean {
        // Only these three push ids update the panel; all other ids are dropped in the
        // QuotationIdEvent handler.
        return eventId == 403 || eventId == 408 || eventId == 407
    }


    fun clearViewCache() {
        viewCache?.clear()
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : View> findCachedView(viewId: Int): T {
        if (viewCache == null) {
            viewCache = HashMap()
        }

        var view = viewCache!![viewId]
        if (view == null) {
            val root = getView() ?: return null as T
            view = root.findViewById(viewId)
            viewCache!![viewId] = view
        }

        return view as T
    }


    /**
     * Returns true for this panel.
     */
    override fun needsPriceUpdates(): Boolean {
        return true
    }

    companion object {
        private val TAG: String = ::HKWARRANTPanelFragment.javaClass.simpleName

        @JvmStatic
        fun newInstance(name: String?, type: MarketType?, assetId: String?, smarketType: Int): HKWARRANTPanelFragment {
            val fragment = HKWARRANTPanelFragment()
            val args = Bundle()
            args.putString("stock_name", name)
            args.putSerializable("market_type", type)
            args.putString("asset_id", assetId)
            args.putInt("smarket_type", smarketType)
            fragment.arguments = args
            return fragment
        }
    }
}
