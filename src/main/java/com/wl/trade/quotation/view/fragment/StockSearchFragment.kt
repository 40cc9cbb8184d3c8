/*
 * Drives a stock search screen that switches one layout between three states: an idle view built
 * from stored browse history and recent search keys, a result list filled by the presenter, and a
 * full-page message for errors or empty results. Arguments read in initLayout (from, groupId,
 * groupType) decide the search type sent to the presenter, what picking a stock does, and whether
 * an added stock goes to the watchlist or to a group. SearchHistoryUtils holds the shared history
 * that the adapters read back after each change, and performSearch picks between the idle and
 * searching states.
 */
package com.wl.trade.quotation.view.fragment

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.westock.common.utils.NullUtils
import com.wl.trade.R
import com.wl.trade.main.BaseFragment
import com.wl.trade.main.bean.SearchItem
import com.wl.trade.main.divider.DividerBuilder
import com.wl.trade.main.event.QuoteHolder
import com.wl.trade.main.help.StockNavigator
import com.wl.trade.main.util.PreferenceUtils
import com.wl.trade.main.util.SearchHistoryUtils
import com.wl.trade.main.util.StockTypeUtils
import com.wl.trade.main.view.widget.PageStateView
import com.wl.trade.mine.presenter.SearchPresenter
import com.wl.trade.mine.view.SearchView
import com.wl.trade.quotation.event.ValueEvent
import com.wl.trade.quotation.view.adapter.SearchContentAdapter
import com.wl.trade.quotation.view.adapter.SearchHistoryAdapter
import com.wl.trade.quotation.view.adapter.SearchItemAdapter
import com.wl.trade.n.order.OrderParams
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.sdk27.coroutines.onClick

/**
 * Serves both as the presenter's SearchView target and as the listener SearchContentAdapter calls
 * through onItemSelected.
 */
class StockSearchFragment : BaseFragment<SearchPresenter>(), SearchView, SearchContentAdapter.OnSearchItemSelectedListener {
    private var searchAdapter: SearchContentAdapter? = null
    private var browseAdapter: SearchItemAdapter? = null
    private var latelySearchAdapter: SearchHistoryAdapter? = null

    /**
     * -1 means no group was passed, so onItemSelected adds to the watchlist instead of a group.
     */
    private var groupId = -1
    /**
     * Caller tag from FROM: "trade_page" and "trade_history" change the search type and the
     * selection handling, and any other value opens stock detail.
     */
    private var from = ""
    /**
     * Passed to presenter.searchStocks; initLayout sets "8" on the trade page and "1" otherwise.
     */
    private var searchType = ""
    /**
     * A value of 1 sends additions to the watchlist even when groupId is set.
     */
    private var groupType = -1

    companion object {
        @JvmStatic
        fun newInstance(from: String, groupId: Int, groupType: Int): StockSearchFragment {
            val instance = StockSearchFragment()
            val args = Bundle()
            args.putString("FROM", from)
            args.putInt("GROUP_ID", groupId)
            args.putInt("GROUP_TYPE", groupType)
            instance.arguments = args
            return instance
        }
    }

    /**
     * Three-column grid of browsed stocks; a tap acts on the stock first and then records it in
     * browse history again.
     */
    private fun initBrowseList() {
        requireView().findViewById<RecyclerView>(R.id.rvBrowse).layoutManager = GridLayoutManager(activity, 3)
        browseAdapter = SearchItemAdapter()

        browseAdapter?.setOnItemClickListener { _, _, position ->
            val item = browseAdapter?.getItem(position) as SearchItem?
            onSearchItemSelected(item)
            SearchHistoryUtils.addBrowseHistory(item)
        }

        requireView().findViewById<RecyclerView>(R.id.rvBrowse).adapter = browseAdapter
    }

    /**
     * A tap on a recent key hands it to the parent SearchTypesFragment; the cast throws if this
     * fragment has another parent.
     */
    private fun initLatelyList() {
        requireView().findViewById<RecyclerView>(R.id.rvLatelySearch).layoutManager = LinearLayoutManager(activity)
        latelySearchAdapter = SearchHistoryAdapter()

        latelySearchAdapter?.setOnItemClickListener { _, _, position ->
            val key = latelySearchAdapter?.getItem(position) as String?
            val searchTypesFragment = parentFragment as SearchTypesFragment
            // key!! throws if the adapter has no item at that position.
            searchTypesFragment.setSearchText(key!!)
        }

        // A child-view click removes that key; if no keys remain, browse history is cleared too
        // and performSearch("") redraws the idle state, which then shows the empty page.
        latelySearchAdapter?.setOnItemChildClickListener { _, _, position ->
            val key = latelySearchAdapter?.getItem(position) as String?
            if (key != null) {
                val searchHistory = SearchHistoryUtils.removeLatelySearch(key)
                latelySearchAdapter?.setNewData(searchHistory)

                if (searchHistory.isEmpty()) {
                    SearchHistoryUtils.clearBrowseHistory()
                    SearchHistoryUtils.clearLatelySearchHistory()
                    performSearch("")
                }
            }
        }

        requireView().findViewById<RecyclerView>(R.id.rvLatelySearch).adapter = latelySearchAdapter
        // The last row gets no divider, so the list ends without a trailing line.
        requireView().findViewById<RecyclerView>(R.id.rvLatelySearch).addItemDecoration(DividerBuilder().apply {
            setDividerColor(R.color.ui_divider_assist)
            setBackgroundColor(R.color.ui_bg_content)
            setLastDividerVisible(false)
            setDividerHeight(17f)
        }.build())
    }

