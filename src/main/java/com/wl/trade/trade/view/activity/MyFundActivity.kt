/*
 * Shows the user's fund holdings as swipeable pages, one fragment per tab key, in an order read
 * from app configuration as a colon-separated string. initLayout reads the account's legalize
 * status, builds the pages and adapter, and shows the loading state. onLoadData registers the
 * activity with AssetHelper as its account view and starts loading. Once initTypeFragment receives
 * the currency fund list, the guide icon opens a dialog and the screen switches to success. A
 * config event rebuilds the tabs, sticky PositionHolder events pick the page, and account changes
 * reload the data.
 */
package com.wl.trade.trade.view.activity

import android.text.TextUtils
import android.view.View
import androidx.fragment.app.Fragment
import com.westock.common.baseclass.BasePresenter
import com.westock.common.ui.stateview.IStateView
import com.westock.common.view.CustomPagerAdapter
import com.wl.trade.R
import com.wl.trade.appconfig.AppConfigManager
import com.wl.trade.appconfig.event.AppConfigEvent
import com.wl.trade.financial.view.fragment.cash.FundCashPositionFragment
import com.wl.trade.financial.view.fragment.privatefund.FinancialPositionFragment
import com.wl.trade.financial.view.fragment.publicfund.FundPublicPositionFragment
import com.wl.trade.common.event.AccountChangedEvent
import com.wl.trade.main.BaseActivity
import com.wl.trade.main.event.PositionHolder
import com.wl.trade.main.view.widget.DialogTradeGuidePost
import com.wl.trade.mine.view.activity.MsgTypeListActivity
import com.wl.trade.n.view.TypeFragmentView
import com.wl.trade.quotation.view.activity.StockSearchActivity
import com.wl.trade.trade.model.bean.AssetBean
import com.wl.trade.trade.net.asset.AssetHelper
import kotlinx.android.synthetic.main.activity_my_fund.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.sdk27.coroutines.onClick
import kotlin.jvm.JvmStatic

class MyFundActivity : BaseActivity<BasePresenter<*>>(),TypeFragmentView {
    lateinit var dialog: DialogTradeGuidePost

     /**
      * True only when legalizeStatus equals 1; it is passed to the guide dialog.
      */
     private var isPiUser = false
    private var mPiStatus = 0

    /**
     * Selected page index. It is reapplied each time the adapter is rebuilt, so a sticky position
     * that arrives before the pager has an adapter still takes effect.
     */
    private var currentPosition: Int = 0
    private lateinit var mAdapter: CustomPagerAdapter
    private val mFragmentList = mutableListOf<Fragment>()

    private val mTitles = mutableListOf<String>()

    /**
     * A null or empty config falls back to public funds only. Example: "cashFund:publicFund:"
     * becomes ["cashFund", "publicFund"], because trailing empty pieces are dropped.
     */
    private fun getFundTabs(): Array<String> {
        val fundHomePageTabList = AppConfigManager.getConfigurations2().fundHomePageTabList
        val fundHomePageTab = if (TextUtils.isEmpty(fundHomePageTabList)) "publicFund" else fundHomePageTabList
        return fundHomePageTab.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
    }

    private fun initAdapter() {

        mAdapter = CustomPagerAdapter(supportFragmentManager, mFragmentList, mTitles)
        vpFundType.adapter = mAdapter
        // Setting the limit to the tab count keeps every page alive while the user swipes.
        vpFundType.offscreenPageLimit = mTitles.size
        tlFundType.setViewPager(vpFundType)
        vpFundType.setCurrentItem(currentPosition, false)

    }

