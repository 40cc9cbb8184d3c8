/*
 * Shows a pageable list of news fetched through ImportantNewsPresenter and reports every change of
 * its size to the home page. Two flags hold the paging state. loading is set by each request and
 * cleared by every reply. noMore is raised only by an empty next page and lowered by each
 * first-page load, so paging stops at the end and starts again after a reload. The reply methods
 * fall into first-page and next-page replies, as their comments say. Reloads come from the home
 * page through onLoadData and from the TimeoutHolder event.
 */
package com.wl.trade.quotation.view.fragment

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.wl.trade.R
import com.wl.trade.main.BaseFragment
import com.wl.trade.main.bean.InformationBean
import com.wl.trade.main.event.TimeoutHolder
import com.wl.trade.main.model.bean.Ad
import com.wl.trade.main.view.InformationView
import com.wl.trade.main.view.activity.AdvancedWebActivity
import com.wl.trade.mine.view.MineCallback
import com.wl.trade.quotation.presenter.ImportantNewsPresenter
import com.wl.trade.quotation.view.adapter.InformationNewsAdapter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The home page's important-news tab (ImportantNewsPresenter): the latest news, newest first, the
 * next page (after the last article shown) when the home page's scroll view reaches the bottom;
 * a tap opens the article. Like the other news tabs, the home page measures it by its list
 * (getDataView) and hears through the callback when the list changed.
 */
class InformationFragment : BaseFragment<ImportantNewsPresenter>(), InformationView {

    companion object {
        @JvmStatic
        fun newInstance(): InformationFragment = InformationFragment()
    }

    /**
     * The home page's listener. refresh is called after each change to the list or the empty text,
     * so the home page measures the tab again. Until setCallback gives one, changes go unreported.
     */
    private var callback: MineCallback? = null
    /**
     * Set when a request goes out, or when the presenter reports one, and cleared by every reply;
     * while it is set, loadMore and onRouterEvent send nothing.
     */
    private var loading = false
    /**
     * Once set, loadMore asks for nothing until onLoadData clears it.
     */
    private var noMore = false
    private val newsAdapter by lazy { InformationNewsAdapter() }
    private var rvNews: RecyclerView? = null
    private var tvEmpty: TextView? = null

    fun setCallback(callback: MineCallback?) {
        this.callback = callback
    }

    override fun getLayoutResource(): Int = R.layout.fragment_information_news

    override fun initLayout(view: View) {
        super.initLayout(view)
        rvNews = view.findViewById(R.id.rv_information_news)
        tvEmpty = view.findViewById(R.id.tv_information_news_empty)
        rvNews?.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        // The home page's scroll view does the scrolling.
        rvNews?.isNestedScrollingEnabled = false
        rvNews?.adapter = newsAdapter
        // The position indexes the adapter's current data. The article's url, title and logurl go
        // to the web page, under the news-detail title.
        newsAdapter.setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { _, _, position ->
            val bean = newsAdapter.data[position] as InformationBean
            AdvancedWebActivity.startActivity(activity, getString(R.string.news_detail), bean.url, bean.title, bean.logurl)
        })
    }

    /** The list view, by which the home page's pager measures this tab's height. */
    fun getDataView(): View? = rvNews

    override fun onLoadData() {
        // While the fragment is detached, nothing is requested and both flags keep their values.
        val context = context ?: return
        loading = true
        noMore = false
        presenter?.loadNews(context)
    }

    /** The next page, unless one is loading or the last one came back empty. */
    fun loadMore() {
        val context = context ?: return
        // An empty list means no first page is shown, because it is not loaded yet, came back
        // empty or failed, so there is nothing to page after. For example, after hideLoading,
        // reaching the bottom asks for nothing.
        if (loading || noMore || newsAdapter.data.isEmpty()) {
            return
        }
        loading = true
        presenter?.loadNextPage(context)
    }

    /**
     * The main screen is sent to another page (the market, trade, IPO, fund or ETF page): the
     * news are loaded again, so that they are the latest ones when the user comes back.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRouterEvent(event: TimeoutHolder) {
        // A pending request of either kind drops the event, so a next page still in flight also
        // skips this reload.
        if (!loading) {
            onLoadData()
        }
    }

    override fun showLoading() {
        loading = true
    }

    /** A first page came back empty. */
    override fun hideLoading() {
        loading = false
        // Clears news left from an earlier load, so they do not stay under the empty text.
        newsAdapter.setNewData(ArrayList())
        tvEmpty?.visibility = View.VISIBLE
        callback?.refresh()
    }

    override fun showTopList(list: List<InformationBean>) {
        loading = false
        tvEmpty?.visibility = View.GONE
        // Replaces the whole list with a copy of the page.
        newsAdapter.setNewData(ArrayList(list))
        callback?.refresh()
    }

    /** A next page failed: it may be asked for again. */
    override fun showTopListError(error: Throwable) {
        loading = false
    }

    override fun showBottomList(list: List<InformationBean>) {
        loading = false
        // Adds the page after the news already shown; the callback lets the home page measure the
        // longer list.
        newsAdapter.addData(list)
        callback?.refresh()
    }

    /** The first page failed: with nothing shown, the tab says there are no news. */
    override fun showBottomListError(error: Throwable) {
        loading = false
        // When news are already shown, as after a failed reload, they stay and the empty text
        // stays hidden.
        if (newsAdapter.data.isEmpty()) {
            tvEmpty?.visibility = View.VISIBLE
            callback?.refresh()
        }
    }

    /** A next page came back empty: there is nothing after the news shown. */
    override fun onRefreshDone() {
        loading = false
        noMore = true
    }

    /** This tab shows no ad banner (it never asks loadAdPics). */
    override fun onAdPics(it: List<Ad>) {
    }
}
