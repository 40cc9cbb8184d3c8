/*
 * Shows a stock ranking list that pages in more rows as the user scrolls. initLayout reads the
 * stock type, market and sort direction from the arguments, sets up the adapter and runs the first
 * onLoadData. The StockRankPresenter then answers through the StockListView2 methods. A load-more
 * passes the current row count as the offset, and showStockList appends only the rows beyond those
 * already shown, while showMoreStockList replaces the whole list on refresh. Tapping a row passes
 * every StockBean, as an IndividualBean, to StockNavigator with the tapped position.
 */
package com.wl.trade.quotation.view.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.westock.common.ui.stateview.IStateView
import com.wl.trade.R
import com.wl.trade.main.BaseFragment
import com.wl.trade.main.RecyclerDividerConfig
import com.wl.trade.main.bean.IndividualBean
import com.wl.trade.main.bean.StockBean
import com.wl.trade.main.constant.MarketType
import com.wl.trade.main.help.StockNavigator
import com.wl.trade.quotation.presenter.StockRankPresenter
import com.wl.trade.quotation.view.adapter.StockListAdapter
import com.wl.trade.main.view.StockListView2
import kotlinx.android.synthetic.main.fragment_quotation_list.*

class QuotationListFragment : BaseFragment<StockRankPresenter>(), StockListView2 {

    private lateinit var adapter: StockListAdapter
    private var stockType: Int? = null
    private var marketType: MarketType? = null
    // The load-more listener sets this so the next onLoadData requests from the current end of the
    // list; onLoadData clears it again.
    private var loadingMore = false
    // Chooses the "D" or "A" sort argument sent to the presenter.
    private var descending = true

    override
    fun getLayoutResource(): Int {
        return R.layout.fragment_quotation_list
    }

    override
    fun isRefreshEnable(): Boolean {
        return true
    }

    override fun initLayout(view: View) {
        super.initLayout(view)

        // Bundle.getInt returns 0 when the key is missing, so stockType is null only when there
        // are no arguments at all.
        stockType = arguments?.getInt("STOCK_TYPE")
        marketType = arguments?.getSerializable("MARKET_TYPE") as? MarketType
        // Missing arguments and a missing key both default to descending.
        descending = arguments?.getBoolean("IS_DESC", true) ?: true

        adapter = StockListAdapter(marketType)
        rvQuotation.setLayoutManager(LinearLayoutManager(activity))
        rvQuotation.setAdapter(adapter)
        rvQuotation.addItemDecoration(RecyclerDividerConfig.Builder().apply {
            setDividerColor(R.color.ui_divider_assist)
            setBackgroundColor(R.color.ui_bg_content)
        }.build())
        // Scrolling to the end sets loadingMore before loading, so the request starts at the
        // current row count instead of 0.
        adapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            loadingMore = true
            onLoadData()
        }, rvQuotation)
        adapter.setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            val list: ArrayList<IndividualBean> = ArrayList()
            for (o in adapter.data) {
                if (o is StockBean) {
                    list.add(IndividualBean(o.getAssetId(), o.getStkName(), marketType, 1))
                }
            }
            StockNavigator.navigate(activity, list, position)
        })

        // Shows the waiting state before the first request.
        showWaiting("", true)
        onLoadData()
    }

    override fun showStockList(stockList: List<StockBean>) {
        loadingMore = false
        // The list is expected to hold the rows already shown plus any new ones. Equal sizes mean
        // nothing is new, so loading stops; with 20 rows shown, a 35-row list appends rows 20 to
        // 34.
        if (stockList.size == adapter.data.size) {
            adapter.loadMoreEnd()
        } else {
            adapter.addData(stockList.subList(adapter.data.size, stockList.size))
            adapter.loadMoreComplete()
        }
    }

    override fun onLoadData() {
        // A load-more with 30 rows shown asks from offset 30, while a refresh or the first load
        // asks from 0. The flag is cleared at once, so the next call starts from 0 unless
        // load-more sets it again.
        val position = if (loadingMore && adapter.data.isNotEmpty()) adapter.data.size else 0
        loadingMore = false
        presenter.fetchStockRank(marketType, position, if (descending) "D" else "A", stockType)
    }

    override fun showStockLoading() {
        adapter.loadMoreFail()
    }

    override fun hideStockLoading() {
        setState(IStateView.ViewState.ERROR)
    }

    override fun showStockEmpty() {
        adapter.loadMoreEnd()
    }

    override fun showStockError() {
        setState(IStateView.ViewState.EMPTY)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun showMoreStockList(stockList: List<StockBean>) {
        // Replaces all rows, so a refresh drops anything paged in earlier.
        resetRefreshStatus()
        adapter.setNewData(stockList)
    }

    companion object {
        /**
         * @param descending       true：降序，false：升序
         * @return the fragment
         */
        @JvmStatic
        fun newInstance(stockType: Int, marketType: MarketType, descending: Boolean = true): QuotationListFragment {
            // The keys written here must match those read in initLayout.
            val fragment = QuotationListFragment()
            val bundle = Bundle()
            bundle.putInt("STOCK_TYPE", stockType)
            bundle.putSerializable("MARKET_TYPE", marketType)
            bundle.putBoolean("IS_DESC", descending)
            fragment.setArguments(bundle)

            return fragment
        }
    }
}
