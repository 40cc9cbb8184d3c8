/*
 * Shows the detail screen for one security, reading a list of IndividualBean from the launching
 * Intent and taking the entry at the given position as the current one. initLayout sets the order:
 * it reads the intent, binds the header bar, then posts initViewPager to the root view. The
 * pager's tab titles and fragments are then chosen from the current secType and market type. A
 * sticky StockInfoEvent of type 808 whose code matches the current assetId stores the main stock
 * id, which the notice tab uses for secType 4 when the pager is built. A SwitchEvent switches the
 * header between its full and compact forms.
 */
package com.wl.trade.quotation.view.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.SlidingTabLayout
import com.qiniu.quotation.fragments.IndustryStockChartModuleFragment
import com.qiniu.quotation.fragments.NewBaseStockChartModuleFragment
import com.westock.common.baseclass.BasePresenter
import com.westock.common.utils.CollectionUtils
import com.westock.common.view.TabPagerAdapter
import com.wl.trade.R
import com.wl.trade.main.BaseActivity
import com.wl.trade.main.bean.IndividualBean
import com.wl.trade.main.bean.StockBaseBean
import com.wl.trade.main.bean.TipBean
import com.wl.trade.main.constant.MarketType
import com.wl.trade.main.util.StockTypeUtils
import com.wl.trade.main.util.TradeTimeUtils
import com.wl.trade.main.util.UrlUtils
import com.wl.trade.main.util.WebNavigator
import com.wl.trade.main.view.TipView
import com.wl.trade.quotation.event.StockInfoEvent
import com.wl.trade.quotation.event.SwitchEvent
import com.wl.trade.quotation.presenter.TipPresenter
import com.wl.trade.quotation.view.fragment.EtfTopTenPositionedFragment
import com.wl.trade.quotation.view.fragment.NewsFragment
import com.wl.trade.quotation.view.fragment.NoticeFragment
import com.wl.trade.quotation.view.fragment.StockFinanceFragment
import com.wl.trade.quotation.view.fragment.StockProfileFragment
import com.wl.trade.quotation.view.fragment.UsQuotationReceiveFragment
import com.wl.trade.quotation.view.widget.IndividualHeaderBar
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class NewIndividualDetailActivity : BaseActivity<BasePresenter<*>>(), TipView {
    /**
     * Null unless the intent position falls inside the list; every method below checks for null or
     * uses safe calls.
     */
    private var mCurIndividualBean: IndividualBean? = null
    private var mCurPosition = 0
    /**
     * When true the header bar is told the list size, otherwise -1; every launcher in the
     * companion passes false.
     */
    private var isList = false

    private var mQuotationTipPresenter: TipPresenter? = null
    private var vpQuotation: ViewPager? = null
    private var simpleFragmentAdapter: TabPagerAdapter? = null

    private var mMainStockSecType = 1
    private var mIndividualList: ArrayList<IndividualBean> = arrayListOf()
    // 从事件传过来的主股代码
    private var mMainStockAssetId = ""
    /**
     * No presenter is returned here; the tip presenter is created separately in initLayout.
     */
    override fun getPresenter(): BasePresenter<*>? {
        return null
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_new_individual_detial
    }

    override fun useEventBus(): Boolean {
        return true
    }

    /**
     * mCurIndividualBean is set only for a position in [0, size): with 3 beans, position 3 or -1
     * leaves it null, and initTitleBar then returns without binding the header.
     */
    private fun getIntentParams() {
        mIndividualList = intent.getParcelableArrayListExtra(INDIVIDUAL_LIST)!!
        mCurPosition = intent.getIntExtra(FIRST_POSITION, 0)
        isList = intent.getBooleanExtra(IS_LIST, false)
        if (!CollectionUtils.isEmpty(mIndividualList) && mCurPosition < mIndividualList.size && mCurPosition >= 0) {
            mCurIndividualBean = mIndividualList[mCurPosition]
        }
    }

    private fun initTitleBar() {
        if (null == mCurIndividualBean) {
            return
        }
        (findViewById<View>(R.id.header_bar) as IndividualHeaderBar).bindStockHeader(
            mCurIndividualBean!!.stockName,
            mCurIndividualBean!!.assetId,
            if (isList) mIndividualList.size else -1,
            mCurPosition,
            mCurIndividualBean!!.marketType,
            mCurIndividualBean!!.secType
        )
    }

    private fun initViewPager() {
        //  IF STOCK SecType 就让他等于个股即可
        var secType = mCurIndividualBean?.secType
        if (secType == -1) {
            mCurIndividualBean?.secType = 1
            secType = 1
        }
        val marketType = mCurIndividualBean?.marketType
        val assetId = mCurIndividualBean?.assetId

        // Titles and fragments are built in parallel, so the title at index i names the fragment
        // at index i; the quotation title goes first here, and the chart fragment is later
        // inserted at index 0 to match it.
        val curTags: ArrayList<String> = ArrayList()
        val curFragments: ArrayList<Fragment> = ArrayList()

        // 添加行情
        curTags.add(resources.getString(R.string.tab_quotation))

        val bean = StockBaseBean()
        bean.stkName = mCurIndividualBean?.stockName
        bean.assetId = assetId
        bean.stkType = secType?.let { StockTypeUtils.getStkType(it, marketType) }!!

        // 添加资讯
        when (mCurIndividualBean?.secType) {
            // 牛熊证同行评论加进来之后，展示的是牛熊证正股的股票公告
            4 -> {
                curTags.add(resources.getString(R.string.news))
                curTags.add(resources.getString(R.string.notice))
                curFragments.add(NewsFragment.newInstance(StockTypeUtils.getStockSecType(secType!!), marketType, assetId))
                // For a warrant, notices come from the main stock id rather than its own id, and
                // that id is set only by a matching 808 event.
                curFragments.add(NoticeFragment.newInstance(marketType, if (isWarrant()) mMainStockAssetId else assetId))
            }
            3, 1 -> {
                curTags.add(resources.getString(R.string.news))
                curTags.add(resources.getString(R.string.notice))
                curFragments.add(NewsFragment.newInstance(StockTypeUtils.getStockSecType(secType!!), marketType, assetId))
                curFragments.add(NoticeFragment.newInstance(marketType, if (isWarrant()) mMainStockAssetId else assetId))
            }
            5 -> {
                curTags.add(resources.getString(R.string.news))
                NewsFragment.newInstance(StockTypeUtils.getStockSecType(secType!!), marketType, assetId)?.let { curFragments.add(it) }
            }
            7, 8 -> {
                curTags.add(resources.getString(R.string.news))
                NewsFragment.newInstance(StockTypeUtils.getStockSecType(secType!!), marketType, assetId)?.let { curFragments.add(it) }
            }
            else -> {
                curTags.add(resources.getString(R.string.news))
                curTags.add(resources.getString(R.string.notice))
                curFragments.add(NewsFragment.newInstance(StockTypeUtils.getStockSecType(secType!!), marketType, assetId))
                curFragments.add(NoticeFragment.newInstance(marketType, if (isWarrant()) mMainStockAssetId else assetId))
            }
        }


        // A live socket is requested only during trade time or for the US market, and is always
        // turned off for secTypes 4, 5, 7 and 8; for example secType 1 outside trade time in a
        // non-US market gets false.
        var requestWebSocket = (TradeTimeUtils.isTradeTime() || marketType == MarketType.US)
        when (mCurIndividualBean?.secType) {
            7 -> requestWebSocket = false
            8 -> requestWebSocket = false
            5 -> requestWebSocket = false
            4 -> requestWebSocket = false
        }

        // 热门板块 和 板块走这个
        var fragment: Fragment?
        if (mCurIndividualBean?.secType == 7 || mCurIndividualBean?.secType == 8) {
            fragment = IndustryStockChartModuleFragment.newInstance(marketType, mCurIndividualBean?.secType, bean)
            fragment?.let { curFragments.add(0, it) }
        } else {
            fragment = NewBaseStockChartModuleFragment.Factory.newInstance(marketType, mCurIndividualBean?.secType, bean, requestWebSocket, false)
            fragment?.let { curFragments.add(0, it) }
        }

        // 判断是不是股票 如果是 就要加财务和公司简介
        if (mCurIndividualBean?.secType == 1) {
            curTags.add(resources.getString(R.string.keys_07))
            curTags.add(resources.getString(R.string.keys_08))
            curFragments.add(StockFinanceFragment.newInstance(mCurIndividualBean))
            curFragments.add(StockProfileFragment.newInstance(mCurIndividualBean!!))
        }
        // An ETF gets its holdings: the ten largest stocks and industries.
        if (mCurIndividualBean?.secType == StockTypeUtils.TYPE_ETF) {
            curTags.add(resources.getString(R.string.ticks_tab_etf_holdings))
            curFragments.add(EtfTopTenPositionedFragment.newInstance(assetId))
        }

        // 当美股非交易日时 仅展示 F10
        if (mCurIndividualBean?.marketType == MarketType.US && !TradeTimeUtils.isTradeDay()) {
            curTags.clear()
            curFragments.clear()
            curTags.add(resources.getString(R.string.tab_F10))
            val mSlidingTabLayout = findViewById<SlidingTabLayout>(R.id.mSlidingTabLayout)
            mSlidingTabLayout.visibility = View.GONE
            curFragments.add(UsQuotationReceiveFragment())
        }
        simpleFragmentAdapter = TabPagerAdapter(supportFragmentManager, curFragments)
        vpQuotation?.adapter = simpleFragmentAdapter
        // The limit equals the page count, so every page stays alive once created instead of being
        // recreated on swipe.
        vpQuotation?.offscreenPageLimit = curFragments.size
        simpleFragmentAdapter!!.setTitles(curTags)
        findViewById<SlidingTabLayout>(R.id.mSlidingTabLayout).setViewPager(vpQuotation)
    }

    override fun onLoadData() {
    }

    /**
     * True only for secType 4.
     */
    private fun isWarrant(): Boolean {
        return mCurIndividualBean != null && mCurIndividualBean?.secType == 4
    }

    /**
     * A null tip or an empty message hides the tip bar; otherwise it shows the message, and a tap
     * opens d.url, passed through UrlUtils.buildUrl, with d.title as the page title.
     */
    override fun dealTipSuccess(d: TipBean?) {
        if (d == null || TextUtils.isEmpty(d.message)) {
            val tvTipMessage = findViewById<TextView>(R.id.tvTipMessage)
            tvTipMessage.visibility = View.GONE
        } else {
            val tvTipMessage = findViewById<TextView>(R.id.tvTipMessage)
            tvTipMessage.visibility = View.VISIBLE
            val tvTipMessage1 = findViewById<TextView>(R.id.tvTipMessage)
            tvTipMessage1.text = d.message
            findViewById<TextView>(R.id.tvTipMessage).setOnClickListener {
                WebNavigator.openWebPage(this@NewIndividualDetailActivity, null, UrlUtils.buildUrl(d.url), d.title)
            }
        }
    }

    /**
     * 接口调用有问题的话 直接隐藏布局
     */
    override fun dealErrorStatus() {
        val tvTipMessage11 = findViewById<TextView>(R.id.tvTipMessage)
        tvTipMessage11.visibility = View.GONE
    }

    /**
     * The intent must be read before initTitleBar and before initViewPager, both of which rely on
     * mCurIndividualBean; the pager is built in a post on the root view, so it runs after this
     * method returns.
     */
    override fun initLayout(view: View?) {
        mySetStatusBarColor()
        mQuotationTipPresenter = TipPresenter(this)
        getIntentParams()
        initTitleBar()
        vpQuotation = findViewById<View>(R.id.vp_quotation) as ViewPager
        view?.post {
            initViewPager()
        }
        super.initLayout(view)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(stockInfoEvent: StockInfoEvent) {
        // Only type 808 is handled, and it applies only when the event code equals the current
        // assetId, so events for other securities are ignored.
        when (stockInfoEvent.type) {
            808 -> {
                val main_asset_id = mCurIndividualBean?.assetId
                val event_asset_id = stockInfoEvent.code
                if (main_asset_id == event_asset_id) {
                    // 这里只有 可能是 正股
                    mMainStockAssetId = stockInfoEvent.mainStockId
                    mMainStockSecType = stockInfoEvent.count
                }
            }
        }
    }

    /**
     * The header bar listens for events while the activity is resumed, and stops in onStop.
     */
    override fun onResume() {
        super.onResume()
        (findViewById<View>(R.id.header_bar) as IndividualHeaderBar).registerEventBus()
    }

    override fun onStop() {
        super.onStop()
        (findViewById<View>(R.id.header_bar) as IndividualHeaderBar).unregisterEventBus()
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(mShowStockTitleBarEvent: SwitchEvent) {
        // isEnabled true shows the full header, false the compact one.
        if (mShowStockTitleBarEvent.isEnabled) (findViewById<View>(R.id.header_bar) as IndividualHeaderBar).showFullHeader() else (findViewById<View>(R.id.header_bar) as IndividualHeaderBar).showCompactHeader()
    }

    companion object {
        const val IS_LIST = "is_list"
        const val FIRST_POSITION = "first_position"
        const val INDIVIDUAL_LIST = "individual_list"

        /**
         * 单独个股使用
         */
        fun launchSingle(context: Context?, name: String?, assetId: String?, mMarketType: MarketType?, secType: Int) {
            // Wraps one security in a one-element list and opens it at position 0 with isList
            // false.
            val individualBeanList = java.util.ArrayList<IndividualBean>()
            individualBeanList.add(IndividualBean(assetId, name, mMarketType, secType))
            context?.let { launch(it, individualBeanList, 0, false) }
        }

        /**
         * 从列表进
         * @param mCurPosition 点击跳转的个股在列表里面的下标
         */
        fun launchFromList(context: Context?, individualBeanList: ArrayList<IndividualBean?>, mCurPosition: Int) {
            // Returns without launching for an empty list or a position at or past its end.
            if (CollectionUtils.isEmpty(individualBeanList)) {
                return
            }
            if (individualBeanList.size <= mCurPosition) {
                return
            }
            // A negative position is clamped to 0, so -2 on a list of 3 opens the first element.
            val curPosition = Math.max(mCurPosition, 0)
            val tempIndividualBeans = java.util.ArrayList<IndividualBean>()
            val bean = individualBeanList[curPosition]
            // A null element opens nothing.
            if (null == bean) {
                return
            }
            // Only the chosen element is passed on, at position 0 with isList false, so the detail
            // screen never receives the rest of the list.
            tempIndividualBeans.add(bean)
            context?.let { launch(it, tempIndividualBeans, 0, false) }
        }

        /**
         * The three extras written here are the ones getIntentParams reads back under the same
         * keys.
         */
        fun launch(context: Context, individualBeanList: ArrayList<IndividualBean>, mCurPosition: Int, isList: Boolean) {
            val intent = Intent(context, NewIndividualDetailActivity::class.java)
            intent.putParcelableArrayListExtra(INDIVIDUAL_LIST,individualBeanList)
            intent.putExtra(FIRST_POSITION, mCurPosition)
            intent.putExtra(IS_LIST, isList)
            context.startActivity(intent)
        }
    }

    override fun useNewArchitecture(): Boolean {
        return true
    }
}