    /**
     * Must run after initLayout sets groupId and from, since both are fixed into the adapter here;
     * the second argument is false only on the trade page.
     */
    private fun initSearchList() {
        requireView().findViewById<RecyclerView>(R.id.rvSearch).layoutManager = LinearLayoutManager(activity)
        searchAdapter = SearchContentAdapter(groupId, !isTradePage, this)

        // Records the stock and refreshes the browse grid before acting on it, so the grid is
        // current even when the trade history path finishes the activity.
        searchAdapter?.setOnItemClickListener { adapter, id, position ->
            val item = searchAdapter?.getItem(position) as SearchItem?
            SearchHistoryUtils.addBrowseHistory(item)
            browseAdapter?.setNewData(SearchHistoryUtils.getBrowseHistory())
            onSearchItemSelected(item)
        }

        requireView().findViewById<RecyclerView>(R.id.rvSearch).adapter = searchAdapter
        requireView().findViewById<RecyclerView>(R.id.rvSearch).addItemDecoration(DividerBuilder().apply {
            setDividerColor(R.color.ui_divider_assist)
            setBackgroundColor(R.color.ui_bg_content)
            setLastDividerVisible(false)
            setDividerHeight(17f)
        }.build())
    }

    /**
     * Reads from, so it is only meaningful after initLayout has set that field.
     */
    private val isTradePage: Boolean
        get() = TextUtils.equals("trade_page", from)

    /**
     * 刷新空页面
     */
    private fun refreshEmptyState() {
        // Hides and empties the results first, then picks one of four layouts by which history is
        // empty: both empty shows the empty page with the no-browsing icon, only browse empty
        // shows recent keys, only recent empty shows the browse grid, and neither shows both
        // lists.
        view?.findViewById<RecyclerView>(R.id.rvSearch)?.visibility = View.GONE
        searchAdapter?.setNewData(arrayListOf<SearchItem>())

        if (SearchHistoryUtils.getBrowseHistory().isEmpty() && SearchHistoryUtils.getLatelySearchHistory().isEmpty()) {
            view?.findViewById<TextView>(R.id.tvBrowseTitle)?.visibility = View.VISIBLE
            view?.findViewById<RecyclerView>(R.id.rvBrowse)?.visibility = View.GONE
            // In this case the browse title stays visible above the empty page.
            view?.findViewById<PageStateView>(R.id.pstEmpty)?.visibility = View.VISIBLE
            view?.findViewById<RelativeLayout>(R.id.rlLatelySearchTitle)?.visibility = View.GONE
            view?.findViewById<RecyclerView>(R.id.rvLatelySearch)?.visibility = View.GONE

            view?.findViewById<PageStateView>(R.id.pstEmpty)?.setIcon(R.drawable.no_browsing_history)
            view?.findViewById<PageStateView>(R.id.pstEmpty)?.setText(requireContext().getString(R.string.title_browse_empty))
        } else if (SearchHistoryUtils.getBrowseHistory().isEmpty()) {
            view?.findViewById<PageStateView>(R.id.pstEmpty)?.visibility = View.GONE
            view?.findViewById<TextView>(R.id.tvBrowseTitle)?.visibility = View.GONE
            view?.findViewById<RecyclerView>(R.id.rvBrowse)?.visibility = View.GONE
            view?.findViewById<RelativeLayout>(R.id.rlLatelySearchTitle)?.visibility = View.VISIBLE
            view?.findViewById<RecyclerView>(R.id.rvLatelySearch)?.visibility = View.VISIBLE

            latelySearchAdapter?.setNewData(SearchHistoryUtils.getLatelySearchHistory())

        } else if (SearchHistoryUtils.getLatelySearchHistory().isEmpty()) {
            view?.findViewById<PageStateView>(R.id.pstEmpty)?.visibility = View.GONE
            view?.findViewById<TextView>(R.id.tvBrowseTitle)?.visibility = View.VISIBLE
            view?.findViewById<RecyclerView>(R.id.rvBrowse)?.visibility = View.VISIBLE
            view?.findViewById<RelativeLayout>(R.id.rlLatelySearchTitle)?.visibility = View.GONE
            view?.findViewById<RecyclerView>(R.id.rvLatelySearch)?.visibility = View.GONE

            browseAdapter?.setNewData(SearchHistoryUtils.getBrowseHistory())
        } else {
            view?.findViewById<PageStateView>(R.id.pstEmpty)?.visibility = View.GONE
            view?.findViewById<TextView>(R.id.tvBrowseTitle)?.visibility = View.VISIBLE
            view?.findViewById<RecyclerView>(R.id.rvBrowse)?.visibility = View.VISIBLE
            view?.findViewById<RelativeLayout>(R.id.rlLatelySearchTitle)?.visibility = View.VISIBLE
            view?.findViewById<RecyclerView>(R.id.rvLatelySearch)?.visibility = View.VISIBLE

            browseAdapter?.setNewData(SearchHistoryUtils.getBrowseHistory())
            latelySearchAdapter?.setNewData(SearchHistoryUtils.getLatelySearchHistory())
        }
    }

