/*
 * Shows a quote panel for one asset, with price, change, high, low, open, previous close, volume,
 * turnover and lot size, plus a second block of warrant figures. Panel data arrives two ways: the
 * presenter calls showPanelDetail and showNewPanel after loadPanelData runs, and EventBus delivers
 * QuotationIdEvent pushes as JSON lists of PanelBean, which are filtered by asset and event id.
 * Each accepted PanelBean is merged into the cached panelBean and drawn. It is then re-broadcast
 * as a NamePairEvent and a sticky StockInfoEvent, which this fragment also receives to update its
 * status text. readArguments must run before any load, subscribe or update, because marketType is
 * lateinit and assetId gates every panel update.
 */
package com.wl.trade.quotation.view.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.qiniu.SocketUtil
import com.qiniu.chart.event.PanelUpdateEvent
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
import com.wl.trade.quotation.event.QuotationTimeEvent
import com.wl.trade.quotation.event.StockInfoEvent
import com.wl.trade.quotation.presenter.PricePresenter
import com.wl.trade.widget.stockChartViewAll.util.ChartNumberFormatter
import com.zyyoona7.popup.EasyPopup
import kotlinx.android.synthetic.main.fragment_hk_warrant_language_us_panel.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HKWARRANTLanguageUSPanelFragment : BaseFragment2<PricePresenter>(), IndustryPanelView {
    /**
     * Set only in readArguments, and the argument must be a non-null MarketType or the cast there
     * throws; it picks HK or US formatting, time zone and socket.
     */
    private lateinit var marketType: MarketType
    /**
     * Every incoming panel is compared with this id; while it is null, updatePanel ignores all
     * data.
     */
    private var assetId: String? = null

    /**
     * True while the cl_stock_zd_pe section is shown; only setPanelExpanded writes it, and the
     * click listeners flip it.
     */
    private var snapshotExpanded = false
    /**
     * Last time text shown in the "MM/dd HH:mm:ss" pattern, written both by updatePanel and by the
     * QuotationTimeEvent handler.
     */
    private var lastUpdateTime: String = ""

    /**
     * Stays -1 until arguments are read; it selects the price format, socket market code, load
     * path and StockInfoEvent type.
     */
    private var subMarketType = -1

    /**
     * Cumulative snapshot that every render reads. BeanCopyUtils.merge rebuilds it from the
     * incoming panel and the previous value.
     */
    private var panelBean: PanelBean? = null

    /**
     * Timestamp of the last accepted QuotationTimeEvent; older events are rejected so the time tip
     * never moves backwards.
     */
    private var lastEventTime = 0L

    /**
     * 更新市场等级icon
     */
    private fun updateStockLvIcon() {
        // The level icon is visible for level 2 quotes or any US asset, and hidden for non-level-2
        // HK quotes.
        ivStockLv.visibility = if (!TradeTimeUtils.isLevel2() && marketType != MarketType.US)
            View.GONE
        else View.VISIBLE

        // The drawable is set only in the visible case, so a hidden icon keeps whatever image it
        // had.
        if (TradeTimeUtils.isLevel2() || marketType == MarketType.US) {
            ivStockLv.setImageResource(R.drawable.stock_lv2_icon)
        }
    }

    /**
     * Needs a non-null bean whose six numeric fields are all set, since each is force-unwrapped
     * and converted to Float; only the two date fields fall back to the default text.
     */
    private fun updateWarrantInfo(newPanelBean: NewPanelBean?) {
        tvRecoveryPriceValue.text =
            ChartNumberFormatter.formatNumber(newPanelBean!!.putstrikePrice!!.toFloat())

        // Premium uses two decimals plus a percent sign, so 12.345 becomes "12.35%" if the
        // formatter rounds.
        tvPePremiumValue.text =
            ChartNumberFormatter.formatNumber(newPanelBean!!.warrantPremiumRate!!.toFloat(), 2) + "%"

        tvLeverValue.text =
            ChartNumberFormatter.formatNumber(newPanelBean!!.lever!!.toFloat())
        tvActingPriceValue.text =
            ChartNumberFormatter.formatNumber(newPanelBean!!.exercisePrice!!.toFloat())
        tvShareConversionRatioValue.text =
            ChartNumberFormatter.formatNumber(newPanelBean!!.conversionRatio!!.toFloat())

        tvShareFightValue.text =
            ChartNumberFormatter.formatNumber(newPanelBean!!.breakEvenPoint!!.toFloat())
        tvEndDateValue.text = newPanelBean?.expiryDate ?: getString(R.string.stock_pe_defaults)
        tvEndTraderValue.text =
            newPanelBean?.lastTransactionDate ?: getString(R.string.stock_pe_defaults)
    }

    /**
     * 更新行情信息到界面上
     */
    private fun updatePanel(panel: PanelBean?) {
        //校验请求的stockcode
        if (assetId == null || panel == null || assetId != panel.assetId) {
            // Drops data for another asset, or any data that arrives before assetId is known.
            return
        }

        // Only the merged bean is read from here on, except for sessionStatus, which is read from
        // the raw panel below.
        panelBean = BeanCopyUtils.merge(panel, panelBean)

        // Formatted code, five spaces, then the name; assetId is force-unwrapped after the merge.
        tvStockName.text = StockCodeFormatter.formatCode(panelBean?.assetId!!) + "     " + panelBean?.stkName
        if (isHkMarket()) {
            // The market icon follows marketType alone: the HK drawable for HK, the US drawable
            // for everything else.
            ivStockType.setImageResource(R.drawable.stock_hk_icon)
        } else {
            ivStockType.setImageResource(R.drawable.stock_us_icon)
        }

        // 最新价
        tvPrice.text = if (TextUtils.isEmpty(panelBean?.price)) "--" else {
            // Colour and arrow compare changePct with 0 and are set only inside the non-empty
            // branch, so an empty price shows "--" but keeps the old colour and icon.
            tvPrice.setTextColor(ColorUtils.getChangeColor(NumberUtils2.parseDouble(panelBean?.changePct), 0.0))
            val icon = ColorUtils.getChangeIcon(NumberUtils2.parseDouble(panelBean?.changePct))
            ivPRiceIcon.setImageDrawable(icon)

            // Sub-markets flagged as two-point always get two decimals; the rest go through
            // formatPrice.
            if (StockTypeUtils.isTwoPointPrice(subMarketType)) {
                NumberFormatUtils.format2PointNum(panelBean?.price)
            } else {
                formatPrice(panelBean?.price!!)
            }
        }

        //成交量
        tvVolumeValue.text = if (TextUtils.isEmpty(panelBean?.volume)) getString(R.string.stock_pe_defaults) else getString(
            R.string.string_two_param,
            NumberFormatUtils.formatVolume(panelBean?.volume, false),
            ""
        )
        //  涨跌
        tvChange.text = if (TextUtils.isEmpty(panelBean?.change)) getString(R.string.stock_pe_defaults) else {
            // Colour compares the raw change with 0; the text below gets a "+" when the formatted
            // value has no "-", so "0.25" becomes "+0.25" and "-0.25" stays as is.
            tvChange.setTextColor(ColorUtils.getChangeColor(NumberUtils2.parseDouble(panelBean?.change), 0.0))
            val formatPriceChange = formatPrice(panelBean?.change!!)
            if (!formatPriceChange.contains("-")) "+$formatPriceChange" else formatPriceChange
        }
        // 涨跌幅
        tvChangePct.text = if (TextUtils.isEmpty(panelBean?.changePct)) getString(R.string.stock_pe_defaults) else {
            tvChangePct.setTextColor(ColorUtils.getChangeColor(NumberUtils2.parseDouble(panelBean?.changePct), 0.0))
            // The same sign rule as for change: a percent without "-" is prefixed with "+".
            var changePctDesc = NumberFormatUtils.formatChangePercent(panelBean?.changePct)
            if (!TextUtils.isEmpty(panelBean?.changePct)) changePctDesc =
                if (!changePctDesc.contains("-")) "+$changePctDesc" else changePctDesc
            changePctDesc
        }

        //最高
        var highStr = panelBean?.high ?: "0"
        // A null high is shown as formatted "0" rather than a dash; its colour compares high with
        // prevClose.
        tvHighDescValue.text = formatPrice(highStr)
        tvHighDescValue.setTextColor(
            ColorUtils.getChangeColor(
                NumberUtils2.parseDouble(panelBean?.high),
                NumberUtils2.parseDouble(panelBean?.prevClose)
            )
        )

        //最低
        var lowStr = panelBean?.low ?: "0"
        // Low follows the same rules as high: "0" when null, and coloured against prevClose.
        tvLowDescValue.text = formatPrice(lowStr)
        tvLowDescValue.setTextColor(
            ColorUtils.getChangeColor(
                NumberUtils2.parseDouble(panelBean?.low),
                NumberUtils2.parseDouble(panelBean?.prevClose)
            )
        )

        //今开
        var openStr = panelBean?.open ?: "0"
        // Open follows the same rules: "0" when null, and coloured against prevClose.
        tvOpenDescValue.text =
            formatPrice(openStr)
        tvOpenDescValue.setTextColor(
            ColorUtils.getChangeColor(
                NumberUtils2.parseDouble(panelBean?.open),
                NumberUtils2.parseDouble(panelBean?.prevClose)
            )
        )

        // 昨收
        tvYesterdayClosingPriceDescValue.text =
            if (TextUtils.isEmpty(panelBean?.prevClose)) getString(R.string.stock_pe_defaults) else formatPrice(
                panelBean?.prevClose!!
            )

        // 市盈率
        val pe = NumberUtils2.toSafeString(panelBean?.pe)
        val aStockPeRatioArray: MutableList<String> = arrayListOf("--", "--")

        if (pe.contains("/")) {
            val peArray = pe.split("/").toTypedArray()
            peArray.forEachIndexed { i, s ->
                aStockPeRatioArray[i] = s
            }
        } else if (!TextUtils.isEmpty(pe)) {
            aStockPeRatioArray[1] = pe
        }
        //每手
        tvPerHandValue.text = if (panelBean?.lotSize == null) getString(R.string.stock_pe_defaults) else panelBean?.lotSize
        //成交额
        tvPeRatioDescValue.text = if (TextUtils.isEmpty(panelBean?.turnOver)) "--" else NumberFormatUtils.formatTurnover(panelBean?.turnOver, true)

        // The time tip is rewritten only when the incoming panel's sessionStatus is not 1. It uses
        // the merged ts, which must be present, in the HK or US time zone.
        if (panel.sessionStatus != 1) {
            val duringTimeTag =
                if (marketType == MarketType.HK) DateUtils.getHkTimeZone() else DateUtils.getUsTimeZone()
            lastUpdateTime = DateUtils.timeMillis2Str(duringTimeTag, panelBean?.ts!!.toLong(), "MM/dd HH:mm:ss")
            tvOpenStockTimeTip.text = lastUpdateTime
        }
    }

    /**
     * 当前股票是否是港股
     */
    private fun isHkMarket(): Boolean {
        // Every branch that splits HK from non-HK behaviour goes through this check.
        return MarketType.HK == marketType
    }

    //非港股的沪深股票发送阶梯价类型
    private fun postStepEvent(panelBeanNonNull: PanelBean) {
        // A NamePairEvent is posted only for non-HK assets with sub-market 1 or 3, carrying the
        // panel's stepType under the name code from CurrencyUtils.
        if (!isHkMarket() && (subMarketType == 1 || subMarketType == 3)) {
            val nameCode =
                CurrencyUtils.getNameCode(marketType, assetId)
            val step = NamePairEvent(nameCode, panelBeanNonNull.stepType)
            EventBus.getDefault().post(step)
        }
    }

    //发送股票状态信息
    private fun postStockInfoEvent(panelBeanNonNull: PanelBean, marketType: MarketType?, marketCode: Int) {
        // Callers pass subMarketType as marketCode. For example, 1 gives 807 when subStatus is
        // "6", 810 when it is "7", and 801 otherwise; 3, 4 and 5 give 802, 803 and 804.
        val infoEvent = StockInfoEvent(panelBeanNonNull.assetId)
        var eventType: Int? = null
        when (marketCode) {
            1 -> {
                eventType =
                    if ("6" == panelBeanNonNull.subStatus) 807
                    else if ("7" == panelBeanNonNull.subStatus) 810
                    else 801
            }
            3 -> eventType = 802
            4 -> eventType = 803
            5 -> eventType = 804
            else -> {
            }
        }
        // eventType is still null when marketCode matched no branch, and then nothing is posted.
        if (eventType == null || eventType < 0) {
            return
        }
        infoEvent.type = eventType
        // A 807 event carries only its type and assetId. Other types reuse event fields for panel
        // values: exchange takes stkName, currency takes price, industry takes change, sector
        // takes changePct, source takes volume and date takes ts.
        if (eventType != 807) {
            infoEvent.exchange = panelBeanNonNull.stkName
            infoEvent.currency = panelBeanNonNull.price
            infoEvent.industry = panelBeanNonNull.change
            infoEvent.sector = panelBeanNonNull.changePct
            // Note is the status text when isTradeDay is present; otherwise it is the darking
            // string for subStatus "7", or null.
            infoEvent.note =
                if (!TextUtils.isEmpty(panelBeanNonNull.isTradeDay)) StockStatusUtils.getStatusText(
                    panelBeanNonNull.isTradeDay,
                    marketType,
                    panelBeanNonNull.subStatus,
                    context
                ) else if ("7" == panelBeanNonNull.subStatus) getString(R.string.stock_status_darking) else null
            infoEvent.source = panelBeanNonNull.volume
            infoEvent.status = subMarketType
            infoEvent.date = panelBeanNonNull.ts
        }
        // Posted sticky, so a subscriber that registers later still gets the latest status,
        // including this fragment's own sticky handler.
        EventBus.getDefault().postSticky(infoEvent)
    }

    /**
     * Arguments are read first, so marketType and assetId are set before clicks, loads or socket
     * calls can use them.
     */
    override fun initLayout(rootView: View?) {
        super.initLayout(rootView)
        readArguments()

        bindClickListeners()

        showStockLvPopup()
    }

    /**
     * 读取启动本Fragment时传过来的参数
     */
    private fun readArguments() {
        // These keys must match the ones written in newInstance.
        assetId = arguments?.getString("asset_id")
        arguments?.getString("stock_name")
        marketType = arguments?.getSerializable("market_type") as MarketType
        // Gives -1 only when there are no arguments; a bundle without the key yields 0 from
        // getInt.
        subMarketType = arguments?.getInt("smarket_type") ?: -1
    }


    private fun getSocketMarketCode(): String {
        // Sub-markets 1 and 4 map to 200, 3 to 205, 5 to 204, and anything else to "0".
        val marketCode = when (subMarketType) {
            1 -> 200
            3 -> 205
            4 -> 200
            5 -> 204
            else -> 0
        }
        return marketCode.toString()
    }

    /**
     * 创建Stock icon的popup
     */
    private fun showStockLvPopup() {
        EasyPopup.create()
            .setContentView(activity, R.layout.stockmarket_pe_stocklvicon_popup_layout)
            .setFocusAndOutsideEnable(true)
            .apply()
    }

    private fun bindClickListeners() {
        // Posted so it runs after layout, when the switch icon has a size for its pivot; the panel
        // starts collapsed.
        llCommonPanel.post { setPanelExpanded(false) }
        iv_stock_snapshot_switch.setOnClickListener {
            setPanelExpanded(
                !snapshotExpanded
            )
        }
        // The header row toggles the same state as the switch icon.
        cl_stock_h_pe.setOnClickListener {
            setPanelExpanded(
                !snapshotExpanded
            )
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(pushEvent: QuotationIdEvent) {
        // Event 405 is ignored before any parsing.
        if (pushEvent.eventId == 405) {
            return
        }

        // The event's assetId field holds a JSON array of panels; a failed or null parse leaves
        // the panel unchanged.
        val panelArray = JsonUtils.fromJson(
            pushEvent.assetId,
            ArrayList::class.java,
            PanelBean::class.java
        ) as List<PanelBean>?

        if (panelArray != null) {
            val updateBeans = ArrayList<PanelBean>()
            for (bean in panelArray) {
                // Keeps entries for this asset only when the event id is 403, 407 or 408.
                if (bean.assetId == assetId && isPushEventCode(pushEvent.eventId)) {
                    updateBeans.add(bean)
                }
            }

            // Each kept bean is drawn and then re-broadcast, in the same order that
            // showPanelDetail uses.
            for (bean in updateBeans) {
                updatePanel(bean)
                postStepEvent(bean)
                postStockInfoEvent(bean, marketType, subMarketType)
            }
        }
    }

    private fun isPushEventCode(eventId: Int): Boolean {
        return eventId == 403 || eventId == 408 || eventId == 407
    }


    public override fun onVisible() {
        super.onVisible()
        // The base class's loadData is called on every visible transition.
        loadData()
    }

    override fun onLoadData() {
        loadPanelData()
    }

    public override fun onInvisible() {
        super.onInvisible()
        // Panel data is also requested again when the fragment becomes invisible.
        loadPanelData()
    }

    /*加载行情面板数据*/
    private fun loadPanelData() {
        // Sub-market 7 loads lab detail and 8 loads industry detail; every other value requests
        // both the panel and the warrant panel.
        when (subMarketType) {
            7 -> presenter?.loadLabDetail(marketType, assetId)
            8 -> presenter?.loadIndustryDetail(marketType, assetId)
            else -> {
                presenter?.loadPanel(marketType, subMarketType, assetId)
                presenter?.loadNewPanel(marketType, assetId)
            }
        }
    }

    override fun getLayoutResource(): Int {
        return R.layout.fragment_hk_warrant_language_us_panel
    }

    override fun subscribeQuote() {
        if (isHkMarket()) {
            // subscribe and unsubscribe pick the same singleton and code, so each subscription is
            // matched by its removal.
            SocketUtil.SINGLETON_HK.subscribe(getSocketMarketCode(), listOf(assetId))
        } else {
            SocketUtil.SINGLETON_US.subscribe(getSocketMarketCode(), listOf(assetId))
        }
    }

    override fun unsubscribeQuote() {
        if (isHkMarket()) {
            SocketUtil.SINGLETON_HK.unsubscribe(getSocketMarketCode(), listOf(assetId))
        } else {
            SocketUtil.SINGLETON_US.unsubscribe(getSocketMarketCode(), listOf(assetId))
        }
    }


    override fun showPanelDetail(panel: PanelBean?) {
        // PanelUpdateEvent carries the raw panel before the asset check in updatePanel.
        EventBus.getDefault().post(PanelUpdateEvent(panel))

        updatePanel(panel)
        updateStockLvIcon()
        // For sub-market 4, when the panel names a target asset, the quote for that asset is also
        // requested.
        if (subMarketType == 4 && panel?.targetAssetId != null) {
            presenter?.loadMainStockQuote(
                panel.assetId,
                arrayListOf(panel.targetAssetId)
            )
        }
        // The events are sent only for a non-null panel, even though updatePanel has already
        // ignored a null one.
        if (panel != null) {
            postStepEvent(panel)
            postStockInfoEvent(panel, marketType, subMarketType)
        }
    }

    override fun showPanel(panel: PanelBean?) {

    }

    override fun showNewPanel(panel: NewPanelBean?) {
        // Passes the bean straight on, so a null bean reaches the force-unwraps in
        // updateWarrantInfo.
        updateWarrantInfo(panel)
    }

    override fun showLab(bean: LabBean?) {

    }

    override fun showIndustry(bean: IndustryBean?) {

    }

    override fun isTitleVisible(): Boolean {
        return true
    }

    /**
     * 展开或收起快照面板
     */
    private fun setPanelExpanded(isExpand: Boolean) {
        snapshotExpanded = isExpand
        // The arrow rotates about its centre: 0 degrees when expanded and 180 when collapsed, as
        // the section is shown or hidden.
        if (snapshotExpanded) {
            cl_stock_zd_pe.visibility = View.VISIBLE
            iv_stock_snapshot_switch.pivotX =
                (iv_stock_snapshot_switch.width / 2).toFloat()
            iv_stock_snapshot_switch.pivotY =
                (iv_stock_snapshot_switch.height / 2).toFloat()
            iv_stock_snapshot_switch?.rotation = 0f
        } else {
            cl_stock_zd_pe.visibility = View.GONE
            iv_stock_snapshot_switch.pivotX =
                (iv_stock_snapshot_switch.width / 2).toFloat()
            iv_stock_snapshot_switch.pivotY =
                (iv_stock_snapshot_switch.height / 2).toFloat()
            iv_stock_snapshot_switch.rotation = 180f
        }
    }

    fun formatPrice(priceObj: String): String {
        // Sub-market 5 always gets two decimals; otherwise HK or US price formatting follows
        // marketType.
        return if (subMarketType == 5) {
            NumberFormatUtils.format2PointNum(priceObj)
        } else if (isHkMarket()) {
            NumberFormatUtils.formatHKPrice(priceObj)
        } else {
            NumberFormatUtils.formatUSPrice(priceObj)
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: StockInfoEvent) {
        when (event.type) {
            // For status types, a non-empty note replaces the tip, and the time tip is made
            // visible even when the note is empty.
            801, 802, 803, 804, 810 -> {
                if (!TextUtils.isEmpty(event.note)) {
                    tvOpenStockTip.text = event.note
                }
                tvOpenStockTimeTip.visibility = View.VISIBLE
            }
            807 -> {
                tvOpenStockTip.text = getString(R.string.coming_soon)
            }
            // Type 809 replaces the name line with the event's exchange text.
            809 -> {
                tvStockName.text = event.exchange
            }
            else -> {
            }
        }
    }

    /*更新行情时间提示*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: QuotationTimeEvent) {
        // Events for other assets, and zero timestamps, are ignored.
        if (TextUtils.equals(event.assetId, assetId)) {
            if (event.timestamp == 0L) return
            // Accepts a timestamp no older than lastEventTime that is at least 600000 ms old, or
            // any past time under level 2. For example, with no level 2, a stamp five minutes old
            // is rejected and one eleven minutes old is accepted.
            val canSet = event.timestamp >= lastEventTime && event.timestamp <= System.currentTimeMillis() - (if (TradeTimeUtils.isLevel2()) 0 else 600 * 1000)
            if (canSet) {
                val timeTag =
                    if (marketType == MarketType.HK) DateUtils.getHkTimeZone() else DateUtils.getUsTimeZone()
                val dateStr = DateUtils.timeMillis2Str(timeTag, event.timestamp, "MM/dd HH:mm:ss")
                lastUpdateTime = dateStr
                //开盘时间提示
                tvOpenStockTip.let { tvOpenStockTip ->
                    if (tvOpenStockTip.text != getString(R.string.place_holder)) {
                        if (tvOpenStockTip.text.equals(getString(R.string.closed_session))) {
                            tvOpenStockTimeTip?.text =
                                lastUpdateTime.subSequence(0, lastUpdateTime.indexOf(" "))
                                    .toString() + "  16:08:00  "
                        } else {
                            tvOpenStockTimeTip?.text = lastUpdateTime
                        }
                    }
                }
                // Updated only on acceptance, so a rejected event does not raise the lower bound.
                lastEventTime = event.timestamp
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object  {
        private val TAG = ::HKWARRANTLanguageUSPanelFragment.javaClass.simpleName

        /**
         * 创建本Fragment
         */
        @JvmStatic
        fun newInstance(
            stockName: String?,
            marketType: MarketType?,
            assetId: String?,
            subMarketType: Int
        ): HKWARRANTLanguageUSPanelFragment {
            // Keys written here are the ones readArguments reads; stock_name is stored, but
            // readArguments does not keep its value.
            val fragment = HKWARRANTLanguageUSPanelFragment()
            val args = Bundle()
            args.putString("stock_name", stockName)
            args.putSerializable("market_type", marketType)
            args.putString("asset_id", assetId)
            args.putInt("smarket_type", subMarketType)

            fragment.arguments = args
            return fragment
        }
    }

}
