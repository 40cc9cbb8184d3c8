/*
 * Drives the watchlist screen: the follow groups, the IPO counts, a bottom sheet of market indexes
 * and the per-group sort controls, with the stock list itself hosted in a child SelfStockFragment.
 * The presenter loads the follow groups, IPO count and index panel, and the results come back
 * through the HomeDataView callbacks. EventBus events both trigger reloads and carry the selected
 * group between this screen's buttons, the group picker and the FollowGroup handler. Panel beans
 * from the presenter are split by market and security subtype and subscribed on the HK or US
 * socket. Those subscriptions are released before the list is replaced and when the fragment
 * pauses, and renewed on resume. Sort choices are kept per group id in the application's global
 * cache, which updateSortIcons reads back after each change.
 */
package com.wl.trade.quotation.view.fragment

import android.graphics.Typeface
import org.jetbrains.anko.textColor
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.SlidingTabLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.qiniu.SocketUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.tendcloud.tenddata.TCAgent
import com.westock.common.ui.stateview.IStateView
import com.westock.common.utils.CollectionUtils
import com.westock.common.utils.JsonUtils
import com.westock.common.utils.NumberUtils2
import com.westock.common.view.TabPagerAdapter
import com.wl.trade.R
import com.wl.trade.common.event.GroupChangedEvent
import com.wl.trade.main.view.HomeDataView
import com.wl.trade.ipo.model.bean.IpoCountBean
import com.wl.trade.main.BaseApplication
import com.wl.trade.main.BaseFragment
import com.wl.trade.main.ResultSubscriber
import com.wl.trade.main.bean.FollowGroup
import com.wl.trade.main.bean.IndexBean
import com.wl.trade.main.bean.MarketIndexBean
import com.wl.trade.main.bean.PanelBean
import com.wl.trade.main.bean.SystemNoticeBean
import com.wl.trade.main.constant.GroupKeys
import com.wl.trade.main.constant.MarketType
import com.wl.trade.main.event.AdChangedEvent
import com.wl.trade.main.event.EmptyHolder
import com.wl.trade.main.event.FollowGroupHolder
import com.wl.trade.main.event.GroupEditEvent
import com.wl.trade.main.event.QuoteHolder
import com.wl.trade.main.event.QuoteRequest
import com.wl.trade.main.event.TimeoutHolder
import com.wl.trade.main.model.bean.Ad
import com.wl.trade.main.util.PreferenceUtils
import com.wl.trade.main.util.ThemeUtils
import com.wl.trade.main.util.TradeLoginManager
import com.wl.trade.main.util.TradeTimeUtils
import com.wl.trade.main.view.widget.dialog.AdDialog
import com.wl.trade.mine.view.activity.SelfEditActivity
import com.wl.trade.quotation.event.BottomIndexEvent
import com.wl.trade.quotation.event.QuotationIdEvent
import com.wl.trade.quotation.presenter.SelfPresenter
import com.wl.trade.quotation.view.widget.BottomCollapsedIndexView
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.concurrent.TimeUnit

class SelfFragment : BaseFragment<SelfPresenter>(), HomeDataView {

    /**
     * Set by a sticky AdChangedEvent and cleared only once showAd has displayed the dialog. An ad
     * that arrives while the page is hidden therefore stays pending and is requested again by
     * onFragmentResume.
     */
    private var adPending: Boolean = false
    /**
     * Its group id keys the sort state, the quote requests and the manage button. It is set by the
     * FollowGroup handler, by showFollowGroups unless refreshing, and by QuoteRequest type 1006.
     * While it is null, every caller falls back to group id -1.
     */
    private var selectedGroup: FollowGroup? = null
    /**
     * While true, showFollowGroups keeps the current selectedGroup and does not post the restored
     * group, so a pull-to-refresh does not reset the user's choice.
     */
    private var fromRefresh: Boolean = false
    /**
     * Last group in the list whose name equals the my_subscrip string, with its id as text. While
     * the id is empty the subscribe button does nothing.
     */
    private var subscribeGroup: FollowGroup? = null
    private var subscribeGroupId = ""
    /**
     * Last group whose name equals the my_the_luckly_num string, with its id as text. While the id
     * is empty the ballot button does nothing.
     */
    private var ballotGroup: FollowGroup? = null
    private var ballotGroupId = ""
    /**
     * Read from the group_all_id preference as text. A missing preference gives "-1", which still
     * passes the emptiness check in loadAllGroupData.
     */
    private var groupAllId = ""

