/*
 * Shows a paged news list. onLoadData asks the presenter for the first page, and showTopList
 * replaces the adapter data and marks the view successful. Scrolling to the end calls refreshNews.
 * Each answer then closes that load-more round through showBottomList, showTopListError or
 * onRefreshDone, so the adapter can accept the next request or stop asking.
 */
package com.wl.trade.quotation.view.fragment

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.westock.common.ui.stateview.IStateView
import com.wl.trade.R
import com.wl.trade.main.BaseFragment
import com.wl.trade.main.bean.News
import com.wl.trade.main.view.NewsView
import com.wl.trade.quotation.presenter.RealTimePresenter
import com.wl.trade.quotation.view.adapter.NewsAdapter
import kotlinx.android.synthetic.main.fragment_real_time.*

class RealTimeFragment : BaseFragment<RealTimePresenter>(), NewsView {
    // Created lazily on first access, which is the call from initRecyclerView during initLayout.
    private val mAdapter: NewsAdapter by lazy { NewsAdapter() }

    private fun initRecyclerView() {
        rvNews.layoutManager = LinearLayoutManager(activity)
        rvNews.adapter = mAdapter
        // The listener is bound to rvNews so the adapter fires when the list scrolls to its end.
        // Each request stays pending until loadMoreComplete, loadMoreFail or loadMoreEnd is
        // called.
        mAdapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                mPresenter.refreshNews(activity!!)
            }
        }, rvNews)
    }


    override fun getRootViewBackgroundColorResId() =R.color.ui_bg_window

    override fun hideLoading() {
        // A load that ends without showTopList leaves the empty state visible.
        setState(IStateView.ViewState.EMPTY)
    }

    override fun showTopListError(e: Throwable?) {
        mAdapter.loadMoreFail()
    }

    override fun initLayout(view: View?) {
        super.initLayout(view)
        initRecyclerView()
    }

    override fun showTopList(news: List<News>) {
        setState(IStateView.ViewState.SUCCESS)
        mAdapter.setNewData(news)
    }

    override fun showBottomList(news: List<News>) {
        // Appends the page and re-arms load-more for the next scroll to the end.
        mAdapter.addData(news)
        mAdapter.loadMoreComplete()
    }

    override fun showBottomListError(e: Throwable?) {
        setState(IStateView.ViewState.ERROR)
    }

    override fun onRefreshDone() {
        // loadMoreEnd tells the adapter there are no more pages, so it stops requesting.
        mAdapter.loadMoreEnd()
    }

    override fun onLoadData() {
        super.onLoadData()
        mPresenter?.loadNews(context!!)
    }

    override fun isTitleBarEnabled() = true

    override fun isBackEnabled() = true

    override fun getLayoutResource(): Int = R.layout.fragment_real_time


    override fun isRefreshEnable(): Boolean = true

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        @JvmStatic
        fun newInstance(): RealTimeFragment {
            val fragment = RealTimeFragment()
            return fragment
        }
    }
}
