/*
 * Shows the user's reminders in a RecyclerView and lets each one be edited or cancelled. Every
 * resume checks the login state. When logged in, the list is reloaded through
 * StockRemindListPresenter, whose callbacks switch the page between the success, empty and error
 * states. Otherwise a NeedLoginFragment replaces the content. A confirmed cancel, and event-bus
 * events with certain codes, rerun that check without a waiting indicator.
 */
package com.wl.trade.remind.view.activity

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.westock.common.ui.stateview.IStateView
import com.wl.trade.R
import com.wl.trade.main.BaseActivity
import com.wl.trade.main.event.QuoteHolder
import com.wl.trade.main.util.TradeTimeUtils
import com.wl.trade.main.view.fragment.NeedLoginFragment
import com.wl.trade.main.view.widget.CommonDialog
import com.wl.trade.reminder.view.StockRemindListView
import com.wl.trade.remind.model.bean.StockRemindBean
import com.wl.trade.remind.presenter.StockRemindListPresenter
import com.wl.trade.remind.view.adapter.StockRemindListAdapter
import kotlinx.android.synthetic.main.activity_stock_remind.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class StockRemindListActivity : BaseActivity<StockRemindListPresenter>(), StockRemindListView,
    StockRemindListAdapter.RemindActionListener {

    /**
     * The activity is passed for both arguments because it also implements RemindActionListener
     * for the row actions.
     */
    private val mAdapter by lazy {
        StockRemindListAdapter(this, this)
    }

    /**
     * This is needed so that onEventMainThread below receives QuoteHolder events.
     */
    override fun useEventBus(): Boolean {
        return true
    }

    override fun initLayout(view: View?) {
        super.initLayout(view)
        rvStockRemind.layoutManager = LinearLayoutManager(this)
        rvStockRemind.adapter = mAdapter
        appNavBar.setTitle(getString(R.string.stock_remind_list_title))
    }

    override fun getLayoutResource() = R.layout.activity_stock_remind

    override fun getRootViewBackgroundColorResId() = R.color.ui_bg_window

    override fun onLoadData() {
        presenter?.fetchRemindList(this)
    }

    override fun remindEdit(assetId: String?) {
        if (assetId != null) {
            StockRemindSettingActivity.startActivity(this, assetId)
        }
    }

    override fun remindCancel(assetId: String?) {
        val commonDialog = CommonDialog(this)
        commonDialog.setMessage(R.string.confirm_cancel_subscribe)
        commonDialog.setNegativeButton(R.string.btn_cancel, null)
        // Only the positive button sends the cancel request; the negative button has no listener.
        commonDialog.setPositiveButton(R.string.btn_ok,
            DialogInterface.OnClickListener { dialog, which ->
                presenter?.cancelRemind(this@StockRemindListActivity, assetId)
                // The presenter hides the indicator shown here in both the success and the error
                // callbacks of cancelRemind.
                showWaiting(getString(R.string.watting), false)
            })
        commonDialog.show()
    }

    override fun isRefreshEnable(): Boolean {
        return true
    }

    override fun useNewArchitecture(): Boolean {
        return true
    }

    override fun onRemindListEmpty() {
        setState(IStateView.ViewState.EMPTY)
    }

    override fun onRemindListSuccess(stockRemindList: MutableList<StockRemindBean>?) {
        setState(IStateView.ViewState.SUCCESS)
        mAdapter.setNewData(stockRemindList)
    }

    override fun onRemindListError() {
        setState(IStateView.ViewState.ERROR)
    }

    /**
     * This runs on the first show and on every return to the foreground, so the list is reloaded
     * each time the screen comes back.
     */
    override fun onResume() {
        super.onResume()
        checkAccountLoginStatus(true)
    }

    /**
     * This is reached after the presenter has already dismissed the waiting dialog, so the reload
     * runs without a new indicator.
     */
    override fun onCancelSuccess() {
        checkAccountLoginStatus(false)
    }

    private fun checkAccountLoginStatus(showWaiting: Boolean) {
        if (TradeTimeUtils.isLoggedIn()) {
            // SUCCESS is set before the request is sent. The presenter's callbacks then replace it
            // with EMPTY or ERROR when the response calls for it.
            setState(IStateView.ViewState.SUCCESS)

            if (showWaiting) {
                showWaiting("", true)
            }
            onLoadData()
        } else {
            // The EXTRA state, together with the fragment swap into helper.containerId, replaces
            // the list with the login prompt. onLoadData is not called, so no request is made.
            setState(IStateView.ViewState.EXTRA)
            supportFragmentManager.beginTransaction()
                .replace(helper.containerId, NeedLoginFragment.newInstance())
                .commit()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: QuoteHolder) {
        // Only event types 101 and 102 refresh the login state
        when (event.code) {
            101 -> checkAccountLoginStatus(false)
            102 -> checkAccountLoginStatus(false)
        }
    }

    companion object {

        @JvmStatic
        fun starter(context: Context) {
            context.startActivity(Intent(context, StockRemindListActivity::class.java))
        }

    }

}
