/*
 * Shows a quote panel for one Hong Kong or US ETF, choosing HK or US icons, time zone, price
 * format and socket by the market type passed in the arguments. Arguments give the asset id,
 * market type and a numeric smarketType. On load the presenter is asked for panel data.
 * PricePresenter callbacks (showPanelDetail, showNewPanel) and pushed QuotationIdEvent messages
 * fill the views: PanelBean values go through bindPanelBean into the header fields, and
 * NewPanelBean values go through bindStatsPanel into the statistics grid. Each bound PanelBean is
 * also posted again as a sticky StockInfoEvent, which the StockInfoEvent handler in this class
 * also subscribes to. panelInfoBean and lastTimeText carry state between these paths.
 */
package com.wl.trade.quotation.view.fragment

import android.os.Bundle
import org.jetbrains.anko.textColor
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.qiniu.SocketUtil
import com.westock.common.utils.BeanCopyUtils
import com.westock.common.utils.DateUtils
import com.westock.common.utils.JsonUtils
import com.westock.common.utils.NumberUtils2
import com.wl.trade.R
import com.wl.trade.StockCodeFormatter
import com.wl.trade.main.view.IndustryPanelView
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
import com.wl.trade.quotation.event.NamePairEvent
import com.wl.trade.quotation.event.QuotationIdEvent
import com.wl.trade.quotation.event.StockInfoEvent
import com.wl.trade.quotation.presenter.PricePresenter
import com.wl.trade.widget.stockChartViewAll.util.ChartNumberFormatter
import com.wl.trade.widget.stockChartViewAll.util.PriceFormatter
import java.util.ArrayList
import kotlinx.android.synthetic.main.fragment_hk_etf_language_us_panel.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * @description 港股/美股 ETF 行情面板
 */
open class HKETFLanguageUSPanelFragment : BaseFragment2<PricePresenter>(), IndustryPanelView {
    /**
     * Every bound or pushed bean must carry this id; while it is null, bindPanelBean does nothing.
     */
    private var assetId: String? = null

    private var marketType: MarketType? = null
    /**
     * Selects the presenter request, socket code, price format and StockInfoEvent type; -1 until
     * arguments are read.
     */
    private var smarketType = -1
    /**
     * Holds the result of BeanCopyUtils.merge of each incoming bean with the previous value;
     * header fields are read from it, not from the incoming bean.
     */
    private var panelInfoBean: PanelBean? = null
    /**
     * Last formatted quote time. It is set only in bindPanelBean and reused by the StockInfoEvent
     * handler; it is empty until a bean with sessionStatus other than 1 arrives.
     */
    private var lastTimeText = ""
    override fun getLayoutResource(): Int = R.layout.fragment_hk_etf_language_us_panel

    override fun initLayout(view: View) {
        super.initLayout(view)

        // Arguments must be read before any request, because requestPanelData and the click
        // handlers use assetId, marketType and smarketType.
        readArguments()
        bindClickListeners()
    }

    override fun onResumeFragment() {
        super.onResumeFragment()
        loadData()
    }

    override fun onLoadData() {
        requestPanelData()
    }

