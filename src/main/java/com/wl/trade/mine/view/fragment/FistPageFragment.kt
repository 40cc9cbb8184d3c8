/*
 * Builds a home page that shows an ad banner, upcoming and same-day IPOs, newly listed stocks with
 * live quotes, and a pager of three news tabs. onLoadData starts every load: the presenter's ad,
 * IPO and favorite-code loads, the notice helper, and each child news fragment. The results come
 * back through the view callbacks, which show or hide each section and fill its adapter. Codes
 * from showNewStockList drive both the panel load and the HK/US socket subscriptions, which follow
 * page visibility; QuotationIdEvent pushes then update the matching panels in place. Scrolling to
 * the bottom asks the current news tab for more, and tabs call refresh so the pager takes their
 * height.
 */
package com.wl.trade.mine.view.fragment

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager

import cn.bingoogolapple.bgabanner.BGABanner

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qiniu.SocketUtil
import com.tencent.bugly.crashreport.CrashReport
import com.westock.common.ui.BaseDialog
import com.westock.common.utils.TextHelper
import com.westock.common.utils.CollectionUtils
import com.westock.common.utils.DateUtils
import com.westock.common.utils.NumberUtils
import com.westock.common.utils.NumberUtils2
import com.westock.common.utils.imageloader.ImageLoader
import com.westock.common.view.TabPagerAdapter
import com.wl.trade.R
import com.wl.trade.common.event.AccountChangedEvent
import com.wl.trade.convert.PanelConverter
import com.wl.trade.ipo.model.bean.IpoInfoBean
import com.wl.trade.ipo.view.activity.IpoDetailsActivity
import com.wl.trade.ipo.view.adapter.DarkStockAdapter
import com.wl.trade.ipo.view.adapter.IpoListAdapter
import com.wl.trade.ipo.view.adapter.NewStockAdapter
import com.wl.trade.main.BaseFragment
import com.wl.trade.main.bean.NoticeInfoListBean
import com.wl.trade.main.bean.PanelBean
import com.wl.trade.main.callback.AccountStatusCallback
import com.wl.trade.main.constant.MarketType
import com.wl.trade.main.ui.NoticeInfoView
import com.wl.trade.main.event.QuoteHolder
import com.wl.trade.main.help.StockNavigator
import com.wl.trade.main.model.bean.Ad
import com.wl.trade.main.util.CurrencyUtils
import com.wl.trade.main.util.ImageSaveUtils
import com.wl.trade.main.util.LanguageUtils
import com.wl.trade.main.util.NoticeInfoPresenter
import com.wl.trade.main.util.NumberFormatUtils
import com.wl.trade.main.util.StockTypeUtils
import com.wl.trade.main.util.ToastUtils
import com.wl.trade.main.util.TradeLoginManager
import com.wl.trade.main.util.WebNavigator
import com.wl.trade.main.view.widget.DialogDiscussionGroup02
import com.wl.trade.main.view.widget.DialogStockLimitNotice
import com.wl.trade.mapper.PanelMapper
import com.wl.trade.mine.presenter.FistPagePresenter
import com.wl.trade.mine.view.FistPageView
import com.wl.trade.mine.view.MineCallback
import com.wl.trade.quotation.event.QuotationIdEvent
import com.wl.trade.quotation.view.fragment.RecommendNewsFragment
import com.wl.trade.quotation.view.fragment.InformationFragment
import com.wl.trade.refresh.event.TradeRefreshEvent

import java.util.ArrayList
import java.util.Date

import kotlinx.android.synthetic.main.fragment_fist_page.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.sdk27.coroutines.onClick

/**
 * Acts as the presenter's view, the notice helper's view, the banner's adapter and click delegate,
 * and the callback target of the three news tabs.
 */
