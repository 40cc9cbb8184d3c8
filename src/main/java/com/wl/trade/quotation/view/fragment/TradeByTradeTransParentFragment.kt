/*
 * Switches a container between two child pages, the per-tick list and the per-price list, both
 * built from the market type, asset id, security type and hand flag given to newInstance. The
 * chosen tab index survives recreation through the saved state. Each page is kept in the child
 * fragment manager under a tag made from its index, so a page restored with the parent is reused
 * rather than built again.
 */
package com.wl.trade.quotation.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.wl.trade.R
import com.wl.trade.main.constant.MarketType

/**
 * The trade-by-trade block of the stock chart page: a tab of the latest ticks
 * (TradeByTradeFragment) and a tab of the trades summed per price (TradeByTradeByTransFragment);
 * a tap on either list opens the full-screen TransByTradeActivity on that tab.
 */
class TradeByTradeTransParentFragment : Fragment() {

    private var tabs: List<TextView> = emptyList()
    /**
     * -1 means no page has been shown yet, so the first selectTab call always places a page.
     */
    private var selectedTab = -1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_trade_by_trade_parent_detail, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tabs = listOf(view.findViewById(R.id.tvDetailTabTrades), view.findViewById(R.id.tvDetailTabPriceStats))
        tabs.forEachIndexed { index, tab -> tab.setOnClickListener { selectTab(index) } }
        // After recreation the saved index is shown again; otherwise the ticks tab is shown.
        selectTab(savedInstanceState?.getInt(KEY_TAB) ?: TAB_TRADES)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(KEY_TAB, selectedTab)
    }

    private fun selectTab(index: Int) {
        // Colours are set before the same-tab check, so tapping the tab already shown only
        // repaints it.
        tabs.forEachIndexed { i, tab ->
            tab.setTextColor(ContextCompat.getColor(requireContext(), if (i == index) R.color.ui_text_1 else R.color.ui_text_2))
        }
        if (index == selectedTab) {
            return
        }
        selectedTab = index
        // For example, index 1 gives the tag "trades_tab_1".
        val tag = "trades_tab_$index"
        // A page restored with the parent is shown again rather than made twice.
        val page = childFragmentManager.findFragmentByTag(tag) ?: createPage(index)
        // Allowing state loss means picking a tab after the state is saved does not throw, but
        // that switch can then be lost.
        childFragmentManager.beginTransaction()
            .replace(R.id.flDetailTradesContent, page, tag)
            .commitAllowingStateLoss()
    }

    private fun createPage(index: Int): Fragment {
        // requireArguments throws when the fragment was not made through newInstance; any index
        // other than TAB_TRADES builds the per-price page.
        val args = requireArguments()
        val marketType = args.getSerializable(KEY_MARKET_TYPE) as MarketType?
        val assetId = args.getString(KEY_ASSET_ID)
        // A missing int or boolean reads as 0 or false.
        val secType = args.getInt(KEY_SEC_TYPE)
        val showHand = args.getBoolean(KEY_SHOW_HAND)
        return if (index == TAB_TRADES) {
            TradeByTradeFragment.newInstance(marketType, assetId, secType, showHand)
        } else {
            TradeByTradeByTransFragment.newInstance(marketType, assetId, secType, showHand)
        }
    }

    companion object {
        private const val TAB_TRADES = 0
        private const val KEY_TAB = "tab"
        private const val KEY_MARKET_TYPE = "MARKET_TYPE"
        private const val KEY_ASSET_ID = "ASSET_ID"
        private const val KEY_SEC_TYPE = "SEC_TYPE"
        private const val KEY_SHOW_HAND = "SHOW_HAND"

        @JvmStatic
        fun newInstance(marketType: MarketType?, assetId: String?, secType: Int, showHand: Boolean): TradeByTradeTransParentFragment {
            return TradeByTradeTransParentFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(KEY_MARKET_TYPE, marketType)
                    putString(KEY_ASSET_ID, assetId)
                    putInt(KEY_SEC_TYPE, secType)
                    putBoolean(KEY_SHOW_HAND, showHand)
                }
            }
        }
    }
}
