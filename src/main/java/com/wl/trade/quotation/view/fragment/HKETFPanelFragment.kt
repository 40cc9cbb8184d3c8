/*
 * Shows a live quote panel for one HK or US exchange-traded security, filled from presenter
 * callbacks and from socket pushes. readArguments loads the asset id, market type and smarket type
 * that newInstance stored, and those three values drive everything else. They pick the socket
 * channel and code, the request branch, the price format and the status codes. Snapshots from
 * showPanelDetail or from a QuotationIdEvent push go through bindPanelBean, and then a
 * NamePairEvent and a sticky StockInfoEvent are posted. This fragment also receives its own
 * StockInfoEvent and refreshes the status tip from it, reading the panelBean and timeText that
 * bindPanelBean left behind.
 */
package com.wl.trade.quotation.view.fragment

import android.os.Bundle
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
import com.wl.trade.main.util.NumberFormatUtils
import com.wl.trade.main.utils.SecurityTypeUtils
import com.wl.trade.main.util.StockStatusUtils
import com.wl.trade.main.util.StockTypeUtils
import com.wl.trade.main.util.TradeTimeUtils
import com.wl.trade.quotation.event.NamePairEvent
import com.wl.trade.quotation.event.QuotationIdEvent
import com.wl.trade.quotation.event.StockInfoEvent
import com.wl.trade.quotation.presenter.PricePresenter
import com.wl.trade.widget.stockChartViewAll.util.ChartNumberFormatter
import com.wl.trade.widget.stockChartViewAll.util.PriceFormatter
import kotlinx.android.synthetic.main.fragment_hk_etf_panel.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlin.jvm.JvmStatic

/**
 * Of the view callbacks, only showPanelDetail and showNewPanel update the screen; showPanel,
 * showLab and showIndustry have empty bodies.
 */
open class HKETFPanelFragment : BaseFragment2<PricePresenter>(), IndustryPanelView {

    /**
     * Stays -1 until readArguments runs. Its value selects the socket code, the request branch (7
     * and 8 are special), the price format (5 always gets two decimals) and the StockInfoEvent
     * type.
     */
    private var smarketType: Int = -1
    private var assetId: String? = null
    /**
     * Only MarketType.HK is tested, so any other value, null included, takes the US branch for the
     * socket singleton, icon, price format and time zone.
     */
    private var marketType: MarketType? = null
    /**
     * Starts false, so the detail block begins collapsed. Both click targets flip it, and
     * updateSnapshotView writes it back.
     */
    private var snapshotSwitchOn: Boolean = false
    /**
     * Null until the first snapshot for this asset is bound. The StockInfoEvent handler reads its
     * status and falls back to -1 when it is still null.
     */
    private var panelBean: PanelBean? = null

    /**
     * Holds the last snapshot time formatted as "MM/dd HH:mm:ss". It is written only when
     * sessionStatus is not 1 and is reused by the StockInfoEvent handler.
     */
    private var timeText = ""

