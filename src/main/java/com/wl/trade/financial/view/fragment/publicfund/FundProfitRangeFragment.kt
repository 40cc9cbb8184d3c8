/*
 * Loads one page of ranked public funds for the current filters and shows it in a RecyclerView.
 * The four filter fields are set by loadData, refreshData or left at their defaults. Each setter
 * calls request, which sends all four filters to FundProfitRangePresenter only once initLayout has
 * created the list. The presenter answers through onDataLoaded, or through onDataError and
 * showError, and these set the adapter data and the state view.
 */
package com.wl.trade.financial.view.fragment.publicfund

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.westock.common.ui.stateview.IStateView
import com.wl.trade.R
import com.wl.trade.financial.adapter.FundProfitRangeAdapter
import com.wl.trade.financial.model.bean.FundProfitRangeBean
import com.wl.trade.financial.presenter.FundProfitRangePresenter
import com.wl.trade.financial.view.FundPrivateView
import com.wl.trade.main.BaseFragment

/**
 * One category tab of the profit range page: the public funds of that category ranked by their
 * return over the chosen period, in the chosen currency and order. The activity sets the
 * category with loadData before the tab is shown and pushes filter changes with refreshData.
 */
class FundProfitRangeFragment : BaseFragment<FundProfitRangePresenter>(), FundPrivateView {

    /**
     * Defaults used until loadData is called: category "0", all currencies, one month, descending.
     */
    private var customType = "0"
    private var currency: String? = ""
    private var period: String? = "1month"
    private var sortType = 0

    private val adapter = FundProfitRangeAdapter()
    private var listView: RecyclerView? = null

    override fun getLayoutResource(): Int = R.layout.fragment_g14_profit_range

    override fun isStateViewEnabled() = true

    override fun initLayout(view: View) {
        super.initLayout(view)
        listView = view.findViewById(R.id.rv_g14_profit_range)
        listView?.layoutManager = LinearLayoutManager(context)
        listView?.adapter = adapter
        setState(IStateView.ViewState.LOADING)
        // Filters set by loadData before the view existed were stored but not sent, so this
        // request sends them.
        request()
    }

    /** Sets the category and the first filters; the list loads once the tab's view exists. */
    fun loadData(customType: String, period: String, sortType: Int) {
        this.customType = customType
        this.period = period
        this.sortType = sortType
        request()
    }

    /** New bottom-bar filters: currency ("" for all), period and order (0 descending, 1 ascending). */
    fun refreshData(currency: String?, period: String?, sortType: Int) {
        this.currency = currency
        this.period = period
        this.sortType = sortType
        request()
    }

    override fun onLoadData() {
        super.onLoadData()
        request()
    }

    private fun request() {
        // Before initLayout the call only keeps the new filters; the request is sent later from
        // initLayout.
        if (listView == null) {
            return
        }
        // Always page 1 of up to 100 rows, so every filter change replaces the whole list.
        presenter?.loadFundProfitRange(context, 1, PAGE_SIZE, currency, customType, period, sortType)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onDataLoaded(data: Any?) {
        // The pull-to-refresh indicator is reset on success and on failure alike.
        resetRefreshStatus()
        // A result that is not a list becomes null, which leaves the adapter empty and shows the
        // empty state.
        val rows = data as? List<FundProfitRangeBean>
        adapter.setNewData(rows)
        setState(if (rows.isNullOrEmpty()) IStateView.ViewState.EMPTY else IStateView.ViewState.SUCCESS)
    }

    override fun onDataError(e: Throwable?) {
        resetRefreshStatus()
        setState(IStateView.ViewState.ERROR)
    }

    /**
     * This screen asks for no order records, so this callback of the view interface does nothing.
     */
    override fun onOrderRecordsSuccess(records: Any?) {
    }

    /**
     * An error reported through showError gets the same treatment as a failed load.
     */
    override fun showError(e: Throwable?) {
        onDataError(e)
    }

    companion object {
        private const val PAGE_SIZE = 100

        @JvmStatic
        fun newInstance(): FundProfitRangeFragment = FundProfitRangeFragment()
    }
}
