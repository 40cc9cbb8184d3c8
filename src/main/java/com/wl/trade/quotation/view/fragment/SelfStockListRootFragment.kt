/*
 * Shows the user's watchlist groups as pager tabs, above a rotating list of system notices and a
 * bottom sheet of market indices. Loading starts in onLoadData, which asks SelfPresenter for the
 * follow groups, IPO count, index panel and notices. The presenter answers through the
 * HomeDataView callbacks, which fill the fields that the pager, the carousel and the sockets
 * share. Panel ids from showPanelList are sorted by market and subtype, then subscribed on the HK
 * and US socket singletons while the page is visible and unsubscribed when it hides. EventBus
 * handlers trigger reloads, refresh the index strip and display pending ads.
 */
package com.wl.trade.quotation.view.fragment

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.DisplayMetrics
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.qiniu.SocketUtil
import com.tendcloud.tenddata.TCAgent
import com.westock.common.utils.CollectionUtils
import com.westock.common.utils.DensityUtils
import com.westock.common.utils.JsonUtils
import com.westock.common.utils.NumberUtils2
import com.westock.common.view.TabPagerAdapter
import com.wl.trade.R
import com.wl.trade.common.event.GroupChangedEvent
import com.wl.trade.main.view.HomeDataView
import com.wl.trade.ipo.model.bean.IpoCountBean
import com.wl.trade.main.BaseFragment
import com.wl.trade.main.ResultSubscriber
import com.wl.trade.main.bean.FollowGroup
import com.wl.trade.main.bean.IndexBean
import com.wl.trade.main.bean.MarketIndexBean
import com.wl.trade.main.bean.PanelBean
import com.wl.trade.main.bean.SystemNoticeBean
import com.wl.trade.main.constant.MarketType
import com.wl.trade.main.event.AdChangedEvent
import com.wl.trade.main.event.EmptyHolder
import com.wl.trade.main.event.QuoteHolder
import com.wl.trade.main.event.QuoteRequest
import com.wl.trade.main.help.WebPageLauncher
import com.wl.trade.main.model.bean.Ad
import com.wl.trade.main.util.PreferenceUtils
import com.wl.trade.main.util.TradeLoginManager
import com.wl.trade.main.util.TradeTimeUtils
import com.wl.trade.main.view.widget.CommonDialog
import com.wl.trade.main.view.widget.dialog.AdDialog
import com.wl.trade.mine.view.activity.SelfEditActivity
import com.wl.trade.quotation.event.BottomIndexEvent
import com.wl.trade.quotation.event.QuotationIdEvent
import com.wl.trade.quotation.presenter.SelfPresenter
import com.wl.trade.quotation.view.adapter.SelfStockPagerAdapter
import com.wl.trade.quotation.view.adapter.SystemNoticeAdapter
import kotlinx.android.synthetic.main.fragment_self_stock_list_root.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.sdk27.coroutines.onClick
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

class SelfStockListRootFragment : BaseFragment<SelfPresenter>(), HomeDataView {

    override fun isPreloadEnabled(): Boolean = true

