/*
 * Drives the trade tab's header bar, scale tab strip and pager from login and account state, and
 * switches pages on routing events. initLayout builds the pages first, then marks the header as
 * the main page and, without login, shows only the login button. setupTabs rebuilds the title and
 * page lists on each call and binds them through TabPagerHelper. TimeoutHolder events select page
 * 0 or 1. QuoteHolder events reset the tab strip, set the header buttons by code and rebuild the
 * pages. Login here is read through TradeTimeUtils.isLogin, whereas the account tab reads
 * isTradeLogin.
 */
package com.wl.trade.quotation.view.fragment

import android.view.View
import androidx.fragment.app.Fragment
import butterknife.ButterKnife
import com.westock.common.baseclass.BasePresenter
import com.wl.trade.R
import com.wl.trade.main.BaseFragment
import com.wl.trade.main.callback.AccountStatusCallback
import com.wl.trade.main.event.QuoteHolder
import com.wl.trade.main.event.TimeoutHolder
import com.wl.trade.main.util.TabPagerHelper
import com.wl.trade.main.util.TradeLoginManager
import com.wl.trade.main.util.TradeTimeUtils
import com.wl.trade.trade.view.fragment.TradeAssetsMainFragment
import com.wl.trade.trade.view.fragment.TradeStatusFragment
import kotlinx.android.synthetic.main.fragment_main_trade.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Trade tab: a status page or the assets main page, chosen by login and account state; with an
 * opened account a second page holds the positions by market (TraderAssetsFragment).
 */
class TradeFragment : BaseFragment<BasePresenter<*>>() {

    override fun getLayoutResource(): Int
        = R.layout.fragment_main_trade

    override fun isNeedLazyLoad(): Boolean
        = true

    override fun initLayout(view: View) {
        super.initLayout(view)
        ButterKnife.bind(this, view)
        // setupTabs sets the header buttons only in its logged-in branches; the case without login
        // is handled here after it.
        setupTabs()

        main_header_bar.setMainPage(true)
        if (!TradeTimeUtils.isLogin()) {
            main_header_bar.setAccountSwitchVisible(false)
            main_header_bar.setMenuVisible(false)
            main_header_bar.setLoginVisible(true)
        }
    }

    private fun setupTabs() {
        main_header_bar.setTitle(getString(R.string.trade))

        val titles = mutableListOf<String>()
        // An empty title for the first page added below (an opened account adds a second, titled).
        titles.add("")
        // titles already holds one entry, so each branch must add exactly one first page. With an
        // opened account both lists reach two entries, which is what gives 307 a page 1 to select.
        val fragments = ArrayList<Fragment>()

        if (!TradeTimeUtils.isLogin()) {
            vpTrade.removeAllViews()
            // Right after removeAllViews the pager has no child views, so this check passes and
            // the page is added. The same holds in the three callbacks below.
            if (vpTrade.childCount == 0) {
                fragments.add(TradeStatusFragment.newInstance(false, false, false))
            }
        } else {
            TradeLoginManager.create(context).dispatchLoginStatus(object : AccountStatusCallback {
                override fun onNoAccount() {
                    vpTrade.removeAllViews()
                    if (vpTrade.childCount == 0) {
                        fragments.add(TradeStatusFragment.newInstance(true, false, false))
                    }
                    main_header_bar.setAccountSwitchVisible(false)
                    main_header_bar.setMenuVisible(false)
                    main_header_bar.setLoginVisible(true)
                }

                override fun onAccountApplying(status: String, statusName: String) {
                    vpTrade.removeAllViews()
                    if (vpTrade.childCount == 0) {
                        fragments.add(TradeStatusFragment.newInstance(true, true, false))
                    }

                    main_header_bar.setAccountSwitchVisible(false)
                    main_header_bar.setMenuVisible(false)
                    main_header_bar.setLoginVisible(true)
                }

                override fun onAccountOpened() {
                    // Only the opened-account branch sets the pager visible; the other branches
                    // leave its visibility unchanged.
                    vpTrade.visibility =View.VISIBLE
                    vpTrade.removeAllViews()
                    if (vpTrade.childCount == 0) {
                        fragments.add(TradeAssetsMainFragment.newInstance())
                    }
                    // The second page (307 selects it): the positions by market, sortable by column.
                    titles.add(getString(R.string.keys_100))
                    fragments.add(TraderAssetsFragment.newInstance())

                    main_header_bar.setAccountSwitchVisible(true)
                    main_header_bar.setMenuVisible(true)
                    main_header_bar.setLoginVisible(false)
                }
            })
        }

        // At this point titles and fragments have one entry each, or two each with an opened
        // account.
        TabPagerHelper.bindScaleTab(scaleTabLayout, childFragmentManager, vpTrade, fragments, titles)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(routerEvent: TimeoutHolder) {
        // Codes other than 303 and 307 are ignored. 303 returns to the first page, while 307
        // selects page 1, which exists only after an opened account built two pages.
        when (routerEvent.timeout) {
            303 -> {
                vpTrade.currentItem = 0
            }

            307 -> {
                vpTrade.currentItem = 1
                // Clearing the stored sticky TimeoutHolder keeps it from being delivered again to
                // sticky subscribers that register later.
                EventBus.getDefault().removeStickyEvent(TimeoutHolder::class.java)
            }

            else -> {
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginEvent(loginEvent: QuoteHolder) {
        // The tab strip returns to its first tab before the pages are rebuilt.
        scaleTabLayout.setCurrentTab(0)
        // 102 shows only the login button, and 101 shows account switch and menu. Other codes
        // leave the header alone here, though setupTabs below may still set it for the account
        // state.
        when (loginEvent.code) {
            102 -> {
                main_header_bar.setAccountSwitchVisible(false)
                main_header_bar.setMenuVisible(false)
                main_header_bar.setLoginVisible(true)
            }
            101 -> {
                main_header_bar.setAccountSwitchVisible(true)
                main_header_bar.setMenuVisible(true)
                main_header_bar.setLoginVisible(false)
            }
        }
        setupTabs()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
