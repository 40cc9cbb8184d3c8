/*
 * Runs the watchlist home screen: it loads follow groups, IPO counts and an index panel through
 * the presenter, then keeps live quote and index socket subscriptions in step with whether the
 * page is visible. Panel beans are split by market and by the leading digit of their security sub
 * type, then subscribed or unsubscribed on the HK or US socket singleton. Most state changes
 * arrive as EventBus events, such as group edits, reload requests and index pushes, and they
 * update the shared fields selectedGroup, followGroups and mBottomIndexBeans. A bottom sheet holds
 * the index tabs, and a collapsed strip shows the current index list while the sheet is down.
 * Sorting stores a per-group state in the global cache and posts a request for the stock list to
 * re-sort.
 */
package com.wl.trade.quotation.view.fragment

import android.graphics.Typeface
import org.jetbrains.anko.textColor
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.Fragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.qiniu.SocketUtil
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
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.fragment_new_self.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.sdk27.coroutines.onClick

class NewSelfFragment : BaseFragment<SelfPresenter>(), HomeDataView {

    /**
     * Set by a sticky AdChangedEvent and cleared only in showAd, so an ad that arrives while the
     * page cannot show it is retried on the next onPageShown.
     */
    private var pendingAd = false
    /**
     * The group that the manage button and the sort requests act on. It stays null until
     * showFollowGroups or a FollowGroup or QuoteRequest event assigns it, which is why the readers
     * below fall back to -1.
     */
    private var selectedGroup: FollowGroup? = null
    /**
     * True from a pull-to-refresh until a QuoteHolder event with code 101 or 102 resets it. While
     * it is true, showFollowGroups keeps the current selection and posts no sticky group.
     */
    private var refreshing = false
    /**
     * Empty until showFollowGroups reads it from preferences. loadGroupQuotes uses the empty value
     * to skip requests made too early.
     */
    private var groupAllId: String = ""
    /**
     * Last panel list received. It is kept so the same assetIds can be subscribed again on
     * onPageShown and unsubscribed on onPageHidden.
     */
    private val panelBeans = ArrayList<PanelBean>()
    private val followGroups = ArrayList<FollowGroup>()
    /**
     * The same list instance is handed to bottomCollapsedIndexView by both setList and updateList.
     * replaceIndexBeans therefore mutates it in place and never swaps it for a new list.
     */
    private val mBottomIndexBeans: MutableList<IndexBean> by lazy {
        ArrayList<IndexBean>()
    }

    override fun getLayoutResource(): Int = R.layout.fragment_new_self

    override fun needsLazyLoad(): Boolean = true

    override fun usesStateView(): Boolean = true

    override fun initLayout(root: View) {
        super.initLayout(root)
        initEmptyState()
        setupBottomSheet()
        showEmptyIpoCounts()
        setupRefresh()

        tvManageGroup.onClick {
            // Opens the editor only when ensureLogin returns true and a group has been chosen. If
            // either is false, the click does nothing.
            if (TradeLoginManager(activity!!).ensureLogin() && selectedGroup != null) {
                SelfEditActivity.startActivity(
                    activity!!,
                    selectedGroup?.group_id,
                    selectedGroup?.group_name,
                    selectedGroup?.flag
                )
            }
        }

        rlIpoCount.onClick {
            // The fragment only posts the IPO entry tap as a TimeoutHolder event with code 310.
            // Whatever subscribes to that event decides where it leads.
            EventBus.getDefault().post(TimeoutHolder(310))
        }

        // Column 1 is price and column 2 is change percent, matching the two branches of
        // cycleSortState.
        flSortedPrice.onClick { sortByColumn(1) }
        flSortedChangePct.onClick { sortByColumn(2) }

        // The stock list child is added once, at layout time, with the group name as it is then.
        // That name is null unless an event has already set selectedGroup.
        childFragmentManager.beginTransaction().apply {
            add(
                R.id.fl_fragment_container,
                SelfStockFragment.newInstance(
                    -1,
                    -1,
                    selectedGroup?.group_name
                )
            )

            commit()
        }
    }

    /**
     * Each time the page is shown it re-subscribes the stored panel, resumes the collapsed index
     * view, rebuilds the index tabs and retries a pending ad, in that order.
     */
    override fun onPageShown() {
        super.onPageShown()
        updateSocketSubscription(panelBeans, true)
        bottomCollapsedIndexView.onPageShow()
        setupIndexTabs()
        loadPendingAd()
    }

