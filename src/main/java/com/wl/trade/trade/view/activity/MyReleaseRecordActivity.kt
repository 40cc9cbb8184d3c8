/*
 * Lists IPO release records in a vertical RecyclerView, fetched through IpoApplyModel with the
 * screen's type and order number. The type both shapes the request and is handed to the adapter,
 * so the two always use the same value; subclasses change it by overriding type and titleRes.
 * onLoadData runs the request, and on success replaces the adapter's rows and shows the empty
 * label only when no row came back. A sticky AccountChangedEvent runs the same load again.
 */
package com.wl.trade.trade.view.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.wl.trade.R
import com.wl.trade.adapter.AllocationRecordAdapter
import com.wl.trade.barite.net.ApiSubscriber
import com.wl.trade.common.event.AccountChangedEvent
import com.wl.trade.ipo.net.IpoApplyModel
import com.wl.trade.main.BaseActivity
import com.wl.trade.main.bean.AllocationRecordBean
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rx.android.schedulers.AndroidSchedulers

/**
 * The release records of the user's allotted IPO shares (opened from the frozen shares' screen):
 * type "1" lists the records of every allotment, another type those of the allotment stockOrderNo.
 */
open class MyReleaseRecordActivity : BaseActivity<Any>() {

    companion object {
        private const val EXTRA_TYPE = "type"
        internal const val EXTRA_ORDER_NO = "stock_order_no"

        /**
         * The defaults match the reads in the activity: a null type becomes "1" and a null order
         * number an empty string.
         */
        @JvmStatic
        fun startActivity(context: Context?, type: String?, stockOrderNo: String?) {
            if (context == null) {
                return
            }
            val intent = Intent(context, MyReleaseRecordActivity::class.java)
            intent.putExtra(EXTRA_TYPE, type ?: "1")
            intent.putExtra(EXTRA_ORDER_NO, stockOrderNo ?: "")
            context.startActivity(intent)
        }
    }

    private val model by lazy { IpoApplyModel() }
    /**
     * Lazy because the intent is only readable once the activity exists; open so a subclass can
     * fix the type without an extra.
     */
    protected open val type by lazy { intent.getStringExtra(EXTRA_TYPE) ?: "1" }
    protected open val titleRes = R.string.f13_release_record_title
    /**
     * Built on first use in initLayout and keeps the type it was built with.
     */
    private val recordAdapter by lazy { AllocationRecordAdapter(type) }

    override fun getLayoutResource(): Int = R.layout.activity_f13_allocation_records

    override fun useNewArchitecture(): Boolean = true

    override fun useEventBus(): Boolean = true

    override fun getRootViewBackgroundColorResId(): Int = R.color.ui_bg_window

    override fun initLayout(view: View?) {
        super.initLayout(view)
        appNavBar.setTitle(getString(titleRes))
        val list = findViewById<RecyclerView>(R.id.rv_allocation_records)!!
        list.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        list.adapter = recordAdapter
    }

    /**
     * Called by the base class and again on every account change; each call adds a new
     * subscription, and whichever success arrives last decides the rows shown.
     */
    override fun onLoadData() {
        val orderNo = intent.getStringExtra(EXTRA_ORDER_NO) ?: ""
        addSubscription(model.getAllocationRecords(type, orderNo)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ApiSubscriber<List<AllocationRecordBean>?>(this) {
                    override fun onSuccess(t: List<AllocationRecordBean>?) {
                        // A null body is treated as no rows, so the empty label shows.
                        val rows = t ?: emptyList()
                        recordAdapter.setNewData(ArrayList(rows))
                        findViewById<TextView>(R.id.tv_allocation_records_empty)!!.visibility =
                                if (rows.isEmpty()) View.VISIBLE else View.GONE
                    }
                }))
    }

    /** Another account was chosen: its records are shown. */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    open fun onEventMainThread(event: AccountChangedEvent) {
        onLoadData()
    }
}