    /**
     * 显示重点提示信息
     */
    private fun showEmptyMessage(message: String) {
        // Hides every list, including results, and leaves the browse title INVISIBLE so it still
        // holds its space above the message.
        requireView().findViewById<RecyclerView>(R.id.rvBrowse).visibility = View.GONE
        requireView().findViewById<RecyclerView>(R.id.rvLatelySearch).visibility = View.GONE
        requireView().findViewById<RecyclerView>(R.id.rvSearch).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tvBrowseTitle).visibility = View.INVISIBLE
        requireView().findViewById<RelativeLayout>(R.id.rlLatelySearchTitle).visibility = View.GONE

        requireView().findViewById<PageStateView>(R.id.pstEmpty).visibility = View.VISIBLE
        requireView().findViewById<PageStateView>(R.id.pstEmpty).setText(message)
    }

    /**
     * The trade page posts an OrderParams event with code 1107 and the stock's type; trade history
     * puts id and name into the host activity's intent, returns it with RESULT_OK and finishes;
     * any other caller opens the stock detail screen. item may be null, so every field is read
     * with ?.
     */
    private fun onSearchItemSelected(item: SearchItem?) {
        when (from) {
            "trade_page" -> {
                EventBus.getDefault().post(OrderParams(1107,
                        item?.id, item?.name, StockTypeUtils.getStockType(item?.stkType)))
            }
            "trade_history" -> {
                // activity!! throws if the fragment is detached when the tap arrives.
                activity!!.intent.putExtra("asset_id", NullUtils.null2String(item?.id))
                activity!!.intent.putExtra("stock_name", NullUtils.null2String(item?.name))
                activity!!.setResult(Activity.RESULT_OK, activity!!.intent)
                activity!!.finish()
            }
            else -> {
                StockNavigator.openStockDetail(activity, item?.id, item?.name, item?.stkType)
            }
        }
    }

    /**
     * Errors reuse the full-page message layout; the result adapter keeps its old data, only
     * hidden.
     */
    override fun showSearchError(msg: String) {
        showEmptyMessage(msg)
    }

    /**
     * Marks the id in the adapter before the presenter call, whatever its outcome. With no group
     * (-1) or groupType 1, the stock goes to the watchlist; otherwise it goes to groupId, sent as
     * a one-element string list. Example: groupId 12 and groupType 2 call addToGroup with ["12"]
     * and [assetId].
     */
    override fun onItemSelected(assetId: String, stockName: String) {
        searchAdapter?.addSelectedId(assetId)

        if (groupId == -1 || groupType == 1) {
            val assetIds = ArrayList<String>()
            assetIds.add(assetId)
            presenter?.addToSelfSelect(activity, assetIds)
        } else {
            val groupIds = ArrayList<String>()
            groupIds.add(groupId.toString())

            val assetIds = ArrayList<String>()
            assetIds.add(assetId)
            presenter.addToGroup(activity, groupIds, assetIds)
        }
    }

    /**
     * An empty condition restores the idle history layout, with the browse grid hidden again on
     * the trade page; any other condition hides the history, shows the result list and asks the
     * presenter to search.
     */
    fun performSearch(condition: String) {
        if (TextUtils.isEmpty(condition)) {
            refreshEmptyState()
            if (isTradePage) {
                requireView().findViewById<TextView>(R.id.tvBrowseTitle).visibility = View.GONE
                requireView().findViewById<RecyclerView>(R.id.rvBrowse).visibility = View.GONE
            }
        } else {
            view?.findViewById<TextView>(R.id.tvBrowseTitle)?.visibility = View.INVISIBLE
            view?.findViewById<RecyclerView>(R.id.rvBrowse)?.visibility = View.GONE
            view?.findViewById<RelativeLayout>(R.id.rlLatelySearchTitle)?.visibility = View.GONE
            view?.findViewById<RecyclerView>(R.id.rvLatelySearch)?.visibility = View.GONE
            view?.findViewById<RecyclerView>(R.id.rvSearch)?.visibility = View.VISIBLE

            presenter?.searchStocks(condition, searchType)
        }
    }

    /**
     * Reads the arguments before building the lists because initSearchList fixes groupId and
     * isTradePage into its adapter; history is loaded after the adapters exist.
     */
    override fun initLayout(view: View?) {
        super.initLayout(view)
        from = NullUtils.null2String(arguments?.getString("FROM"))
        // Example: FROM "trade_page" gives searchType "8", and any other value, including a
        // missing one, gives "1".
        searchType = if (isTradePage) "8" else "1"
        groupId = arguments?.getInt("GROUP_ID", -1) ?: -1
        groupType = arguments?.getInt("GROUP_TYPE", -1) ?: -1

        initBrowseList()
        initLatelyList()
        initSearchList()

        SearchHistoryUtils.loadBrowseHistory()
        SearchHistoryUtils.loadLatelySearchHistory()

        // Clear-all wipes both histories and the recent list, then performSearch("") redraws the
        // idle state, which with both histories empty shows the empty page.
        requireView().findViewById<ImageView>(R.id.ivDeleteAllSearch).onClick {
            SearchHistoryUtils.clearBrowseHistory()
            SearchHistoryUtils.clearLatelySearchHistory()
            latelySearchAdapter?.setNewData(ArrayList())

            performSearch("")
        }

        onLoadData()
    }

    /**
     * No results switch to the full-page no-result message. Otherwise only the result list stays
     * visible, and the recent-key adapter is refilled from
     * SearchHistoryUtils.searchStocks(condition) while its list stays hidden.
     */
    override fun showSearchResult(condition: String, searchItems: List<SearchItem>) {
        searchAdapter?.setNewData(searchItems)

        if (searchItems.isEmpty()) {
            showEmptyMessage(requireContext().getString(R.string.title_search_empty))
        } else {
            view?.findViewById<RecyclerView>(R.id.rvBrowse)?.visibility = View.GONE
            view?.findViewById<RecyclerView>(R.id.rvLatelySearch)?.visibility = View.GONE
            view?.findViewById<TextView>(R.id.tvBrowseTitle)?.visibility = View.GONE
            view?.findViewById<RecyclerView>(R.id.rvSearch)?.visibility = View.VISIBLE
            view?.findViewById<RelativeLayout>(R.id.rlLatelySearchTitle)?.visibility = View.GONE
            view?.findViewById<PageStateView>(R.id.pstEmpty)?.visibility = View.GONE
            latelySearchAdapter?.setNewData(SearchHistoryUtils.searchStocks(condition))
        }
    }

    override fun onAddStockSuccess() {
        Log.d("dev", "添加自选成功")
    }

    override fun onDestroy() {
        super.onDestroy()

        // Runs after super.onDestroy; the adapters stay in place and only their data is emptied.
        searchAdapter?.setNewData(ArrayList())
        browseAdapter?.setNewData(ArrayList())
        latelySearchAdapter?.setNewData(ArrayList())
    }

    /**
     * Only code 101 reloads the group's stocks; other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: QuoteHolder) {
        if (event.code == 101) {
            onLoadData()
        }
    }

    /**
     * Requests the stocks of the group id stored under group_all_id, sent as "-1" when unset;
     * nothing is loaded on the trade page.
     */
    override fun onLoadData() {
        if (!isTradePage) {
            presenter?.loadStocksByGroup(activity, PreferenceUtils.getInt("group_all_id", -1).toString())
        }
    }

    /**
     * Replaces the adapter's set of marked ids with the given list, then redraws every row so
     * their marks match it.
     */
    override fun showHistory(history: List<String>?) {
        searchAdapter?.setSelectedIds(history)
        searchAdapter?.notifyDataSetChanged()
    }

    /**
     * Refreshes the browse grid on resume so it reflects history changed while the fragment was
     * not showing.
     */
    override fun onFragmentResumed() {
        super.onFragmentResumed()
        browseAdapter?.setNewData(SearchHistoryUtils.getBrowseHistory())
    }

    /**
     * value 1 reloads the same group list as onLoadData, but without its trade page check.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: ValueEvent) {
        if (event.value == 1) {
            presenter?.loadStocksByGroup(activity, PreferenceUtils.getInt("group_all_id", -1).toString())
        }
    }

    override fun isLazyLoadEnabled(): Boolean {
        return true
    }

    override fun getLayoutResource(): Int {
        return R.layout.fragment_stock_search
    }
}