    override fun onPageHidden() {
        super.onPageHidden()
        // Unsubscribing does not pass the visibility guard in updateSocketSubscription, so hiding
        // the page always releases the panel's assetIds.
        updateSocketSubscription(panelBeans, false)
        bottomCollapsedIndexView.onPageHide()
    }

    /**
     * Starts three independent loads. With no presenter the whole call is a no-op, and the `!!` on
     * activity assumes the fragment is attached.
     */
    override fun onLoadData() {
        presenter?.let {
            it.loadFollowGroups(activity!!)
            it.loadIpoCount(activity!!)
            it.loadIndexPanel()
        }
    }

    private fun loadGroupQuotes() {
        // groupAllId becomes non-empty once showFollowGroups has run. A missing preference is
        // stored as "-1", which still passes this check and is sent as the group id.
        if (!TextUtils.isEmpty(groupAllId)) {
            presenter?.loadGroupStocks(activity!!, groupAllId)
        }
    }

    /**
     * Sends each non-empty list to the market's socket singleton under its own channel code: the
     * second argument under "200", the third under "205" and the fourth under "204". Any market
     * type other than HK or US subscribes nothing.
     */
    private fun subscribeSocket(
        type: MarketType,
        shstockIssubscribe: List<String>,
        szinstockIssubscribe: List<String>,
        szoutstockIssubscribe: List<String>
    ) {
        if (MarketType.HK == type) {
            if (CollectionUtils.isNotEmpty(shstockIssubscribe)) {
                SocketUtil.SINGLETON_HK.subscribe("200", shstockIssubscribe)
            }
            if (CollectionUtils.isNotEmpty(szinstockIssubscribe)) {
                SocketUtil.SINGLETON_HK.subscribe("205", szinstockIssubscribe)
            }
            if (CollectionUtils.isNotEmpty(szoutstockIssubscribe)) {
                SocketUtil.SINGLETON_HK.subscribe("204", szoutstockIssubscribe)
            }
        }

        if (MarketType.US == type) {
            if (CollectionUtils.isNotEmpty(shstockIssubscribe)) {
                SocketUtil.SINGLETON_US.subscribe("200", shstockIssubscribe)
            }
            if (CollectionUtils.isNotEmpty(szinstockIssubscribe)) {
                SocketUtil.SINGLETON_US.subscribe("205", szinstockIssubscribe)
            }
            if (CollectionUtils.isNotEmpty(szoutstockIssubscribe)) {
                SocketUtil.SINGLETON_US.subscribe("204", szoutstockIssubscribe)
            }
        }
    }

    /**
     * Everything that is not US goes to the HK singleton, unlike subscribeSocket, which ignores
     * other market types.
     */
    private fun subscribeIndexes(marketType: MarketType, indexIds: ArrayList<String>) {
        if (marketType === MarketType.US) {
            SocketUtil.SINGLETON_US.subscribe("102", indexIds)
        } else {
            SocketUtil.SINGLETON_HK.subscribe("102", indexIds)
        }
    }

    private fun unsubscribeIndexes(marketType: MarketType, indexIds: ArrayList<String>) {
        if (marketType === MarketType.US) {
            SocketUtil.SINGLETON_US.unsubscribe("102", indexIds)
        } else {
            SocketUtil.SINGLETON_HK.unsubscribe("102", indexIds)
        }
    }

    /**
     * Mirrors subscribeSocket with the same codes and argument order, so a list subscribed through
     * one is released through the other.
     */
    private fun unsubscribeSocket(
        type: MarketType,
        shstockIssubscribe: List<String>,
        szinstockIssubscribe: List<String>,
        szoutstockIssubscribe: List<String>
    ) {
        if (MarketType.HK == type) {
            if (CollectionUtils.isNotEmpty(shstockIssubscribe)) {
                SocketUtil.SINGLETON_HK.unsubscribe("200", shstockIssubscribe)
            }
            if (CollectionUtils.isNotEmpty(szinstockIssubscribe)) {
                SocketUtil.SINGLETON_HK.unsubscribe("205", szinstockIssubscribe)
            }
            if (CollectionUtils.isNotEmpty(szoutstockIssubscribe)) {
                SocketUtil.SINGLETON_HK.unsubscribe("204", szoutstockIssubscribe)
            }
        }

        if (MarketType.US == type) {
            if (CollectionUtils.isNotEmpty(shstockIssubscribe)) {
                SocketUtil.SINGLETON_US.unsubscribe("200", shstockIssubscribe)
            }
            if (CollectionUtils.isNotEmpty(szinstockIssubscribe)) {
                SocketUtil.SINGLETON_US.unsubscribe("205", szinstockIssubscribe)
            }
            if (CollectionUtils.isNotEmpty(szoutstockIssubscribe)) {
                SocketUtil.SINGLETON_US.unsubscribe("204", szoutstockIssubscribe)
            }
        }
    }