    override fun onPauseFragment() {
        super.onPauseFragment()
        requestPanelData()
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun readArguments() {
        assetId = arguments?.getString("asset_id")
        arguments?.getString("stock_name")
        marketType = arguments?.getSerializable("market_type") as MarketType
        // Bundle.getInt returns 0 for a missing key, so the -1 fallback applies only when
        // arguments is null.
        smarketType = arguments?.getInt("smarket_type") ?: -1
    }

    private fun bindClickListeners() {
        // Posting defers the first collapse until after layout, so the arrow's width and height
        // are measured when its pivot is set; the view check skips it if the view is already gone.
        llCommonPanel.post { if (view != null) updateSnapshotPanel(false) }
        iv_stock_snapshot_switch
            .setOnClickListener { updateSnapshotPanel(!snapshotExpanded) }
        cl_stock_h_pe
            .setOnClickListener { updateSnapshotPanel(!snapshotExpanded) }

    }

    /**
     * smarketType 7 asks for industry detail and 8 for lab detail; any other value asks for both
     * the classic panel and the new panel. Results return through the IndustryPanelView callbacks.
     */
    protected fun requestPanelData() {
        when (smarketType) {
            7 -> {
                presenter?.loadIndustryDetail(marketType, assetId)
            }
            8 -> {
                presenter?.loadLabDetail(marketType, assetId)
            }
            else -> {
                presenter?.loadPanel(marketType, smarketType, assetId)
                presenter?.loadNewPanel(marketType, assetId)
            }
        }
    }

    private fun bindPanelBean(panelBean: PanelBean?) {
        if (assetId == null) {
            return
        }
        // Beans for another asset are dropped, so a shared push stream cannot overwrite this
        // panel.
        if (panelBean == null || assetId != panelBean.assetId) {
            return
        }

        val status: Int = panelBean.status

        panelInfoBean = BeanCopyUtils.merge(panelBean, panelInfoBean)
        tvStockName.text = StringBuilder().apply {
            append(StockCodeFormatter.formatCode(panelInfoBean?.assetId!!))
            append("     ")
            append(panelInfoBean?.stkName)
        }.toString()

        if (isHkMarket) {
            ivStockType.setImageResource(R.drawable.stock_hk_icon)
        } else {
            ivStockType.setImageResource(R.drawable.stock_us_icon)
        }
        // Price colour and arrow follow the sign of changePct compared with 0. Two-point types use
        // two decimals; other types use formatPrice.
        tvPrice.text =
            if (TextUtils.isEmpty(panelInfoBean?.price)) getString(R.string.stock_pe_defaults) else run {
                val data = NumberUtils2.parseDouble(panelInfoBean?.changePct)
                tvPrice.textColor = ColorUtils.getCompareColor(data, 0.toDouble())
                ivPRiceIcon.setImageDrawable(ColorUtils.getTrendDrawable(data))
                if (StockTypeUtils.isTwoPointType(smarketType)) NumberFormatUtils
                    .format2PointNum(panelInfoBean?.price)
                else formatPrice(panelInfoBean?.price!!)
            }

        val change = if (TextUtils.isEmpty(panelInfoBean?.change)) getString(R.string.stock_pe_defaults) else run {
            tvChange.textColor = ColorUtils.getCompareColor(NumberUtils2.parseDouble(panelInfoBean?.change), 0.0)
            val changeStr = formatPrice(panelInfoBean?.change!!)
            // Positive values get a "+" prefix: "0.12" shows as "+0.12", "-0.12" stays as is, and
            // a zero also gets "+".
            if (changeStr.contains("-")) changeStr else "+" + changeStr
        }
        tvChange.text = change

        val changePct = if (TextUtils.isEmpty(panelInfoBean?.changePct)) getString(R.string.stock_pe_defaults) else run {
            tvChangePct.textColor = ColorUtils.getCompareColor(NumberUtils2.parseDouble(panelInfoBean?.changePct), 0.0)
            val changePercentStr: String = NumberFormatUtils.formatPercent(panelInfoBean?.changePct)
            if (changePercentStr.contains("-")) changePercentStr else "+" + changePercentStr
        }
        tvChangePct.text = changePct

        // A missing high, low or open is formatted as "0"; each is coloured by comparison with
        // prevClose.
        val high = panelInfoBean?.high ?: "0"
        tvHighDescValue.text = formatPrice(high)
        tvHighDescValue.let {
            it.textColor = ColorUtils.getCompareColor(NumberUtils2.parseDouble(panelInfoBean?.high), NumberUtils2.parseDouble(panelInfoBean?.prevClose))
        }
        val low = panelInfoBean?.low ?: "0"
        tvLowDescValue.text = formatPrice(low)
        tvLowDescValue.let {
            it.textColor = ColorUtils.getCompareColor(NumberUtils2.parseDouble(panelInfoBean?.low), NumberUtils2.parseDouble(panelInfoBean?.prevClose))
        }
        val open = panelInfoBean?.open ?: "0"
        tvOpenDescValue.text = formatPrice(open)
        tvOpenDescValue.let {
            it.textColor = ColorUtils.getCompareColor(NumberUtils2.parseDouble(panelInfoBean?.open), NumberUtils2.parseDouble(panelInfoBean?.prevClose))
        }
        //昨收
        tvYesterdayClosingPriceDescValue
            .text = if (TextUtils.isEmpty(panelInfoBean?.prevClose)) getString(R.string.stock_pe_defaults) else formatPrice(
            panelInfoBean?.prevClose!!
        )
        //成交量
        tvVolume.text = if (TextUtils.isEmpty(panelInfoBean?.volume)) getString(R.string.stock_pe_defaults02) else getString(
            R.string.string_two_param,
            NumberFormatUtils.formatVolume(panelInfoBean?.volume, true),
            getString(R.string.stock_unit_name)
        )
        // A value "12.3/15.6" gives ["12.3", "15.6"]; "15.6" gives ["--", "15.6"]; an empty value
        // leaves both entries as "--".
        val pe: String = NumberUtils2.toSafeString(panelInfoBean?.pe)
        val peList = arrayListOf("--", "--")
        if (pe.contains("/")) {
            pe.split("/").forEachIndexed { index, s ->
                peList[index] = s
            }
        } else if (!TextUtils.isEmpty(pe)) {
            peList[1] = pe
        }
        // 每手
        tvPerHandValue.text = panelInfoBean?.lotSize ?: getString(R.string.stock_pe_defaults)
        //成交额
        tvPeRatioDescValue
            .text = if (TextUtils.isEmpty(panelInfoBean?.turnOver)) getString(R.string.stock_pe_defaults02) else NumberFormatUtils.formatVolume(
            panelInfoBean?.turnOver,
            true
        )
        // For statuses outside 0–2 the status tips have already been set, so the trade-status text
        // and time below are not written.
        if (updateStatusTips(status, tvOpenStockTip, tvOpenStockTimeTip)) return

        if (!TextUtils.isEmpty(panelBean.isTradeDay)) {
            tvOpenStockTip.text = StockStatusUtils.getTradeStatusText(panelBean.isTradeDay, marketType, panelBean.subStatus, context)
        }

        // The time is written only when sessionStatus is not 1. ts is read as epoch milliseconds
        // and shown in the HK zone for HK, otherwise the US zone.
        if (panelBean.sessionStatus != 1) {
            val zoneID = if (marketType == MarketType.HK) DateUtils.getHkTimeZone() else DateUtils.getUsTimeZone()
            lastTimeText = DateUtils.timeMillis2Str(zoneID, panelInfoBean?.ts!!.toLong(), "MM/dd HH:mm:ss")
            tvOpenStockTimeTip.text = lastTimeText
        }
    }

    /**
     * 赋值新的盘口数据
     */
    override fun showNewPanel(panel: NewPanelBean?) {
        bindStatsPanel(panel)
    }

    /**
     * 赋值统计面板数据
     */
    private fun bindStatsPanel(panel: NewPanelBean?) {
        // A null panel or turnRate shows the placeholder instead of a percentage.
        tvTurnoverRateValue.text = if (panel?.turnRate == null) getString(R.string.stock_pe_defaults02)
        else NumberFormatUtils.formatPercent(panel?.turnRate)
        // Amplitude = (high - low) / prevClose. Example: high 10.5, low 10.0, prevClose 10.0 gives
        // 0.05, shown as "5.0%". A null high, low or prevClose yields 0, and a zero
        // prevClose yields Infinity.
        val amplitude = panel?.high?.let {
            (it.toFloat() - (panel.low?.toFloat() ?: return@let null)) / (panel.prevClose?.toFloat() ?: return@let null)
        } ?: 0f
        tvAmplitudeValue.text = "${NumberFormatUtils.roundNumber(amplitude * 100, 3).toString()}%"
        // A value is shown only when present and not the literal "0.0"; otherwise "- -" is shown.
        // The 52-week low follows the same rule.
        tv52WeeksHighestValue.text = if (
            panel?.extendedField?.week52High != null &&
            !panel?.extendedField?.week52High.equals("0.0")
        ) PriceFormatter.formatPrice(panel?.extendedField?.week52High)
        else "- -"
        tv52WeeksMinimumValue.text = if (
            panel?.extendedField?.week52Low != null &&
            !panel?.extendedField?.week52Low.equals("0.0")
        ) PriceFormatter.formatPrice(panel?.extendedField?.week52Low)
        else "- -"
        // 赋值上市以来最高/低
        tvxRecordHighValue.text = NumberFormatUtils.formatNumber(panel?.extendedField?.historyHigh)
        tvxRecordLowValue.text = NumberFormatUtils.formatNumber(panel?.extendedField?.historyLow)
        tvBibiValue.text = panel?.extendedField?.bidAskRate + "%"
        tvVolumeRatioValue.text = NumberFormatUtils.formatNumber(panel?.extendedField?.volumeRate)
        tvAveragePriceValue.text = NumberFormatUtils.formatNumber(panel?.avgPrice)

        tvAssetScaleDescValue.text = if (panel?.extendedField?.totalAsset == null)
            getString(R.string.stock_pe_defaults) else NumberFormatUtils.formatAmount(panel?.extendedField?.totalAsset, true)
        // The underlying code picks the asset class label; null or any unlisted code falls back to
        // the stock label, the same as "1".
        tvAssetClassValue.text = when (panel?.extendedField?.underlying) {
            "1" -> getString(R.string.name_stock)
            "2" -> getString(R.string.currency)
            "3" -> getString(R.string.commodity)
            "4" -> getString(R.string.forward)
            "5" -> getString(R.string.fix_rate_product)
            "6" -> getString(R.string.multiple_assets)
            else -> getString(R.string.name_stock)
        }
        // "1" shows RMB and "2" shows USD; any other value, null included, shows HKD.
        tvTradingCurrencyValue.text = when (panel?.extendedField?.tradingCurrency) {
            "1" -> "RMB"
            "2" -> "USD"
            else -> "HKD"
        }
        // A null or blank premium shows "0.00%"; otherwise it is parsed as a float and shown with
        // two decimals, for example "1.5" as "1.50%".
        tvPremiumValue.text = if (panel?.extendedField?.premium.isNullOrBlank()) {
            "0.00%"
        } else {
            panel?.extendedField?.premium?.let { ChartNumberFormatter.formatDecimal(it.toFloat(), 2) } + "%"
        }
        tvTotalDistributioneValue.text = NumberFormatUtils.formatAmount(panel?.extendedField?.totalShares, true)
        tvNetValueValue.text = NumberFormatUtils.formatAmount(panel?.extendedField?.ffEpsReported, true)
        // A null extendedField or dividendRateTtm shows the placeholder.
        tvDividendYieldValue.text = panel?.extendedField?.dividendRateTtm?.let { "${ChartNumberFormatter.formatDecimal(it.toFloat(), 2)}%" } ?: getString(R.string.stock_pe_defaults)
    }


    /**
     * 非港股且 smarketType 为 1 或 3 时发送档位类型事件
     */
    private fun postStepEvent(panelInfo: PanelBean) {
        // Posts only for non-HK markets with smarketType 1 or 3, keyed by the market-qualified id
        // from CurrencyUtils.
        if (!isHkMarket && (smarketType == 1 || smarketType == 3)) {
            EventBus.getDefault()
                .post(NamePairEvent(CurrencyUtils.toMarketAssetId(marketType, assetId), panelInfo.stepType))
        }
    }

    /**
     * The singleton and socketCode are chosen the same way as in unsubscribeSocket, so each
     * unsubscribe matches the earlier subscribe for the same market and smarketType.
     */
    override fun subscribeSocket() {
        if (isHkMarket) {
            SocketUtil.SINGLETON_HK.subscribe(socketCode, listOf(assetId))
        } else {
            SocketUtil.SINGLETON_US.subscribe(socketCode, listOf(assetId))
        }
    }

    override fun unsubscribeSocket() {
        if (isHkMarket) {
            SocketUtil.SINGLETON_HK.unsubscribe(socketCode, listOf(assetId))
        } else {
            SocketUtil.SINGLETON_US.unsubscribe(socketCode, listOf(assetId))
        }
    }

    private val socketCode: String
        get() {
            // smarketType 1 and 4 map to "200", 3 to "205", 5 to "204", and any other value to
            // "0".
            return when (smarketType) {
                1 -> {
                    200
                }
                3 -> {
                    205
                }
                4 -> {
                    200
                }
                5 -> {
                    204
                }
                else -> {
                    0
                }
            }.toString()
        }

    fun formatPrice(priceObj: String): String {
        // smarketType 5 takes precedence over the market and always uses two decimals. Otherwise
        // HK prices use the HK format and all others the US format.
        return when {
            smarketType == 5
            -> NumberFormatUtils.format2PointNum(priceObj)
            isHkMarket -> NumberFormatUtils.formatHKPrice(priceObj)
            else -> NumberFormatUtils.formatUSPrice(priceObj)
        }
    }


    override fun showPanel(panel: PanelBean?) {

    }

    override fun showPanelDetail(panelBean: PanelBean?) {
        val bus = EventBus.getDefault()
        // PanelUpdateEvent is posted before any checks, so it is sent even for a null bean or
        // another asset's bean.
        bus.post(com.qiniu.chart.event.PanelUpdateEvent(panelBean))

        bindPanelBean(panelBean)
        updateStockLvIcon()

        // For smarketType 4, a bean with a target asset also triggers a quote request for that
        // target.
        if (smarketType == 4 && panelBean?.targetAssetId != null) {
            presenter?.loadMainStockQuote(panelBean.assetId, arrayListOf(panelBean.targetAssetId))
        }

        // The step and stock-info events need a non-null bean; bindPanelBean has already ignored
        // null input.
        if (panelBean != null) {
            postStepEvent(panelBean)
            postStockInfoEvent(panelBean, marketType, smarketType)
        }
    }

    private fun updateStockLvIcon() {
        // The icon is visible with Level-2 quotes or for the US market, and it shows the Level-2
        // image in both cases; otherwise it is hidden.
        ivStockLv.visibility =
            if (!TradeTimeUtils.hasLevel2Quote() && marketType != MarketType.US) View.GONE else View.VISIBLE
        if (TradeTimeUtils.hasLevel2Quote()) {
            ivStockLv.setImageResource(R.drawable.stock_lv2_icon)
        } else {
            if (marketType == MarketType.US) {
                ivStockLv.setImageResource(R.drawable.stock_lv2_icon)
            }
        }


    }

    override fun showLab(panel: LabBean?) {

    }

    override fun showIndustry(panel: IndustryBean?) {

    }

    /**
     * Because the subscription is sticky, the last posted StockInfoEvent is delivered when this
     * fragment subscribes. Types 801–804 and 810 update the status tips, 807 shows the coming-soon
     * text, and 809 sets the name from the exchange field.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    open fun onEventMainThread(stockInfoEvent: StockInfoEvent) {
        when (stockInfoEvent.type) {
            801, 802, 803, 804, 810 -> {
                //设置视图中的状态
                if (updateStatusTips(stockInfoEvent.decimals, tvOpenStockTip, tvOpenStockTimeTip)) return

                if (!TextUtils.isEmpty(stockInfoEvent.note)) {
                    if(tvOpenStockTip.text == getString(R.string.closed_session))
                        // In the closed session the time is shown as the saved date plus a fixed
                        // 16:10:00. The date is the part of lastTimeText before the first space; if
                        // it is still empty, only the fixed time is shown.
                        tvOpenStockTimeTip.text = "${ lastTimeText.substringBefore(" ") }  16:10:00  "
                    else
                    tvOpenStockTimeTip.text = lastTimeText
                }
                // The time tip is made visible even when note is empty and the text stays
                // unchanged.
                tvOpenStockTimeTip.visibility = View.VISIBLE
            }
            807 ->
                tvOpenStockTip.text = getString(R.string.coming_soon)
            809 ->
                //股票名称
                tvStockName.text = stockInfoEvent.exchange
        }
    }

    /**
     * 赋值状态提示
     * 状态 0~2 返回 false，由调用方继续更新；其它状态返回 true
     */
    private fun updateStatusTips(status: Int, openStockTip: TextView, tvOpenStockTimeTip: TextView): Boolean {
        // Statuses -1, 3, 4 and 5 set the tips and hide the price arrow. 0–2 return false so the
        // caller goes on. Any other value, such as 6, returns true without changing any view.
        when (status) {
            -1 -> {
                openStockTip.text = ""
                tvOpenStockTimeTip.text = ""

                ivPRiceIcon.visibility = View.GONE
            }
            0, 1, 2 -> return false
            3 -> {
                openStockTip.text = getText(R.string.stock_status_halt)
                tvOpenStockTimeTip.text = ""

                ivPRiceIcon.visibility = View.GONE
            }
            4 -> {
                openStockTip.text = getText(R.string.stock_status_delist)
                tvOpenStockTimeTip.text = ""

                ivPRiceIcon.visibility = View.GONE
            }
            5 -> {
                openStockTip.text = getText(R.string.rdString)
                tvOpenStockTimeTip.text = ""
                ivPRiceIcon.visibility = View.GONE
            }
        }
        return true
    }

    private fun updateSnapshotPanel(isOpen: Boolean) {
        // Expanded shows cl_stock_zd_pe with the arrow at 0°. Collapsed hides it and turns the
        // arrow 180° about its centre. Before layout the size is 0, so the pivot would be the
        // corner.
        snapshotExpanded = isOpen
        if (isOpen) {
            cl_stock_zd_pe.visibility = View.VISIBLE
            iv_stock_snapshot_switch.pivotX = (iv_stock_snapshot_switch.width / 2).toFloat()
            iv_stock_snapshot_switch.pivotY = (iv_stock_snapshot_switch.height / 2).toFloat()
            iv_stock_snapshot_switch?.rotation = 0f
        } else {
            cl_stock_zd_pe.visibility = View.GONE
            iv_stock_snapshot_switch.pivotX = (iv_stock_snapshot_switch.width / 2).toFloat()
            iv_stock_snapshot_switch.pivotY = (iv_stock_snapshot_switch.height / 2).toFloat()
            iv_stock_snapshot_switch.rotation = 180f
        }

    }


    private val isHkMarket: Boolean
        get() = MarketType.HK == marketType

    /**
     * Starts collapsed and changes only through updateSnapshotPanel.
     */
    private var snapshotExpanded = false

    companion object {
        private val TAG = ::HKETFLanguageUSPanelFragment.javaClass.simpleName

        /**
         * 创建面板 Fragment
         */
        @JvmStatic
        fun newInstance(stockName: String?, type: MarketType?, assetId: String?, smarketType: Int): HKETFLanguageUSPanelFragment {
            // The argument keys must match those read in readArguments.
            val fragment = HKETFLanguageUSPanelFragment()
            val args = Bundle()
            args.putString("stock_name", stockName)
            args.putSerializable("market_type", type)
            args.putString("asset_id", assetId)
            args.putInt("smarket_type", smarketType)
            fragment.arguments = args
            return fragment
        }
    }

    override fun hasLazyLoad(): Boolean {
        return true
    }


    /**
     * 推送行情
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onEventMainThread(pushEvent: QuotationIdEvent) {
        // Event 405 is ignored before any parsing.
        if (pushEvent.eventId == 405) {
            return
        }

        // 解析 Json 创建对应对象
        val data = pushEvent.assetId
        // For these events the assetId field carries a JSON array that is parsed into PanelBean
        // objects; if parsing returns null, nothing is updated.
        val tempMarketInfoBeans = JsonUtils.fromJson(data, ArrayList::class.java, PanelBean::class.java) as List<PanelBean>?
        if (null != tempMarketInfoBeans) {
            // 获取当前页面真正需要的行情
            val marketInfoBeans = tempMarketInfoBeans.filter {
                // Only beans for this asset are kept, and only for event ids 403, 407 and 408.
                // Because the id test does not depend on the bean, any other id drops every bean.
                it.assetId == assetId && isPushEventType(pushEvent.eventId)
            }
            // 执行更新操作
            marketInfoBeans.forEach {
                // Pushes follow the same binding and event steps as showPanelDetail, but without
                // PanelUpdateEvent or the level icon refresh.
                bindPanelBean(it)
                postStepEvent(it)
                postStockInfoEvent(it, marketType, smarketType)
            }
        }
    }

    /**
     * 发送股票信息事件到EventBus
     */
    private fun postStockInfoEvent(panelDetail: PanelBean, marketType: MarketType?, smarketType: Int) {
        val event = StockInfoEvent(panelDetail.assetId)
        var note: String? = null
        // smarketType 1 gives 807 for subStatus "6", 810 for "7" and 801 otherwise; 3, 4 and 5
        // give 802, 803 and 804. Any other smarketType posts nothing.
        val type: Int? = when (smarketType) {
            1 -> if ("6".equals(panelDetail.subStatus)) 807 else if ("7".equals(panelDetail.subStatus)) 810 else 801
            3 -> 802
            4 -> 803
            5 -> 804
            else -> null
        }

        if (type != null && type >= 0) {
            event.type = type
            // A 807 event carries only the asset id and type; all other types copy the quote
            // fields below.
            if (type != 807) {
                event.exchange = panelDetail.stkName
                event.currency = panelDetail.price
                event.industry = panelDetail.change
                // The bean status travels in decimals and this fragment's smarketType in status;
                // the StockInfoEvent handler reads decimals back as the status.
                event.decimals = panelDetail.status
                event.sector = panelDetail.changePct
                // The note comes from the trade-day text when isTradeDay is set; otherwise
                // subStatus "7" gives the dark-trading text, and any other case leaves it null.
                if (!TextUtils.isEmpty(panelDetail.isTradeDay)) {
                    note = StockStatusUtils.getTradeStatusText(panelDetail.isTradeDay, marketType, panelDetail.subStatus, context)
                } else if ("7".equals(panelDetail.subStatus)) {
                    note = getString(R.string.stock_status_darking)
                }
                event.note = note
                event.source = panelDetail.volume
                event.status = this.smarketType
                event.date = panelDetail.ts
            }

            val bus = EventBus.getDefault()
            // Posting sticky keeps the latest event, so subscribers that register later still
            // receive it.
            bus.postSticky(event)
        }
    }

    private fun isPushEventType(eventId: Int): Boolean {
        return eventId == 403
                || eventId == 408
                || eventId == 407

    }


}
