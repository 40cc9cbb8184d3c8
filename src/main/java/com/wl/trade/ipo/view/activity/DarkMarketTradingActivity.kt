/*
 * Shows the dark (grey) market screen: a list of quote rows, a calendar fallback when there are no
 * quotes, and three pager tabs for positions, open orders and filled orders. initLayout wires the
 * views, builds the tabs once and calls onLoadData, which asks the presenter for quotes. The
 * presenter answers through onDarkQuoteList or onDarkQuoteEmpty; the empty case loads the
 * calendar, whose answer comes back through onDarkCalendarList or onDarkCalendarEmpty. Asset ids
 * from each quote list go into hkStocks, which is used to subscribe to HK pushes and to
 * unsubscribe in onDestroy. Price pushes update matching rows, and a sticky OrderParams event
 * supplies the account passed to trade history.
 */
package com.wl.trade.ipo.view.activity

import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qiniu.SocketUtil
import com.westock.common.utils.CollectionUtils
import com.westock.common.utils.DensityUtils
import com.westock.common.utils.NumberUtils
import com.westock.common.view.CustomPagerAdapter
import com.wl.trade.main.constant.TradeConstants
import com.wl.trade.R
import com.wl.trade.n.order.OrderParams
import com.wl.trade.ipocore.view.DarkMarketView
import com.wl.trade.ipo.presenter.DarkMarketActivityPresenter
import com.wl.trade.ipo.view.adapter.DarkCalendarAdapter
import com.wl.trade.ipo.view.adapter.DarkQuoteAdapter
import com.wl.trade.main.BaseActivity
import com.wl.trade.main.BaseApplication
import com.wl.trade.main.bean.DarkCalendarListBean
import com.wl.trade.main.bean.DarkQuoteListBean
import com.wl.trade.main.callback.LoginCallback
import com.wl.trade.main.constant.MarketType
import com.wl.trade.main.bean.IndividualBean
import com.wl.trade.main.util.StockTypeUtils
import com.wl.trade.main.util.TradeLoginManager
import com.wl.trade.main.util.TradeTimeUtils
import com.wl.trade.main.view.activity.AdvancedWebActivity
import com.wl.trade.mine.view.activity.TradeHistoryActivity
import com.wl.trade.mapper.PanelMapper
import com.wl.trade.quotation.event.QuotationIdEvent
import com.wl.trade.quotation.view.activity.IndividualDetailActivity
import com.wl.trade.convert.PanelConverter
import com.wl.trade.trade.view.fragment.TradeCompleteFragment
import com.wl.trade.trade.view.fragment.TradePositionFragment
import com.wl.trade.trade.view.fragment.TradeUnCompleteFragment
import kotlinx.android.synthetic.main.activity_grey_market_trading.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.sdk27.coroutines.onClick

class DarkMarketTradingActivity : BaseActivity<DarkMarketActivityPresenter>(), DarkMarketView {

