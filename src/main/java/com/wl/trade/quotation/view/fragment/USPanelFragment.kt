/*
 * A US quote panel for the Chinese layout, built on HKETFPanelFragment and reusing all of its
 * loading and display. It repeats the parent's push and stock-info handlers with their EventBus
 * annotations, and adds one MarketStatusEvent handler that calls the inherited requestPanelData
 * when the quote rights change. create builds the fragment with the argument bundle of the
 * parent's newInstance.
 */
package com.wl.trade.quotation.view.fragment

import com.wl.trade.common.event.MarketStatusEvent
import com.wl.trade.main.constant.MarketType
import com.wl.trade.quotation.event.QuotationIdEvent
import com.wl.trade.quotation.event.StockInfoEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The quote panel of a US stock or ETF (Chinese layout): the stock panel of HKETFPanelFragment,
 * which also loads its quote again when the user's quote rights change (MarketStatusEvent 203 the
 * quote level, 204 the US quote access granted), since a US quote depends on them.
 */
class USPanelFragment : HKETFPanelFragment() {

    // The panel's own handlers, declared here too so that EventBus finds them on this class.
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onEventMainThread(pushEvent: QuotationIdEvent) {
        super.onEventMainThread(pushEvent)
    }

    /**
     * Sticky, so the last StockInfoEvent posted before registration is delivered as soon as the
     * panel registers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    override fun onEventMainThread(stockInfoEvent: StockInfoEvent) {
        super.onEventMainThread(stockInfoEvent)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: MarketStatusEvent) {
        // Any other status code is ignored and the panel is not reloaded.
        if (event.code == 203 || event.code == 204) {
            requestPanelData()
        }
    }

    companion object {
        @JvmStatic
        fun create(stockName: String?, marketType: MarketType?, assetId: String?, smarketType: Int): USPanelFragment {
            val fragment = USPanelFragment()
            // Only the arguments of the parent's newInstance are kept; the fragment it builds is
            // dropped, so the one returned is of this subclass.
            fragment.arguments = HKETFPanelFragment.newInstance(stockName, marketType, assetId, smarketType).arguments
            return fragment
        }
    }
}
