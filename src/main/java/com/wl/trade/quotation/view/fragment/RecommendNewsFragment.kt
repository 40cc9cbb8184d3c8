/*
 * Shows a pageable list of recommended news and reports every change to the home page through the
 * callback, so the home page measures the tab again. Requests go to RecommendNewsPresenter with a
 * kind, first page or more, and PAGE_SIZE, and the presenter's replies come back through the
 * RecommendNewsView methods. loading is set by each request and cleared by every reply, so
 * requests do not overlap through loadMore. noMore is raised by an empty "more" reply and lowered
 * by each first-page load.
 */
package com.wl.trade.quotation.view.fragment

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.wl.trade.R
import com.wl.trade.main.BaseFragment
import com.wl.trade.main.bean.RecommendNewsListBean
import com.wl.trade.main.view.activity.AdvancedWebActivity
import com.wl.trade.main.view.RecommendNewsView
import com.wl.trade.mine.view.MineCallback
import com.wl.trade.quotation.presenter.RecommendNewsPresenter
import com.wl.trade.quotation.view.adapter.ImportantNewsAdapter

/**
 * The home page's "recommended" news tab. It loads the first page when the home page loads and
 * the next one (loadMore) when the home page's scroll view reaches the bottom; the home page
 * measures the tab by its list (getDataView) and hears through the callback when the list grew.
 */
class RecommendNewsFragment : BaseFragment<RecommendNewsPresenter>(), RecommendNewsView {

    companion object {
        /**
         * The size asked for in every request, first page or more.
         */
        private const val PAGE_SIZE = 20

        /** RecommendNewsPresenter's kinds of request: the first page, or the page after those shown. */
        private const val TYPE_FIRST = 0
        private const val TYPE_MORE = 1

        @JvmStatic
        fun newInstance(): RecommendNewsFragment = RecommendNewsFragment()
    }

    private var callback: MineCallback? = null
    private var loading = false
    private var noMore = false
    private val newsAdapter by lazy { ImportantNewsAdapter() }
    private var rvNews: RecyclerView? = null
    private var tvEmpty: TextView? = null

    fun setCallback(callback: MineCallback?) {
        this.callback = callback
    }

    override fun getLayoutResource(): Int = R.layout.fragment_recommend_news

    override fun initLayout(view: View) {
        super.initLayout(view)
        rvNews = view.findViewById(R.id.rv_recommend_news)
        tvEmpty = view.findViewById(R.id.tv_recommend_news_empty)
        rvNews?.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        // The home page's scroll view does the scrolling.
        rvNews?.isNestedScrollingEnabled = false
        rvNews?.adapter = newsAdapter
        // The position indexes the adapter's current data. The article's url, title and coverUrl
        // go to the web page, under the news-detail title.
        newsAdapter.setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { _, _, position ->
            val bean = newsAdapter.data[position] as RecommendNewsListBean.DataBean
            AdvancedWebActivity.startActivity(activity, getString(R.string.news_detail), bean.url, bean.title, bean.coverUrl)
        })
    }

    /** The display language or theme changed (DisplaySettingActivity): the news are loaded again in it. */
    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    fun onEventMainThread(event: com.wl.trade.main.event.EmptyHolder) {
        // This runs without checking loading, so it starts a first-page load even while another
        // request is pending.
        onLoadData()
    }

    /** The list view, by which the home page's pager measures this tab's height. */
    fun getDataView(): View? = rvNews

    override fun onLoadData() {
        // While the fragment is detached, nothing is requested and both flags keep their values.
        val context = context ?: return
        loading = true
        noMore = false
        presenter?.loadRecommendNews(context, TYPE_FIRST, PAGE_SIZE)
    }

    /** The next page, unless one is loading or the last one came back empty. */
    fun loadMore() {
        val context = context ?: return
        // Only the two flags gate the request; an empty list does not stop a "more" request.
        if (loading || noMore) {
            return
        }
        loading = true
        presenter?.loadRecommendNews(context, TYPE_MORE, PAGE_SIZE)
    }

    override fun showRecommendList(list: List<RecommendNewsListBean.DataBean>) {
        loading = false
        tvEmpty?.visibility = View.GONE
        // Replaces the whole list with a copy of the page and hides the empty text.
        newsAdapter.setNewData(ArrayList(list))
        callback?.refresh()
    }

    override fun showMoreRecommendList(list: MutableList<RecommendNewsListBean.DataBean>) {
        loading = false
        // Adds the page after the news already shown.
        newsAdapter.addData(list)
        callback?.refresh()
    }

    override fun showRecommendEmpty() {
        loading = false
        // Clears earlier news, so the empty text does not sit below them.
        newsAdapter.setNewData(ArrayList())
        tvEmpty?.visibility = View.VISIBLE
        callback?.refresh()
    }

    /** A "more" request came back empty: there is nothing after the news shown. */
    override fun hideLoading() {
        loading = false
        // Stays set until the next onLoadData, so loadMore asks for nothing until then.
        noMore = true
    }
}