    /**
     * Refills titles and fragments together, so title i always labels fragment i. Unknown or empty
     * keys add nothing, and a key listed twice adds two pages.
     */
    private fun initViewPagerContent(tabString: Array<String>) {
            mTitles.clear()
            mFragmentList.clear()
            for (tabStr in tabString){
                when (tabStr) {
                    "cashFund" -> {//现金管理
                        mFragmentList.add(FundCashPositionFragment.newInstance())
                        mTitles.add(getString(R.string.fund_tab_cash))
                    }
                    "publicFund" -> {//公募基金
                        mFragmentList.add(FundPublicPositionFragment.newInstance())
                        mTitles.add(getString(R.string.fund_tab_public))
                    }
                    "privateFund" -> {//私募基金
                        mFragmentList.add(FinancialPositionFragment.newInstance())
                        mTitles.add(getString(R.string.fund_tab_private))
                    }
                }
            }

        // The tab strip and divider hide only when exactly one page exists; with zero pages they
        // stay visible.
        if (mFragmentList.size == 1) {
            tlFundType.visibility = View.GONE
            tabDivider.visibility = View.GONE
        } else {
            tlFundType.visibility = View.VISIBLE
            tabDivider.visibility = View.VISIBLE
        }

    }

    private fun initViews() {
        setNavBarDivVisible(false)
        appNavBar.setTitle(resources.getString(R.string.my_fund))
        appNavBar.setRightIcon(R.drawable.icon_message, View.OnClickListener {
            MsgTypeListActivity.startActivity(this)
        })

        appNavBar.setSecondRightIcon(R.drawable.icon_search, View.OnClickListener {
            StockSearchActivity.startActivity(this,"1")

        })

        initViewPagerContent(getFundTabs())
        initAdapter()
    }

    override fun initLayout(view: View?) {
        super.initLayout(view)
        // Read once at layout time; a later account change reloads data but does not recompute
        // isPiUser.
        mPiStatus = AssetHelper.getInstance().legalizeStatus
        isPiUser = mPiStatus == 1
        initViews()
        // The loading state stays until initTypeFragment sets success.
        setState(IStateView.ViewState.LOADING)

    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_my_fund
    }

    override fun getStateViewBgColorRes(): Int {
        return R.color.ui_bg_window
    }


    /**
     * With a null list no click listener is set on the guide icon, but the screen still leaves the
     * loading state. The dialog gets the tab keys again from current config.
     */
    override fun initTypeFragment(e: MutableList<AssetBean.CurrencyFundInfosBean>?) {
        e?.let { list ->
            iv_trade_grade.onClick {
             dialog = DialogTradeGuidePost()
             dialog.setData(list as ArrayList<AssetBean.CurrencyFundInfosBean>,getFundTabs(),isPiUser)
             dialog.show(supportFragmentManager, "DialogTradeGuidePost")
            }
        }


        setState(IStateView.ViewState.SUCCESS)
    }

     override fun initTypeFragment() {
    }

    override fun onLoadData() {
        AssetHelper.getInstance().setAccountView(this)
        // The fund account is fetched only when it is missing or has no cash account. Assets are
        // requested on every call.
        if (AssetHelper.getInstance().currentFundAccount == null || AssetHelper.getInstance().currentFundAccount.cash_account == null) {
            AssetHelper.getInstance().loadFundAccount()
        }

        AssetHelper.getInstance().loadAssets(true)
    }

    /**
     * Sticky, so a position posted before this activity registered is still delivered. The adapter
     * check defers the selection until initAdapter runs, which then applies currentPosition.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(event: PositionHolder) {
        currentPosition = event.position
        if (vpFundType.adapter != null) {
            vpFundType.setCurrentItem(currentPosition, false)
        }
    }

    override fun useEventBus(): Boolean = true
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: AppConfigEvent) {
        // 1303: the fund home page tab order has changed
        if (event.code == 1303) {
            // An empty payload falls back to "publicFund", matching getFundTabs.
            var tabOrder = event.payload
            if (TextUtils.isEmpty(tabOrder)) {
                tabOrder = "publicFund"
            }
            initViewPagerContent(tabOrder.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray())
            // A new adapter replaces the old one over the rebuilt lists, and currentPosition is
            // applied again.
            initAdapter()
            // Refreshes the tab strip so it shows the new titles.
            tlFundType.notifyDataSetChanged()
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(event: AccountChangedEvent) {
        // Sticky as well, so an account change posted earlier also triggers a reload on
        // registration.
        onLoadData()
     }

    override fun useNewArchitecture(): Boolean = true
    companion object {
        @JvmStatic
        fun newInstance(): MyFundActivity  = MyFundActivity()

    }
}