    /**
     * The beans currently subscribed on the quote sockets. showPanelList unsubscribes this list
     * before refilling it, so it has to stay equal to what was last subscribed.
     */
    private var panelBeans: MutableList<PanelBean> = ArrayList()
    /**
     * Replaced by showFollowGroups, edited in place by GroupEditEvent, cleared by QuoteHolder
     * 101/102, and handed to the group picker through FollowGroupHolder.
     */
    private var followGroups: MutableList<FollowGroup> = ArrayList()

    // Cycles the sort order of the selected group: descending, ascending, then default.
    private fun cycleSortOrder(sortType: Int) {
        // With no selected group the key for id -1 is used, so the sort state is still stored
        // somewhere.
        val groupId = selectedGroup?.group_id ?: -1
        val sortKey = GroupKeys.getSortKey(groupId)
        // A missing entry reads as an empty string and falls into the else branches, so the first
        // click on either column stores a descending value.
        val prev = BaseApplication.getGlobalCache()[sortKey] as String? ?: ""
        // sortType 1 comes from the price column and 2 from the change-percent column in
        // initLayout; any other value leaves the cache unchanged.
        if (sortType == 1) {
            when (prev) {
                "price_desc" -> BaseApplication.getGlobalCache().put(sortKey, "price_asc")
                "price_asc" -> BaseApplication.getGlobalCache().put(sortKey, "default")
                else -> BaseApplication.getGlobalCache().put(sortKey, "price_desc")
            }
        } else if (sortType == 2) {
            // Both columns share one key. Example: with price_asc stored, a change-percent click
            // hits else and stores changepct_desc; two more clicks give changepct_asc, then
            // default.
            when (prev) {
                "changepct_asc" -> BaseApplication.getGlobalCache().put(sortKey, "default")
                "changepct_desc" -> BaseApplication.getGlobalCache().put(sortKey, "changepct_asc")
                else -> BaseApplication.getGlobalCache().put(sortKey, "changepct_desc")
            }
        }
    }

    /**
     * Splits the beans into six lists, by market and by subtype prefix, and subscribes or
     * unsubscribes each list on its socket. Subscribing goes ahead only when the fragment is
     * visible to the user and active. Unsubscribing has no such check, so a hidden page can still
     * release its streams.
     */
    private fun dispatchSubscribe(data: List<PanelBean>, subscribe: Boolean) {
        if (subscribe) {
            if (!this.isVisibleToUser || !isFragmentActive(this) ) {
                return
            }
        }
        if (!CollectionUtils.isEmpty(data)) {
            val hkStocks = ArrayList<String>()
            val hkStocks23 = ArrayList<String>()
            val hkStocks56 = ArrayList<String>()
            val usStocks = ArrayList<String>()
            val usStocks23 = ArrayList<String>()
            val usStocks56 = ArrayList<String>()
            for (bean in data) {
                // Any market other than HK, including an unrecognised one, is filed in the US
                // lists.
                val marketType = MarketType.fromAssetId(bean.getAssetId())
                if (marketType == MarketType.HK) {
                    // Only the first character of the subtype text counts. Example: "31" goes to
                    // the 23 list, "5" to the 56 list, and anything else, including an empty
                    // string, goes to the plain list.
                    val secSType = NumberUtils2.toSafeString(bean.secSType)
                    if (secSType.startsWith("2") || secSType.startsWith("3")) {
                        hkStocks23.add(bean.assetId)
                    } else if (secSType.startsWith("5") || secSType.startsWith("6")) {
                        hkStocks56.add(bean.assetId)
                    } else {
                        hkStocks.add(bean.assetId)
                    }
                } else {
                    val secSType = NumberUtils2.toSafeString(bean.secSType)
                    if (secSType.startsWith("2") || secSType.startsWith("3")) {
                        usStocks23.add(bean.assetId)
                    } else if (secSType.startsWith("5") || secSType.startsWith("6")) {
                        usStocks56.add(bean.assetId)
                    } else {
                        usStocks.add(bean.assetId)
                    }
                }
            }
            // HK is always handled. US is subscribed or unsubscribed only when TradeTimeUtils
            // reports trade time, so a call outside that window leaves US streams as they were.
            if (subscribe) {
                subscribeMarketStocks(MarketType.HK, hkStocks, hkStocks23, hkStocks56)
                // The index channel gets only the plain-subtype list, never the 23 or 56 lists.
                subscribeMarketIndex(MarketType.HK, hkStocks)
                if (TradeTimeUtils.isTradeTime()) {
                    subscribeMarketStocks(MarketType.US, usStocks, usStocks23, usStocks56)
                    subscribeMarketIndex(MarketType.US, usStocks)
                }
            } else {
                unsubscribeMarketStocks(MarketType.HK, hkStocks, hkStocks23, hkStocks56)
                unsubscribeMarketIndex(MarketType.HK, hkStocks)
                if (TradeTimeUtils.isTradeTime()) {
                    unsubscribeMarketStocks(MarketType.US, usStocks, usStocks23, usStocks56)
                    unsubscribeMarketIndex(MarketType.US, usStocks)
                }
            }
        }
    }