class FistPageFragment : BaseFragment<FistPagePresenter>(), FistPageView, NoticeInfoView,
    BGABanner.Adapter<ImageView, Ad>, BGABanner.Delegate<ImageView, Ad>, MineCallback {

    /**
     * IPOs whose depositDate is today; showIpoList clears and refills it on every call, and it
     * feeds the grey-market list.
     */
    private val todayIpoList: ArrayList<IpoInfoBean> = arrayListOf()
    private var recommendNewsFragment: RecommendNewsFragment? = null
    private var ipoFirstNewsFragment: IpoFirstNewsFragment? = null
    private var informationFragment: InformationFragment? = null
    /**
     * Codes from the latest showNewStockList; the only input to panel loading and to
     * updateStockSubscriptions.
     */
    private val stockCodeList: ArrayList<String> = arrayListOf()
    /**
     * Rebuilt from stockCodeList on each updateStockSubscriptions call, together with usCodes, so
     * they always mirror the current code list.
     */
    private val hkCodes: ArrayList<String> = arrayListOf()
    private val usCodes: ArrayList<String> = arrayListOf()


    override fun getLayoutResource(): Int
        = R.layout.fragment_fist_page
    override fun getRootViewBackgroundColorResId(): Int
        = R.color.ui_bg_content
    override fun isRefreshEnable(): Boolean
        = true

    //公告信息
    private lateinit var noticeInfoBean: NoticeInfoListBean.DataBean
    /**
     * Created on first use; initLayout calls setView(this) before onLoadData calls loadNotices, so
     * results have a view to return to.
     */
    private val mNoticeInfoHelper: NoticeInfoPresenter by lazy {
        NoticeInfoPresenter()
    }

    //按港股、美股分组后订阅或取消行情推送
    private fun updateStockSubscriptions(isAdd: Boolean) {
        // Clearing first stops codes from earlier calls piling up. Each code lands in at most one
        // list: the HK check runs first, and a code that passes neither check is not subscribed at
        // all.
        hkCodes.clear()
        usCodes.clear()
        for (code in stockCodeList) {
            if (StockTypeUtils.isHkStock(code)) {
                hkCodes.add(code)
            } else if (StockTypeUtils.isUsStock(code)) {
                usCodes.add(code)
            }
        }

        // Both sockets are called even when their list is empty, with the same "200" argument for
        // subscribe and unsubscribe.
        if (isAdd) {
            SocketUtil.SINGLETON_HK.subscribe("200", hkCodes)
            SocketUtil.SINGLETON_US.subscribe("200", usCodes)
        } else {
            SocketUtil.SINGLETON_HK.unsubscribe("200", hkCodes)
            SocketUtil.SINGLETON_US.unsubscribe("200", usCodes)
        }

    }
    /**
     * Wires the three lists, the dialogs and the scroll handling, and ends with onLoadData, so the
     * first load runs only after the adapters and news fragments exist.
     */
    public override fun initLayout(view: View) {
        super.initLayout(view)

        mNoticeInfoHelper.setView(this)

        //设置Adapter

        rvIpoInfoList.setHasFixedSize(true)
        // Nested scrolling is off, so this list moves with home_page_nsv instead of scrolling by
        // itself; the other two lists do the same.
        rvIpoInfoList.isNestedScrollingEnabled = false
        //创建默认的线性LayoutManager
        rvIpoInfoList.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        rvIpoInfoList.adapter = mIpoListAdapter
        mIpoListAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                // Items come only from setNewData(ipoList) in showIpoList, so the cast to
                // IpoInfoBean matches what the adapter holds.
                val code = (mIpoListAdapter.data[position] as IpoInfoBean).stockCode
                IpoDetailsActivity.start(activity!!, code)
            }
        })
        rv_grey_market.setHasFixedSize(true)
        rv_grey_market.isNestedScrollingEnabled = false
        //创建默认的线性LayoutManager
        rv_grey_market.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        rv_grey_market.adapter = mDarkAdapter
        mDarkAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                // Grey-market rows open stock detail with the code formatted for the HK market.
                val stockCode =
                    CurrencyUtils.formatCode(MarketType.HK, (mDarkAdapter.data[position] as IpoInfoBean).stockCode)
                val stockName = (mDarkAdapter.data[position] as IpoInfoBean).stockName
                StockNavigator.openStockDetail(activity, stockCode, stockName, "102")
            }
        })
        mDarkAdapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                // Only a click on ll_share_ballot acts. A null item loads nothing; otherwise the
                // presenter is asked for that stock's IPO info.
                val bean = adapter.getItem(position) as IpoInfoBean?
                if (view.id == R.id.ll_share_ballot) {
                    if (bean != null) {
                        presenter?.loadIpoInfo(
                            activity!!,
                            bean.stockCode
                        )
                    }
                }
            }
        })

        rv_in_market_today.setHasFixedSize(true)
        rv_in_market_today.isNestedScrollingEnabled = false
        //创建默认的线性LayoutManager
        rv_in_market_today.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        rv_in_market_today.adapter = mNewStockAdapter
        // Transparent divider, space_left wide, spaces the horizontal items apart.
        rv_in_market_today.addItemDecoration(com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration.Builder(activity).colorResId(R.color.transparent).sizeResId(R.dimen.space_left).build())

        initNewsPager()

        // noticeInfoBean is set only in showNoticeInfo, the same place that makes this view
        // visible. Any exception while building or showing the dialog is sent to CrashReport
        // instead of propagating.
        tv_ipo_notice.onClick {
            try {
                val dialog = DialogStockLimitNotice()
                dialog.setNotice(noticeInfoBean)
                dialog.setOnDialogListener(object : BaseDialog.OnDialogListener {
                    override fun onCancel() {
                    }

                    override fun onConfirm() {
                    }
                })
                dialog.show(fragmentManager!!, "DialogStockLimitNotice")
            } catch (ex: Exception) {
                CrashReport.postCatchedException(ex)
            }
        }

        tv_ipo_discussion.onClick {
            val dialog = DialogDiscussionGroup02()
            dialog.show(fragmentManager!!, "DialogDiscussionGroup02")
        }

        // fling(0) halts any running fling first; otherwise leftover momentum could carry the view
        // away from the top during smoothScrollTo.
        key_set_top_iv.onClick {
            home_page_nsv.fling(0)
            home_page_nsv.smoothScrollTo(0, 0)
        }
        home_page_nsv.setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
            override fun onScrollChange(
                v: NestedScrollView?,
                scrollX: Int,
                scrollY: Int,
                oldScrollX: Int,
                oldScrollY: Int
            ) {
                //说明到顶部
                key_set_top_iv.visibility = if (scrollY == 0) View.GONE else View.VISIBLE
                //判断是否滚动到底部
                val view: View = v!!.getChildAt(0)
                // Bottom is reached when scrollY equals the child's height minus the viewport
                // height; for example, content 3000 px and viewport 1200 px trigger at scrollY
                // 1800. Pager indexes 0 to 2 follow the order the fragments are added in
                // initNewsPager.
                if (scrollY == view.measuredHeight - v.measuredHeight) {
                    if (ipo_news_vp.currentItem == 0) {
                        recommendNewsFragment?.loadMore()
                    } else if (ipo_news_vp.currentItem == 1) {
                        ipoFirstNewsFragment?.loadMore()
                    } else if (ipo_news_vp.currentItem == 2) {
                        informationFragment?.loadMore()
                    }

                }
            }
        })
        onLoadData()
    }

    /**
     * Titles and fragments are added in the same order: recommend, IPO first news, important news.
     * The scroll listener and setViewForPosition rely on these indexes 0 to 2.
     */
    private fun initNewsPager() {

        var tabs = ArrayList<String>()
        tabs.add(requireContext().getString(R.string.recommend))
        tabs.add(requireContext().getString(R.string.ipo_first_news))
        tabs.add(requireContext().getString(R.string.ticks_important_news))


        val fragments = ArrayList<Fragment>()
        recommendNewsFragment = RecommendNewsFragment.newInstance()
        ipoFirstNewsFragment = IpoFirstNewsFragment.newInstance()
        // Registering this fragment lets each tab call back into it, for example refresh after a
        // page loads.
        recommendNewsFragment?.setCallback(this)
        ipoFirstNewsFragment?.setCallback(this)
        fragments.add(recommendNewsFragment!!)
        fragments.add(ipoFirstNewsFragment!!)
        informationFragment = InformationFragment.newInstance()
        informationFragment?.setCallback(this)
        fragments.add(informationFragment!!)
        val adapter = TabPagerAdapter(childFragmentManager, fragments)
        adapter.setTitles(tabs)
        ipo_news_vp.adapter = adapter
        // Keeping every tab alive means all news fragments stay created, so loadMore and
        // onLoadData can reach them at any time.
        ipo_news_vp.setOffscreenPageLimit(tabs.size)
        // Binds the tab strip to the pager so the titles set on the adapter appear as tabs.
        ipo_news_stl.setViewPager(ipo_news_vp)

        // 为每页设置用于计算高度的视图
        ipo_news_vp.setViewForPosition(recommendNewsFragment?.getDataView(), 0)
        ipo_news_vp.setViewForPosition(ipoFirstNewsFragment?.getDataView(), 1)
        ipo_news_vp.setViewForPosition(informationFragment?.getDataView(), 2)

        ipo_news_vp.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Switching tabs resizes the pager to the selected tab's content, because the tabs can
            // differ in height.
            override fun onPageSelected(position: Int) {
                ipo_news_vp.resetHeight(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

        })

    }

    /**
     * The three adapters are lazy, so each is created when initLayout first attaches it to its
     * list.
     */
    private val mIpoListAdapter: IpoListAdapter by lazy {
        IpoListAdapter()
    }

    private val mDarkAdapter: DarkStockAdapter by lazy {
        DarkStockAdapter()
    }

    private val mNewStockAdapter: NewStockAdapter by lazy {
        NewStockAdapter()
    }

    /**
     * Header and list are shown together, then the adapter's data is replaced.
     */
    private fun showDarkStocks(darkStockList: List<IpoInfoBean>) {
        tv_today_dark_stock.visibility = View.VISIBLE
        rv_grey_market.visibility = View.VISIBLE
        mDarkAdapter.setNewData(darkStockList)
    }

    override fun showNoticeInfo(noticeInfoListBean: NoticeInfoListBean) {
        // Every entry is checked. If several have type 1, the last one wins both the stored bean
        // and the text; if none do, the notice keeps its current visibility.
        for (dataBean in noticeInfoListBean.data) {
            if (dataBean.type == 1) {
                noticeInfoBean = dataBean
                tv_ipo_notice.visibility = View.VISIBLE
                tv_ipo_notice.text = TextHelper.fromHtml(dataBean.content)
            }
        }
    }

    /**
     * QuoteHolder code 102 hides the discussion entry and reloads; onLoadData then shows it again
     * only for a normal account.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(loginEvent: QuoteHolder) {
        if (loginEvent.getCode() == 102) {
            tv_ipo_discussion.visibility = View.GONE
            onLoadData()
        }
    }

    override fun showNewsTabs() {
        // The check makes the strip and pager visible once; later calls change nothing.
        if (ipo_news_stl.visibility != View.VISIBLE) {
            ipo_news_stl.visibility = View.VISIBLE
            ipo_news_vp.visibility = View.VISIBLE
        }
    }

    /** A news tab loaded a page (MineCallback): the pager takes the height of the tab shown. */
    override fun refresh() {
        ipo_news_vp.resetHeight(ipo_news_vp.currentItem)
    }

    /**
     * Hides the notice; any noticeInfoBean stored earlier stays as it was.
     */
    override fun showNoticeError(msg: String) {
        tv_ipo_notice.visibility = View.GONE
    }

    /**
     * Replaces the code list, then requests panels for it and subscribes to pushes for the same
     * codes.
     */
    override fun showNewStockList(newStockList: ArrayList<String>) {
        tv_new_stick.visibility = View.VISIBLE
        rv_in_market_today.visibility = View.VISIBLE
        stockCodeList.clear()
        stockCodeList.addAll(newStockList)
        presenter.loadPanels(activity!!, stockCodeList)
        updateStockSubscriptions(true)
    }

    /**
     * Autoplay only runs with more than one ad: one ad gives false, three give true.
     */
    override fun onAdPics(ads: List<Ad>) {

        resetRefreshStatus()

        cv.visibility = View.VISIBLE
        banner_home.setDelegate(this)
        banner_home.setAdapter(this)
        banner_home.setAutoPlayAble(ads.size > 1)
        banner_home.setData(ads, null)

    }

    /**
     * Loads the ad's imgUrl into the banner page, passing the loading placeholder drawable.
     */
    override fun fillBannerItem(banner: BGABanner, itemView: ImageView, ad: Ad?, position: Int) {
        ImageLoader.instance.load(
            ad?.imgUrl, R.drawable.ysf_image_placeholder_loading, itemView
        )
    }

    /**
     * Splits the list by deposit date. Entries with daysBetween 0 go to todayIpoList (the
     * grey-market list); removeAll then takes them out of the caller's ipoList, and the rest fill
     * the IPO list. For example, five IPOs with two due today give a grey-market list of two and
     * an IPO list of three. If all five are due today, the IPO section is hidden.
     */
    override fun showIpoList(ipoList: ArrayList<IpoInfoBean>) {
        todayIpoList.clear()
        val ipoInfoBeanList = ArrayList<IpoInfoBean>()
        for (ipoBean in ipoList) {
            if (DateUtils.daysBetween(Date(), DateUtils.parse(ipoBean.depositDate, "yyyy-MM-dd")) == 0) {
                ipoInfoBeanList.add(ipoBean)
            }
        }

        for (ipoBean in ipoInfoBeanList) {
            todayIpoList.add(ipoBean)
        }
        ipoList.removeAll(todayIpoList)
        if (ipoList?.size == 0) {
            rl_ipo_title.visibility = View.GONE
            rvIpoInfoList.visibility = View.GONE
        } else {
            rl_ipo_title.visibility = View.VISIBLE
            rvIpoInfoList.visibility = View.VISIBLE
            mIpoListAdapter.setNewData(ipoList)
        }
        if (todayIpoList.size == 0) {
            tv_today_dark_stock.visibility = View.GONE
            rv_grey_market.visibility = View.GONE
        } else {
            showDarkStocks(todayIpoList)
        }
    }

    /**
     * A banner click opens the ad's androidUrl in the web navigator with the ad title.
     */
    override fun onBannerItemClick(banner: BGABanner, itemView: ImageView, ad: Ad?, position: Int) {
        WebNavigator.open(activity, null, ad?.androidUrl, ad?.title)
    }

    /**
     * Load errors leave the page as it is.
     */
    override fun showLoadError(msg: String) {}

    override fun showPanels(results: List<PanelBean>) {
        //盘面数据回显
        mNewStockAdapter.setNewData(results)
    }

    /**
     * Inflates a detached share card and fills in name, HK-formatted code, allotted quantity and
     * final balance. It renders the card to a bitmap and passes it to ImageSaveUtils with
     * MainIpoRootView. The background drawable follows the app language: traditional Chinese,
     * English, or the default.
     */
    override fun shareWinBallot(ipoInfoBean: IpoInfoBean) {
        try {

            val view =
                LayoutInflater.from(context).inflate(R.layout.share_win_ballot_image_layout, null)
            val stockNameTv = view.findViewById<TextView>(R.id.share_image_stock_name_tv)
            val stockCodeTv = view.findViewById<TextView>(R.id.share_image_stock_code_tv)
            val countTv = view.findViewById<TextView>(R.id.share_image_count_tv)
            val priceTv = view.findViewById<TextView>(R.id.share_image_price_tv)
            val rootLinear = view.findViewById<LinearLayout>(R.id.root_linear)
            if (LanguageUtils.isTraditionalChinese()) {
                rootLinear.background = resources.getDrawable(R.drawable.bg_share_win_ballot_hk)
            } else if (LanguageUtils.isEnglish()) {
                rootLinear.background = resources.getDrawable(R.drawable.bg_share_win_ballot_us)
            } else {
                rootLinear.background = resources.getDrawable(R.drawable.bg_share_win_ballot)
            }
            stockNameTv.text = ipoInfoBean.stockName
            stockCodeTv.text = CurrencyUtils.formatCode(MarketType.HK, ipoInfoBean.stockCode)
            // The allotted quantity is shown as an integer via NumberUtils2.toInt.
            countTv.text = NumberUtils2.toInt(ipoInfoBean.quantityAllotted).toString()
            priceTv.text = NumberFormatUtils.formatAmount(ipoInfoBean.finalBalance)

            // The inflated view has never been measured, so without this its measured width and
            // height would be 0 when passed to createBitmap.
            view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
            val bitmap = com.qiniu.util.ViewUtils.createBitmap(
                view,
                view.measuredWidth,
                view.measuredHeight
            )
            // The file name is the stock name plus the current millisecond count; a stock named
            // Name at millis 42 gives "Name42.png".
            val name = ipoInfoBean.stockName + System.currentTimeMillis() + ".png"
            ImageSaveUtils.saveAndShare(
                context,
                MainIpoRootView,
                bitmap,
                name,
                ipoInfoBean.stockName,
                true
            )
        } catch (e: Exception) {
            CrashReport.postCatchedException(e)
        }

    }

    override fun hideIpoTitle() {
        rl_ipo_title.visibility = View.GONE
        rvIpoInfoList.visibility = View.GONE
    }

    /**
     * Ends the refresh indicator as onAdPics does, so both banner outcomes stop it.
     */
    override fun hideBannerCard() {
        resetRefreshStatus()
        cv.visibility = View.GONE
    }

    override fun hideNewStock() {
        tv_new_stick.visibility = View.GONE
        rv_in_market_today.visibility = View.GONE
    }

    override fun showServerError() {

        ToastUtils.show(R.string.server_error)
    }

    /**
     * Runs from initLayout, from pull-to-refresh, on account changes and on QuoteHolder code 102.
     * The discussion entry is visible only when the login status comes back as a normal account.
     */
    override fun onLoadData() {
        TradeLoginManager.create(activity).dispatchLoginStatus(object : AccountStatusCallback {
            override fun onAccountNormal() {
                tv_ipo_discussion.visibility = View.VISIBLE
            }

            override fun onAccountAbnormal(status: String, statusName: String) {
                tv_ipo_discussion.visibility = View.GONE
            }

            override fun onNoAccount() {
                tv_ipo_discussion.visibility = View.GONE
            }
        })

        presenter.loadAdPics(context!!)
        mNoticeInfoHelper.loadNotices(context!!,  1)
        presenter.loadIpoList(context!!)
        presenter.loadFavoriteCodes(context!!)
        // The child news fragments reload along with the page, so a pull-to-refresh also refreshes
        // all tabs.
        recommendNewsFragment?.onLoadData()
        ipoFirstNewsFragment?.onLoadData()
        informationFragment?.onLoadData()
    }

    override fun onUserInvisible() {
        super.onUserInvisible();
        // Paired with onUserVisible, so quote pushes flow only while the page is shown to the
        // user.
        updateStockSubscriptions(false)
    }

    override fun onUserVisible() {
        super.onUserVisible();
        updateStockSubscriptions(true)
    }


    /**
     * Only event IDs 403, 407 and 408 are handled. The asset ID is turned into panel entries,
     * keyed by assetId, and matched against the new-stock adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(pushEvent: QuotationIdEvent) {
        val eventId = pushEvent.getEventId()
        if (eventId == 403
            || eventId == 407
            || eventId == 408
        ) {
            //更新界面
            val panelEntrys = PanelConverter.convert(pushEvent.getAssetId())
            if (!CollectionUtils.isEmpty(panelEntrys)) {

                // For example, with first visible 2 and last visible 5, availableDisplayCount is 3
                // and duration is 500 / 3 = 166. The max with 1 keeps the divisor above zero when
                // first equals last or both are -1 on an empty list.
                var firstItemPos: Int = (rv_in_market_today
                    .getLayoutManager() as LinearLayoutManager)
                    .findFirstVisibleItemPosition()
                var tryAnimationDuration = 500//总的刷新时间
                var availableDisplayCount = Math.max(1, (rv_in_market_today
                    .getLayoutManager() as LinearLayoutManager)
                    .findLastVisibleItemPosition() -
                        firstItemPos)//可见的个数
                var duration = tryAnimationDuration / availableDisplayCount


                //数据处理,更新界面显示
                val panelEntryMap = PanelMapper.toMap(panelEntrys)
                // Walks every adapter item and acts only on those whose assetId appears in the
                // pushed map.
                for (position in 0 until mNewStockAdapter.data.size) {
                    val panelEntry = mNewStockAdapter.data[position] as PanelBean
                    if (panelEntryMap.containsKey(panelEntry.assetId)) {
                        val panelEntryNew = panelEntryMap[panelEntry.assetId]
                        var isChange = false
                        // For US assets the compared field depends on sessionStatus: 1 compares
                        // price, -1 beforePrice, -2 afterPrice; any other status counts as no
                        // change. Other markets always compare price.
                        if (MarketType.fromAssetId(panelEntryNew!!.assetId) == MarketType.US) {
                            var isOpenChange =
                                panelEntryNew!!.sessionStatus == 1 && !NumberUtils.isEqual(
                                    panelEntry.price,
                                    panelEntryNew!!.price
                                )
                            var isBreakChange =
                                panelEntryNew!!.sessionStatus == -1 && !NumberUtils.isEqual(
                                    panelEntry.beforePrice,
                                    panelEntryNew!!.beforePrice
                                )
                            var isPreChange =
                                panelEntryNew!!.sessionStatus == -2 && !NumberUtils.isEqual(
                                    panelEntry.afterPrice,
                                    panelEntryNew!!.afterPrice
                                )

                            isChange = isPreChange or isBreakChange or isOpenChange

                        } else {
                            isChange = !NumberUtils.isEqual(
                                panelEntry.price,
                                panelEntryNew!!.price
                            )
                        }
                        // On a change only price and changePct are copied from the pushed entry.
                        // setData then replaces the item at that position so the row redraws.
                        if (isChange) {

                            var resultBean = mNewStockAdapter.data[position] as PanelBean?
                            resultBean!!.price = panelEntryNew.price
                            resultBean!!.changePct = panelEntryNew.changePct
                            mNewStockAdapter.setData(position, resultBean);

                        }
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: TradeRefreshEvent) {
        // A trade refresh reloads only the IPO list; the banner, notices and panels are left
        // alone.
        presenter.loadIpoList(context!!)
    }


    /**
     * Sticky, so the last posted AccountChangedEvent is delivered on registration too, and a fresh
     * view reloads with the current account.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: AccountChangedEvent) {
        onLoadData()
    }

    override fun onNoData() {

    }

    override fun isEventBusEnabled() = true


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