    /**
     * Backing list for bottomCollapsedIndexView. updateBottomIndexBeans refills it in place, so
     * setList and updateList always receive this same list object.
     */
    private val bottomIndexBeans = ArrayList<IndexBean>()
    /**
     * Null until showFollowGroups runs. The edit button indexes it with currentPageIndex, so it
     * must stay in step with the pager built from the same data.
     */
    private var followGroups: MutableList<FollowGroup>? = null
    /**
     * Interval that drives the notice carousel. startNoticeCarousel cancels any live one before
     * replacing it, and stopNoticeCarousel cancels it.
     */
    private var refreshSubscription: Subscription? = null
    /**
     * Empty only before the first showFollowGroups. After that it holds the stored int as text,
     * for example "-1" when the preference is unset, so loadGroupStocks then always calls the
     * presenter.
     */
    private var groupAllId: String = ""
    /**
     * Last panel list received. onPageShown and onPageHidden reuse it, so the same ids are
     * subscribed and released.
     */
    private var panelBeans: ArrayList<PanelBean> = ArrayList()
    private var currentPageIndex: Int = 0
    /**
     * Set by AdChangedEvent and cleared by showAd. While it is true, every reloadIfVisible on a
     * visible page asks the presenter for the ad again.
     */
    private var pendingLoad: Boolean = false
    private val noticeAdapter by lazy { SystemNoticeAdapter() }
    /**
     * Scroller used by the carousel. SNAP_TO_START aligns the target item's top with the list's
     * top. The speed is milliseconds per pixel, so at 480 dpi it is 400/480, about 0.83 ms per
     * pixel.
     */
    private val smoothScroller by lazy {
        object : LinearSmoothScroller(requireContext()) {

            override fun getVerticalSnapPreference(): Int {
                return SNAP_TO_START
            }

            override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics?): Float {
                //dpi越大，分母越大，移动速度越慢
                return 400f / (displayMetrics?.densityDpi!!)
            }
        }
    }

    private val linearLayoutManager by lazy {
        object : LinearLayoutManager(requireActivity()) {
            override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State, position: Int) {
                val smoothScroller = object : LinearSmoothScroller(recyclerView.context) {

                    override fun calculateDtToFit(viewStart: Int, viewEnd: Int, boxStart: Int, boxEnd: Int,
                                                  snapPreference: Int): Int {
                        return boxStart - viewStart
                    }

                    override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
                        //dpi越大，分母越大，移动速度越慢
                        return 20f / displayMetrics.densityDpi
                    }
                }
                smoothScroller.targetPosition = position
                startSmoothScroll(smoothScroller)
            }
        }
    }

    override fun getLayoutResource(): Int {
        return R.layout.fragment_self_stock_list_root
    }

    override fun isLazyLoadEnabled(): Boolean = true

    /**
     * The notice adapter and its click handlers are attached before onLoadData starts loading, and
     * the bottom sheet is set up after it.
     */
    override fun initLayout(view: View) {
        super.initLayout(view)
        initNoticeList()
        onLoadData()
        initBottomSheet()

        // Needs a logged-in user through ensureLogin. Does nothing until groups are loaded and
        // non-empty, then opens the editor with the id, name and flag of the group on the current
        // page.
        fl_stock_more_icon.onClick {
            if (TradeLoginManager(activity!!).ensureLogin()) {
                if (!followGroups.isNullOrEmpty()) {
                    // currentPageIndex follows the pager: onPageSelected, and setupPager after a reload.
                    SelfEditActivity.startActivity(activity!!, followGroups!![currentPageIndex]?.group_id, followGroups!![currentPageIndex]?.group_name, followGroups!![currentPageIndex]?.flag)
                }
            }
        }
        main_header_bar.setTitle(getString(R.string.self_select))
    }


    /**
     * Sorts ids by market and by the first character of secSType. "2" or "3" go to the *_index
     * lists, "5" or "6" to the *_funds lists, and anything else to the plain ids lists. For
     * example, an HK bean with secSType "51" lands in hkasset_id_funds.
     */
    private fun updateMarketSubscriptions(panelBeans: List<PanelBean>, subscribe: Boolean) {
        // Only subscribing needs the page to be visible. Unsubscribing runs whenever this is
        // called, so onPageHidden always reaches the release calls.
        if (subscribe && (!isPageVisible() || !isFragmentVisible(this))) {
            return
        }
        if (!CollectionUtils.isEmpty(panelBeans)) {
            val hkasset_ids = ArrayList<String>()
            val usasset_ids = ArrayList<String>()
            val hkasset_id_index = ArrayList<String>()
            val hkasset_id_funds = ArrayList<String>()
            val usasset_id_index = ArrayList<String>()
            val usasset_id_funds = ArrayList<String>()
            for (panelBean in panelBeans) {
                // Any asset that MarketType.fromAssetId does not report as HK is handled as US.
                if (MarketType.fromAssetId(panelBean.assetId) == MarketType.HK) {
                    val secSType = NumberUtils2.safeString(panelBean.secSType)
                    if (secSType.startsWith("2") || secSType.startsWith("3")) {
                        hkasset_id_index.add(panelBean.assetId)
                    } else if (secSType.startsWith("5") || secSType.startsWith("6")) {
                        hkasset_id_funds.add(panelBean.assetId)
                    } else {
                        hkasset_ids.add(panelBean.assetId)
                    }
                } else {
                    val secSType = NumberUtils2.safeString(panelBean.secSType)
                    if (secSType.startsWith("2") || secSType.startsWith("3")) {
                        usasset_id_index.add(panelBean.assetId)
                    } else if (secSType.startsWith("5") || secSType.startsWith("6")) {
                        usasset_id_funds.add(panelBean.assetId)
                    } else {
                        usasset_ids.add(panelBean.assetId)
                    }
                }
            }
            // The plain stock ids are subscribed twice, through the market sockets and the panel
            // socket. Index and fund ids go only through the market sockets.
            if (subscribe) {
                subscribeMarketSockets(MarketType.HK, hkasset_ids, hkasset_id_index, hkasset_id_funds)
                subscribePanelSocket(MarketType.HK,hkasset_ids)
                subscribeMarketSockets(MarketType.US, usasset_ids, usasset_id_index, usasset_id_funds)
                subscribePanelSocket(MarketType.US,usasset_ids)
            } else {
                unsubscribeMarketSockets(MarketType.HK, hkasset_ids, hkasset_id_index, hkasset_id_funds)
                unsubscribePanelSocket(MarketType.HK,hkasset_ids)
                // HK ids are always released on hide. US ids are released only while
                // TradeTimeUtils.isUsTradeTime() returns true.
                if (TradeTimeUtils.isUsTradeTime()) {
                    unsubscribeMarketSockets(MarketType.US, usasset_ids, usasset_id_index, usasset_id_funds)
                    unsubscribePanelSocket(MarketType.US,usasset_ids)
                }
            }
        }
    }

    /**
     * For events 401 and 402, assetId carries JSON that is parsed into MarketIndexBean. Its idxs
     * replace the index list and the strip is refreshed with updateList. An empty payload or a
     * null parse result leaves the strip unchanged. All other event ids are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(pushEvent: QuotationIdEvent) {
        when (pushEvent.eventId) {
            401, 402 -> {
                val assetId = pushEvent.assetId
                if (TextUtils.isEmpty(assetId)) {
                    return
                }
                val marketIndexBean = JsonUtils.fromJson(assetId, MarketIndexBean::class.java)
                if (null != marketIndexBean) {
                    val idxs = marketIndexBean.idxs
                    updateBottomIndexBeans(idxs)
                    bottomCollapsedIndexView.updateList(bottomIndexBeans)
                }
            }
        }
    }

    /**
     * Clears and refills instead of reassigning, which keeps the list the view was given.
     */
    private fun updateBottomIndexBeans(datas: List<IndexBean>) {
        bottomIndexBeans.clear()
        bottomIndexBeans.addAll(datas)
    }

    /**
     * Highlights the pushed asset in the collapsed strip. An event without an assetId does
     * nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: BottomIndexEvent) {
        if(null != event.assetId){
            bottomCollapsedIndexView.selectIndex(event.assetId!!)
        }
    }

    /**
     * Reloads the groups, which in turn calls showFollowGroups to rebuild the pager and reload the
     * group stocks.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: GroupChangedEvent) {
        mPresenter?.loadFollowGroups(activity!!)
    }

    /**
     * The sheet peeks at 32dp and shows only bottomCollapsedIndexView. Tapping it expands the
     * sheet and swaps in rlExpandedIndexPanel, and ivShrinkIndex does the reverse. TCAgent page
     * start and end are recorded under the self_index_tag string, so each expansion is paired with
     * a collapse.
     */
    private fun initBottomSheet() {
        bottomCollapsedIndexView.setBackgroundResource(R.color.ui_bg_trade_window)
        val bottomSheetBehavior = BottomSheetBehavior.from(flBottomSheetIndex).apply {
            setFitToContents(true)
            setPeekHeight(DensityUtils.dp2px(requireContext(), 32f))
        }
        rlExpandedIndexPanel.visibility = View.GONE
        bottomCollapsedIndexView.setOnClickListener {
            // The state is set only when it differs, so tapping the strip while already expanded
            // just swaps the views.
            if (bottomSheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
                bottomSheetBehavior?.setState(BottomSheetBehavior.STATE_EXPANDED)
            }
            bottomCollapsedIndexView.visibility = View.GONE
            rlExpandedIndexPanel.visibility = View.VISIBLE
            TCAgent.onPageStart(context, getString(R.string.self_index_tag))
        }



        ivShrinkIndex.setOnClickListener {
            bottomCollapsedIndexView.visibility = View.VISIBLE
            rlExpandedIndexPanel.visibility = View.GONE
            if (bottomSheetBehavior.getState() != BottomSheetBehavior.STATE_COLLAPSED) {
                bottomSheetBehavior?.setState(BottomSheetBehavior.STATE_COLLAPSED)
            }
        }

        // Covers state changes made by dragging. When the sheet settles collapsed, the callback
        // restores the collapsed views and peek height and closes the TCAgent page, just as
        // ivShrinkIndex does.
        bottomSheetBehavior?.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    bottomCollapsedIndexView.visibility = View.VISIBLE
                    rlExpandedIndexPanel.visibility = View.GONE
                    bottomSheetBehavior.setPeekHeight(DensityUtils.dp2px(requireContext(), 32f))
                    TCAgent.onPageEnd(context, getString(R.string.self_index_tag))
                } else if (newState == BottomSheetBehavior.STATE_DRAGGING){
                    if(bottomCollapsedIndexView.getVisibility() != View.INVISIBLE){
                        TCAgent.onPageStart(context, getString(R.string.self_index_tag))
                    }
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {

            }
        })
        // Also called from onPageShown, so the expanded index pager gets a fresh adapter each time
        // the page is shown.
        setupIndexTabs()

    }

    /**
     * A tapped notice opens a dialog. The text is the content followed by urlTitle, and only the
     * urlTitle part is coloured and clickable. For example, content "Notice: " (8 chars) plus
     * urlTitle "details" makes the span cover 8..15.
     */
    private fun initNoticeList() {

        listSystemNotice.setHasFixedSize(true)
        listSystemNotice.adapter = noticeAdapter

        noticeAdapter.setOnItemClickListener { adapter, view, position ->
            val titleText = noticeAdapter.data[position].title
            val contentText = noticeAdapter.data[position].content
            val urlText = noticeAdapter.data[position].urlTitle
            val all = contentText + urlText ?: ""

            //获取SpannableString对象
            val spannedString = SpannableStringBuilder(all)

            spannedString.setSpan(ForegroundColorSpan(Color.parseColor("#FF47AC4B")), contentText.length, all.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannedString.setSpan(object : ClickableSpan() {
                override //可点击内容
                fun onClick(widget: View) {


                    // Opens urlAddress with urlTitle as the page title, read from the adapter at
                    // click time.
                    WebPageLauncher.openWebPage(requireContext(), noticeAdapter.data[position].urlTitle, noticeAdapter.data[position].urlAddress)

                }

                override//设置超链接字体和下划线
                fun updateDrawState(ds: TextPaint) {
                    ds.setColor(ds.linkColor)
                    ds.setUnderlineText(false)
                }
            }, contentText.length, all.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


            // The dialog width is the screen width minus 66dp. A blank title becomes "", and a
            // null or blank urlTitle shows the plain content without the link span.
            val dialog = CommonDialog(requireContext())
            dialog.setTitleText(if (titleText == null || titleText.isBlank()) "" else titleText)
            dialog.setDialogWidth(resources.displayMetrics.widthPixels - DensityUtils.dp2px(requireContext(), 66f))

            dialog.setContentText(if (urlText == null || urlText.isBlank()) contentText else spannedString)

            dialog.setOutsideCancelable(true)
            dialog.setConfirmButton(getString(R.string.already_konw)) { dialogInterface, _ -> dialogInterface.dismiss() }
            dialog.display()
        }

        // A tapped child view removes the notice: the presenter is given its id, the item is
        // dropped locally, and the carousel stops once no notices remain.
        noticeAdapter.setOnItemChildClickListener { adapter, view, position ->
            mPresenter.removeGroup(requireContext(), noticeAdapter.data[position].id.toString())

            noticeAdapter.remove(position)
            if (noticeAdapter.data.size == 0) {
                stopNoticeCarousel()
            }
        }

    }

    override fun showPanelEmpty() {

    }

    /**
     * Requests the ad only when an AdChangedEvent is pending and the page is visible. onPageShown
     * calls this too, so an event that arrived while hidden is handled on the next show.
     */
    private fun reloadIfVisible() {
        if (pendingLoad && isUserVisible()) {
            mPresenter?.loadAd()
        }
    }

    override fun showIpoCount(bean: IpoCountBean?) {

    }

    /**
     * Full reload. Called from initLayout and from QuoteRequest 1001 and QuoteHolder 101/102.
     */
    override fun onLoadData() {
        mPresenter?.loadFollowGroups(activity!!)
        mPresenter?.loadIpoCount(activity!!)
        mPresenter?.loadIndexPanel()
        mPresenter?.loadSystemNotices(activity!!)
    }

    /**
     * Hides viewHint and stops the carousel only when no notices are loaded. Otherwise the hint
     * stays visible.
     */
    override fun showIndexEmpty() {
        if (noticeAdapter.data.size == 0) {
            stopNoticeCarousel()
            viewHint.visibility = View.GONE
        } else {
            viewHint.visibility = View.VISIBLE
        }
    }

    override fun showLoadingError() {

    }

    /**
     * A null list keeps the previous panel ids and subscribes nothing. Otherwise the field is
     * replaced, so a later hide releases exactly these ids.
     */
    override fun showPanelList(panelBeans: List<PanelBean>?) {
        if (panelBeans != null) {
            this.panelBeans.clear()
            this.panelBeans.addAll(panelBeans)
            updateMarketSubscriptions(this.panelBeans, true)
        }
    }

    /**
     * Keeps only notices whose clientType is not 1. For example, clientTypes 1, 0, 2 leave two
     * notices, which starts the carousel. A single notice is shown without rotation, and an empty
     * result hides viewHint.
     */
    override fun showNoticeList(noticeList: List<SystemNoticeBean>) {
        if (noticeList.isNotEmpty()) {
            val newNoticeList = ArrayList<SystemNoticeBean>();
            noticeList.forEach { notice ->
                if (notice.clientType != 1) {
                    newNoticeList.add(notice)
                }
            }
            if (newNoticeList.isNotEmpty()) {
                viewHint.visibility = View.VISIBLE
                noticeAdapter.setNewData(newNoticeList)
                if (newNoticeList.size > 1) {
                    startNoticeCarousel()
                }
            } else {
                viewHint.visibility = View.GONE
            }

        } else {
            viewHint.visibility = View.GONE

        }
    }


    /**
     * Titles are collected in the same order as datas and passed to setupPager together with
     * datas. Group stocks are requested before the pager is rebuilt.
     */
    override fun showFollowGroups(datas: List<FollowGroup>) {
        this.followGroups = datas.toMutableList()
        val titleString = ArrayList<String>()
        for (datesBean in datas) {
            titleString.add(datesBean.group_name)
        }
        // Stored as an int with a default of -1, then turned into text for the presenter call.
        groupAllId = PreferenceUtils.getInt("group_all_id", (-1)).toString()
        loadGroupStocks()
        setupPager(titleString, datas)
    }


    /**
     * The ad dialog cannot be dismissed by an outside tap. Clearing pendingLoad stops later page
     * shows from requesting the ad again until a new AdChangedEvent arrives.
     */
    override fun showAd(data: Ad) {
        val dialog = AdDialog(activity)
        dialog.setAd(data)
        dialog.setOutsideCancelable(false)
        dialog.display()
        pendingLoad = false
    }

    /**
     * Re-subscribes the last panel ids, notifies the strip, rebuilds the index tabs and retries a
     * pending ad.
     */
    override fun onPageShown() {
        super.onPageShown()
        updateMarketSubscriptions(panelBeans, true)
        bottomCollapsedIndexView.onPageShow()

        setupIndexTabs()
        reloadIfVisible()
    }

    /**
     * Mirror of onPageShown: releases socket subscriptions for the stored panel ids and notifies
     * the strip.
     */
    override fun onPageHidden() {
        super.onPageHidden()
        updateMarketSubscriptions(panelBeans, false)
        bottomCollapsedIndexView.onPageHide()
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun setupSlidingTabs(titleList: List<String>) {
        mSlidingTabLayout.setViewPager(mViewPager, titleList.toTypedArray())
    }

    /**
     * A single tab, QuotationTabEvent with TYPE_HK and the type_hk title. It is built on
     * childFragmentManager with a new adapter on every call.
     */
    private fun setupIndexTabs() {
        val fragments = mutableListOf<Fragment>(
            QuotationTabEvent.newInstance(QuotationTabEvent.TYPE_HK)
        )
        val titleStrings = mutableListOf(getString(R.string.type_hk))
        val tabFragmentPagerAdapter = TabPagerAdapter(childFragmentManager, fragments)

        tabFragmentPagerAdapter.setTitles(titleStrings)
        vpExpandedIndex.adapter = tabFragmentPagerAdapter;
        tlSelfIndex.setViewPager(vpExpandedIndex)
    }


    /**
     * The adapter is created on fragmentManager, and when that is null the pager gets a null
     * adapter. currentPageIndex is synced to the current item right away. Every call adds one more
     * page listener, and each one writes the selected position into currentPageIndex.
     */
    private fun setupPager(titleList: List<String>, datas: List<FollowGroup>) {
        mViewPager.adapter = fragmentManager?.let { SelfStockPagerAdapter(it, datas) }
        setupSlidingTabs(titleList)
        currentPageIndex = mViewPager.currentItem
        mViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(p0: Int) {

            }

            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {
            }

            override fun onPageSelected(position: Int) {
                currentPageIndex = position
            }

        })
    }

    // Advances the notice list by one item on every tick.
    private fun startNoticeCarousel() {
        // Cancels a running interval first, so only one carousel ticks at a time.
        if (null != refreshSubscription && !refreshSubscription!!.isUnsubscribed){
            refreshSubscription!!.unsubscribe()
        }
        // Ticks 0, 1, 2… arrive on the main thread, the first after 1s and then every 5s. With 2
        // notices the list jumps between 1 and 0 on alternate ticks. With 3 notices, ticks 0 to 2
        // smooth-scroll to 0, 1, 2, tick 3 jumps to 0 (3 > 1 and 3 % 3 == 0), and tick 4 scrolls
        // to 1. An empty list cancels the interval.
        refreshSubscription = Observable.interval(1, 5, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResultSubscriber<Long>() {
                override fun onNext(position: Long) {
                    super.onNext(position)
                    if (noticeAdapter.data.size == 0) {
                        refreshSubscription?.unsubscribe()
                    } else {
                        if (noticeAdapter.data.size == 2) {
                            if (position.toInt() % noticeAdapter.data.size == 1) {
                                scrollNoticeListToPosition(0)
                            } else {
                                scrollNoticeListToPosition(1)
                            }
                        } else {
                            if (position.toInt() > 1 && position.toInt() % noticeAdapter.data.size == 0) {
                                scrollNoticeListToPosition(0)
                            } else {
                                smoothScroller.targetPosition = position.toInt() % noticeAdapter.data.size //设置第一个可见的item
                                listSystemNotice?.getLayoutManager()!!.startSmoothScroll(smoothScroller)
                            }
                        }
                    }
                }

            })
        addSubscription(refreshSubscription)
    }

    /**
     * Does nothing when no carousel is running or it was already cancelled.
     */
    private fun stopNoticeCarousel() {
        if (null != refreshSubscription && !refreshSubscription!!.isUnsubscribed){
            refreshSubscription!!.unsubscribe()
        }
    }

    /**
     * Sticky, so an AdChangedEvent posted before this fragment registered is still delivered when
     * it registers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(adChangedEvent: AdChangedEvent) {
        pendingLoad = true
        reloadIfVisible()
    }

    /**
     * Refreshes only the IPO count. The event content is not read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(homePullEvent: EmptyHolder?) {
        mPresenter?.loadIpoCount(activity!!)
    }

    /**
     * Jumps without animation, putting the item at offset 0 from the top, then sets stackFromEnd
     * on the layout manager.
     */
    private fun scrollNoticeListToPosition(smoothPos: Int) {
        (listSystemNotice.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(smoothPos, 0)
        (listSystemNotice.layoutManager as LinearLayoutManager).setStackFromEnd(true)
    }


    /**
     * An empty response keeps the current indices. The first fill uses setList, while pushes use
     * updateList.
     */
    override fun onFetchIndexPanelBeanSuccess(indexPanelBeans: List<IndexBean>) {
        if (indexPanelBeans.isEmpty()){
            return
        }

        updateBottomIndexBeans(indexPanelBeans)

        bottomCollapsedIndexView.setList(bottomIndexBeans)
    }


    /**
     * Type 1001 reloads everything and 1002 reloads only the group stocks. Other types are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: QuoteRequest) {
        when (event.type) {
            1001 -> {
                onLoadData()
            }
            1002 -> {
                loadGroupStocks()
            }
        }
    }

    /**
     * Codes 101 and 102 trigger a full reload. Other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: QuoteHolder) {
        when (event.code) {
            101, 102 -> {
                onLoadData()
            }
        }
    }

    /**
     * Skipped until showFollowGroups has set groupAllId.
     */
    private fun loadGroupStocks() {
        if (!TextUtils.isEmpty(groupAllId)) {
            mPresenter?.loadGroupStocks(activity!!, groupAllId)
        }
    }

    /**
     * Each non-empty list is subscribed on its market's singleton under its own string: stock ids
     * under "200", index ids under "205" and fund ids under "204". Empty lists are skipped.
     */
    private fun subscribeMarketSockets(
        marketType: MarketType,
        stockIds: List<String>,
        indexIds: List<String>,
        etfIds: List<String>
    ) {
        if (MarketType.HK == marketType) {
            if (CollectionUtils.isNotEmpty(stockIds)) {
                SocketUtil.SINGLETON_HK.subscribe("200", stockIds)
            }

            if (CollectionUtils.isNotEmpty(indexIds)) {
                SocketUtil.SINGLETON_HK.subscribe("205", indexIds)
            }
            if (CollectionUtils.isNotEmpty(etfIds)) {
                SocketUtil.SINGLETON_HK.subscribe("204", etfIds)
            }
        }
        if (MarketType.US == marketType) {
            if (CollectionUtils.isNotEmpty(stockIds)) {
                SocketUtil.SINGLETON_US.subscribe("200", stockIds)
            }
            if (CollectionUtils.isNotEmpty(indexIds)) {
                SocketUtil.SINGLETON_US.subscribe("205", indexIds)
            }
            if (CollectionUtils.isNotEmpty(etfIds)) {
                SocketUtil.SINGLETON_US.subscribe("204", etfIds)
            }
        }

    }

    /**
     * Subscribes the stock ids under "102" on the matching singleton. Unlike
     * subscribeMarketSockets, it does not check for an empty list first.
     */
    private fun subscribePanelSocket(marketType: MarketType, ids: ArrayList<String>) {
        if (marketType == MarketType.US) {
            SocketUtil.SINGLETON_US.subscribe("102", ids)
        } else {
            SocketUtil.SINGLETON_HK.subscribe("102", ids)
        }
    }

    /**
     * Releases the "102" subscription made by subscribePanelSocket for the same market.
     */
    private fun unsubscribePanelSocket(marketType: MarketType, ids: ArrayList<String>) {
        if (marketType == MarketType.US) {
            SocketUtil.SINGLETON_US.unsubscribe("102", ids)
        } else {
            SocketUtil.SINGLETON_HK.unsubscribe("102", ids)
        }
    }

    /**
     * Uses the same strings and list roles as subscribeMarketSockets, so each unsubscribe cancels
     * the matching subscribe.
     */
    private fun unsubscribeMarketSockets(
        marketType: MarketType,
        stockIds: List<String>,
        indexIds: List<String>,
        etfIds: List<String>
    ) {
        if (MarketType.HK == marketType) {
            if (CollectionUtils.isNotEmpty(stockIds)) {
                SocketUtil.SINGLETON_HK.unsubscribe("200", stockIds)
            }

            if (CollectionUtils.isNotEmpty(indexIds)) {
                SocketUtil.SINGLETON_HK.unsubscribe("205", indexIds)
            }
            if (CollectionUtils.isNotEmpty(etfIds)) {
                SocketUtil.SINGLETON_HK.unsubscribe("204", etfIds)
            }
        }
        if (MarketType.US == marketType) {
            if (CollectionUtils.isNotEmpty(stockIds)) {
                SocketUtil.SINGLETON_US.unsubscribe("200", stockIds)
            }
            if (CollectionUtils.isNotEmpty(indexIds)) {
                SocketUtil.SINGLETON_US.unsubscribe("205", indexIds)
            }
            if (CollectionUtils.isNotEmpty(etfIds)) {
                SocketUtil.SINGLETON_US.unsubscribe("204", etfIds)
            }
        }

    }

    /**
     * newInstance takes no arguments and sets no fragment arguments.
     */
    companion object {
        @JvmStatic
        fun newInstance(): SelfStockListRootFragment = SelfStockListRootFragment()

    }

}
