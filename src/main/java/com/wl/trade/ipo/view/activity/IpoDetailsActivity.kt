/*
 * Shows one IPO's terms and the user's part in it. The stock code comes from the intent and is
 * re-fetched through the survey presenter on load, after a successful application, after a login
 * event and after a TradeRefreshEvent. onFetchIPODetailSuccess stores the bean and fills every
 * field and the action button. The apply button first runs the trade-restriction check. When it
 * passes, IpoApplyingActivity opens in apply mode ("0") or change mode ("1") with the shares
 * already applied for.
 */
package com.wl.trade.ipo.view.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.wl.trade.R
import com.wl.trade.ipo.model.bean.IpoInfoBean
import com.wl.trade.ipo.presenter.IpoApplySurveyPresenter
import com.wl.trade.ipocore.view.IpoApplyView
import com.wl.trade.main.BaseActivity
import com.wl.trade.main.constant.MarketType
import com.wl.trade.main.event.QuoteHolder
import com.wl.trade.main.listener.OnTradeStatusListener
import com.wl.trade.main.util.CurrencyUtils
import com.wl.trade.main.util.NumberFormatUtils
import com.wl.trade.main.util.ToastUtils
import com.wl.trade.refresh.event.TradeRefreshEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * One IPO's detail: its offer terms and dates, the user's application, and the way to apply (after
 * the client's trade-restriction survey passes) or to change the application.
 */
class IpoDetailsActivity : BaseActivity<IpoApplySurveyPresenter>(), IpoApplyView {

    companion object {
        /**
         * The same key IpoApplyLoginCallback uses for the stock code.
         */
        private const val EXTRA_STOCK_CODE = "stock_code"
        /** Status of an IPO open for applications. */
        private const val STATUS_APPLYING = "030"

        @JvmStatic
        fun start(context: Context, stockCode: String?) {
            val intent = Intent(context, IpoDetailsActivity::class.java)
            // A null code is stored as "", which makes onLoadData do nothing.
            intent.putExtra(EXTRA_STOCK_CODE, stockCode ?: "")
            context.startActivity(intent)
        }
    }

    private var stockCode: String = ""
    /**
     * Null until the first successful fetch; a tap on the apply button is ignored until then.
     */
    private var ipoInfo: IpoInfoBean? = null

    override fun getLayoutResource(): Int = R.layout.activity_ipo_details

    override fun useNewArchitecture(): Boolean = true

    override fun useEventBus(): Boolean = true

    override fun getRootViewBackgroundColorResId(): Int = R.color.ui_bg_window

    override fun initLayout(view: View?) {
        super.initLayout(view)
        stockCode = intent.getStringExtra(EXTRA_STOCK_CODE) ?: ""
        appNavBar.setTitle(getString(R.string.f13_ipo_detail_title))
        findViewById<TextView>(R.id.tv_ipo_detail_apply)!!.setOnClickListener { onApplyClicked() }
    }

    /**
     * Also the reload path for apply success and both EventBus events, so every refresh fetches
     * the detail again.
     */
    override fun onLoadData() {
        if (TextUtils.isEmpty(stockCode)) {
            return
        }
        presenter?.fetchIpoDetail(this, stockCode)
    }

    private fun onApplyClicked() {
        val info = ipoInfo ?: return
        // The client's trade restriction (the compliance survey) is checked before the form opens.
        presenter?.checkTradeRestriction(this, object : OnTradeStatusListener {
            override fun onTradeStatusChanged() {
                val applied = info.appliedQuantity
                if (isApplied(info)) {
                    // Change mode passes the shares already applied for, or "" if that field is
                    // null.
                    IpoApplyingActivity.startActivity(this@IpoDetailsActivity, stockCode, "1", applied ?: "")
                } else {
                    IpoApplyingActivity.startActivity(this@IpoDetailsActivity, stockCode, "0", "")
                }
            }
        })
    }

    private fun isApplied(info: IpoInfoBean): Boolean {
        val applied = info.appliedQuantity
        // Empty and "0" both count as not applied. For example, "2000" means applied, while "0"
        // shows the plain apply button.
        return !TextUtils.isEmpty(applied) && applied != "0"
    }

    private fun text(id: Int, value: String?) {
        // An empty or null value shows the f13_ipo_none text instead of a blank field.
        findViewById<TextView>(id)!!.text = if (TextUtils.isEmpty(value)) getString(R.string.f13_ipo_none) else value
    }

    override fun onFetchIPODetailSuccess(bean: IpoInfoBean) {
        ipoInfo = bean
        text(R.id.tv_ipo_detail_name, bean.stockName)
        text(R.id.tv_ipo_detail_code, CurrencyUtils.formatStockCode(MarketType.HK, bean.stockCode))
        text(R.id.tv_ipo_detail_status, statusText(bean.subStockStatus))
        text(R.id.tv_ipo_detail_price, bean.issuePrice)
        text(R.id.tv_ipo_detail_lot, bean.lotSize)
        // An empty minimum shows the none text. Otherwise the amount is formatted and followed by
        // a space and the currency unit of the bean's moneyType.
        text(R.id.tv_ipo_detail_min_amount, if (TextUtils.isEmpty(bean.minApplyAmount)) null
                else NumberFormatUtils.formatAmount(bean.minApplyAmount) + " " + CurrencyUtils.getCurrencyUnit(bean.moneyType, this))
        text(R.id.tv_ipo_detail_cutoff, bean.cutofftime)
        text(R.id.tv_ipo_detail_ballot, bean.ballotDate)
        text(R.id.tv_ipo_detail_listing, bean.listingDate)
        // The applied quantity is shown only when isApplied holds, so "0" shows the none text.
        text(R.id.tv_ipo_detail_applied, if (isApplied(bean)) bean.appliedQuantity else null)
        text(R.id.tv_ipo_detail_allotted, bean.quantityAllotted)

        val apply = findViewById<TextView>(R.id.tv_ipo_detail_apply)!!
        // Button label: closed when the status is not "030", change when already applied, apply
        // otherwise. It stays disabled whenever the status is not "030".
        val open = bean.subStockStatus == STATUS_APPLYING
        apply.isEnabled = open
        apply.text = getString(when {
            !open -> R.string.f13_ipo_apply_closed
            isApplied(bean) -> R.string.ipo_modify_now
            else -> R.string.ipo_apply_now
        })
    }

    /**
     * A null or unknown status shows the waiting text. The history list maps the same codes to the
     * same texts.
     */
    private fun statusText(status: String?): String = getString(when (status) {
        STATUS_APPLYING -> R.string.f13_ipo_status_applying
        "041" -> R.string.f13_ipo_status_grey
        "050" -> R.string.f13_ipo_status_listed
        else -> R.string.f13_ipo_status_waiting
    })

    override fun onFetchIPODetailError(msg: String) {
        // An empty message, such as the one sent for a null detail, shows nothing.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.show(msg)
        }
    }

    override fun onApplyIpoSuccess() {
        ToastUtils.show(getString(R.string.ipo_apply_success))
        onLoadData()
    }

    override fun onApplyIpoError(msg: String) {
        // Falls back to the generic failure text when the message is empty.
        ToastUtils.show(if (TextUtils.isEmpty(msg)) getString(R.string.ipo_apply_failed) else msg)
    }

    /** A login or account change: the user's application may differ. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginEvent(event: QuoteHolder) {
        onLoadData()
    }

    /** An application was made or changed. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: TradeRefreshEvent) {
        onLoadData()
    }
}
