/*
 * Shows the user's holdings as one swipeable page per currency market, with a tab strip above the
 * pager. initLayout reads the legalize status, sets up the nav bar and shows the loading state.
 * onLoadData registers this screen with AssetHelper as its account view and starts loading assets.
 * The TypeFragmentView callback initTypeFragment(list) then marks success, stores the list and
 * builds or keeps the pager pages. Sticky SizeHolder events choose the page to show, and
 * AccountChangedEvent repeats the load.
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
import com.wl.trade.common.event.AccountChangedEvent
import com.wl.trade.main.BaseActivity
import com.wl.trade.main.event.SizeHolder
import com.wl.trade.main.view.widget.DialogTradeGuidePost
import com.wl.trade.mine.view.activity.MsgTypeListActivity
import com.wl.trade.n.order.OrderParams
import com.wl.trade.n.view.TypeFragmentView
import com.wl.trade.quotation.view.activity.StockSearchActivity
import com.wl.trade.trade.model.bean.AssetBean
import com.wl.trade.trade.net.asset.AssetHelper
import com.wl.trade.trade.view.fragment.TradeDetailCurrencyFragment
import java.util.ArrayList
import kotlinx.android.synthetic.main.activity_my_stock.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.sdk27.coroutines.onClick

open class MyStockActivity : BaseActivity<BasePresenter<*>>(), TypeFragmentView {

    /**
     * Last non-null list given to initTypeFragment; the guide dialog reads it at click time and
     * casts it to ArrayList.
     */
    private var stockTypeInfoBeans: List<AssetBean.CurrencyFundInfosBean> = ArrayList()
    /**
     * Set when an entry has moneyType "0", which gets no page; it is never reset to false.
     */
    private var isAMarketExist = false
    /**
     * True only when mPiStatus equals 1; passed to the guide dialog.
     */
    private var isPiUser = false
    private var mPiStatus = 0
    /**
     * Page index from the latest SizeHolder event, reapplied whenever the adapter is rebuilt.
     */
    private var currentPosition = 0

    override fun getLayoutResource() = R.layout.activity_my_stock

    override fun useEventBus() = true

    override fun useNewArchitecture() = true

    /**
     * 基金首页标签列表，按":"分隔，未配置时为publicFund
     */
    private fun getFundTabs(): Array<String> {
        val fundHomePageTabList = AppConfigManager.getConfigurations2().fundHomePageTabList
        val name = if (TextUtils.isEmpty(fundHomePageTabList)) {
            "publicFund"
        } else {
            fundHomePageTabList
        }
        // Splits on ":" and drops trailing empty pieces, so "a:b:" gives ["a","b"] while "a::b"
        // keeps its middle empty entry.
        return name.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
    }

    private fun initView() {
        appNavBar.title = resources.getString(R.string.my_stock)
        appNavBar.addRightIcon(R.drawable.icon_new_message) {
            MsgTypeListActivity.startActivity(this)
        }
        appNavBar.addSecondRightIcon(R.drawable.icon_search) {
            StockSearchActivity.startActivity(this, "1")
        }
        appNavBar.setBackground(R.color.ui_bg_trade_window)
        mySetStatusBarColor()
    }

    lateinit var dialog: DialogTradeGuidePost
    /**
     * Each page receives the full list size and its own index in that list, so A-share entries
     * still count: ["0","1","2"] yields two pages with indices 1 and 2 and size 3.
     */
    private fun setCurrencyFragment(currencyFundInfosBeans: List<AssetBean.CurrencyFundInfosBean>?) {
        val fragmentList: MutableList<Fragment> = ArrayList()
        val titleList: MutableList<String> = ArrayList()
        if (currencyFundInfosBeans != null && currencyFundInfosBeans.isNotEmpty()) {
            //显示提示
            iv_trade_grade.onClick {
                dialog = DialogTradeGuidePost()
                dialog.setDate(
                    stockTypeInfoBeans as ArrayList<AssetBean.CurrencyFundInfosBean>,
                    getFundTabs(), isPiUser
                )
                dialog.show(supportFragmentManager, "DialogTradeGuidePost")
            }
            currencyFundInfosBeans.forEachIndexed { index, currencyFundInfosBean ->
                when (currencyFundInfosBean.moneyType) {
                    "0" -> {// A 股
                        isAMarketExist = true
                    }
                    "1" -> {
                        fragmentList.add(TradeDetailCurrencyFragment.newInstance("1", currencyFundInfosBeans.size, index))
                        titleList.add(getString(R.string.follow_group_us))
                    }
                    "2" -> {
                        fragmentList.add(TradeDetailCurrencyFragment.newInstance("2", currencyFundInfosBeans.size, index))
                        titleList.add(getString(R.string.follow_group_hk))
                    }
                    else -> {
                    }
                }
            }
        }
        // The tab strip and divider are hidden only for exactly one page; zero pages still show
        // them.
        if (fragmentList.size == 1) {
            tl_trade_type.visibility = View.GONE
            divider.visibility = View.GONE
        } else {
            tl_trade_type.visibility = View.VISIBLE
            divider.visibility = View.VISIBLE
        }
        // Setting the limit to the page count keeps every page in memory rather than recreating it
        // on swipe.
        view_pager.setOffscreenPageLimit(fragmentList.size)
        val customPagerAdapter = CustomPagerAdapter(supportFragmentManager, fragmentList, titleList)
        view_pager.adapter = customPagerAdapter
        tl_trade_type.setViewPager(view_pager)
        //设置当前position
        view_pager.setCurrentItem(currentPosition, false)
    }

    override fun initLayout(parentView: View?) {
        super.initLayout(parentView)
        mPiStatus = AssetHelper.getInstance().legalizeStatus
        isPiUser = mPiStatus == 1
        setNavBarDivVisible(false)
        initView()
        // Remains in the loading state until initTypeFragment switches to success.
        setState(IStateView.ViewState.LOADING)

    }

    override fun initTypeFragment() {

    }

    override fun initTypeFragment(currencyFundInfosBeans: List<AssetBean.CurrencyFundInfosBean>?) {
        setState(IStateView.ViewState.SUCCESS)
        //广播当前资金账户
        EventBus.getDefault().post(OrderParams(1106, AssetHelper.getInstance().currentFundAccount, 1))
        //记录币种信息
        if (currencyFundInfosBeans != null) {
            stockTypeInfoBeans = currencyFundInfosBeans
        }
        if (view_pager.adapter == null) {
            setCurrencyFragment(currencyFundInfosBeans)
        } else {
            // Expected page count is the list size, minus one when an A-share entry has been seen;
            // a null or empty list counts as 1. A list of three with one "0" expects 2, and an
            // adapter already holding 2 pages causes an early return.
            val size = if (currencyFundInfosBeans.isNullOrEmpty()) 1 else currencyFundInfosBeans.size
            if (view_pager.adapter!!.count == (if (isAMarketExist) size - 1 else size)) return
            setCurrencyFragment(currencyFundInfosBeans)
        }

    }

    /**
     * 切换到事件指定的页面
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    open fun onEventMainThread(event: SizeHolder) {
        // event.size is used as a page index; as the subscription is sticky, the last event is
        // delivered on registration.
        currentPosition = event.size
        if (view_pager.adapter != null) {
            view_pager.setCurrentItem(currentPosition, false)
        }
    }

    override fun getStateViewBgColorRes() = R.color.ui_bg_trade_window


    override fun onLoadData() {
        AssetHelper.getInstance().setAccountView(this)
        // With a known cash account only assets are reloaded; otherwise the fund account load is
        // started before the asset load.
        if (AssetHelper.getInstance().currentFundAccount != null && AssetHelper.getInstance().currentFundAccount.cash_account != null) {
            AssetHelper.getInstance().loadAssets(true)
        } else {
            AssetHelper.getInstance().loadFundAccount()
            AssetHelper.getInstance().loadAssets(true)
        }

    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: AccountChangedEvent) {
        // An account switch reruns the full load, which ends in initTypeFragment deciding whether
        // to rebuild the pages.
        onLoadData()
    }

    companion object


}
