/*
 * Shows one subscribed IPO strategy product, identified by the product id in its Intent.
 * onLoadData asks IpoStrategyPresenter for the totals and for the first page of applied IPOs, and
 * the adapter's load-more asks for the next page. pageNo moves on only when that page arrives. The
 * presenter answers through the IpoListView callbacks. Cancelling goes through a confirmation
 * dialog, and its success reloads the whole page from page 1.
 */
package com.wl.trade.trade.view.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.westock.common.utils.NumberUtils2
import com.wl.trade.R
import com.wl.trade.adapter.IpoStrategyAdapter
import com.wl.trade.main.BaseActivity
import com.wl.trade.main.util.NumberFormatUtils
import com.wl.trade.n.view.IpoListView
import com.wl.trade.trade.model.bean.IpoQtyInfoBean
import com.wl.trade.trade.model.bean.IpoStkListBean
import com.wl.trade.trade.presenter.IpoStrategyPresenter

/**
 * An IPO strategy product the user subscribes to (opened from the trade tab's strategy list):
 * what it applied for so far, the IPOs it applied for page by page, and cancelling the
 * subscription.
 */
class EntrustIpoStrategyActivity : BaseActivity<IpoStrategyPresenter>(), IpoListView {

    companion object {
        private const val EXTRA_NAME = "name"
        private const val EXTRA_PRODUCT_ID = "product_id"
        /**
         * Used for every page request; a page shorter than this ends load-more.
         */
        private const val PAGE_SIZE = 20

        @JvmStatic
        fun startActivity(context: Context?, name: String?, productId: String?) {
            // With a null context nothing is started.
            if (context == null) {
                return
            }
            val intent = Intent(context, EntrustIpoStrategyActivity::class.java)
            // A null name or id is stored as "", and initLayout also falls back to "" when an
            // extra is missing.
            intent.putExtra(EXTRA_NAME, name ?: "")
            intent.putExtra(EXTRA_PRODUCT_ID, productId ?: "")
            context.startActivity(intent)
        }
    }

    private var productId = ""
    /**
     * The last page shown. Requests ask for pageNo + 1, and only a successful page advances it, so
     * a failed load-more retries the same page.
     */
    private var pageNo = 1
    private val strategyAdapter by lazy { IpoStrategyAdapter() }

    override fun getLayoutResource(): Int = R.layout.activity_f13_entrust_ipo_strategy

    override fun useNewArchitecture(): Boolean = true

    override fun getRootViewBackgroundColorResId(): Int = R.color.ui_bg_window

    override fun initLayout(view: View?) {
        super.initLayout(view)
        productId = intent.getStringExtra(EXTRA_PRODUCT_ID) ?: ""
        appNavBar.setTitle(intent.getStringExtra(EXTRA_NAME) ?: "")
        val list = findViewById<RecyclerView>(R.id.rv_entrust_ipo_strategy)!!
        list.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        list.adapter = strategyAdapter
        // Asks for pageNo + 1, so a trigger repeated before the page arrives asks for the same
        // page again.
        strategyAdapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            presenter?.loadIpoStkList(this, productId, pageNo + 1, PAGE_SIZE)
        }, list)
        // The button is shown only when the totals say the subscription can be cancelled.
        findViewById<TextView>(R.id.tv_entrust_ipo_cancel)!!.setOnClickListener { confirmCancel() }
    }

    override fun onLoadData() {
        // Reset before the requests, so a reload, e.g. after cancelling, starts from page 1.
        pageNo = 1
        presenter?.loadIpoQtyInfo(this, productId)
        presenter?.loadIpoStkList(this, productId, pageNo, PAGE_SIZE)
    }

    private fun confirmCancel() {
        // The dialog is titled with the product name from the nav bar, and only OK sends the
        // cancel for the Intent's product id.
        AlertDialog.Builder(this)
                .setTitle(appNavBar.title)
                .setMessage(R.string.f13_ipo_cancel_strategy_confirm)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok) { _, _ -> presenter?.cancelEntrust(this, productId) }
                .show()
    }

    /**
     * A null or empty amount shows the placeholder instead of a formatted number.
     */
    private fun money(value: String?): String =
            if (TextUtils.isEmpty(value)) getString(R.string.place_holder) else NumberFormatUtils.formatAmount(value)

    override fun onIpoQtyInfoSuccess(ipoQtyInfoBean: IpoQtyInfoBean?) {
        val info = ipoQtyInfoBean
        // Each total falls back to the placeholder on its own, so a reply missing one figure still
        // shows the others.
        findViewById<TextView>(R.id.tv_entrust_ipo_qty)!!.text =
                if (info == null || TextUtils.isEmpty(info.totalApplyQty)) getString(R.string.place_holder)
                else NumberUtils2.formatNumber(info.totalApplyQty)
        findViewById<TextView>(R.id.tv_entrust_ipo_balance)!!.text = money(info?.totalApplyBalance)
        findViewById<TextView>(R.id.tv_entrust_ipo_profit)!!.text =
                if (info == null || TextUtils.isEmpty(info.totalProfit)) getString(R.string.place_holder)
                else NumberFormatUtils.formatSigned(info.totalProfit, true)
        // A null reply hides the cancel button.
        findViewById<TextView>(R.id.tv_entrust_ipo_cancel)!!.visibility =
                if (info != null && info.isCancelable) View.VISIBLE else View.GONE
    }

    override fun onIpoStkListSuccess(list: MutableList<IpoStkListBean.DataBean>) {
        // The first page resets pageNo, and setNewData drops the rows of any earlier pages.
        pageNo = 1
        findViewById<TextView>(R.id.tv_entrust_ipo_empty)!!.visibility = View.GONE
        strategyAdapter.setNewData(list)
        // For example, 12 rows (fewer than 20) end load-more; exactly 20 leave it on, and an empty
        // next page then ends it through onLoadMoreIpoStkListEmpty.
        if (list.size < PAGE_SIZE) strategyAdapter.loadMoreEnd() else strategyAdapter.loadMoreComplete()
    }

    override fun onLoadMoreIpoStkListSuccess(list: MutableList<IpoStkListBean.DataBean>) {
        // Advanced only when a page arrives, matching the pageNo + 1 the listener asked for.
        pageNo++
        strategyAdapter.addData(list)
        if (list.size < PAGE_SIZE) strategyAdapter.loadMoreEnd() else strategyAdapter.loadMoreComplete()
    }

    override fun onIpoStkListEmpty() {
        // Rows from an earlier load are cleared before the empty text is shown.
        strategyAdapter.setNewData(ArrayList())
        findViewById<TextView>(R.id.tv_entrust_ipo_empty)!!.visibility = View.VISIBLE
    }

    override fun onLoadMoreIpoStkListEmpty() {
        strategyAdapter.loadMoreEnd()
    }

    override fun onIpoStkListError() {
        // First-page and load-more failures both land here: the adapter's load-more state goes to
        // failed, and pageNo stays, so the next trigger retries.
        strategyAdapter.loadMoreFail()
    }

    override fun onEntrustCancelSuccess() {
        // Reloads the totals, which also set the cancel button again, and the first page.
        onLoadData()
    }
}