    override fun showNoticeList(notices: List<SystemNoticeBean>) {

    }

    /**
     * A null list leaves the previous panel and its subscriptions untouched. A non-null list
     * replaces the stored panel and subscribes it, but the old assetIds are not unsubscribed
     * first.
     */
    override fun showPanelList(list: List<PanelBean>?) {
        if (list != null) {
            panelBeans.clear()
            panelBeans.addAll(list)
            updateSocketSubscription(panelBeans, true)
        }
    }

    /**
     * Subscribing is skipped while the fragment is hidden or detached, while unsubscribing always
     * runs. An empty list does nothing in either direction.
     */
    private fun updateSocketSubscription(list: List<PanelBean>, subscribe: Boolean) {
        if (subscribe && (!isFragmentVisible() || !isAttachedFragment(this))) {
            return
        }

        if (CollectionUtils.isEmpty(list)) {
            return
        }

        val hkShares = ArrayList<String>()
        val usShares = ArrayList<String>()

        val hkSSEShares = ArrayList<String>()
        val usSSEShares = ArrayList<String>()

        val hkSZEShares = ArrayList<String>()
        val usSZEShares = ArrayList<String>()

        // Split by market, then by the leading digit of the security sub type
        for (panelBean in list) {
            if (MarketType.fromAssetId(panelBean.assetId) == MarketType.HK) {
                val secStype = NumberUtils2.toSafeString(panelBean.secSType)
                if (secStype.startsWith("2") || secStype.startsWith("3")) {
                    hkSZEShares.add(panelBean.assetId)
                } else if (secStype.startsWith("5") || secStype.startsWith("6")) {
                    hkSSEShares.add(panelBean.assetId)
                } else {
                    hkShares.add(panelBean.assetId)
                }
            } else {
                val secStype = NumberUtils2.toSafeString(panelBean.secSType)
                if (secStype.startsWith("2") || secStype.startsWith("3")) {
                    usSZEShares.add(panelBean.assetId)
                } else if (secStype.startsWith("5") || secStype.startsWith("6")) {
                    usSSEShares.add(panelBean.assetId)
                } else {
                    usShares.add(panelBean.assetId)
                }
            }
        }

        if (subscribe) {
            // The SZE list is passed third and the SSE list fourth, so they travel under "205" and
            // "204" respectively.
            subscribeSocket(MarketType.HK, hkShares, hkSZEShares, hkSSEShares)
            subscribeIndexes(MarketType.HK, hkShares)
            // The US side is subscribed, and later unsubscribed, only when
            // TradeTimeUtils.isTradeTime() is true at the moment of each call. The two calls are
            // made independently of each other.
            if (TradeTimeUtils.isTradeTime()) {
                subscribeSocket(MarketType.US, usShares, usSZEShares, usSSEShares)
                subscribeIndexes(MarketType.US, usShares)
            }
        } else {
            unsubscribeSocket(MarketType.HK, hkShares, hkSZEShares, hkSSEShares)
            unsubscribeIndexes(MarketType.HK, hkShares)
            if (TradeTimeUtils.isTradeTime()) {
                unsubscribeSocket(MarketType.US, usShares, usSZEShares, usSSEShares)
                unsubscribeIndexes(MarketType.US, usShares)
            }
        }

    }

    /**
     * Touching outside does not dismiss the dialog. Clearing pendingAd here stops loadPendingAd
     * from requesting the same ad again.
     */
    override fun showAd(ad: Ad) {
        val dialog = AdDialog(activity)
        dialog.setAd(ad)
        dialog.setTouchOutsideDismiss(false)
        dialog.show()
        pendingAd = false
    }