    companion object {

        /**
         * Starts the screen with a bare intent that carries no extras.
         */
        @JvmStatic
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, DarkMarketTradingActivity::class.java))
        }
    }

    /**
     * Quote rows. The load-more listener, item clicks and push updates all read its data list as
     * DarkQuoteListBean.ResultBean.
     */
    private lateinit var mAdapter: DarkQuoteAdapter
    /**
     * Set only in showDarkCalendarUi, so onDarkCalendarList must not run before the empty-quote
     * path has built it.
     */
    private lateinit var darkCalendarAdapter: DarkCalendarAdapter
    private val mPageSize = 10
    private var mFundAccount: String? = null
    private var mAssetProp: String? = null
    /**
     * Nothing in this class changes it, so every fetch asks for page 1 with mPageSize rows.
     */
    private var mPageNo = 1
    /**
     * Collects the asset ids of every quote list received. onDarkQuoteList appends to it and
     * subscribes the whole list; onDestroy unsubscribes the whole list.
     */
    private val hkStocks = ArrayList<String>()

    /**
     * Read on first use (the tab set-up), not at construction: getString needs the attached
     * context, which an Activity gets only after it is constructed.
     */
    private val mTitles by lazy { arrayOf(getString(R.string.trade_tab_position_dark), getString(R.string.trade_tab_uncomplete), getString(R.string.trade_tab_complete)) }

    override fun getLayoutResource() = R.layout.activity_grey_market_trading

    override fun getRootViewBackgroundColorResId() = R.color.ui_bg_window

    override fun initLayout(contentView: View?) {
        super.initLayout(contentView)

        appNavBar.setTvRightColor(R.color.ui_primary)
        appNavBar.setRightText(getString(R.string.describe)) {
            // The right-hand text in the nav bar opens a web description page, titled with the
            // dark_market_desc string.
            AdvancedWebActivity.startActivity(this, getString(R.string.dark_market_desc), TradeConstants.WEB_BASE_URL + "wap/event/anpanFlyer.html")
        }

        // Closing the tip hides it and saves the choice, so that initTabLayout hides it again on
        // later visits.
        iv_close_dark_tip.onClick {
            rl_dark_market_tip.visibility = View.GONE
            BaseApplication.setShowDarkMarketTip(false)
        }

        positionBlankStatus.setBlankContent(getString(R.string.dark_market_today_not_trade))

        rv_grey_market.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        mAdapter = DarkQuoteAdapter()
        rv_grey_market.adapter = mAdapter
        mAdapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            // Only reads the current item count; no further page is requested here.
            val itemCount = mAdapter.data.size
        }, rv_grey_market)
        // Tapping a row opens the detail page with a one-item list for that row's asset, on the HK
        // market, starting at index 0.
        mAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                val assetId = (mAdapter.data[position] as DarkQuoteListBean.ResultBean).assetId
                val name = (mAdapter.data[position] as DarkQuoteListBean.ResultBean).stkName
                val ptype = (mAdapter.data[position] as DarkQuoteListBean.ResultBean).stype

                // the paged detail offers the grey-market trade (subStatus 7); the single stock page does not
                IndividualDetailActivity.launch(this@DarkMarketTradingActivity,
                        arrayListOf(IndividualBean(assetId, name, MarketType.HK, StockTypeUtils.getStockType(ptype))), 0)

            }
        })

        // The user must pass the app login and then the trade login before history opens.
        // mFundAccount and mAssetProp stay null unless an OrderParams event has set them.
        tv_dark_trade_record.onClick {
            TradeLoginManager.create(this@DarkMarketTradingActivity).checkLogin(object : LoginCallback {
                override fun onSuccess() {

                    TradeLoginManager.create(this@DarkMarketTradingActivity).checkTradeLogin(object : LoginCallback {
                        override fun onSuccess() {
                            TradeHistoryActivity.startActivity(this@DarkMarketTradingActivity, mFundAccount, mAssetProp, true)
                        }
                    }, false)
                }
            })
        }

        // The tabs are built before the first quote fetch, so the pager exists whether the list or
        // the calendar ends up showing.
        initTabLayout()
        onLoadData()
        // the positions need the trade login: asked on open, as an order asks it, and loaded once given
        if (TradeTimeUtils.isAccountOpened() && !TradeTimeUtils.isTradeLogin()) {
            // This runs only for opened accounts that are not yet trade-logged-in. Once login
            // succeeds, the first pager page is cast to TradePositionFragment and reloads its
            // positions, so page 0 must stay the position fragment.
            TradeLoginManager.create(this).checkTradeLogin(object : LoginCallback {
                override fun onSuccess() {
                    ((vp_grey_market_trade_info.adapter as CustomPagerAdapter).getItem(0) as TradePositionFragment).loadPositions()
                }
            }, false)
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Drops the HK push subscription for every id gathered in hkStocks; nothing is sent when
        // the list is empty.
        selfUnsubscribe(MarketType.HK, hkStocks)
    }

    private fun initTabLayout() {
        // Keeps the tip hidden once the user has closed it before.
        if (!BaseApplication.isShowDarkMarketTip()) {
            rl_dark_market_tip.visibility = View.GONE
        }
        vp_grey_market_trade_info.setAutoHeight(true)
        vp_grey_market_trade_info.setNoScroll(true)
        // The adapter check means the fragments and tab widths are set up only once for this
        // pager.
        if (vp_grey_market_trade_info.adapter == null) {

            val mFragments = ArrayList<Fragment>()

            val positionFragment = TradePositionFragment.newInstance(4, true)
            mFragments.add(positionFragment)

            val unCompleteFragment = TradeUnCompleteFragment.newInstance("", 1, true)
            mFragments.add(unCompleteFragment)

            val completeFragment = TradeCompleteFragment.newInstance("", 1, true)
            mFragments.add(completeFragment)

            // With three pages, a limit of 2 keeps all three fragments alive, so switching tabs
            // does not rebuild them.
            vp_grey_market_trade_info.offscreenPageLimit = 2


            val mTitles = ArrayList<String>()

            val title1 = getString(R.string.trade_tab_position)
            mTitles.add(title1)
            val title2 = getString(R.string.trade_tab_uncomplete)
            mTitles.add(title2)
            val title3 = getString(R.string.trade_tab_complete)
            mTitles.add(title3)


            val mAdapter = CustomPagerAdapter(supportFragmentManager, mFragments, mTitles)
            vp_grey_market_trade_info.adapter = mAdapter

            // The strip shows the titles from the lazy field (the dark-market position title
            // first), while the pager adapter and the width measurement below use the local list.
            tl_trade_info.setViewPager(vp_grey_market_trade_info, this.mTitles)

            val firstPadding = DensityUtils.dp2px(this, 50f)
            val lastPadding = DensityUtils.dp2px(this, 30f)

            // 计算padding
            tl_trade_info.getChildAt(0).let {
                if (it is ViewGroup) {
                    val paint = Paint()
                    // Titles are measured at the font_secondary_1 size so that the computed widths
                    // follow the rendered text.
                    paint.textSize = resources.getDimensionPixelSize(R.dimen.font_secondary_1).toFloat()

                    var allTagWidth = 0
                    for (i in 0 until mAdapter.count) {
                        allTagWidth += paint.measureText(mTitles[i]).toInt()
                    }
                    // Example: screen 1080 px, first padding 150, last padding 90, titles
                    // totalling 300 give 540 px of free space.
                    var allPadding = DensityUtils.getScreenWidth() - firstPadding - lastPadding - allTagWidth
                    // The free space is shared as two paddings per gap between tabs. With 3 tabs:
                    // 540 / (2 × 2) = 135. maxOf keeps the divisor at least 2 when there is a
                    // single tab.
                    val padding = allPadding / (maxOf(1, it.childCount - 1) * 2)

                    // The outer edges take the fixed first and last paddings, and the inner sides
                    // take the shared padding. Widths become w0+150+135, w1+135+135 and w2+135+90,
                    // which add up to the full 1080.
                    for (i in 0 until it.childCount) {
                        val firstPaddingValue = if (i == 0) firstPadding else padding
                        val lastPaddingValue = if (i == it.childCount - 1) lastPadding else padding

                        it.getChildAt(i).run {
                            val params = this.layoutParams
                            params.width = (paint.measureText(mTitles[i]) + firstPaddingValue + lastPaddingValue).toInt()
                            this.layoutParams = params
                        }
                    }
                }
            }

        }
    }

    /**
     * 自己主动订阅推送
     * @param marketType
     * @param stocks 标的列表
     */
    private fun selfSubscribe(marketType: MarketType, stocks: List<String>) {
        // Only HK with a non-empty list is subscribed; any other market or an empty list does
        // nothing.
        if (MarketType.HK == marketType && CollectionUtils.isNotEmpty(stocks)) {
            SocketUtil.SINGLETON_HK.subscribe("200", stocks)
        }
    }

    /**
     * 自己主动退订推送
     * @param marketType
     * @param stocks 标的列表
     */
    private fun selfUnsubscribe(marketType: MarketType, stocks: List<String>) {
        if (MarketType.HK == marketType && CollectionUtils.isNotEmpty(stocks)) {
            SocketUtil.SINGLETON_HK.unsubscribe("200", stocks)
        }
    }

    override fun onLoadData() {
        // Page number and size are passed to the presenter; the outcome arrives through
        // onDarkQuoteList or onDarkQuoteEmpty.
        presenter.fetchDarkQuotes(this, mPageNo, mPageSize)
    }

    override fun onDarkQuoteEmpty() {
        // With no quotes, the list, tab strip and pager are all hidden and the calendar is loaded
        // in their place.
        rv_grey_market.visibility = View.GONE
        tl_trade_info.visibility = View.GONE
        vp_grey_market_trade_info.visibility = View.GONE
        showDarkCalendarUi()
        resetRefreshStatus()
    }

    private fun showDarkCalendarUi() {
        // Each call builds a new calendar adapter before fetching, so the calendar callbacks
        // always fill the adapter made here.
        this.rv_dark_calendar.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        darkCalendarAdapter = DarkCalendarAdapter()
        this.rv_dark_calendar.adapter = darkCalendarAdapter
        presenter.fetchDarkCalendar(this)
    }

    override fun onDarkQuoteList(darkQuoteListBean: DarkQuoteListBean) {
        // Reverses whatever the empty paths hid, then replaces all rows with this result.
        rv_grey_market.visibility = View.VISIBLE
        tl_trade_info.visibility = View.VISIBLE
        vp_grey_market_trade_info.visibility = View.VISIBLE
        positionBlankStatus.visibility = View.GONE
        ll_dark_calendar.visibility = View.GONE

        mAdapter.setNewData(darkQuoteListBean.result)

        darkQuoteListBean.result.forEach {
            hkStocks.add(it.assetId)
        }

        resetRefreshStatus()
        // Subscribes the full accumulated id list, not only the ids from this result.
        selfSubscribe(MarketType.HK, hkStocks)

    }

    /**
     * 行情推送
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(pushEvent: QuotationIdEvent) {
        val eventId = pushEvent.eventId
        // Only these four event ids lead to a row update; every other push is ignored.
        if (eventId == 401 ||
                eventId == 403 ||
                eventId == 407 ||
                eventId == 408) {
            val panelBeans = PanelConverter.convert(pushEvent.assetId)
            if (!CollectionUtils.isEmpty(panelBeans)) {
                val lm = rv_grey_market.layoutManager
                val startPosition = (lm as LinearLayoutManager).findFirstVisibleItemPosition()
                val endPosition = (lm as LinearLayoutManager).findLastVisibleItemPosition()
                val step = 500 / maxOf(1, endPosition - startPosition)
                val map = PanelMapper.toMap(panelBeans)
                // Every row is checked against the converted panels, using the row's assetId as
                // the key.
                for (i in 0 until mAdapter.data.size) {
                    val localBean = mAdapter.data[i] as DarkQuoteListBean.ResultBean
                    if (map.containsKey(localBean.assetId)) {
                        val panel = map[localBean.assetId]!!
                        // Only a changed price updates a row. For example, a row at 1.20 with a
                        // pushed 1.25 takes the new price and change percent, and setData redraws
                        // row i; an equal price leaves the row untouched.
                        if (!NumberUtils.isEqual(localBean.price, panel.price)) {
                            Log.d("DarkMarketQuote", panel.toString())
                            val resultBean = mAdapter.data[i] as DarkQuoteListBean.ResultBean
                            resultBean.price = panel.price
                            resultBean.changePct = panel.changePct
                            mAdapter.setData(i, resultBean)
                        }

                    }
                }
            }

        }
    }

    /**
     * Showing calendar rows also hides the blank status.
     */
    override fun onDarkCalendarList(data: DarkCalendarListBean) {
        ll_dark_calendar.visibility = View.VISIBLE
        positionBlankStatus.visibility = View.GONE

        darkCalendarAdapter.setNewData(data.result)
    }

    /**
     * With neither quotes nor calendar entries, the blank status is shown. Its button runs the
     * same two-step login before opening trade history.
     */
    override fun onDarkCalendarEmpty() {
        ll_dark_calendar.visibility = View.GONE
        positionBlankStatus.visibility = View.VISIBLE

        positionBlankStatus.setButton(getString(R.string.check_trade_order_history_with_char)) {
            TradeLoginManager.create(this@DarkMarketTradingActivity).checkLogin(object : LoginCallback {
                override fun onSuccess() {
                    TradeLoginManager.create(this@DarkMarketTradingActivity).checkTradeLogin(object : LoginCallback {
                        override fun onSuccess() {
                            TradeHistoryActivity.startActivity(this@DarkMarketTradingActivity, mFundAccount, mAssetProp, true)
                        }
                    }, false)
                }
            })
        }
    }

    /**
     * Because it is sticky, this handler also gets the last posted OrderParams when the activity
     * registers. Only category 1101 with a non-null fundAccount sets the account and its type.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(orderParams: OrderParams) {
        if (orderParams.category == 1101) {
            orderParams.fundAccount?.let {
                mFundAccount = it.cash_account
                mAssetProp = it.cash_account_type
            }
        }
    }

    override fun useEventBus() = true

    override fun useNewArchitecture() = true

    override fun isRefreshEnable() = true

}
