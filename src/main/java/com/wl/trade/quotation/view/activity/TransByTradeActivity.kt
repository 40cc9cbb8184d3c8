/*
 * Shows one of three trade pages of an asset under three text tabs; starter carries the asset's
 * market, id, security type and lot flag in the intent. A tab tap and the start tab both go to
 * selectTab, which recolours the tabs and swaps the page in flDetailTradesContent. When the
 * fragment manager holds no fragment under that tab's tag, createPage builds one from the intent
 * extras.
 */
package com.wl.trade.quotation.view.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.westock.common.baseclass.BasePresenter
import com.wl.trade.R
import com.wl.trade.main.BaseActivity
import com.wl.trade.main.constant.MarketType
import com.wl.trade.quotation.view.fragment.TradeByTradeByTransFragment
import com.wl.trade.quotation.view.fragment.TradeByTradeSecondFragment
import com.wl.trade.quotation.view.fragment.TransByTradeFragment

/**
 * The full-screen trades of one asset, opened from the chart page's trade-by-trade block: a tab of
 * the ticks with the price header (TradeByTradeSecondFragment) and a tab of the trades summed per
 * price (TradeByTradeByTransFragment) and a tab of the day's totals bought, sold and neutral
 * (TransByTradeFragment), starting on the tab the user tapped.
 */
class TransByTradeActivity : BaseActivity<BasePresenter<*>>() {

    private var tabs: List<TextView> = emptyList()
    /**
     * Starts at -1 so the first selectTab, from initLayout, always puts a page in.
     */
    private var selectedTab = -1

    override fun getLayoutResource(): Int = R.layout.activity_trans_by_trade_detail

    override fun getPresenter(): BasePresenter<*>? = null

    override fun useNewArchitecture(): Boolean = true

    override fun initLayout(view: View) {
        super.initLayout(view)
        appNavBar?.title = getString(R.string.detail_trades_title)
        // A position in this list is the tab index that selectTab and createPage share.
        tabs = listOf(view.findViewById(R.id.tvDetailTabTrades), view.findViewById(R.id.tvDetailTabPriceStats),
            view.findViewById(R.id.tvDetailTabTotals))
        tabs.forEachIndexed { index, tab -> tab.setOnClickListener { selectTab(index) } }
        // A missing tab extra opens the ticks.
        selectTab(intent.getIntExtra(EXTRA_TAB, TAB_TRADES))
    }

    private fun selectTab(index: Int) {
        // The colours are set before the same-tab check, so tapping the tab on show still
        // repaints.
        tabs.forEachIndexed { i, tab ->
            tab.setTextColor(ContextCompat.getColor(this, if (i == index) R.color.ui_text_1 else R.color.ui_text_2))
        }
        if (index == selectedTab) {
            return
        }
        selectedTab = index
        val tag = "trades_tab_$index"
        // A page the manager still holds under the tag, such as one restored after the activity
        // was recreated, is reused; otherwise a new one is built.
        val page = supportFragmentManager.findFragmentByTag(tag) ?: createPage(index)
        // replace drops the page shown before, so switching back finds or rebuilds it by tag;
        // commitAllowingStateLoss lets a switch go through even after the state is saved.
        supportFragmentManager.beginTransaction()
            .replace(R.id.flDetailTradesContent, page, tag)
            .commitAllowingStateLoss()
    }

    private fun createPage(index: Int): Fragment {
        val marketType = intent.getSerializableExtra(EXTRA_MARKET_TYPE) as MarketType?
        val assetId = intent.getStringExtra(EXTRA_ASSET_ID)
        // When the extras are missing, the defaults are security type 1 and no lot display.
        val secType = intent.getIntExtra(EXTRA_SEC_TYPE, 1)
        val showHand = intent.getBooleanExtra(EXTRA_SHOW_HAND, false)
        // Any index other than 0 and 2 falls to the per-price page: 1 as meant, and an
        // out-of-range tab such as 5 too, with no tab highlighted; the ticks page takes showHand
        // before secType, the per-price page after.
        return when (index) {
            TAB_TRADES -> TradeByTradeSecondFragment.newInstance(marketType, assetId, showHand, secType)
            TAB_TOTALS -> TransByTradeFragment.newInstance(marketType, assetId, secType)
            else -> TradeByTradeByTransFragment.newInstance(marketType, assetId, secType, showHand)
        }
    }

    companion object {
        private const val TAB_TRADES = 0
        private const val TAB_TOTALS = 2
        private const val EXTRA_MARKET_TYPE = "market_type"
        private const val EXTRA_ASSET_ID = "asset_id"
        private const val EXTRA_SEC_TYPE = "sec_type"
        private const val EXTRA_SHOW_HAND = "show_hand"
        private const val EXTRA_TAB = "tab"

        /** tab: 0 the ticks, 1 the trades per price, 2 the totals bought, sold and neutral. */
        @JvmStatic
        fun starter(context: Context?, marketType: MarketType?, assetId: String?, showHand: Boolean, secType: Int, tab: Int) {
            // A null context starts nothing.
            context ?: return
            val intent = Intent(context, TransByTradeActivity::class.java)
            intent.putExtra(EXTRA_MARKET_TYPE, marketType)
            intent.putExtra(EXTRA_ASSET_ID, assetId)
            intent.putExtra(EXTRA_SEC_TYPE, secType)
            intent.putExtra(EXTRA_SHOW_HAND, showHand)
            intent.putExtra(EXTRA_TAB, tab)
            context.startActivity(intent)
        }
    }
}