    private fun bindNewPanelBean(newPanelBean: NewPanelBean?) {
        // A null turnover rate shows the second placeholder string rather than a formatted
        // percent.
        tvTurnoverRateValue.text = if (newPanelBean?.turnRate == null) getString(R.string.stock_pe_defaults02) else NumberFormatUtils.formatPercent(newPanelBean?.turnRate)
        // Amplitude is (high - low) / prevClose * 100 at 3 decimals; high 10.5, low 10.0,
        // prevClose 10.0 gives "5.000%". A null bean, high, low or prevClose shows 0.
        tvAmplitudeValue.text = NumberFormatUtils.setScale((if (newPanelBean?.high == null || newPanelBean.low == null || newPanelBean.prevClose == null) 0f else (newPanelBean.high.toFloat() - newPanelBean.low?.toFloat()!!) / newPanelBean.prevClose?.toFloat()!!) * 100, 3).toString() + "%"
        // Only a null value or the exact string "0.0" shows "- -"; other zero spellings such as
        // "0" still go through PriceFormatter. The 52-week low below follows the same rule.
        tv52WeeksHighestValue.text = if (newPanelBean?.extendedField?.week52High == null || newPanelBean.extendedField?.week52High == "0.0") "- -" else PriceFormatter.format(newPanelBean.extendedField?.week52High)
        tv52WeeksMinimumValue.text = if (newPanelBean?.extendedField?.week52Low == null || newPanelBean.extendedField?.week52Low == "0.0") "- -" else PriceFormatter.format(newPanelBean.extendedField?.week52Low)
        tvxRecordHighValue.text = NumberFormatUtils.formatNumber(newPanelBean?.extendedField?.historyHigh)
        tvxRecordLowValue.text = NumberFormatUtils.formatNumber(newPanelBean?.extendedField?.historyLow)
        tvBibiValue.text = newPanelBean?.extendedField?.bidAskRate + "%"
        tvVolumeRatioValue.text = NumberFormatUtils.formatNumber(newPanelBean?.extendedField?.volumeRate)
        tvAveragePriceValue.text = NumberFormatUtils.formatNumber(newPanelBean?.avgPrice)
        tvAssetScaleDescValue.text = if (newPanelBean?.extendedField?.totalAsset == null) getString(R.string.stock_pe_defaults) else NumberFormatUtils.formatAmount(newPanelBean.extendedField?.totalAsset, true)
        // Underlying codes "1" to "6" map to their asset-class strings, and a null or unknown code
        // falls back to the stock label.
        tvAssetClassValue.text = if (newPanelBean?.extendedField?.underlying == null) getString(R.string.name_stock) else {
            when (newPanelBean.extendedField?.underlying) {
                "1" -> getString(R.string.name_stock)
                "2" -> getString(R.string.currency)
                "3" -> getString(R.string.commodity)
                "4" -> getString(R.string.forward)
                "5" -> getString(R.string.fix_rate_product)
                "6" -> getString(R.string.multiple_assets)
                else -> getString(R.string.name_stock)
            }
        }
        // Codes "0", "1" and "2" become HKD, RMB and USD; null or any other code shows HKD.
        tvTradingCurrencyValue.text = if (newPanelBean?.extendedField?.tradingCurrency == null) "HKD" else {

            when (newPanelBean.extendedField?.tradingCurrency) {
                "0" -> "HKD"
                "1" -> "RMB"
                "2" -> "USD"
                else -> "HKD"
            }

        }
        // A null or blank premium shows "0.00%". Any other value is parsed with toFloat, so a
        // non-numeric string throws NumberFormatException.
        tvPremiumValue.text = if (newPanelBean?.extendedField?.premium.isNullOrBlank()) "0.00%" else "${newPanelBean?.extendedField?.premium?.let { ChartNumberFormatter.format(it.toFloat(), 2) }}%"
        tvTotalDistributioneValue.text = NumberFormatUtils.formatAmount(newPanelBean?.extendedField?.totalShares, true)
        tvNetValueValue.text = NumberFormatUtils.formatAmount(newPanelBean?.extendedField?.ffEpsReported, true)
        // dividendRateTtm is parsed as a float; a null bean or field shows the default
        // placeholder.
        tvDividendYieldValue.text = newPanelBean?.extendedField?.dividendRateTtm?.let { ChartNumberFormatter.format(it.toFloat(), 2) + "%" } ?: getString(R.string.stock_pe_defaults)
    }