    /**
     * A null bean changes nothing. If all three counts are 0 the IPO row is hidden. Otherwise, a
     * positive apply count is drawn bold in the assist colour and a zero count is drawn normal in
     * a theme-dependent colour.
     */
    override fun showIpoCount(bean: IpoCountBean?) {
        if (bean != null) {
            if (bean.applyCount == 0 && bean.publishCount == 0 && bean.tradeingCount == 0) {
                rlIpoCount.visibility = View.GONE
            } else {
                rlIpoCount.visibility = View.VISIBLE
                if (bean.applyCount > 0) {
                    tvApplyCount.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    tvApplyCount.textColor = resources.getColor(R.color.ui_assist)
                } else {
                    tvApplyCount.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                    if (ThemeUtils.isDarkTheme()) {
                        tvApplyCount.textColor = resources.getColor(R.color.ui_text_2)
                    } else {
                        tvApplyCount.textColor = resources.getColor(R.color.ui_primary)
                    }
                }
                // Each string resource receives an Int here, while showEmptyIpoCounts passes "--"
                // into the same formats.
                tvApplyCount.text = String.format(
                    getString(R.string.today_apply_count),
                    bean.applyCount
                )
                tvPublishCount.text = String.format(
                    getString(R.string.today_publish_count),
                    bean.publishCount
                )
                tvTradeingCount.text = String.format(
                    getString(R.string.today_tradeing_count),
                    bean.tradeingCount
                )
            }
        }
    }

    /**
     * Shows "--" placeholders in all three IPO fields until real counts arrive.
     */
    private fun showEmptyIpoCounts() {
        tvApplyCount.text = String.format(getString(R.string.today_apply_count), "--")
        tvPublishCount.text = String.format(getString(R.string.today_publish_count), "--")
        tvTradeingCount.text =
                String.format(getString(R.string.today_tradeing_count), "--")
    }

    override fun showLoadingError() {
        setState(IStateView.ViewState.ERROR)
    }

    /**
     * Replaces the whole group list and restores the last viewed group by matching its saved id.
     * The caller must supply a non-empty list, because groups[indexOf] and groups[0] are read.
     */
    override fun showFollowGroups(groups: List<FollowGroup>) {

        this.followGroups.clear()
        this.followGroups.addAll(groups)

        // Builds the title array from the group names, but nothing in this method reads titles
        // afterwards.
        val arrayId = ArrayList<String>(followGroups.size)
        for (group in followGroups) {
            arrayId.add(group.group_name)
        }
        val titles = arrayId.toTypedArray()

        val groupId = PreferenceUtils.getString("LAST_SKIM_FOLLOW_GROUP_ID")
        var indexOf = 0
        // If no saved id matches, index 0 is used. If several groups match, the last one wins,
        // because the loop does not break.
        for (i in groups.indices) {
            if (TextUtils.equals(groupId, groups[i].group_id.toString())) {
                indexOf = i
            }
        }

        if (!refreshing) {
            selectedGroup = groups[indexOf]
        }

        groupAllId = PreferenceUtils.getInt("group_all_id", -1).toString()
        loadGroupQuotes()
        if (!refreshing) {
            // Sticky, so a subscriber that registers later still receives the first group. On a
            // refresh the post is skipped, along with the selection reset above.
            EventBus.getDefault().postSticky(groups[0])
        }

    }

    /**
     * An empty result keeps the previous index list on screen. A non-empty one replaces it and
     * resets the collapsed view through setList.
     */
    override fun onFetchIndexPanelBeanSuccess(indexBeans: List<IndexBean>) {
        if (indexBeans.isEmpty()) {
            return
        }

        replaceIndexBeans(indexBeans)
        bottomCollapsedIndexView.setList(mBottomIndexBeans)
    }

    override fun showPanelEmpty() {
        showEmptyIpoCounts()
    }

