/*
 * Shows and edits one stock's alert settings through the presenter, which answers through
 * onFetchRemindSuccess, onFetchRemindError and onSaveRemindSuccess. The asset id comes from the
 * launch intent and onLoadData asks for the settings. The returned bean is kept as remindBean and
 * edited in place: the frequency radio group writes into it and the adapter receives it.
 * saveRemind checks that bean's conditions and sends it back, and login, logout and market status
 * events ask for it again.
 */
package com.wl.trade.remind.view.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.westock.common.ui.stateview.IStateView
import com.westock.common.utils.NumberUtils2
import com.wl.trade.R
import com.wl.trade.common.event.MarketStatusEvent
import com.wl.trade.main.BaseActivity
import com.wl.trade.main.constant.MarketType
import com.wl.trade.main.event.QuoteHolder
import com.wl.trade.main.util.ColorUtils
import com.wl.trade.main.util.NumberFormatUtils
import com.wl.trade.main.util.ToastUtils
import com.wl.trade.remind.model.bean.StockRemindBean
import com.wl.trade.remind.presenter.StockRemindSettingPresenter
import com.wl.trade.remind.view.adapter.RemindSettingAdapter
import com.wl.trade.reminder.view.StockRemindView
import kotlinx.android.synthetic.main.activity_stock_remind_setting.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The price alert settings of one stock: its latest price, each alert condition with its threshold
 * and switch, and how often the alert repeats (once, every day, always). Saving sends the whole
 * setting; a condition switched on without a threshold is refused.
 */
class StockRemindSettingActivity : BaseActivity<StockRemindSettingPresenter>(), StockRemindView {

    /**
     * Created on first use in initLayout and reused across reloads; each successful fetch hands it
     * the new bean.
     */
    private val adapter by lazy { RemindSettingAdapter() }
    /**
     * Empty until initLayout reads the extra; while it is empty, onLoadData sends no request.
     */
    private var assetId: String = ""
    /**
     * Null until the first fetch succeeds; while it is null, frequency changes are dropped and
     * saveRemind returns at once.
     */
    private var remindBean: StockRemindBean? = null

    override fun useNewArchitecture() = true

    override fun useEventBus() = true

    override fun getLayoutResource() = R.layout.activity_stock_remind_setting

    override fun initLayout(view: View?) {
        super.initLayout(view)
        // A missing extra becomes an empty id, which onLoadData treats as nothing to load.
        assetId = intent.getStringExtra(ASSET_ID) ?: ""
        appNavBar.setTitle(getString(R.string.f9_remind_setting_title))
        rvRemindSetting.layoutManager = LinearLayoutManager(this)
        rvRemindSetting.adapter = adapter
        // Writes straight into remindBean; the check() call in onFetchRemindSuccess can fire this
        // listener too, which only stores back the value just read.
        rgRemindFrequency.setOnCheckedChangeListener { _, checkedId ->
            remindBean?.frequency = when (checkedId) {
                R.id.rbRemindEveryDay -> 1
                R.id.rbRemindAlways -> 2
                else -> 0
            }
        }
        tvSaveRemind.setOnClickListener { saveRemind() }
    }

    override fun onLoadData() {
        if (!TextUtils.isEmpty(assetId)) {
            // Shown before the request is made; the success and error callbacks below set the
            // resulting view state.
            showWaiting("", true)
            presenter?.fetchRemind(this, assetId)
        }
    }

    override fun onFetchRemindSuccess(remindBean: StockRemindBean) {
        setState(IStateView.ViewState.SUCCESS)
        // Stored so later radio changes and saveRemind act on this very object.
        this.remindBean = remindBean
        // Fills a missing id from the launch extra, so showQuote can read its market and the saved
        // body names the stock.
        if (remindBean.assetId == null) {
            remindBean.assetId = assetId
        }
        showQuote(remindBean)
        // Example: frequency 2 checks Always, and 0 or an unknown value such as 5 checks Once.
        rgRemindFrequency.check(
            when (remindBean.frequency) {
                1 -> R.id.rbRemindEveryDay
                2 -> R.id.rbRemindAlways
                else -> R.id.rbRemindOnce
            }
        )
        adapter.setStockRemindBean(remindBean)
    }

    override fun onFetchRemindError() {
        // Only the view state changes; remindBean keeps whatever an earlier fetch stored, so after
        // a failed reload the older bean is still the one saveRemind would send.
        setState(IStateView.ViewState.ERROR)
    }

    override fun onSaveRemindSuccess() {
        ToastUtils.show(getString(R.string.f9_remind_saved))
        finish()
    }

    private fun showQuote(bean: StockRemindBean) {
        // The market only chooses the price format; the change text is formatted the same way for
        // every market.
        val marketType = MarketType.fromAssetId(bean.assetId)
        // One colour, taken from the parsed change, is used for both the price and the change
        // text, so the two always match.
        val color = ColorUtils.getChangeColor(NumberUtils2.parseNumber(bean.changePct))
        tvRemindStkName.text = bean.stkName
        tvRemindPrice.text = if (marketType == MarketType.US) {
            NumberFormatUtils.formatUsPrice(bean.price)
        } else {
            NumberFormatUtils.formatHkPrice(bean.price)
        }
        tvRemindChangePct.text = NumberFormatUtils.formatSigned(bean.changePct, true)
        tvRemindPrice.setTextColor(color)
        tvRemindChangePct.setTextColor(color)
    }

    /**
     * Leaving the threshold field first lets each condition apply its own rule (an empty field
     * switches the condition off); a condition still switched on without a value is refused.
     */
    private fun saveRemind() {
        // Nothing has been loaded yet, so there is nothing to check or send.
        val bean = remindBean ?: return
        currentFocus?.clearFocus()
        // Null items count as no conditions, so such a bean is sent without any check.
        val items = bean.items ?: emptyList()
        for (item in items) {
            // Example: status 1 with value "  " trims to empty and is refused, naming the
            // condition's desc; status 0 with an empty value passes.
            if (item.status == 1 && TextUtils.isEmpty(item.value?.trim())) {
                ToastUtils.show(getString(R.string.f9_remind_value_empty, item.desc ?: ""))
                // Stops at the first bad condition, so one message is shown and no request is
                // made.
                return
            }
        }
        showWaiting(getString(R.string.watting), false)
        presenter?.saveRemind(this, bean)
    }

    /** A login or logout (101, 102) reloads the settings of the account now signed in. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: QuoteHolder) {
        if (event.code == 101 || event.code == 102) {
            // A successful reload replaces remindBean, so edits not yet saved are lost.
            onLoadData()
        }
    }

    /** A market opening or closing brings a new latest price. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: MarketStatusEvent) {
        // Reloads on every MarketStatusEvent, whatever status it carries; the new answer replaces
        // remindBean and any unsaved edits with it.
        onLoadData()
    }

    companion object {
        /**
         * The extra key that startActivity writes and initLayout reads back.
         */
        private const val ASSET_ID = "ASSET_ID"

        /**
         * Lets Java callers write StockRemindSettingActivity.startActivity(context, id) without
         * going through Companion.
         */
        @JvmStatic
        fun startActivity(context: Context, assetId: String) {
            val intent = Intent(context, StockRemindSettingActivity::class.java)
            intent.putExtra(ASSET_ID, assetId)
            context.startActivity(intent)
        }
    }
}
