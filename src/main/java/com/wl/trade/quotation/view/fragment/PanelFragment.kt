/*
 * Works as a container. onCreateView makes an empty frame whose id comes from the arguments, and
 * createPanel picks, from the same arguments, the child fragment that fills it. Quote pushes and
 * market status events arrive through the EventBus for the fragment's whole life from creation to
 * destruction. When they matter, refreshPanel swaps in a new child in the same frame. The fragment
 * must be made with newInstance, because onCreateView requires its arguments and the frame id.
 */
package com.wl.trade.quotation.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.westock.common.utils.JsonUtils
import com.wl.trade.common.event.MarketStatusEvent
import com.wl.trade.main.bean.PanelBean
import com.wl.trade.main.constant.MarketType
import com.wl.trade.main.util.LanguageUtils
import com.wl.trade.main.util.StockTypeUtils
import com.wl.trade.quotation.event.QuotationIdEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The quote panel at the top of a chart page. It holds the panel that fits the security type:
 * industry/concept boards (7, 8), indexes (5), warrants (4), and stocks and ETFs (1, 3 and the
 * rest; US ones in the US panel, which follows the US quote rights); each in its English-layout
 * variant when the app runs in English. The panel is built again, so it loads its quote afresh,
 * when the stock's trading status changes in a pushed quote (the stock halts, resumes or is
 * delisted) and when the user's quote rights change.
 */
class PanelFragment : Fragment() {

    /** The trading status of the last pushed quote of the stock; null before the first. */
    private var lastStatus: Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment is registered from onCreate to onDestroy, so events reach it even while its
        // view is gone; refreshPanel copes with that case.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /** A pushed quote (403, 407, 408) of this stock whose status is not the last one's. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(pushEvent: QuotationIdEvent) {
        // Push events with any other id are ignored.
        if (pushEvent.eventId != 403 && pushEvent.eventId != 407 && pushEvent.eventId != 408) {
            return
        }
        // Without an asset id, no pushed panel can match this stock.
        val assetId = arguments?.getString(KEY_ASSET_ID) ?: return
        @Suppress("UNCHECKED_CAST")
        val panels = JsonUtils.fromJsonList(pushEvent.assetId, ArrayList::class.java, PanelBean::class.java) as List<PanelBean>?
        val panel = panels?.lastOrNull { it.assetId == assetId } ?: return
        // The first matching push only records its status. For example, statuses null then 1 build
        // nothing, 1 then 1 build nothing, and 1 then 2 build the panel again.
        val changed = lastStatus != null && lastStatus != panel.status
        lastStatus = panel.status
        if (changed) {
            refreshPanel()
        }
    }

    /** 203 the quote level changed, 204 the US quote access granted: the quote shown may differ. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: MarketStatusEvent) {
        if (event.code == 203 || event.code == 204) {
            refreshPanel()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val frame = FrameLayout(inflater.context)
        // requireArguments throws when the fragment was not made with arguments. The id is the
        // same each time the view is made again, so the child the fragment manager restores finds
        // its frame.
        frame.id = requireArguments().getInt(KEY_FRAME_ID)
        frame.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return frame
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // After a restore the child fragment manager brings the panel back by itself.
        if (savedInstanceState == null) {
            // commitAllowingStateLoss does not throw when the host's state is already saved,
            // unlike commit, but the change may then be lost on restore.
            childFragmentManager.beginTransaction().replace(view.id, createPanel()).commitAllowingStateLoss()
        }
    }

    /** Whether the view holding the panel is made, so the panel can be built again. */
    fun isFragmentReady(): Boolean = isAdded && view != null

    /**
     * Builds the panel inside again: each panel asks for its quote when it is first shown, so a
     * fresh one loads the current quote.
     */
    fun refreshPanel() {
        // Before the frame exists, or after it is destroyed, the refresh is dropped.
        val container = view ?: return
        childFragmentManager.beginTransaction().replace(container.id, createPanel()).commitAllowingStateLoss()
    }

    private fun createPanel(): Fragment {
        // Without arguments, the defaults apply: the Hong Kong market, the stock type, and no name
        // or asset id.
        val args = arguments ?: Bundle()
        val stockName = args.getString(KEY_STOCK_NAME)
        // A missing or null market falls back to Hong Kong.
        val marketType = args.getSerializable(KEY_MARKET_TYPE) as MarketType? ?: MarketType.HK
        val assetId = args.getString(KEY_ASSET_ID)
        val secType = args.getInt(KEY_SEC_TYPE, StockTypeUtils.TYPE_STOCK)
        val english = LanguageUtils.isEnglish()
        // The market is consulted only in the last branch. For example, a warrant of the US market
        // still gets the warrant panel.
        return when (secType) {
            StockTypeUtils.TYPE_INDUSTRY, StockTypeUtils.TYPE_CONCEPT ->
                if (english) IndustryLanguageUSPanelFragment.newInstance(stockName, marketType, assetId, secType)
                else IndustryPanelFragment.newInstance(stockName, marketType, assetId, secType)
            StockTypeUtils.TYPE_INDEX ->
                if (english) IndexLanguageUSPanelFragment.create(stockName, marketType, assetId, secType)
                else IndexPanelFragment.newInstance(stockName, marketType, assetId, secType)
            StockTypeUtils.TYPE_WARRANT ->
                if (english) HKWARRANTLanguageUSPanelFragment.newInstance(stockName, marketType, assetId, secType)
                else HKWARRANTPanelFragment.newInstance(stockName, marketType, assetId, secType)
            else ->
                if (marketType == MarketType.US) {
                    if (english) USLanguageUSPanelFragment.create(stockName, marketType, assetId, secType)
                    else USPanelFragment.create(stockName, marketType, assetId, secType)
                } else if (english) HKETFLanguageUSPanelFragment.newInstance(stockName, marketType, assetId, secType)
                else HKETFPanelFragment.newInstance(stockName, marketType, assetId, secType)
        }
    }

    companion object {
        private const val KEY_STOCK_NAME = "stock_name"
        private const val KEY_MARKET_TYPE = "market_type"
        private const val KEY_ASSET_ID = "asset_id"
        private const val KEY_SEC_TYPE = "smarket_type"
        private const val KEY_FRAME_ID = "frame_id"

        @JvmStatic
        fun newInstance(stockName: String?, marketType: MarketType?, assetId: String?, secType: Int): PanelFragment {
            val fragment = PanelFragment()
            fragment.arguments = Bundle().apply {
                putString(KEY_STOCK_NAME, stockName)
                putSerializable(KEY_MARKET_TYPE, marketType)
                putString(KEY_ASSET_ID, assetId)
                putInt(KEY_SEC_TYPE, secType)
                // one id for the panel's frame in each of its views, which a restored panel looks for
                putInt(KEY_FRAME_ID, View.generateViewId())
            }
            return fragment
        }
    }
}
