/*
 * Shows the stock-split corporate actions for one stock. It reads an IndividualBean from the
 * launching intent, fills a header with the stock code and name, and shows a horizontal strip of
 * tab labels. It then asks F10Repo for the split list, and CorporateSplitCallback pushes the
 * result into the vertical list's adapter. initLayout runs these steps in a fixed order, because
 * the header and the request both read mStockBaseBean. Pull-to-refresh repeats the request, and
 * sticky StockInfoEvent posts update the price and change header on the main thread.
 */
package com.wl.trade.quotation.view.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.westock.common.baseclass.BasePresenter
import com.westock.common.utils.NumberUtils2
import com.wl.trade.R
import com.wl.trade.StockCodeFormatter
import com.wl.trade.barite.net.ApiSubscriber
import com.wl.trade.quotation.repo.F10Repo
import com.wl.trade.quotation.repo.impl.F10RepoImpl
import com.wl.trade.main.BaseActivity
import com.wl.trade.main.bean.IndividualBean
import com.wl.trade.main.util.ColorUtils
import com.wl.trade.main.util.NumberFormatUtils
import com.wl.trade.main.util.StockTypeUtils
import com.wl.trade.quotation.event.IntParamEvent
import com.wl.trade.quotation.event.StockInfoEvent
import com.wl.trade.quotation.repo.bean.CorporateActionsStockSplitsBean
import com.wl.trade.quotation.view.adapter.CompanyExecutivesTabPlainAdapter
import com.wl.trade.quotation.view.adapter.CompanyStockSplitAdapter

import kotlinx.android.synthetic.main.activity_company_stock_split.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 公司股票拆分
 */
class CompanyStockSplitActivity : BaseActivity<BasePresenter<*>>() {

    /**
     * Fifteen tab labels. They are lazy, so getString runs only on first use in initRecyclerView,
     * once the activity's resources are available.
     */
    private val topTabs by lazy {
        arrayOf(
            getString(R.string.keys_79),
            getString(R.string.keys_80),
            getString(R.string.keys_16),
            getString(R.string.keys_82),
            getString(R.string.keys_83),
            getString(R.string.keys_84),
            getString(R.string.keys_85),
            getString(R.string.keys_86),
            getString(R.string.keys_87),
            getString(R.string.keys_88),
            getString(R.string.keys_89),
            getString(R.string.keys_90),
            getString(R.string.keys_91),
            getString(R.string.keys_92),
            getString(R.string.keys_93)
        )
    }
    private val mCompanyExecutivesTabRightAdapter by lazy { CompanyExecutivesTabPlainAdapter() }

    private val mCompanyStockSplitAdapter by lazy { CompanyStockSplitAdapter() }

    /**
     * Repository that supplies the split list for corporateActionsStockSplits.
     */
    private val mSelfStockRepo: F10Repo by lazy { F10RepoImpl() }

    /**
     * Set by initReceiveArgument. It stays null before that, and corporateActionsStockSplits does
     * nothing while it is null.
     */
    private var mStockBaseBean: IndividualBean? = null

    companion object {
        private const val KEY_STOCK_BASE_BEAN = "STOCK_BASE_BEAN"

        @JvmStatic
        fun newActivity(context: Context, bean: IndividualBean?) {
            val intent = Intent(context, CompanyStockSplitActivity::class.java)
            val bundle = Bundle()
            bundle.putSerializable(KEY_STOCK_BASE_BEAN, bean)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }

    /**
     * 公司行动
     */
    private fun corporateActionsStockSplits() {
        // Sends marketType and assetId, three empty strings and "asc". The resulting subscription
        // is handed to addSubscription, and the list arrives in CorporateSplitCallback.onSuccess.
        mStockBaseBean?.let {
            addSubscription(mSelfStockRepo.getCorporateStockSplits(
                    it.marketType,
                    it.assetId,
                    "",
                    "",
                    "",
                    "asc")
                    .subscribe(CorporateSplitCallback(this, this)))
        }
    }

    private fun initReceiveArgument() {
        // Reads back the extra that newActivity stored under the same key.
        mStockBaseBean = intent.getSerializableExtra(KEY_STOCK_BASE_BEAN) as IndividualBean
    }

    private fun initRecyclerView() {
        // The tab strip scrolls horizontally and shows the fifteen topTabs labels through the
        // plain tab adapter.
        rv_tab_right.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        rv_tab_right.adapter = mCompanyExecutivesTabRightAdapter
        mCompanyExecutivesTabRightAdapter.setNewData(
            topTabs.toList()
        )

        // The split rows scroll vertically through mCompanyStockSplitAdapter, which
        // CorporateSplitCallback fills.
        rv_company_executives_list.layoutManager =
            LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        rv_company_executives_list.adapter = mCompanyStockSplitAdapter

        swipe_refreshLayout.setRefreshHeader(getRefreshHeader())
        swipe_refreshLayout.setOnRefreshListener(object : com.scwang.smartrefresh.layout.listener.OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // The refresh header is closed before the reload starts, so the indicator does not
                // wait for the response.
                swipe_refreshLayout.finishRefresh()
                onLoadData()
            }
        })

