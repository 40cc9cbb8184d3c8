/*
 * Fragment that shows a summary header for a sector or sub-market, picked by the "smarket_type"
 * argument. When it becomes visible it asks PricePresenter for data, and only the showIndustry and
 * showLab callbacks draw the results: the sector change percentage, rise/flat/fall counts and the
 * leading stock. When that data matches this fragment's assetId, it also posts a StockInfoEvent.
 * The fragment listens for StockInfoEvent and QuotationTimeEvent to update the name and the time
 * tip. It subscribes and unsubscribes to live quotes on the HK or US socket, depending on
 * marketType.
 */
package com.wl.trade.quotation.view.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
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
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.textColor

class IndustryLanguageUSPanelFragment : BaseFragment2<PricePresenter>(), IndustryPanelView{

    /**
     * Every presenter callback and QuotationTimeEvent is compared against this id, so data for
     * another asset is dropped.
     */
    private var assetId: String? = null
    private var stockName: String? = null
    private var marketType: MarketType? = null
    /**
     * Timestamp of the last accepted QuotationTimeEvent, so the time tip never moves backwards.
     */
    private var lastEventTime: Long = 0
    private var smarketType: Int = -1

    override fun getLayoutResource(): Int {
        return R.layout.fragment_industry_language_panel
    }

    companion object {
        internal val TAG = ::IndustryLanguageUSPanelFragment.javaClass.simpleName
        @JvmStatic
        fun newInstance(stockName: String?, marketType: MarketType, assetId: String?, smarketType: Int): IndustryLanguageUSPanelFragment {
            val fragment = IndustryLanguageUSPanelFragment()
            val args = Bundle()
            args.putString("stock_name", stockName)
            args.putSerializable("market_type", marketType)
            args.putString("asset_id", assetId)
            args.putInt("smarket_type", smarketType)
            fragment.arguments = args
            return fragment
        }
    }

    override fun initLayout(view: View) {
        super.initLayout(view)
        // Runs before any onVisible request, because requestPanelData and the socket calls read
        // the fields filled here, which otherwise stay null or -1.
        readArguments()
        setupViews()
    }

    private fun setupViews() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun showPanel(bean: PanelBean?) {
        //不处理
    }

    override fun showPanelDetail(bean: PanelBean?) {
    }

    override fun showNewPanel(bean: NewPanelBean?) {
    }

    override fun onVisible() {
        super.onVisible()
        // Runs on every visibility change, so the panel is reloaded and the header reset each time
        // the fragment is shown again.
        requestPanelData()
        updateStockHeader()
    }

    private fun bindIndustry(bean: IndustryBean?) {
        // The sign is added below: a value without "-" gets a "+" prefix, so "1.20%" would show as
        // "+1.20%" while "-0.50%" is kept as is.
        val plt = NumberFormatUtils.formatPercent(bean?.induChgPct)
        if (bean?.stk?.stkName != null) {
            val tvOpenStockTimeTip = requireView().findViewById<TextView>(R.id.tvOpenStockTimeTip)!!
            // Code and name are joined with five spaces. If the leading stock has no name, the
            // previous tip text stays.
            tvOpenStockTimeTip.text = StockCodeFormatter.formatCode(bean?.stk?.assetId!!) + "     " + bean?.stk?.stkName
        }
        if (!TextUtils.isEmpty(plt)) {
            val tvPrice = requireView().findViewById<AppCompatTextView>(R.id.tvPrice)!!
            tvPrice.text = if (!plt.contains("-")) "+$plt" else plt
            val tvPrice1 = requireView().findViewById<AppCompatTextView>(R.id.tvPrice)!!
            // Color and arrow icon come from comparing the parsed percentage with 0.0.
            tvPrice1.textColor = ColorUtils.getRiseFallColor(NumberUtils2.parseDouble(bean?.induChgPct), 0.0)
            val colorIcon = ColorUtils.getRiseFallIcon(
                NumberUtils2.parseDouble(
                bean?.induChgPct
            ))
            requireView().findViewById<AppCompatImageView>(R.id.ivPRiceIcon)!!.setImageDrawable(colorIcon)
        }
        val tvStockName = requireView().findViewById<TextView>(R.id.tvStockName)!!
        tvStockName.text = stockName.toString()
        val tvRiseValue = requireView().findViewById<AppCompatTextView>(R.id.tvRiseValue)!!
        // Any missing count falls back to the stock_pe_defaults placeholder string.
        tvRiseValue.text = bean?.upNums ?: getString(R.string.stock_pe_defaults)
        val tvFlatPlateValue = requireView().findViewById<AppCompatTextView>(R.id.tvFlatPlateValue)!!
        tvFlatPlateValue.text = bean?.sameNums ?: getString(R.string.stock_pe_defaults)
        val tvFallValue = requireView().findViewById<AppCompatTextView>(R.id.tvFallValue)!!
        tvFallValue.text = bean?.downNums ?: getString(R.string.stock_pe_defaults)
    }

