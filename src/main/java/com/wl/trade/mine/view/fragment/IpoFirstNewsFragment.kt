/*
 * A page of news in a nested list that grows one page at a time. onLoadData starts again from page
 * 1, and loadMore asks for the page after the last one shown. The presenter answers through the
 * show* callbacks, which move the page counter, the end-of-list flag and the empty text. The
 * loading flag is the only guard against requests that overlap, so every callback clears it. After
 * new items arrive, the callback's refresh lets the page that holds this tab re-measure it.
 */
package com.wl.trade.mine.view.fragment

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.wl.trade.R
import com.wl.trade.main.BaseFragment
import com.wl.trade.main.bean.RecommendNewsListBean
import com.wl.trade.main.view.activity.AdvancedWebActivity
import com.wl.trade.mine.presenter.IpoFirstNewsPresenter
import com.wl.trade.mine.view.IpoFirstNewsView
import com.wl.trade.mine.view.MineCallback
import com.wl.trade.quotation.view.adapter.ImportantNewsAdapter

/**
 * The home page's "IPO first news" tab: news about new shares, page by page. The home page's
 * scroll view asks for the next page (loadMore) when it reaches the bottom, and measures the tab
 * by its list (getDataView).
 */
class IpoFirstNewsFragment : BaseFragment<IpoFirstNewsPresenter>(), IpoFirstNewsView {

    /**
     * AUTHOR_IPO and PAGE_SIZE go unchanged into every loadNews call, for the first page and the
     * pages after it.
     */
    companion object {
        /** Author whose articles make the IPO news. */
        private const val AUTHOR_IPO = "ipo"
        private const val PAGE_SIZE = 20

        @JvmStatic
        fun newInstance(): IpoFirstNewsFragment {
            return IpoFirstNewsFragment()
        }
    }

    private var callback: MineCallback? = null
    /**
     * Number of the last page actually shown. It moves only when an answer arrives, never when a
     * request is sent.
     */
    private var page = 1
    /**
     * Set by an empty next page and cleared only by onLoadData. Until then, loadMore does nothing.
     */
    private var noMore = false
    /**
     * True from a request until any show* callback. While it is true, loadMore ignores the scroll
     * view's repeated calls.
     */
    private var loading = false
    private val newsAdapter by lazy { ImportantNewsAdapter() }
    private var rvNews: RecyclerView? = null
    private var tvEmpty: TextView? = null

    fun setCallback(callback: MineCallback?) {
        this.callback = callback
    }

    override fun getLayoutResource(): Int = R.layout.fragment_ipo_first_news

    override fun initLayout(view: View) {
        super.initLayout(view)
        rvNews = view.findViewById(R.id.rv_ipo_first_news)
        tvEmpty = view.findViewById(R.id.tv_ipo_first_news_empty)
        rvNews?.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        // Nested scrolling is off, so the home page's outer scroll view drives the list rather
        // than the list scrolling on its own.
        rvNews?.isNestedScrollingEnabled = false
        rvNews?.adapter = newsAdapter
        newsAdapter.setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { _, _, position ->
            val bean = newsAdapter.data[position] as RecommendNewsListBean.DataBean
            AdvancedWebActivity.startActivity(activity, getString(R.string.news_detail), bean.url, bean.title, bean.coverUrl)
        })
    }

    /** The list view, by which the home page's pager measures this tab's height. */
    fun getDataView(): View? = rvNews

    /**
     * Starts over. The counter goes back to 1 and the end flag is cleared, so pages can be loaded
     * again after the list had run out.
     */
    override fun onLoadData() {
        val context = context ?: return
        page = 1
        noMore = false
        loading = true
        presenter?.loadNews(context, page, PAGE_SIZE, AUTHOR_IPO)
    }

    /** The next page, unless one is loading or the last page was empty. */
    fun loadMore() {
        val context = context ?: return
        if (loading || noMore) {
            return
        }
        loading = true
        // Asks for page + 1 without moving page. Example: with pages 1–2 shown it asks for 3; if
        // that fails, the next call asks for 3 again.
        presenter?.loadNews(context, page + 1, PAGE_SIZE, AUTHOR_IPO)
    }

    override fun showFirstNews(list: List<RecommendNewsListBean.DataBean>) {
        loading = false
        page = 1
        tvEmpty?.visibility = View.GONE
        // The list is copied, so the adapter's later addData calls grow its own list and not the
        // presenter's.
        newsAdapter.setNewData(ArrayList(list))
        callback?.refresh()
    }

    override fun showMoreNews(list: List<RecommendNewsListBean.DataBean>) {
        loading = false
        // The page that just arrived is now the last page shown, so the next loadMore asks for the
        // one after it.
        page++
        newsAdapter.addData(list)
        callback?.refresh()
    }

    override fun showNewsEmpty() {
        loading = false
        newsAdapter.setNewData(ArrayList())
        tvEmpty?.visibility = View.VISIBLE
    }

    override fun showMoreEmpty() {
        loading = false
        noMore = true
    }

    /**
     * Items already loaded stay on screen after a failure. The empty text shows only when there is
     * nothing to show.
     */
    override fun showNewsError() {
        loading = false
        if (newsAdapter.data.isEmpty()) {
            tvEmpty?.visibility = View.VISIBLE
        }
    }
}