        // Uses the same label as the first tab, keys_79.
        tv_left_title.text = getString(R.string.keys_79)
    }

    private fun setNavBar() {
        header_bar.findViewById<AppCompatTextView>(R.id.tvStockName02).text = getString(R.string.keys_05)
        EventBus.getDefault().post(IntParamEvent(1))
        // The code from StockCodeFormatter and the stock name are joined with two spaces. Stock
        // events of type 807 or 809 later replace this text with the exchange.
        tv_stock_name_id.text =
            "${mStockBaseBean?.assetId?.let { StockCodeFormatter.formatCode(it) }}  ${mStockBaseBean?.stockName}"
    }

    /**
     * Price text comes from formatPrice with marketType, status and currency. Its colour and trend
     * icon come from sector parsed to a double and compared with 0.0 by ColorUtils.
     */
    private fun updateTitleData(stockInfoEvent: StockInfoEvent) {
        if (TextUtils.isEmpty(stockInfoEvent.currency)) {
            tvPricea.visibility = View.GONE
        } else {
            tvPricea.visibility = View.VISIBLE
            tvPricea.text =
                StockTypeUtils.formatPrice(
                    mStockBaseBean?.marketType,
                    stockInfoEvent.status,
                    stockInfoEvent.currency
                )
            tvPricea.setTextColor(
                ColorUtils.getColor(
                    NumberUtils2.parseDouble(
                        stockInfoEvent.sector
                    ), 0.0
                )
            )

            ColorUtils.setTrendIcon(
                NumberUtils2.parseDouble(stockInfoEvent.sector),
                0.0, ivPRiceIcona
            )
        }

        // An empty sector hides only the percent view. tvChangea keeps whatever state it had.
        if (TextUtils.isEmpty(stockInfoEvent.sector)) {
            tvChangePcta.visibility = View.GONE
        } else {
            if (TextUtils.isEmpty(stockInfoEvent.change)) {
                tvChangea.visibility = View.GONE
            } else {
                val value =
                    StockCodeFormatter.formatChange(
                        stockInfoEvent.change,
                        stockInfoEvent.status,
                        stockInfoEvent.code
                    )
                // A value without "-" gets a "+" in front. For example, "0.35" becomes "+0.35",
                // "0.00" becomes "+0.00", and "-0.35" stays as it is.
                if (value.contains("-")) {
                    tvChangea.text = value
                } else {
                    tvChangea.text = "+$value"
                }
            }

            tvChangePcta.visibility = View.VISIBLE
            tvChangea.visibility = View.VISIBLE

            var changePercentStr =
                NumberFormatUtils.formatPercent(stockInfoEvent.sector)
            // The same sign rule is applied to the percent text from
            // NumberFormatUtils.formatPercent.
            changePercentStr = if (!changePercentStr.contains("-")) {
                "+$changePercentStr"
            } else {
                changePercentStr
            }
            tvChangePcta.text = changePercentStr

            tvChangePcta.setTextColor(
                ColorUtils.getColor(
                    NumberUtils2.parseDouble(
                        stockInfoEvent.sector
                    ), 0.0
                )
            )
            // The change text is coloured by the parsed change value, while the percent text above
            // is coloured by sector.
            tvChangea.setTextColor(
                ColorUtils.getColor(
                    NumberUtils2.parseDouble(
                        stockInfoEvent.change
                    ), 0.0
                )
            )
        }
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_company_stock_split
    }

    /**
     * Order matters here. The bean must be read before setNavBar and onLoadData use it, and the
     * recycler views must have adapters before the first response arrives.
     */
    override fun initLayout(view: View?) {
        super.initLayout(view)
        initReceiveArgument()
        setNavBar()
        initRecyclerView()
        onLoadData()
    }

    /**
     * Called once from initLayout and again on every pull-to-refresh.
     */
    override fun onLoadData() {
        super.onLoadData()
        corporateActionsStockSplits()
    }

    override fun useEventBus(): Boolean {
        return true
    }

    override fun useNewArchitecture(): Boolean {
        return true
    }

    /**
     * Sticky, so the last posted StockInfoEvent is delivered on registration as well. Types
     * 801–806 and 810 refresh the price header, 807 and 809 replace the name line with exchange,
     * and all other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(stockInfoEvent: StockInfoEvent) {
        when (stockInfoEvent.type) {
            801,
            802,
            803,
            804,
            810 -> {
                updateTitleData(stockInfoEvent)
            }

            805,
            806 -> {
                updateTitleData(stockInfoEvent)
            }

            807,
            809 -> {
                tv_stock_name_id.text = stockInfoEvent.exchange
            }
        }
    }

    /**
     * A nested class that reaches the activity's private adapter and views through the activity
     * reference it holds. The activity passes itself as both the context and the activity.
     */
    class CorporateSplitCallback(context: Context, private val activity: CompanyStockSplitActivity) :
        ApiSubscriber<List<CorporateActionsStockSplitsBean>?>(
            context
        ) {

        /**
         * A non-null list replaces the adapter's rows, so an empty list clears them. A null list
         * leaves the previous rows in place.
         */
        override fun onSuccess(list: List<CorporateActionsStockSplitsBean>?) {
            if (list != null) {
                activity.mCompanyStockSplitAdapter.bindRecyclerView(activity.rv_tab_right)
                activity.mCompanyStockSplitAdapter.setNewData(list)
            }
        }

        /**
         * Nothing is done when the request finishes.
         */
        override fun onFinish() {
        }

        /**
         * Errors are not handled here, so the list keeps its previous content.
         */
        override fun onError(e: Throwable) {
        }
    }
}