    /**
     * One list instance, refilled in place by setIndexBeans and handed to the collapsed index
     * view's setList and updateList.
     */
    private val bottomIndexBeans: MutableList<IndexBean> by lazy {
        ArrayList<IndexBean>()
    }

    private fun setIndexBeans(indexBeans: List<IndexBean>) {
        bottomIndexBeans.clear()
        bottomIndexBeans.addAll(indexBeans)
    }

    /**
     * Creates a new adapter and a new single HK tab fragment on every call. It runs from
     * setupBottomSheet, on every onFragmentResume and on QuoteHolder codes 101/102.
     */
    private fun setupIndexTabs() {
        val fragments = mutableListOf<Fragment>(
            QuotationTabEvent.newInstance(QuotationTabEvent.TYPE_HK),
        )
        val titles = mutableListOf<String>(
            requireContext().getString(R.string.type_hk),
        )

        val adapter = TabPagerAdapter(childFragmentManager, fragments)
        adapter.setTitles(titles)

        val viewPager: ViewPager = requireView().findViewById(R.id.vpExpandedIndex)
        viewPager.adapter = adapter
        val slidingTab: SlidingTabLayout = requireView().findViewById(R.id.tlSelfIndex)
        slidingTab.setViewPager(viewPager)
    }

    /**
     * The sheet is made non-hideable. The collapsed summary view is hidden while the sheet is open
     * and shown again on collapse. Each of those switches is paired with a TCAgent page start or
     * end under the self_index_tag string.
     */
    private fun setupBottomSheet() {
        val behavior = BottomSheetBehavior.from(requireView().findViewById<FrameLayout>(R.id.flBottomSheetIndex))
        behavior.setHideable(false)

        val bottomCollapsedIndexView: BottomCollapsedIndexView = requireView().findViewById(R.id.bottomCollapsedIndexView)
        // Tapping the summary expands the sheet and hides the summary. INVISIBLE keeps the
        // summary's layout space.
        bottomCollapsedIndexView.setOnClickListener {
            if (behavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED)
            }
            val bottomCollapsedIndexView: BottomCollapsedIndexView = requireView().findViewById(R.id.bottomCollapsedIndexView)
            bottomCollapsedIndexView.visibility = View.INVISIBLE
            TCAgent.onPageStart(context, getString(R.string.self_index_tag))
        }

        val shrinkView: ImageView = requireView().findViewById(R.id.ivShrinkIndex)
        shrinkView.setOnClickListener(CollapseClickListener(behavior))

