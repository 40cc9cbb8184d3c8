/*
 * Builds the account tab of the trade area: a header bar, a sliding tab strip and a pager whose
 * pages depend on trade login and account state, while AssetManager is asked to load the fund
 * account and assets. initLayout sets up the header, starts the data load and then, through a post
 * to the view, builds the pages. setupTabs fills a title list and a page list and hands both to
 * TabPagerHelper. An AccountChangedEvent reloads the data, and any QuoteHolder event rebuilds the
 * pages. The header buttons change with the pages: only the login button without an opened
 * account, and account switch plus menu once opened.
 */
package com.wl.trade.quotation.view.fragment

import android.view.View
import androidx.fragment.app.Fragment
import butterknife.ButterKnife
import com.wl.trade.R
import com.wl.trade.n.order.OrderParams
import com.wl.trade.n.view.TypeFragmentView
import com.wl.trade.common.event.AccountChangedEvent
import com.wl.trade.main.BaseFragment
import com.wl.trade.main.callback.AccountStatusCallback
import com.wl.trade.main.event.QuoteHolder
import com.wl.trade.main.util.TabPagerHelper
import com.wl.trade.main.util.TradeLoginManager
import com.wl.trade.main.util.TradeTimeUtils
import com.wl.trade.trade.model.bean.AssetBean
import com.wl.trade.trade.net.asset.AssetManager
import com.wl.trade.trade.presenter.StockTradePresenter
import com.wl.trade.trade.view.fragment.TradeStatusFragment
import kotlinx.android.synthetic.main.fragment_main_account_trade.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AccountTradeFragment : BaseFragment<StockTradePresenter>(), TypeFragmentView {

    override fun getLayoutResource(): Int
        = R.layout.fragment_main_account_trade

    override fun isNeedLazyLoad(): Boolean
        = true

    override fun initLayout(view: View) {
        super.initLayout(view)
        ButterKnife.bind(this, view)

        main_header_bar.setTitle(getString(R.string.keys_99))
        main_header_bar.setMainPage(true)

        // Without trade login, the header shows only the login button. With trade login, setupTabs
        // sets the header for the account state.
        if (!TradeTimeUtils.isTradeLogin()) {
            main_header_bar.setAccountSwitchVisible(false)
            main_header_bar.setMenuVisible(false)
            main_header_bar.setLoginVisible(true)

        }
        onLoadData()
        // setupTabs is posted to the view, so it runs after initLayout and onLoadData have
        // returned rather than inside them.
        view.post { setupTabs() }
    }

    private fun setupTabs() {
        // titles and fragments must keep one title per page. Each branch adds both together: one
        // empty title with one status page, or three titles with the three account pages.
        val titles = mutableListOf<String>()
        val fragments = ArrayList<Fragment>()
        if (!TradeTimeUtils.isTradeLogin()) {
            // Clearing the pager's child views drops views from an earlier build, because this
            // method runs again on every QuoteHolder event.
            vp_view.removeAllViews()
            titles.add("")
            // The newInstance flags differ by case: (false, false, false) without trade login,
            // (true, false, false) without an account, and (true, true, false) while an account is
            // being applied for.
            fragments.add(TradeStatusFragment.newInstance(false, false, false))
        } else {
            TradeLoginManager.create(context).dispatchLoginStatus(object : AccountStatusCallback {
                override fun onNoAccount() {
                    vp_view.removeAllViews()
                    titles.add("")
                    fragments.add(TradeStatusFragment.newInstance(true, false, false))
                    main_header_bar.setAccountSwitchVisible(false)
                    main_header_bar.setMenuVisible(false)
                    main_header_bar.setLoginVisible(true)
                }

                override fun onAccountApplying(status: String, statusName: String) {
                    vp_view.removeAllViews()
                    titles.add("")
                    fragments.add(TradeStatusFragment.newInstance(true, true, false))
                    main_header_bar.setAccountSwitchVisible(false)
                    main_header_bar.setMenuVisible(false)
                    main_header_bar.setLoginVisible(true)
                }

                override fun onAccountOpened() {
                    vp_view.removeAllViews()
                    titles.add(getString(R.string.keys_100))
                    titles.add(getString(R.string.keys_101))
                    titles.add(getString(R.string.keys_102))


                    // These pages line up with titles keys_100, keys_101 and keys_102 in the same
                    // order, so a change to one list needs the same change to the other.
                    fragments.add(TraderAssetsFragment.newInstance())
                    fragments.add(TraderOrderFragment.newInstance(1))
                    fragments.add(TraderHistoryFragment.create(1))


                    main_header_bar.setAccountSwitchVisible(true)
                    main_header_bar.setMenuVisible(true)
                    main_header_bar.setLoginVisible(false)
                }
            })
        }
        // Both lists go in with childFragmentManager, so the pages are child fragments of this
        // fragment.
        TabPagerHelper.bindSlidingTab(mSlidingTabLayout, childFragmentManager, vp_view, fragments, titles)
    }

    /**
     * Because the subscription is sticky, the latest AccountChangedEvent posted before this
     * fragment registers is delivered too, and it triggers a reload then.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: AccountChangedEvent) {
        //重新初始化交易数据
        onLoadData()
    }

    /**
     * The no-argument variant does nothing here.
     */
    override fun initTypeFragment() {}

    /**
     * The list is not read. The handler posts an OrderParams carrying AssetManager's current fund
     * account for subscribers of that event type.
     */
    override fun initTypeFragment(list: List<AssetBean.CurrencyFundInfosBean>) {
        EventBus.getDefault().post(OrderParams(1106, AssetManager.getInstance().fundAccount, 1))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    override fun onLoadData() {
        // The fragment is handed to AssetManager as its TypeFragmentView before either load call
        // below.
        AssetManager.getInstance().setAccountView(this)
        // The fund account is loaded again when it is missing or has no cash account
        if (AssetManager.getInstance().fundAccount != null && AssetManager.getInstance().fundAccount.cash_account != null) {
            AssetManager.getInstance().loadAssets(true)
        } else {
            // The fund account is requested first, then the assets, in that order on this path.
            AssetManager.getInstance().loadFundAccount()
            AssetManager.getInstance().loadAssets(true)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginEvent(loginEvent: QuoteHolder) {
        setupTabs()
    }

    companion object {

        @JvmStatic
        fun newInstance(): AccountTradeFragment {
            return AccountTradeFragment()
        }
    }
}