    /**
     * Pushes can carry beans for other assets, so a snapshot is dropped unless both ids are
     * present and equal. After the merge, the displayed values come from panelBean, while the
     * status, isTradeDay, subStatus and sessionStatus checks use the incoming snapshot.
     */
    private fun bindPanelBean(panelSnapshotBean: PanelBean?) {
        if (assetId == null || panelSnapshotBean == null || assetId != panelSnapshotBean.assetId) return

        val tempStatus = panelSnapshotBean.status

        panelBean = BeanCopyUtils.copy<PanelBean>(panelSnapshotBean, panelBean)
        // The code and the name are joined by five spaces. The !! throws if the merged bean has no
        // assetId.
        tvStockName.text = StockCodeFormatter.formatCode(panelBean?.assetId!!) + "     " + panelBean?.stkName


        when {
            isHkMarket() -> {
                ivStockType.setImageResource(R.drawable.stock_hk_icon)
            }
            else -> {
                ivStockType.setImageResource(R.drawable.stock_us_icon)
            }
        }

        // Colour and arrow are set only when a price exists, so an empty price leaves the previous
        // colour and arrow in place. Both follow the sign of changePct against 0.
        tvPrice.text = if (TextUtils.isEmpty(panelBean?.price)) getString(R.string.stock_pe_defaults) else {
            tvPrice.setTextColor(ColorUtils.getChangeColor(NumberUtils2.toDouble(panelBean?.changePct), 0.0))
            val drawable = ColorUtils.getChangeArrow(NumberUtils2.toDouble(panelBean?.changePct))
            ivPRiceIcon.setImageDrawable(drawable)
            if (SecurityTypeUtils.isTwoDecimalType(smarketType)) NumberFormatUtils.format2PointNum(panelBean?.price)
            else formatPrice(panelBean?.price!!)
        }
        // Any formatted change without a minus sign gets a leading "+", zero included. For
        // example, "0.05" shows as "+0.05" and "-0.05" stays as it is. The percent below uses the
        // same rule.
        tvChange.text = if (TextUtils.isEmpty(panelBean?.change)) getString(R.string.stock_pe_defaults)
        else {
            tvChange.setTextColor(
                ColorUtils.getChangeColor(
                    NumberUtils2.toDouble(panelBean?.change),
                    0.0
                )
            )
            val value = formatPrice(panelBean?.change!!)
            if (!value.contains("-")) "+$value" else value
        }
        tvChangePct.text = if (TextUtils.isEmpty(panelBean?.changePct)) getString(R.string.stock_pe_defaults) else {
            tvChangePct.setTextColor(ColorUtils.getChangeColor(NumberUtils2.toDouble(panelBean?.changePct), 0.0))
            val changePercentStr = NumberFormatUtils.formatPercent(panelBean?.changePct)
            if (!changePercentStr.contains("-")) "+$changePercentStr" else changePercentStr
        }

        // A null high, low or open is formatted as "0". Each one is coloured by comparing it with
        // prevClose rather than with 0.
        val high = panelBean?.high ?: "0"
        tvHighDescValue.text = formatPrice(high)
        tvHighDescValue.setTextColor(ColorUtils.getChangeColor(NumberUtils2.toDouble(panelBean?.high), NumberUtils2.toDouble(panelBean?.prevClose)))
        val low = panelBean?.low ?: "0"
        tvLowDescValue.text = formatPrice(low)
        tvLowDescValue.setTextColor(ColorUtils.getChangeColor(NumberUtils2.toDouble(panelBean?.low), NumberUtils2.toDouble(panelBean?.prevClose)))
        val open = panelBean?.open ?: "0"
        tvOpenDescValue.text = formatPrice(open)
        tvLowDescValue.text = formatPrice(low)
        tvOpenDescValue.setTextColor(ColorUtils.getChangeColor(NumberUtils2.toDouble(panelBean?.open), NumberUtils2.toDouble(panelBean?.prevClose)))
        tvYesterdayClosingPriceDescValue.text = if (TextUtils.isEmpty(panelBean?.prevClose)) getString(R.string.stock_pe_defaults)
        else formatPrice(panelBean?.prevClose!!)
        // The volume is scaled by formatUnitNumber and then joined with the unit name through the
        // two-parameter string resource.
        tvVolume.text = if (TextUtils.isEmpty(panelBean?.volume)) getString(R.string.stock_pe_defaults02)
        else getString(R.string.string_two_param, NumberFormatUtils.formatUnitNumber(panelBean?.volume, true), getString(R.string.stock_unit_name))

        // peLists starts as two "--" entries. "a/b" fills both slots, and a value with no slash
        // fills only index 1. Three or more parts would write past index 1 and throw
        // IndexOutOfBoundsException.
        val pe = NumberUtils2.safeString(panelBean?.pe)
        val peLists: MutableList<String> = arrayListOf("--", "--")
        if (pe.contains("/")) {
            var i = 0
            for (str in pe.split("/")) {
                peLists[i++] = str
            }
        } else if (!TextUtils.isEmpty(pe)) {
            peLists[1] = pe
        }

        tvPerHandValue.text = panelBean?.lotSize ?: getString(R.string.stock_pe_defaults)
        // This field shows the turnover amount, scaled by formatUnitNumber, or the second
        // placeholder string when it is empty.
        tvPeRatioDescValue.text = if (TextUtils.isEmpty(panelBean?.turnOver)) getString(R.string.stock_pe_defaults02) else NumberFormatUtils.formatUnitNumber(panelBean?.turnOver, true)


        // Status tip and timestamp are refreshed only for statuses 0, 1 and 2. Every other status
        // has already set or left the tip inside updateStatusTip and stops here.
        if (updateStatusTip(panelSnapshotBean.status, tvOpenStockTip, tvOpenStockTimeTip)) {
            return
        }

        if (!TextUtils.isEmpty(panelSnapshotBean.isTradeDay)) {
            tvOpenStockTip.text = StockStatusUtils.getStatusText(
                panelSnapshotBean.isTradeDay,
                marketType,
                panelSnapshotBean.subStatus,
                context
            )
        }

        // The time zone follows marketType, HK or otherwise US. A null ts fails at the !!, and a
        // non-numeric ts fails at toLong.
        if (panelSnapshotBean.sessionStatus != 1) {
            val tz = if (marketType == MarketType.HK) DateUtils.getHKTimeZone() else DateUtils.getUSTimeZone()
            timeText =
                DateUtils.timeMillis2Str(tz, panelBean?.ts!!.toLong(), "MM/dd HH:mm:ss")
            tvOpenStockTimeTip.text = timeText
        }
    }