    override fun showIndustry(bean: IndustryBean?) {
        // The bean is bound only if its induCode equals this fragment's assetId, so late responses
        // for another sector cannot overwrite the view.
        if (assetId == null || bean == null || assetId != bean.induCode) return
        bindIndustry(bean)
        postStockInfoEvent(bean.induCode, bean.induName, bean.induChgPct)
    }

    override fun showLab(bean: LabBean?) {
        // Same filter as showIndustry, but matched on labId. This path does not reset the stock
        // name, unlike bindIndustry.
        if (assetId == null || bean == null || assetId != bean.labId) return
        val tvOpenStockTimeTip = requireView().findViewById<TextView>(R.id.tvOpenStockTimeTip)!!
        // The tip is only replaced when a leading stock exists, otherwise the previous text stays.
        if (bean.stk != null) {
            // Uses four spaces between code and name, where bindIndustry uses five.
            tvOpenStockTimeTip.text = StockCodeFormatter.formatCode(bean.stk!!.assetId) + "    " + bean.stk!!.stkName
        }
        val plt = NumberFormatUtils.formatPercent(bean.labChgPct)
        if (!TextUtils.isEmpty(plt)) {
            val tvPrice = requireView().findViewById<AppCompatTextView>(R.id.tvPrice)!!
            tvPrice.text = if (!plt.contains("-")) "+$plt" else plt

            val tvPrice1 = requireView().findViewById<AppCompatTextView>(R.id.tvPrice)!!
            tvPrice1.textColor = ColorUtils.getRiseFallColor(NumberUtils2.parseDouble(bean?.labChgPct), 0.0)
            val colorIcon = ColorUtils.getRiseFallIcon(
                NumberUtils2.parseDouble(
                bean?.labChgPct
            ))
            requireView().findViewById<AppCompatImageView>(R.id.ivPRiceIcon)!!.setImageDrawable(colorIcon)
        }
        val tvRiseValue = requireView().findViewById<AppCompatTextView>(R.id.tvRiseValue)!!
        tvRiseValue.text = bean?.upNums ?: getString(R.string.stock_pe_defaults)
        val tvFlatPlateValue = requireView().findViewById<AppCompatTextView>(R.id.tvFlatPlateValue)!!
        tvFlatPlateValue.text = bean?.sameNums ?: getString(R.string.stock_pe_defaults)
        val tvFallValue = requireView().findViewById<AppCompatTextView>(R.id.tvFallValue)!!
        tvFallValue.text = bean?.downNums ?: getString(R.string.stock_pe_defaults)
        postStockInfoEvent(bean.labId, bean.labName, bean.labChgPct)
    }

    private fun requestPanelData() {
        // 7 loads industry detail (answered by showIndustry), 8 loads lab detail (answered by
        // showLab). Any other value, including -1, requests both the plain and the new panel,
        // whose callbacks here draw nothing.
        if (smarketType == 7) {
            presenter?.loadIndustryDetail(marketType, assetId)
        } else if (smarketType == 8) {
            presenter?.loadLabDetail(marketType, assetId)
        }else {
            presenter?.loadPanel(marketType, smarketType, assetId)
            presenter?.loadNewPanel(marketType, assetId)
        }
    }

    private fun readArguments() {
        assetId = arguments?.getString("asset_id")
        stockName = arguments?.getString("stock_name")
        marketType = arguments?.getSerializable("market_type")  as MarketType
        // Defaults to -1, which matches no branch in requestPanelData or getSocketType except the
        // fallbacks.
        smarketType = arguments?.getInt("smarket_type") ?: -1
    }

