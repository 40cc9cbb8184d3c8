/*
 * Builds and runs one market's profit-history page. The factory stores the market index and
 * assetsType in the fragment's arguments; initArguments reads them back, and onLoadData asks the
 * presenter for the profit list from the chosen number of months ago up to today. The presenter
 * answers through StockProfitView: the rate fills the total text, coloured by profit, while the
 * list, error and empty callbacks set the adapter and the page state. Picking another period sets
 * months and reloads.
 */
package com.wl.trade.trade.view.fragment

import android.os.Bundle
import android.view.View
import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.westock.common.ui.stateview.IStateView
import com.wl.trade.R
import com.wl.trade.adapter.ProfitHistoryAdapter
import com.wl.trade.main.BaseFragment
import com.wl.trade.main.constant.MarketType
import com.wl.trade.main.util.NumberFormatUtils
import com.wl.trade.main.util.ProfitColorUtils
import com.wl.trade.n.view.StockProfitView
import com.wl.trade.trade.model.bean.StockProfitListBean
import com.wl.trade.trade.presenter.TradeHistoryProfitPresenter
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Makes the pages of TradeHistoryProfitActivity: index 0 is the Hong Kong market, index 1 the US
 * market; assetsType is kept as the page's argument and sent as the request's length.
 */
object HistoryProfitFragmentFactory {
    @JvmStatic
    fun newInstance(marketIndex: Int, assetsType: Int): Fragment {
        val fragment = HistoryProfitFragment()
        fragment.arguments = Bundle().apply {
            putInt(HistoryProfitFragment.ARG_MARKET, marketIndex)
            putInt(HistoryProfitFragment.ARG_ASSETS_TYPE, assetsType)
        }
        return fragment
    }
}

/**
 * One market's realised profit per stock over a chosen period (one month, three months, one
 * year), with the period's total on top.
 */
class HistoryProfitFragment : BaseFragment<TradeHistoryProfitPresenter>(), StockProfitView {

    private val adapter = ProfitHistoryAdapter()
    private var marketType = MarketType.HK
    private var assetsType = 0
    /**
     * Length of the period in months, 1 until another period is picked.
     */
    private var months = 1
    private var totalTv: TextView? = null

    override fun getLayoutResource(): Int = R.layout.fragment_g12_history_profit

    override fun initArguments() {
        // Any index other than 1, including a missing argument (read as 0), means Hong Kong.
        marketType = if (arguments?.getInt(ARG_MARKET) == 1) MarketType.US else MarketType.HK
        // 0 when the argument is absent or there are no arguments.
        assetsType = arguments?.getInt(ARG_ASSETS_TYPE) ?: 0
    }

    override fun initLayout(view: View) {
        totalTv = view.findViewById(R.id.g12_profit_total_tv)
        val list = view.findViewById<RecyclerView>(R.id.g12_profit_rv)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
        view.findViewById<RadioGroup>(R.id.g12_profit_period_rg).setOnCheckedChangeListener { _, id ->
            months = when (id) {
                R.id.g12_profit_3m_rb -> 3
                R.id.g12_profit_1y_rb -> 12
                else -> 1
            }
            // Every change sends a new request, even when switching back to a period seen before.
            onLoadData()
        }
    }

    override fun onLoadData() {
        // Locale.US keeps the digits ASCII whatever the device language.
        val format = SimpleDateFormat("yyyyMMdd", Locale.US)
        val end = Calendar.getInstance()
        val start = Calendar.getInstance()
        // Calendar clamps the day when the earlier month is shorter: going back one month from the
        // 31st into a 30-day month gives the 30th.
        start.add(Calendar.MONTH, -months)
        // With no presenter attached nothing is requested.
        presenter?.loadProfitList(context, marketType, format.format(start.time), format.format(end.time), assetsType)
    }

    override fun onProfitRate(profitRate: Double) {
        totalTv?.text = NumberFormatUtils.formatNumber(profitRate, true)
        totalTv?.setTextColor(ProfitColorUtils.getProfitColor(profitRate))
    }

    override fun onStockProfitListSuccess(stockProfitListBean: StockProfitListBean?) {
        // The list is passed as received, null included.
        adapter.replaceAll(stockProfitListBean?.result)
        setState(IStateView.ViewState.SUCCESS)
    }

    override fun onStockProfitError() {
        setState(IStateView.ViewState.ERROR)
    }

    override fun onStockProfitEmpty() {
        // Emptied so rows of an earlier period do not remain behind the empty state.
        adapter.replaceAll(ArrayList())
        setState(IStateView.ViewState.EMPTY)
    }

    companion object {
        const val ARG_MARKET = "market"
        const val ARG_ASSETS_TYPE = "assets_type"
    }
}