    /**
     * Posts only for non-HK markets when smarketType is 1 or 3, keyed by
     * StockTypeUtils.buildStockKey.
     */
    private fun postStepEvent(panelSnapshotBean: PanelBean) {
        if (!isHkMarket()) {
            if (smarketType == 1 || smarketType == 3) {
                EventBus.getDefault().post(
                    NamePairEvent(
                        StockTypeUtils.buildStockKey(marketType, assetId),
                        panelSnapshotBean.stepType
                    )
                )
            }
        }
    }

    /**
     * The event type comes from smarketType. Type 1 splits on subStatus: "6" gives 807, "7" gives
     * 810 and anything else gives 801. Types 3, 4 and 5 give 802, 803 and 804, and any other type
     * posts nothing. Callers pass the field values, so the parameters match the setStatus
     * argument.
     */
    private fun postStockInfoEvent(panelSnapshotBean: PanelBean, marketType: MarketType?, smarketType: Int) {
        val stockInfoEvent = StockInfoEvent(panelSnapshotBean.assetId)
        val statusCode: Int? = when (smarketType) {
            1 -> when (panelSnapshotBean.subStatus) {
                "6" -> 807
                "7" -> 810
                else -> 801
            }
            3 -> 802
            4 -> 803
            5 -> 804
            else -> null
        }
        if (statusCode == null || statusCode < 0) {
            return
        }
        stockInfoEvent.setType(statusCode)
        // A 807 event carries only its type; every other type also gets the snapshot fields.
        if (statusCode != 807) {
            stockInfoEvent.setExchange(panelSnapshotBean.stkName)
            stockInfoEvent.setCurrency(panelSnapshotBean.price)
            stockInfoEvent.setIndustry(panelSnapshotBean.change)
            stockInfoEvent.setSector(panelSnapshotBean.changePct)
            // Without isTradeDay, the note is the darking string for subStatus "7" and null
            // otherwise.
            val tradeStatus = if (TextUtils.isEmpty(panelSnapshotBean.isTradeDay)) {
                if (panelSnapshotBean.subStatus == "7") getString(R.string.stock_status_darking) else null
            } else {
                StockStatusUtils.getStatusText(
                    panelSnapshotBean.isTradeDay,
                    marketType,
                    panelSnapshotBean.subStatus,
                    context
                )
            }
            stockInfoEvent.setNote(tradeStatus)
            stockInfoEvent.setSource(panelSnapshotBean.volume)
            stockInfoEvent.setStatus(this.smarketType)
            stockInfoEvent.setDate(panelSnapshotBean.ts)
        }
        // The event is posted sticky, so subscribers that register later still get the latest one,
        // and that includes this fragment's own handler.
        EventBus.getDefault().postSticky(stockInfoEvent)
    }

    /**
     * Returns true when the caller should stop. Statuses 3, 4 and 5 set their label, clear the
     * time and hide the arrow; -1 clears both texts and hides the arrow. Statuses 0, 1 and 2
     * return false without touching any view, and any other value returns true, also without
     * touching any view.
     */
    private fun updateStatusTip(status: Int, statusTextView: TextView, timeTextView: TextView): Boolean {
        when (status) {
            3 -> {
                statusTextView.text = getText(R.string.stock_status_halt)
                timeTextView.text = ""
                ivPRiceIcon.visibility = View.GONE
                return true
            }
            4 -> {
                statusTextView.text = getText(R.string.stock_status_delist)
                timeTextView.text = ""
                ivPRiceIcon.visibility = View.GONE
                return true
            }
            5 -> {
                statusTextView.text = getText(R.string.rdString)
                timeTextView.text = ""
                ivPRiceIcon.visibility = View.GONE
                return true
            }
            0 -> {
            }
            1 -> {
            }
            2 -> {
            }
            -1 -> {
                statusTextView.text = ""
                timeTextView.text = ""
                ivPRiceIcon.visibility = View.GONE
                return true
            }
            else -> return true
        }
        return false
    }

