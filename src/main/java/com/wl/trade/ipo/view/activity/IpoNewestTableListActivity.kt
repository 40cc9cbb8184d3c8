/*
 * Shows the newest IPOs, stock and status per row, in a vertical list under the title bar, with an
 * empty-state text when none come back. start() opens it. BaseActivity builds the screen and calls
 * initLayout, which wires the list to its adapter. It then calls onLoadData, which asks
 * HomeDataRepository for COUNT rows and hands them to the adapter on the main thread.
 */
package com.wl.trade.ipo.view.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.wl.trade.R
import com.wl.trade.barite.net.ApiSubscriber
import com.wl.trade.data.HomeDataRepository
import com.wl.trade.ipo.model.bean.IpoNewestTableBean
import com.wl.trade.main.BaseActivity
import com.wl.trade.main.view.widget.BaseListAdapter
import rx.android.schedulers.AndroidSchedulers

/**
 * The full table of the newest IPOs and their state, opened from the home page's three-row
 * preview (IpoNewestTableView).
 */
class IpoNewestTableListActivity : BaseActivity<Any>() {

    companion object {
        /** How many of the newest IPOs the table holds. */
        private const val COUNT = "50"

        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, IpoNewestTableListActivity::class.java))
        }
    }

    private val repository by lazy { HomeDataRepository() }
    private val tableAdapter by lazy { NewestAdapter() }

    override fun getLayoutResource(): Int = R.layout.activity_f13_ipo_newest_table

    /**
     * True makes BaseActivity build the title bar and state container around the layout, then call
     * initLayout and onLoadData; without it neither runs.
     */
    override fun useNewArchitecture(): Boolean = true

    override fun getRootViewBackgroundColorResId(): Int = R.color.ui_bg_window

    override fun initLayout(view: View?) {
        super.initLayout(view)
        appNavBar.setTitle(getString(R.string.f13_ipo_newest_title))
        // findViewById works here because the base calls setContentView before initLayout; the !!
        // throws if the layout lacks the list.
        val list = findViewById<RecyclerView>(R.id.rv_ipo_newest)!!
        list.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        list.adapter = tableAdapter
    }

    override fun onLoadData() {
        // This override does not call super, so the page is marked loaded by addSubscription
        // (through noteOwnLoad) because it is called inside onLoadData; the request ends when the
        // screen is destroyed.
        addSubscription(repository.getNewestIpos(COUNT)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ApiSubscriber<IpoNewestTableBean?>(this) {
                    override fun onSuccess(t: IpoNewestTableBean?) {
                        // A null body or null list shows as an empty table; the copy gives the
                        // adapter a mutable ArrayList of its own instead of the read-only
                        // emptyList() or the bean's list.
                        val rows = t?.list ?: emptyList()
                        tableAdapter.setNewData(ArrayList(rows))
                        findViewById<TextView>(R.id.tv_ipo_newest_empty)!!.visibility =
                                if (rows.isEmpty()) View.VISIBLE else View.GONE
                    }
                }))
    }

    /** One IPO and its state per row. */
    private class NewestAdapter : BaseListAdapter<IpoNewestTableBean.ListBean>(R.layout.item_f13_ipo_newest, ArrayList()) {
        override fun convert(helper: BaseViewHolder, item: IpoNewestTableBean.ListBean) {
            helper.setText(R.id.tv_newest_stock, item.stock)
            helper.setText(R.id.tv_newest_status, item.status)
        }
    }
}