        // Only two states act here: collapsing shows the summary and ends the page, and dragging
        // hides it; all other states are ignored.
        behavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
            }

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    val bottomCollapsedIndexView: BottomCollapsedIndexView = requireView().findViewById(R.id.bottomCollapsedIndexView)
                    bottomCollapsedIndexView.visibility = View.VISIBLE
                    TCAgent.onPageEnd(context, getString(R.string.self_index_tag))
                } else if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    val bottomCollapsedIndexView: BottomCollapsedIndexView = requireView().findViewById(R.id.bottomCollapsedIndexView)
                    // This check stops a drag on an already open sheet from reporting a second
                    // page start.
                    if (bottomCollapsedIndexView.visibility != View.INVISIBLE) {
                        val collapsedIndexView: BottomCollapsedIndexView = requireView().findViewById(R.id.bottomCollapsedIndexView)
                        collapsedIndexView.visibility = View.INVISIBLE
                        TCAgent.onPageStart(context, getString(R.string.self_index_tag))
                    }
                }
            }
        })

        // The index tabs are built here as part of initLayout, and rebuilt again on resume.
        setupIndexTabs()
    }

    private fun setupRefreshLayout() {
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setRefreshHeader(getRefreshHeader())
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(object : com.scwang.smartrefresh.layout.listener.OnRefreshListener {
            override fun onRefresh(refreshLayout: com.scwang.smartrefresh.layout.api.RefreshLayout) {
                // Set before onLoadData so that the showFollowGroups call answering this load
                // keeps the current selection. showFollowGroups clears the flag afterwards.
                fromRefresh = true
                onLoadData()
                // Posts the quote refresh for the selected group, or for -1 when none is selected.
                EventBus.getDefault().post(QuoteRequest(1010, selectedGroup?.group_id ?: -1))
                // The spinner closes after a fixed 1000 ms timer, on success or error, whatever
                // the loads are doing. The timer is registered with addSubscription.
                val subscribe = rx.Observable.timer(1000L, TimeUnit.MILLISECONDS)
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(object : ResultSubscriber<Long>() {
                            override fun onResult(aLong: Long?) {
                                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                            }

                            override fun onError(e: Throwable) {
                                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                            }
                        })
                addSubscription(subscribe)
            }
        })
    }

    /**
     * Requests the ad only while one is pending and the page is visible. Otherwise adPending stays
     * true and the next onFragmentResume tries again.
     */
    private fun loadPendingAd() {
        if (adPending) {
            if (!isPageVisible()) {
                return
            }
            presenter?.loadAd()
        }
    }

    /**
     * Loads the stocks for groupAllId. It is called by showFollowGroups after the id is read and
     * by QuoteRequest 1002.
     */
    private fun loadAllGroupData() {
        if (TextUtils.isEmpty(groupAllId)) {
            return
        }
        presenter?.loadGroupStocks(activity!!, groupAllId)
    }

    /**
     * Each non-empty list is subscribed on its market's socket under its own channel code, and
     * empty lists are skipped. A market that is neither HK nor US subscribes nothing.
     */
    private fun subscribeMarketStocks(marketType: MarketType, stocks: List<String>, stocks23: List<String>, stocks56: List<String>) {
        if (MarketType.HK == marketType) {
            if (CollectionUtils.isNotEmpty(stocks)) {
                SocketUtil.SINGLETON_HK.subscribe("200", stocks)
            }
            if (CollectionUtils.isNotEmpty(stocks23)) {
                SocketUtil.SINGLETON_HK.subscribe("205", stocks23)
            }
            if (CollectionUtils.isNotEmpty(stocks56)) {
                SocketUtil.SINGLETON_HK.subscribe("204", stocks56)
            }
        }
        if (MarketType.US == marketType) {
            if (CollectionUtils.isNotEmpty(stocks)) {
                SocketUtil.SINGLETON_US.subscribe("200", stocks)
            }
            if (CollectionUtils.isNotEmpty(stocks23)) {
                SocketUtil.SINGLETON_US.subscribe("205", stocks23)
            }
            if (CollectionUtils.isNotEmpty(stocks56)) {
                SocketUtil.SINGLETON_US.subscribe("204", stocks56)
            }
        }
    }

    /**
     * Unlike the stock calls, the index list is subscribed even when it is empty, and every market
     * other than US goes to the HK socket.
     */
    private fun subscribeMarketIndex(marketType: MarketType, indexes: ArrayList<String>) {
        if (marketType == MarketType.US) {
            SocketUtil.SINGLETON_US.subscribe("102", indexes)
        } else {
            SocketUtil.SINGLETON_HK.subscribe("102", indexes)
        }
    }

    /**
     * Mirrors subscribeMarketIndex: same channel code, and non-US markets go to the HK socket.
     */
    private fun unsubscribeMarketIndex(marketType: MarketType, indexes: ArrayList<String>) {
            if (marketType == MarketType.US) {
                SocketUtil.SINGLETON_US.unsubscribe("102", indexes)
            } else {
                SocketUtil.SINGLETON_HK.unsubscribe("102", indexes)
            }
    }

    /**
     * Uses the same channel codes and socket choice as subscribeMarketStocks, so every list
     * subscribed there is released under the code it used.
     */
    private fun unsubscribeMarketStocks(marketType: MarketType, stocks: List<String>, stocks23: List<String>, stocks56: List<String>) {
        if (MarketType.HK == marketType) {
            if (CollectionUtils.isNotEmpty(stocks)) {
                SocketUtil.SINGLETON_HK.unsubscribe("200", stocks)
            }
            if (CollectionUtils.isNotEmpty(stocks23)) {
                SocketUtil.SINGLETON_HK.unsubscribe("205", stocks23)
            }
            if (CollectionUtils.isNotEmpty(stocks56)) {
                SocketUtil.SINGLETON_HK.unsubscribe("204", stocks56)
            }
        }
        if (MarketType.US == marketType) {
            if (CollectionUtils.isNotEmpty(stocks)) {
                SocketUtil.SINGLETON_US.unsubscribe("200", stocks)
            }
            if (CollectionUtils.isNotEmpty(stocks23)) {
                SocketUtil.SINGLETON_US.unsubscribe("205", stocks23)
            }
            if (CollectionUtils.isNotEmpty(stocks56)) {
                SocketUtil.SINGLETON_US.unsubscribe("204", stocks56)
            }
        }
    }

    /**
     * Shows "--" in all three IPO count texts. It runs during initLayout and whenever the
     * presenter reports an empty panel.
     */
    private fun resetIpoCounts() {
        requireView().findViewById<TextView>(R.id.tvApplyCount).text = String.format(getString(R.string.today_apply_count), "--")
        requireView().findViewById<TextView>(R.id.tvPublishCount).text = String.format(getString(R.string.today_publish_count), "--")
        requireView().findViewById<TextView>(R.id.tvTradeingCount).text = String.format(getString(R.string.today_tradeing_count), "--")
    }

    /**
     * Only one column can show a direction at a time, because the cache holds one value per group.
     * default, or any value not listed, shows the no-order icon on both columns.
     */
    private fun updateSortIcons() {
        val sortKey = GroupKeys.getSortKey(selectedGroup?.group_id ?: -1)
        when (BaseApplication.getGlobalCache()[sortKey] as String? ?: "") {
            "price_asc" -> {
                requireView().findViewById<TextView>(R.id.tvSortedPrice)
                    .setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_low_to_high, 0)
                requireView().findViewById<TextView>(R.id.tvSortedChangePct)
                    .setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_no_order, 0)
            }
            "price_desc" -> {
                requireView().findViewById<TextView>(R.id.tvSortedPrice)
                    .setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_high_to_low, 0)
                requireView().findViewById<TextView>(R.id.tvSortedChangePct)
                    .setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_no_order, 0)
            }
            "changepct_asc" -> {
                requireView().findViewById<TextView>(R.id.tvSortedPrice)
                    .setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_no_order, 0)
                requireView().findViewById<TextView>(R.id.tvSortedChangePct)
                    .setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_low_to_high, 0)
            }
            "changepct_desc" -> {
                requireView().findViewById<TextView>(R.id.tvSortedPrice)
                    .setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_no_order, 0)
                requireView().findViewById<TextView>(R.id.tvSortedChangePct)
                    .setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_high_to_low, 0)
            }
            else -> {
                requireView().findViewById<TextView>(R.id.tvSortedPrice)
                    .setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_no_order, 0)
                requireView().findViewById<TextView>(R.id.tvSortedChangePct)
                    .setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_no_order, 0)
            }
        }
    }

    /**
     * The cache is updated first, so the icons are drawn from the new value before the quote
     * request for the group is posted.
     */
    private fun applySort(sortType: Int) {
        cycleSortOrder(sortType)
        updateSortIcons()
        EventBus.getDefault().post(QuoteRequest(1009, selectedGroup?.group_id ?: -1))
    }

    /**
     * A null list leaves the current subscriptions alone. Otherwise the old beans are unsubscribed
     * before the list is replaced and the new ones are then subscribed. Reversing those steps
     * would unsubscribe the new beans instead of the old ones.
     */
    override fun showPanelList(panelBeans: List<PanelBean>?) {
        if (null != panelBeans) {
            dispatchSubscribe(this.panelBeans, false)
            this.panelBeans.clear()
            this.panelBeans.addAll(panelBeans)
            dispatchSubscribe(this.panelBeans, true)
        }
    }

    /**
     * The dialog cannot be cancelled. adPending is cleared after show, so later resumes do not
     * request the same ad again.
     */
    override fun showAd(ad: Ad) {
        val adDialog = AdDialog(activity)
        adDialog.setAd(ad)
        adDialog.setCancelable(false)
        adDialog.show()
        adPending = false
    }

    /**
     * A null bean changes nothing, and the row is hidden only when all three counts are zero.
     * Example: counts 0, 2, 0 keep the row visible, with the apply count in normal weight and a
     * theme-dependent colour. A positive apply count is drawn bold in ui_assist.
     */
    override fun showIpoCount(ipoCountBean: IpoCountBean?) {
        if (null != ipoCountBean) {
            if (ipoCountBean.applyCount == 0 && ipoCountBean.publishCount == 0 && ipoCountBean.tradeingCount == 0) {
                requireView().findViewById<RelativeLayout>(R.id.rlIpoCount).visibility = View.GONE
            } else {
                requireView().findViewById<RelativeLayout>(R.id.rlIpoCount).visibility = View.VISIBLE
                if (ipoCountBean.applyCount > 0) {
                    requireView().findViewById<TextView>(R.id.tvApplyCount).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    requireView().findViewById<TextView>(R.id.tvApplyCount).textColor = resources.getColor(R.color.ui_assist)
                } else {
                    if (ThemeUtils.isDarkMode()) {
                        requireView().findViewById<TextView>(R.id.tvApplyCount).textColor = resources.getColor(R.color.ui_text_2)
                    } else {
                        requireView().findViewById<TextView>(R.id.tvApplyCount).textColor = resources.getColor(R.color.ui_primary)
                    }
                    requireView().findViewById<TextView>(R.id.tvApplyCount).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                }
                requireView().findViewById<TextView>(R.id.tvApplyCount).text = String.format(getString(R.string.today_apply_count), ipoCountBean.applyCount)
                requireView().findViewById<TextView>(R.id.tvPublishCount).text = String.format(getString(R.string.today_publish_count), ipoCountBean.publishCount)
                requireView().findViewById<TextView>(R.id.tvTradeingCount).text = String.format(getString(R.string.today_tradeing_count), ipoCountBean.tradeingCount)

            }
        }
    }

    override fun showNoticeList(noticeBeans: List<SystemNoticeBean>) {
    }

    override fun showLoadingError() {
        setState(IStateView.ViewState.ERROR)
    }

    override fun showIndexEmpty() {
    }

    override fun getLayoutResource(): Int {
        return R.layout.fragment_self
    }

    /**
     * Starts the presenter loads, then sets up the bottom sheet, placeholder IPO texts, refresh
     * layout, click handlers and the child stock list, in that order.
     */
    override fun initLayout(convertView: View?) {
        super.initLayout(convertView)
        onLoadData()
        refreshIndexPanels()
        setupBottomSheet()
        resetIpoCounts()
        setupRefreshLayout()
        requireView().findViewById<TextView>(R.id.tvManageGroup).onClick {
            val loginManager = TradeLoginManager(activity!!)
            // Opening the group editor needs a passed login check and a selected group. Before the
            // first group list arrives, the click does nothing.
            if (loginManager.ensureLogin() && selectedGroup != null) {
                SelfEditActivity.startActivity(activity!!, selectedGroup?.group_id, selectedGroup?.group_name, selectedGroup?.flag)
            }
        }
        requireView().findViewById<RelativeLayout>(R.id.rlIpoCount).onClick {
            EventBus.getDefault().post(TimeoutHolder(310))
        }
        requireView().findViewById<FrameLayout>(R.id.flSortedPrice).onClick {
            applySort(1)
        }
        requireView().findViewById<FrameLayout>(R.id.flSortedChangePct).onClick {
            applySort(2)
        }
        requireView().findViewById<RelativeLayout>(R.id.ll_self_select).onClick {
            // Posted sticky, so a receiver that registers later still gets the current list and
            // selection.
            EventBus.getDefault().postSticky(FollowGroupHolder(followGroups, selectedGroup))
        }
        requireView().findViewById<TextView>(R.id.tv_subscribe).onClick {
            // Both group buttons need a login and a known id. Each one sets the title text, posts
            // the group sticky for the FollowGroup handler to select, and stores the id that
            // showFollowGroups later restores from LAST_SKIM_FOLLOW_GROUP_ID.
            if (TradeLoginManager.create(activity).ensureLogin() && !TextUtils.equals(subscribeGroupId, "")) {
                requireView().findViewById<TextView>(R.id.tv_self_choose_group_name).text = getString(R.string.apply_fund)
                EventBus.getDefault().postSticky(subscribeGroup)
                PreferenceUtils.putString("LAST_SKIM_FOLLOW_GROUP_ID", subscribeGroupId)
            }
        }
        requireView().findViewById<TextView>(R.id.tv_my_ballot).onClick {
            if (TradeLoginManager.create(activity).ensureLogin() && !TextUtils.equals(ballotGroupId, "")) {
                requireView().findViewById<TextView>(R.id.tv_self_choose_group_name).text = getString(R.string.be_the_luckly_num)
                EventBus.getDefault().postSticky(ballotGroup)
                PreferenceUtils.putString("LAST_SKIM_FOLLOW_GROUP_ID", ballotGroupId)
            }
        }
        val fragmentTransaction = childFragmentManager.beginTransaction()
        // The child starts with -1 ids and the ballot group's name, which is null if no ballot
        // group is known yet.
        fragmentTransaction.add(R.id.fl_fragment_container, SelfStockFragment.newInstance(-1, -1, ballotGroup?.group_name))
        fragmentTransaction.commit()
    }

    /**
     * Picks out the subscription and ballot groups by display name and stores their ids in
     * preferences. It then restores the last viewed group by its stored id. If several groups
     * share one of those names, the last one wins.
     */
    override fun showFollowGroups(followGroups: List<FollowGroup>) {
        this.followGroups.clear()
        this.followGroups.addAll(followGroups)
        val subscribeGroups = ArrayList<FollowGroup>()
        for (previousGroup in followGroups) {
            if (TextUtils.equals(previousGroup.group_name, getString(R.string.my_subscrip))) {
                subscribeGroups.add(previousGroup)
            }
        }
        for (group in subscribeGroups) {
            PreferenceUtils.putString("SUBSCRIBE_FOLLOW_GROUP_ID", group.group_id.toString())
            subscribeGroup = group
            subscribeGroupId = group.group_id.toString()
        }

        val ballotGroups = ArrayList<FollowGroup>()
        for (previousGroup in followGroups) {
            if (TextUtils.equals(previousGroup.group_name, getString(R.string.my_the_luckly_num))) {
                ballotGroups.add(previousGroup)
            }
        }
        for (group in ballotGroups) {
            PreferenceUtils.putString("BALLOT_FOLLOW_GROUP_ID", group.group_id.toString())
            ballotGroup = group
            ballotGroupId = group.group_id.toString()
        }

        val previousId = PreferenceUtils.getString("LAST_SKIM_FOLLOW_GROUP_ID")
        var index = 0
        // The loop does not stop at the first match, and index stays 0 when nothing matches.
        // Example: a stored id "7" that matches the third group gives index 2.
        for (i in followGroups.indices) {
            if (TextUtils.equals(previousId, followGroups.get(i).group_id.toString())) {
                index = i
            }
        }
        if (!fromRefresh) {
            this.selectedGroup = followGroups.get(index)
        }
        // Re-read from preferences on every call, before the all-group stocks are loaded.
        this.groupAllId = PreferenceUtils.getInt("group_all_id", -1).toString()
        loadAllGroupData()
        // The restored group is posted to the FollowGroup handler, which shows its name and keeps
        // it as selectedGroup.
        if (!fromRefresh) {
            // Posts the restored group; the FollowGroup handler then shows its name and keeps it
            // as selectedGroup.
            EventBus.getDefault().postSticky(followGroups.get(index))
        }
        // Cleared here, so only the first group list after a pull-to-refresh keeps the user's
        // selection.
        fromRefresh = false
    }

    /**
     * Any group change reloads the whole list. showFollowGroups then restores the selection from
     * the stored last viewed id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: GroupChangedEvent) {
        presenter?.loadFollowGroups(activity!!)
    }

    private fun refreshIndexPanels() {
    }

    /**
     * An empty result keeps the previous index items. Otherwise the shared list is refilled and
     * handed to the collapsed view through setList.
     */
    override fun onFetchIndexPanelBeanSuccess(indexBeans: List<IndexBean>) {
        if (indexBeans.isEmpty()) {
            return
        }
        setIndexBeans(indexBeans)
        requireView().findViewById<BottomCollapsedIndexView>(R.id.bottomCollapsedIndexView).setList(bottomIndexBeans)
    }

    /**
     * Starts three separate presenter loads. Each result comes back through its own view callback,
     * in an order this method does not control.
     */
    override fun onLoadData() {
        presenter?.loadFollowGroups(activity!!)
        presenter?.loadIpoCount(activity!!)
        presenter?.loadIndexPanel()
    }

    override fun showPanelEmpty() {
        resetIpoCounts()
    }

    override fun isLazyLoad(): Boolean {
        return true
    }

    /**
     * Releases the socket streams for the kept beans and tells the index view the page is hidden.
     * onFragmentResume reverses both.
     */
    override fun onFragmentPause() {
        super.onFragmentPause()
        dispatchSubscribe(panelBeans, false)
        requireView().findViewById<BottomCollapsedIndexView>(R.id.bottomCollapsedIndexView).onPageHide()
    }

    /**
     * Re-subscribes the kept beans, shows the index view, rebuilds the index tabs and retries any
     * ad that arrived while the page was hidden.
     */
    override fun onFragmentResume() {
        super.onFragmentResume()
        dispatchSubscribe(panelBeans, true)
        requireView().findViewById<BottomCollapsedIndexView>(R.id.bottomCollapsedIndexView).onPageShow()
        setupIndexTabs()
        loadPendingAd()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun isEventEnabled(): Boolean {
        return true
    }

    /**
     * A sticky subscription, so an ad event posted before this fragment registered is still
     * delivered. The ad loads now if the page is visible, otherwise on resume.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: AdChangedEvent) {
        adPending = true
        loadPendingAd()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: QuoteHolder) {
        // Codes 101 and 102 drop the cached groups and clear fromRefresh, so the next group list
        // restores the stored selection; then everything is reloaded and the tabs rebuilt.
        if (event.code == 101 || event.code == 102) {
            followGroups.clear()
            fromRefresh = false
            onLoadData()
            refreshIndexPanels()
            setupIndexTabs()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: BottomIndexEvent) {
        // Only a non-null asset id is passed to the index view's selectIndex.
        if (null != event.assetId) {
            requireView().findViewById<BottomCollapsedIndexView>(R.id.bottomCollapsedIndexView).selectIndex(event.assetId!!)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(pushEvent: QuotationIdEvent) {
        val eventId = pushEvent.getEventId()
        // Events 401 and 402 carry index JSON in assetId. Empty text or a null parse result is
        // ignored. Otherwise the shared list is refilled from idxs and pushed with updateList
        // rather than setList.
        if (eventId == 401 || eventId == 402) {
            val data = pushEvent.assetId
            if (TextUtils.isEmpty(data)) {
                return
            }
            val indexBean = JsonUtils.fromJson(data, MarketIndexBean::class.java)
            indexBean?.let {
                setIndexBeans(it.idxs)
                requireView().findViewById<BottomCollapsedIndexView>(R.id.bottomCollapsedIndexView).updateList(bottomIndexBeans)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(bean: EmptyHolder?) {
        // Any EmptyHolder post, including a null one, reloads the IPO count.
        presenter?.loadIpoCount(activity!!)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: FollowGroup) {
        // Receives the groups posted by showFollowGroups and by the subscribe and ballot buttons.
        // The group's name becomes the title, and the group becomes the selection used for sorting
        // and quote requests.
        requireView().findViewById<TextView>(R.id.tv_self_choose_group_name).text = event.group_name
        this.selectedGroup = event
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: GroupEditEvent) {
        val id = event.groupId
        val name = event.groupName
        val action = event.action
        // Action "0" removes every group whose id matches, and "1" appends a new group with flag
        // 3; any other action leaves the list unchanged. The event id goes through toInt before it
        // is compared or stored.
        if (action == "0") {
            val iterator = followGroups.iterator()
            while (iterator.hasNext()) {
                val oldGroup = iterator.next()
                if (oldGroup.group_id == id.toInt()) {
                    iterator.remove()
                }
            }
        } else if (action == "1") {
            val newGroup = FollowGroup()
            newGroup.group_name = name
            newGroup.group_id = id.toInt()
            newGroup.flag = 3
            followGroups.add(newGroup)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: QuoteRequest) {
        // Only types 1001, 1002 and 1006 act here. This fragment itself posts 1009 and 1010, which
        // this handler ignores.
        when(event.getType()) {
            1001 -> {
                onLoadData()
            }
            1002 -> {
                loadAllGroupData()
            }
            1006 -> {
                // Selects the group whose id equals the group_all_id preference; the last match
                // wins. If no group matches, the current selection stays.
                val allGroupId = PreferenceUtils.getInt("group_all_id", -1)
                for (followGroup in followGroups) {
                    if (followGroup.group_id == allGroupId) {
                        this.selectedGroup = followGroup
                    }
                }
            }
        }
    }
}
