/*
 * Lists the user's IPO applications page by page. load(page) asks IpoApplyModel for one page and
 * replaces the list for page 1 or appends for later pages. pageNo records the last page loaded,
 * and the adapter's load-more listener asks for the next one. A page shorter than PAGE_SIZE ends
 * paging. A tapped row opens IpoDetailsActivity for its stock code, and a TradeRefreshEvent
 * reloads from page 1.
 */
package com.wl.trade.ipo.view.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.wl.trade.R
import com.wl.trade.barite.net.ApiSubscriber
import com.wl.trade.ipo.model.bean.IpoInfoBean
import com.wl.trade.ipo.net.IpoApplyModel
import com.wl.trade.main.BaseActivity
import com.wl.trade.main.constant.MarketType
import com.wl.trade.main.util.CurrencyUtils
import com.wl.trade.main.view.widget.BaseListAdapter
import com.wl.trade.refresh.event.TradeRefreshEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rx.android.schedulers.AndroidSchedulers

/**
 * "My IPOs": the user's applications with the shares applied for, their state and the shares
 * allotted, page by page. A row opens the IPO's detail, where an open application can be changed.
 */
class IpoHistoryActivity : BaseActivity<Any>() {

    companion object {
        /**
         * Both the request size and the end-of-data test: a page with fewer rows than this is
         * treated as the last.
         */
        private const val PAGE_SIZE = 20

        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, IpoHistoryActivity::class.java))
        }

        @JvmStatic
        fun launch(context: Context) = start(context)

        @JvmStatic
        fun startActivity(context: Context?) {
            // A null context is ignored and nothing is started.
            context?.let { start(it) }
        }
    }

    private val model by lazy { IpoApplyModel() }
    private val historyAdapter by lazy { ApplicationAdapter() }
    /**
     * Advanced only inside onSuccess, so a failed load-more leaves it as it was and the retry asks
     * for the same page again.
     */
    private var pageNo = 1

    override fun getLayoutResource(): Int = R.layout.activity_f13_ipo_history

    override fun useNewArchitecture(): Boolean = true

    override fun useEventBus(): Boolean = true

    override fun getRootViewBackgroundColorResId(): Int = R.color.ui_bg_window

    override fun initLayout(view: View?) {
        super.initLayout(view)
        appNavBar.setTitle(getString(R.string.f13_ipo_history_title))
        val list = findViewById<RecyclerView>(R.id.rv_ipo_history)!!
        list.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        list.adapter = historyAdapter
        historyAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Opens the detail screen, which is where an open application can be changed.
                IpoDetailsActivity.start(this@IpoHistoryActivity, historyAdapter.data[position].stockCode)
            }
        })
        // Load-more always asks for the page after the last one that loaded.
        historyAdapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener { load(pageNo + 1) }, list)
    }

    override fun onLoadData() {
        load(1)
    }

    private fun load(page: Int) {
        addSubscription(model.getApplications(page, PAGE_SIZE)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ApiSubscriber<List<IpoInfoBean>?>(this) {
                    override fun onSuccess(t: List<IpoInfoBean>?) {
                        // A null page is handled as an empty one, which also ends paging.
                        val rows = t ?: emptyList()
                        pageNo = page
                        if (page == 1) {
                            // Handed a new ArrayList, so the adapter owns a list it can change
                            // when later pages are added.
                            historyAdapter.setNewData(ArrayList(rows))
                            // The empty-state text is shown only after page 1 loads with no rows;
                            // later pages never change it.
                            findViewById<TextView>(R.id.tv_ipo_history_empty)!!.visibility =
                                    if (rows.isEmpty()) View.VISIBLE else View.GONE
                        } else {
                            historyAdapter.addData(rows)
                        }
                        // Worked example: 20 rows call loadMoreComplete, so more can be requested;
                        // 7 rows call loadMoreEnd, which stops further requests.
                        if (rows.size < PAGE_SIZE) historyAdapter.loadMoreEnd() else historyAdapter.loadMoreComplete()
                    }

                    override fun onFailure(e: Throwable) {
                        super.onFailure(e)
                        // A failed later page marks the load-more footer as failed so it can be
                        // retried. A failed first page changes nothing in the list.
                        if (page > 1) historyAdapter.loadMoreFail()
                    }
                }))
    }

    /** Sticky: an application made or changed before this screen opened still reloads it. */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(event: TradeRefreshEvent) {
        // Reloads from page 1, so the list starts over.
        onLoadData()
    }

    /** One application per row. */
    private class ApplicationAdapter : BaseListAdapter<IpoInfoBean>(R.layout.item_f13_ipo_history, ArrayList()) {
        override fun convert(helper: BaseViewHolder, item: IpoInfoBean) {
            // Empty applied or allotted quantities show the same none text as the detail screen.
            val none = mContext.getString(R.string.f13_ipo_none)
            helper.setText(R.id.tv_history_name, item.stockName)
            helper.setText(R.id.tv_history_code, CurrencyUtils.formatStockCode(MarketType.HK, item.stockCode))
            helper.setText(R.id.tv_history_applied, if (TextUtils.isEmpty(item.appliedQuantity)) none else item.appliedQuantity)
            helper.setText(R.id.tv_history_allotted, if (TextUtils.isEmpty(item.quantityAllotted)) none else item.quantityAllotted)
            // These status codes match the texts IpoDetailsActivity.statusText shows, with unknown
            // codes shown as waiting.
            helper.setText(R.id.tv_history_status, mContext.getString(when (item.subStockStatus) {
                "030" -> R.string.f13_ipo_status_applying
                "041" -> R.string.f13_ipo_status_grey
                "050" -> R.string.f13_ipo_status_listed
                else -> R.string.f13_ipo_status_waiting
            }))
        }
    }
}