    override fun showIndexEmpty() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: GroupChangedEvent) {
        presenter?.loadFollowGroups(activity!!)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: QuoteHolder) {
        // Codes 101 and 102 trigger a full reset: the groups are cleared, refresh mode ends,
        // everything reloads and the index tabs are rebuilt. Other codes are ignored.
        if (event.code == 101
            || event.code == 102
        ) {
            followGroups.clear()
            refreshing = false
            onLoadData()
            initEmptyState()
            setupIndexTabs()
            return
        }

    }

    private fun initEmptyState() {

    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: AdChangedEvent) {
        pendingAd = true
        loadPendingAd()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: BottomIndexEvent) {
        // A null assetId leaves the current index selection unchanged.
        if (event.assetId != null) {
            bottomCollapsedIndexView.selectIndex(event.assetId!!)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(pushEvent: QuotationIdEvent) {
        val id = pushEvent.eventId
        // Only event ids 401 and 402 carry index data. In those, assetId holds a JSON
        // MarketIndexBean, not a single id, and a JSON parse that yields null is ignored.
        if (id == 401 || id == 402) {
            val strIndexs = pushEvent.assetId
            if (TextUtils.isEmpty(strIndexs)) {
                return
            }

            val marketIndexBean = JsonUtils.fromJson(strIndexs, MarketIndexBean::class.java)
            if (marketIndexBean != null) {
                val indexBeans = marketIndexBean.idxs
                replaceIndexBeans(indexBeans)

                // updateList is used for pushes, while onFetchIndexPanelBeanSuccess uses setList
                // for the initial load.
                bottomCollapsedIndexView.updateList(mBottomIndexBeans)
            }
        }
    }

    private fun replaceIndexBeans(incoming: List<IndexBean>) {
        mBottomIndexBeans.clear()
        mBottomIndexBeans.addAll(incoming)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EmptyHolder?) {
        presenter?.loadIpoCount(activity!!)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: FollowGroup) {
        // Any FollowGroup posted on the bus becomes the selection, including the sticky groups[0]
        // from showFollowGroups.
        selectedGroup = event
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: GroupEditEvent) {
        // groupId must be numeric text, because toInt() is applied to it. Action "0" removes every
        // group with that id, "1" appends a new group with flag 3, and other actions are ignored.
        // Appending does not check for an existing id.
        val groupId = event.groupId
        val groupName = event.groupName
        val action = event.action
        if (action == "0") {
            followGroups.removeAll { followGroup -> followGroup.group_id == groupId.toInt() }
        } else if (action == "1") {
            val followGroup = FollowGroup()
            followGroup.group_name = groupName
            followGroup.group_id = groupId.toInt()
            followGroup.flag = 3
            followGroups.add(followGroup)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: QuoteRequest) {
        // Only 1001, 1002 and 1006 are handled here. The 1009 and 1010 requests this fragment
        // posts itself fall through with no effect.
        when (event.type) {
            1001 -> onLoadData()
            1002 -> loadGroupQuotes()
            1006 -> {
                // Selects the group whose id equals the stored "group_all_id". If several match,
                // the last one wins, and with no match the selection stays as it was.
                val groupId = PreferenceUtils.getInt("group_all_id", -1)
                for (group in followGroups) {
                    if (group.group_id == groupId) {
                        selectedGroup = group
                    }
                }
            }
        }
    }

    /**
     * Each call builds a new single-tab HK adapter and re-binds the tab layout. It runs from
     * setupBottomSheet, onPageShown and the 101/102 reset.
     */
    private fun setupIndexTabs() {
        val indexFragments = ArrayList<Fragment>()
        indexFragments.add(QuotationTabEvent.newInstance(QuotationTabEvent.TYPE_HK))
        val tabTitles: List<String> = arrayListOf(getString(R.string.type_hk))

        val indexAdapter = TabPagerAdapter(childFragmentManager, indexFragments)
        indexAdapter.setTitles(tabTitles)
        vpExpandedIndex.adapter = indexAdapter
        tlSelfIndex.setViewPager(vpExpandedIndex)
    }

    private fun setupBottomSheet() {
        val sheetBehavior = BottomSheetBehavior.from(flBottomSheetIndex)
        // The sheet cannot be hidden, so it only moves between collapsed and expanded and the
        // index tabs always stay reachable.
        sheetBehavior.setHideable(false)
        // Expanding through the strip hides it and starts the index page timing. The COLLAPSED
        // callback below shows the strip again and ends that timing.
        bottomCollapsedIndexView.setOnClickListener {
            if (sheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
                sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED)
            }
            bottomCollapsedIndexView.visibility = View.INVISIBLE
            TCAgent.onPageStart(context, getString(R.string.self_index_tag))
        }
        ivShrinkIndex.setOnClickListener(SheetToggleListener(sheetBehavior))

        sheetBehavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    bottomCollapsedIndexView.visibility = View.VISIBLE
                    TCAgent.onPageEnd(context, getString(R.string.self_index_tag))
                } else if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    // Dragging reports repeatedly, and this visibility check keeps onPageStart
                    // from firing more than once before the sheet collapses again.
                    if (bottomCollapsedIndexView.visibility != View.INVISIBLE) {
                        bottomCollapsedIndexView.visibility = View.INVISIBLE
                        TCAgent.onPageStart(context, getString(R.string.self_index_tag))
                    }

                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
            }
        })

        setupIndexTabs()
    }

    // Collapses the index sheet back to its bottom bar
    private class SheetToggleListener(
        private val sheetBehavior: BottomSheetBehavior<*>
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            if (sheetBehavior.getState() != BottomSheetBehavior.STATE_COLLAPSED) {
                sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED)
            }
        }
    }

    private fun setupRefresh() {
        refreshLayout.setRefreshHeader(createRefreshHeader())
        refreshLayout.setOnRefreshListener(object : com.scwang.smartrefresh.layout.listener.OnRefreshListener {
            override fun onRefresh(layout: com.scwang.smartrefresh.layout.api.RefreshLayout) {
                // Marks refresh mode so that showFollowGroups keeps the user's current group, then
                // reloads and asks the stock list to refresh the selected group, or -1 if none is
                // selected.
                refreshing = true
                onLoadData()
                EventBus.getDefault()
                    .post(QuoteRequest(1010, selectedGroup?.group_id ?: -1))
                // Finish the pull-to-refresh animation after one second
                val subscription = rx.Observable.timer(1000, TimeUnit.MILLISECONDS)
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(object : ResultSubscriber<Long>() {
                        override fun onResult(result: Long?) {
                            refreshLayout.finishRefresh()
                        }

                        override fun onError(e: Throwable) {
                            refreshLayout.finishRefresh()
                        }
                    })

                // The timer subscription is registered with addSubscription so the base fragment
                // holds it with its other subscriptions.
                addSubscription(subscription)
            }

        })
    }

    /**
     * The order of steps matters: the new state is written first, then the icons read it back,
     * then the list is told to re-sort using the same cache key.
     */
    private fun sortByColumn(column: Int) {
        cycleSortState(column)
        updateSortIcons()
        EventBus.getDefault().post(QuoteRequest(1009, selectedGroup?.group_id ?: -1))
    }

    // Cycles the column's order: descending, ascending, then back to default
    private fun cycleSortState(column: Int) {
        // Sort state is kept per group under GroupKeys.getSortKey, with -1 when no group is
        // selected. A missing entry reads as "", which falls into the else branches.
        val groupId = selectedGroup?.group_id ?: -1
        val current = BaseApplication.getGlobalCache()[GroupKeys.getSortKey(groupId)] as String? ?: ""
        val store = BaseApplication.getGlobalCache()
        when (column) {
            // Example: pressing price while the state is "changepct_asc" gives "price_desc", and
            // pressing it twice more gives "price_asc" and then "default". Any column other than 1
            // or 2 writes nothing.
            1 -> when (current) {
                "price_desc" -> store[GroupKeys.getSortKey(groupId)] = "price_asc"
                "price_asc" -> store[GroupKeys.getSortKey(groupId)] = "default"
                else -> store[GroupKeys.getSortKey(groupId)] = "price_desc"
            }
            2 -> when (current) {
                "changepct_desc" -> store[GroupKeys.getSortKey(groupId)] = "changepct_asc"
                "changepct_asc" -> store[GroupKeys.getSortKey(groupId)] = "default"
                else -> store[GroupKeys.getSortKey(groupId)] = "changepct_desc"
            }
        }
    }

    /**
     * Reads the same per-group key that cycleSortState wrote. At most one column shows a direction
     * arrow, and "default" or any unknown value shows the neutral icon on both.
     */
    private fun updateSortIcons() {
        val sortState = BaseApplication.getGlobalCache()[GroupKeys.getSortKey(selectedGroup?.group_id ?: -1)] as String? ?: ""
        when (sortState) {
            "price_desc" -> {
                tvSortedPrice.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_high_to_low, 0)
                tvSortedChangePct.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_no_order, 0)
            }
            "price_asc" -> {
                tvSortedPrice.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_low_to_high, 0)
                tvSortedChangePct.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_no_order, 0)
            }
            "changepct_desc" -> {
                tvSortedPrice.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_no_order, 0)
                tvSortedChangePct.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_high_to_low, 0)
            }
            "changepct_asc" -> {
                tvSortedPrice.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_no_order, 0)
                tvSortedChangePct.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_low_to_high, 0)
            }
            else -> {
                tvSortedPrice.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_no_order, 0)
                tvSortedChangePct.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_no_order, 0)
            }
        }
    }

    /**
     * Both conditions must hold. The request is repeated on every onPageShown until showAd clears
     * pendingAd.
     */
    private fun loadPendingAd() {
        if (pendingAd && isReadyToShow()) {
            presenter?.loadAd()
        }
    }

}
