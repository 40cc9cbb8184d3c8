/*
 * Builds the market screen's tabbed pager from a colon-separated tab order and keeps it in step
 * with EventBus messages. setupViewPager loads the order from app config, buildTabs fills the
 * shared fragments and titles lists, and an anonymous TabPagerAdapter hands them to the pager and
 * tab strip. Later events jump to a page (TimeoutHolder), swap in a new US page (QuoteHolder,
 * MarketStatusEvent 204, AppConfigEvent 1301) or rebuild every tab from a new order
 * (AppConfigEvent 1302). The tabReloadPending flag links that rebuild to the adapter's position
 * reporting, and an account change triggers a fund account and asset load.
 */
package com.wl.trade.quotation.view.fragment

import android.text.TextUtils
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.PagerAdapter
import com.westock.common.baseclass.BasePresenter
import com.westock.common.view.TabPagerAdapter
import com.wl.trade.R
import com.wl.trade.appconfig.AppConfigManager
import com.wl.trade.appconfig.event.AppConfigEvent
import com.wl.trade.common.event.AccountChangedEvent
import com.wl.trade.common.event.MarketStatusEvent
import com.wl.trade.financial.view.fragment.publicfund.FundFragment
import com.wl.trade.ipo.view.fragment.MainIpoFragment
import com.wl.trade.main.BaseFragment
import com.wl.trade.main.event.QuoteHolder
import com.wl.trade.main.event.TimeoutHolder
import com.wl.trade.main.util.TradeTimeUtils
import com.wl.trade.trade.net.asset.AssetHelper
import kotlinx.android.synthetic.main.fragment_quotation.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MarketTabFragment : BaseFragment<BasePresenter<*>>() {

    /**
     * Created in setupViewPager, which initLayout calls; every helper and event handler below
     * dereferences it, so they rely on the layout having been built first.
     */
    private lateinit var adapter: TabPagerAdapter
    /**
     * Refilled in place by buildTabs and kept parallel to titles, so the tab at index i shows
     * titles[i] over fragments[i].
     */
    private val fragments = mutableListOf<Fragment>()
    private val titles = mutableListOf<String>()
    /**
     * While true, the adapter reports every page as POSITION_NONE. A tab-order change sets it, and
     * it is cleared only when reloadUsTab finds a US page.
     */
    private var tabReloadPending = false

    override
    fun isEventBusEnabled(): Boolean {
        return true
    }

    override fun getLayoutResource(): Int {
        return R.layout.fragment_quotation
    }

    override fun createPresenter(): BasePresenter<*>? {
        return null
    }

    override fun initLayout(view: View) {
        super.initLayout(view)
        setupViewPager()
        main_header_bar.setTitle(getString(R.string.market))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // ── Dynamic tab helpers ──

    private fun findFragmentIndex(c: Class<*>): Int {
        // Compares the exact runtime class, so a subclass of c is not found. It returns the first
        // match, or -1 when the adapter has no list or no page of that class.
        val existing = adapter.fragments() ?: return -1
        return existing.indices.filter { adapter.getItem(it).javaClass == c }.firstOrNull() ?: -1
    }

    private fun loadTabOrder(): Array<String> {
        // An empty config value falls back to the four default tabs.
        var tabListStr = AppConfigManager.getConfigurations2().quotationTabListStr
        if (TextUtils.isEmpty(tabListStr)) {
            tabListStr = "HK:US:ETF:IPO"
        }
        // Trailing empty pieces are dropped, so "HK:US:" yields ["HK", "US"]; empty pieces in the
        // middle stay and later match no tab.
        return tabListStr.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
    }

    private fun createUsFragment(): Fragment {
        return if (!TradeTimeUtils.isUsMarketOpen) {
            QuotationUSFragment.newInstance()
        } else {
            QuotationUSFragment.newInstance()
        }
    }

    private fun buildTabs(tabs: Array<String>) {
        titles.clear()
        fragments.clear()
        // Codes are compared case-insensitively, and an unknown code adds nothing to either list,
        // so both lists always grow together; "us:XX:HK" builds a US page at 0 and an HK page at
        // 1.
        for (s in tabs) {
            when (s.toUpperCase()) {
                "HK" -> {
                    fragments.add(QuotationHKFragment.newInstance())
                    titles.add(getString(R.string.hk_stock))
                }
                "US" -> {
                    fragments.add(createUsFragment())
                    titles.add(getString(R.string.us_stock))
                }
                "ETF" -> {
                    fragments.add(AllEtfListFragment.newInstance())
                    titles.add(getString(R.string.market_etf))
                }
                "IPO" -> {
                    fragments.add(MainIpoFragment.newInstance())
                    titles.add(getString(R.string.main_ipo))
                }
                "FUND" -> {
                    fragments.add(FundFragment.newInstance())
                    titles.add(getString(R.string.fund_title))
                }
            }
        }
    }

    private fun setupViewPager() {
        // The lists must be filled before the adapter is built, since the adapter is given the
        // fragments list itself.
        val tabs = loadTabOrder()
        buildTabs(tabs)

        adapter = object : TabPagerAdapter(childFragmentManager, fragments) {
            // US pages are always recreated; all pages are recreated after the tab order changed
            override fun getItemPosition(item: Any): Int {
                if (tabReloadPending) return PagerAdapter.POSITION_NONE
                if (item is UsQuotationReceiveFragment || item is QuotationUSFragment) return PagerAdapter.POSITION_NONE
                return PagerAdapter.POSITION_UNCHANGED
            }
        }
        adapter.setTitles(titles)
        vpQuotation.setAdapter(adapter)
        // Keeps up to four pages on each side of the current one alive, so with five tabs no page
        // is destroyed on swipe.
        vpQuotation.setOffscreenPageLimit(4)
        // Bound after the adapter is set, so the strip can read the titles.
        tlMarket.setViewPager(vpQuotation)
    }

    /**
     * The US index is taken from the pages actually built, so it matches the pager whatever
     * order or unknown codes the config holds.
     */
    private fun reloadUsTab() {
        val i = findFragmentIndex(QuotationUSFragment::class.java)
        // When the current order has no US tab, nothing is replaced and tabReloadPending keeps its
        // value.
        if (i >= 0) {
            tabReloadPending = false
            adapter.replaceFragment(i, createUsFragment())
        }
    }

    // ── EventBus ──

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(routerEvent: TimeoutHolder) {
        // Each known timeout value selects one page class; any other value leaves index at -1 and
        // the pager does not move. With order "US:HK", 301 finds index 1 and shows the HK page
        // without animation.
        var index = -1
        when (routerEvent.timeout) {
            301 -> index = findFragmentIndex(QuotationHKFragment::class.java)
            302 -> index = findFragmentIndex(QuotationUSFragment::class.java)
            306 -> index = findFragmentIndex(FundFragment::class.java)
            310 -> index = findFragmentIndex(MainIpoFragment::class.java)
            311 -> index = findFragmentIndex(AllEtfListFragment::class.java)
            else -> {}
        }
        // The index comes from the adapter's list, so it is also checked against the pager's
        // current count before switching.
        if (index >= 0 && index < (vpQuotation.getAdapter()?.count ?: 0)) {
            vpQuotation.setCurrentItem(index, false)
        }
    }

    override
    fun onLoadData() {
        // Loads the fund account and assets only when no account is held yet, or the held account
        // has no cash account.
        if (AssetHelper.getInstance().currentFundAccount == null || AssetHelper.getInstance().currentFundAccount.cash_account == null) {
            AssetHelper.getInstance().loadFundAccount()
            AssetHelper.getInstance().loadAssets(true)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(loginEvent: QuoteHolder) {
        reloadUsTab()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: MarketStatusEvent) {
        if (event.code == 204) {
            reloadUsTab()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: AppConfigEvent) {
        when (event.code) {
            1301 -> reloadUsTab()
            1302 -> {
                // An empty payload restores the default order; otherwise the payload is split the
                // same way as the config string in loadTabOrder.
                val newOrder = if (TextUtils.isEmpty(event.payload)) "HK:US:ETF:IPO" else event.payload.toString()
                val tabs = newOrder.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                buildTabs(tabs)
                adapter.setTitles(titles)
                // The flag is set before the adapter receives the new list, so any position query
                // made once the adapter holds that list reports every old page as removed rather
                // than kept at its old index.
                tabReloadPending = true
                adapter.setFragments(fragments)
                // Refreshes the tab strip so it shows the new titles.
                tlMarket.notifyDataSetChanged()
            }
        }
    }

    /**
     * Sticky, so on registration the last posted AccountChangedEvent is delivered at once and the
     * account load runs even if the change came before this fragment registered.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: AccountChangedEvent) {
        onLoadData()
    }

    companion object {
        @JvmStatic
        fun newInstance(): MarketTabFragment = MarketTabFragment()
    }
}