    /**
     * Sticky, so an event posted with postSticky before registration is still delivered. The types
     * this fragment posts itself (805, 806) fall into the empty else branch, so it does not react
     * to its own events.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(stockInfoEvent: StockInfoEvent) {
        when (stockInfoEvent.type) {
            801, 802, 803, 804, 810 -> {
                TextUtils.isEmpty(stockInfoEvent.note)
                // Types 801 to 804 and 810 only make the time tip visible; its text is set
                // elsewhere.
                requireView().findViewById<TextView>(R.id.tvOpenStockTimeTip)!!.visibility = View.VISIBLE
            }

            809 -> {
                val tvStockNamehot = requireView().findViewById<TextView>(R.id.tvStockName)!!
                // For type 809 the name line shows the event's exchange field in place of the
                // stockName argument.
                tvStockNamehot.text = stockInfoEvent.exchange
            }
            else -> {
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: QuotationTimeEvent) {
        if (!TextUtils.equals(event.assetId, assetId)) {
            return
        }
        // A zero timestamp is treated as no time and ignored.
        if (event.timestamp == 0L) return
        // Without real-time quotes only times at least 10 minutes old are shown
        if (event.timestamp >= lastEventTime && event.timestamp <= System.currentTimeMillis() - if (TradeTimeUtils.isRealTimeQuote()) 0 else 10 * 60 * 1000) {
            val timeStr = DateUtils.formatTime(
                    if (marketType == MarketType.HK) {
                        DateUtils.getHkTimeZone()
                    } else {
                        DateUtils.getUsTimeZone()
                    },
                    event.timestamp,
                    "MM-dd HH:mm"
            )
            // This writes the same view that showIndustry and showLab fill with the leading stock,
            // so the most recent writer wins.
            requireView().findViewById<TextView>(R.id.tvOpenStockTimeTip)!!.text  = timeStr
            lastEventTime = event.timestamp
        }
    }

    private fun postStockInfoEvent(id: String?, name: String?, code: String?) {
        // The type stays null for any smarketType other than 7 or 8, and then nothing is posted
        // and the tip label is left unchanged.
        var type: Int? = null
        if (smarketType == 7) {
            type = 805
            requireView().findViewById<TextView>(R.id.tvOpenStockTip)!!.text = getText(R.string.industry_stock)
        } else if (smarketType == 8) {
            type = 806
            requireView().findViewById<TextView>(R.id.tvOpenStockTip)!!.text = getText(R.string.concept_stock)
        }
        if (type == null) return
        // The event carries the sector id, with the name in exchange and the change percentage,
        // passed as "code", in sector.
        val stockInfoEvent = StockInfoEvent(id)
        stockInfoEvent!!.type = type
        stockInfoEvent!!.exchange = name
        stockInfoEvent!!.sector = code
        EventBus.getDefault().post(stockInfoEvent)
    }

    override fun subscribeQuote() {
        // Unsubscribing must use the same singleton, type and list as subscribing, so both paths
        // branch on isHK and getSocketType.
        if (isHK()) {
            SocketUtil.SINGLETON_HK.subscribe(getSocketType(), listOf(assetId))
        } else {
            SocketUtil.SINGLETON_US.subscribe(getSocketType(), listOf(assetId))
        }
    }

    override fun unsubscribeQuote() {
        if (isHK()) {
            SocketUtil.SINGLETON_HK.unsubscribe(getSocketType(), listOf(assetId))
        } else {
            SocketUtil.SINGLETON_US.unsubscribe(getSocketType(), listOf(assetId))
        }
    }

    // Quote subscription type for the current sub-market
    private fun getSocketType(): String {
        // Unlisted values, including 7, 8 and -1, keep 0 and return "0". Values 1 and 4 share
        // "200".
        var type = 0
        when (smarketType) {
            1 -> {
                type = 200
            }
            3 -> {
                type = 205
            }
            4 -> {
                type = 200
            }
            5 -> {
                type = 204
            }
        }
        return type.toString()
    }

    private fun isHK(): Boolean {
        // A null or non-HK marketType counts as US for sockets, icons and time zones.
        return MarketType.HK == marketType
    }

    /**
     * Resets the name to the stockName argument, replacing any text set by a type 809 event, and
     * picks the HK or US market icon.
     */
    fun updateStockHeader() {
        val tvStockName = requireView().findViewById<TextView>(R.id.tvStockName)!!
        tvStockName.text = stockName.toString()
        if (isHK()) {
            requireView().findViewById<AppCompatImageView>(R.id.ivStockType)!!.setImageResource(R.drawable.stock_hk_icon)
        } else {
            requireView().findViewById<AppCompatImageView>(R.id.ivStockType)!!.setImageResource(R.drawable.stock_us_icon)
        }
    }
}