    /**
     * The smarketType 5 check comes first, so such a security gets two decimals even on the HK
     * market.
     */
    fun formatPrice(priceObj: String): String {
        return when {
            smarketType == 5 -> {
                NumberFormatUtils.format2PointNum(priceObj)
            }
            isHkMarket() -> {
                NumberFormatUtils.formatHKPrice(priceObj)
            }
            else -> {
                NumberFormatUtils.formatUSPrice(priceObj)
            }
        }
    }

    private fun isHkMarket(): Boolean {
        return MarketType.HK == marketType
    }

    private fun setupClickListeners() {
        // Running this through post lets it happen after the icon has been laid out, so the pivot
        // uses the measured width and height rather than zero.
        llCommonPanel.post { updateSnapshotView(false) }
        iv_stock_snapshot_switch.setOnClickListener { _ ->
            snapshotSwitchOn = !snapshotSwitchOn
            updateSnapshotView(snapshotSwitchOn)
        }
        cl_stock_h_pe.setOnClickListener { _ ->
            snapshotSwitchOn = !snapshotSwitchOn
            updateSnapshotView(snapshotSwitchOn)
        }
    }

    /**
     * Expanded shows the detail container with the arrow at 0 degrees; collapsed hides it and
     * turns the arrow to 180 degrees around its centre.
     */
    private fun updateSnapshotView(snapshotSwitchOn: Boolean) {
        this.snapshotSwitchOn = snapshotSwitchOn
        if (snapshotSwitchOn) {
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

    /**
     * 是否有推送环境的数据
     */
    private fun isPushCodeRelevant(pushCode: Int): Boolean {
        // The push handler checks this for every bean, so a push whose id is not one of these
        // three binds nothing.
        return (pushCode == 403
                || pushCode == 408
                || pushCode == 407)
    }

    override fun getLayoutResource(): Int {
        return R.layout.fragment_hk_etf_panel
    }

    /**
     * releaseFragment repeats the same choice of singleton and code. If marketType or smarketType
     * changed in between, the unsubscribe would go to a different channel or code.
     */
    override fun setupFragment() {
        if (isHkMarket()) {
            SocketUtil.SINGLETON_HK.subscribe(getSocketCode(), listOf(assetId))
        } else SocketUtil.SINGLETON_US.subscribe(getSocketCode(), listOf(assetId))
    }

    override fun releaseFragment() {
        if (isHkMarket()) {
            SocketUtil.SINGLETON_HK.unsubscribe(getSocketCode(), listOf(assetId))
        } else SocketUtil.SINGLETON_US.unsubscribe(getSocketCode(), listOf(assetId))
    }

    /**
     * Type 7 loads an industry detail and type 8 a lab detail. Every other type requests both the
     * panel and the new panel.
     */
    protected fun requestPanelData() {
        when (smarketType) {
            7 -> presenter?.loadIndustryDetail(marketType, assetId)
            8 -> presenter?.loadLabDetail(marketType, assetId)
            else -> {
                presenter?.loadPanel(marketType, smarketType, assetId)
                presenter?.loadNewPanel(marketType, assetId)
            }
        }
    }

    override fun showPanel(bean: PanelBean?) {
    }

    override fun showNewPanel(panelBean: NewPanelBean?) {
        bindNewPanelBean(panelBean)
    }

    override fun showLab(labBean: LabBean?) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun initLayout(view: View?) {
        super.initLayout(view)
        readArguments()
        setupClickListeners()
    }

    /**
     * The keys must match the ones newInstance writes. The cast throws when market_type is null.
     * When arguments exist but have no smarket_type, Bundle.getInt returns 0 rather than -1.
     */
    private fun readArguments() {
        assetId = arguments?.getString("asset_id")
        val stockName = arguments?.getString("stock_name")
        marketType = arguments?.getSerializable("market_type") as MarketType
        smarketType = arguments?.getInt("smarket_type") ?: -1
    }

    /**
     * Types 1 and 4 map to "200", 3 maps to "205" and 5 maps to "204"; any other type gives "0".
     */
    private fun getSocketCode(): String {
        var code = 0
        val smart = smarketType
        if (smart == 1) {
            code = 200
        } else if (smarketType == 3) {
            code = 205
        } else if (smart == 4) {
            code = 200
        } else if (smart == 5) {
            code = 204
        }
        return code.toString()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onEventMainThread(pushEvent: QuotationIdEvent) {
        // Event id 405 is ignored before any parsing.
        if (pushEvent.getEventId() == 405) {
            return
        }
        // The JSON list of PanelBean is read from getAssetId() on the push event.
        val panelBeans =
            JsonUtils.fromJsonList(pushEvent.getAssetId(), ArrayList::class.java, PanelBean::class.java) as List<PanelBean>?
        if (panelBeans != null) {
            val list = ArrayList<PanelBean>()
            for (bean in panelBeans) {
                if (bean.assetId == assetId && isPushCodeRelevant(pushEvent.getEventId())) {
                    list.add(bean)
                }
            }
            // For each matching bean, the view is bound first and the follow-up events are posted
            // after it.
            for (bean in list) {
                bindPanelBean(bean)
                postStepEvent(bean)
                postStockInfoEvent(bean, marketType, smarketType)
            }
        }
    }

    override fun onFragmentFirstVisible() {
        super.onFragmentFirstVisible()
        // Data is requested only when the fragment first becomes visible, not at creation.
        requestPanelData()
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    open fun onEventMainThread(stockInfoEvent: StockInfoEvent) {
        // For types 801 to 804 and 810, the tip is reapplied from the stored panelBean status;
        // with no snapshot yet, the -1 fallback clears the tip and returns. With a note present
        // and a tip equal to the closed-session text, the time becomes the "MM/dd" part of
        // timeText followed by a fixed 16:10:00.
        when (stockInfoEvent.getType()) {
            801, 802, 803, 804, 810 -> {
                val tempStatus = panelBean?.status ?: -1
                if (updateStatusTip(tempStatus, tvOpenStockTip, tvOpenStockTimeTip)) {
                    return
                }

                if (!TextUtils.isEmpty(stockInfoEvent.getNote()) && timeText != null) {
                    if (tvOpenStockTip.text.equals(getString(R.string.closed_session))) {
                        tvOpenStockTimeTip.text =
                            timeText.substringBefore(" ") + "  16:10:00  "
                    } else
                        tvOpenStockTimeTip.text = timeText
                }

                tvOpenStockTimeTip.visibility = View.VISIBLE
            }

            // Type 809 replaces the title line with getExchange(), and type 807 shows the
            // coming-soon text.
            807 -> {
                tvOpenStockTip.text = getString(R.string.coming_soon)
            }

            809 -> {
                tvStockName.text = stockInfoEvent.getExchange()
            }
        }
    }

    override fun isRegisterEventBus(): Boolean {
        return true
    }

    companion object {
        private val TAG = ::HKETFPanelFragment.javaClass.simpleName

        /**
         * 创建Fragment
         * @param stockSymbol 股票名称
         * @param marketType 市场类型
         * @param assetId assetId
         * @param smarketType smartMarket
         */
        @JvmStatic
        fun newInstance(
            stockSymbol: String?,
            marketType: MarketType?,
            assetId: String?,
            smarketType: Int
        ): HKETFPanelFragment {
            // The bundle keys written here are the ones readArguments reads back.
            val fragment = HKETFPanelFragment()
            val bundle = Bundle()
            bundle.putString("stock_name", stockSymbol)
            bundle.putSerializable("market_type", marketType)
            bundle.putString("asset_id", assetId)
            bundle.putInt("smarket_type", smarketType)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun showPanelDetail(bean: PanelBean?) {
        // PanelUpdateEvent is posted with the raw bean, even when it is null, before any id check.
        EventBus.getDefault().post(com.qiniu.chart.event.PanelUpdateEvent(bean))
        bindPanelBean(bean)
        updateStockLvIcon()

        // Type 4 also loads the quote of its targetAssetId. The !! throws if the bean's own
        // assetId is null.
        if (smarketType == 4) {
            if (bean != null && bean.targetAssetId != null)
                presenter?.loadMainStockQuote(bean.assetId!!, arrayListOf(bean.targetAssetId))
        }
        if (bean != null) {
            postStepEvent(bean)
            postStockInfoEvent(bean, marketType, smarketType)
        }
    }

    private fun updateStockLvIcon() {
        // The level icon shows for level-2 users or US markets; otherwise it is hidden and its
        // image is left unchanged.
        ivStockLv.visibility =
            if (TradeTimeUtils.isLevel2() || marketType == MarketType.US) View.VISIBLE else View.GONE
        if (TradeTimeUtils.isLevel2() || marketType == MarketType.US) {
            ivStockLv.setImageResource(R.drawable.stock_lv2_icon)
        }
    }

    override fun showIndustry(bean: IndustryBean?) {
    }

}
