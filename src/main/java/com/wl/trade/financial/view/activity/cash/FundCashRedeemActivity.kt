/*
 * Shows a redeem screen for one cash-fund position, which arrives as a JSON string extra; the held
 * amount is available share times latest net price. initLayout parses the position, wires the
 * views and asks the presenter for the cash account, risk config and fund detail, whose callbacks
 * fill in the minimum redemption, the daily limit and the tips. Each edit of the amount field cuts
 * it to two decimals and refreshes the fee and net amount. dealTextChange, which clamps the amount
 * to the allowed range, runs only when the network reconnects. Submitting passes through a deposit
 * dialog before confirmRedeem, and a timeout offers a retry that is flagged as such.
 */
package com.wl.trade.financial.view.activity.cash

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import com.google.gson.Gson
import com.jakewharton.rxbinding.view.RxView
import com.tencent.bugly.crashreport.CrashReport
import com.westock.common.utils.LogUtils
import com.westock.common.utils.NetworkMonitor
import com.wl.trade.R
import com.wl.trade.financial.model.bean.FundCashDetailResult
import com.wl.trade.financial.model.bean.FundCashOrderBean
import com.wl.trade.financial.model.bean.FundCashPositionListDataBean
import com.wl.trade.financial.model.bean.FundCashRiskConfigResult
import com.wl.trade.financial.model.bean.FundCashTradeConfigBean
import com.wl.trade.financial.presenter.FundRedeemPresenter
import com.wl.trade.financial.view.FundCashRedeemView
import com.wl.trade.fund.config.DepositDialogHelper
import com.wl.trade.fund.config.FundCashConfigLoader
import com.wl.trade.main.BaseActivity
import com.wl.trade.main.util.NumberFormatUtils
import com.wl.trade.main.util.CurrencyUtils
import com.wl.trade.main.util.ToastUtils
import com.wl.trade.main.listener.ActivityLayoutConfig
import com.wl.trade.main.callback.LoginFailCallback
import com.wl.trade.main.view.widget.CommonDialog
import kotlinx.android.synthetic.main.activity_fund_cash_redeem.*
import org.jetbrains.anko.sdk27.coroutines.onClick
import rx.android.schedulers.AndroidSchedulers
import java.math.BigDecimal
import java.util.concurrent.TimeUnit

/**
 * 赎回
 */
class FundCashRedeemActivity : BaseActivity<FundRedeemPresenter>(), FundCashRedeemView,
        ActivityLayoutConfig {
    companion object {
        @JvmStatic
        fun startActivity(context: Context, PositionInfo: String) {
            // The position goes as a JSON string under "position_detail_bean", and initLayout
            // parses it back with Gson.
            val intent = Intent(context, FundCashRedeemActivity::class.java)
            intent.putExtra("position_detail_bean", PositionInfo)
            context.startActivity(intent)
        }
    }

    /**
     * Set in initLayout; if parsing yields null, setup stops before any view is wired.
     */
    private var mPositionInfo: FundCashPositionListDataBean? = null
    /**
     * Set when redeem-all is tapped or when the typed amount equals the formatted holding. The
     * text watcher clears it for any other amount. While it is true, confirmRedeem receives "1"
     * instead of the typed amount.
     */
    private var redeemAll = false  //全部赎回
    /**
     * For example, 100.5 available shares at a net price of 1.2 give 120.6.
     */
    private var mPositionAmount = BigDecimal(0) //持仓金额
    /**
     * Stays zero until onDetailInfo arrives, so the minimum check cannot fire before then.
     */
    private var mMinimumRedemption = BigDecimal(0) //最小赎回金额
    /**
     * Set only in onRiskConfigInfo, and only for USD or HKD positions; it stays zero otherwise.
     */
    private var mDayAccountMaxRedemption = BigDecimal(0) //单日赎回累计最大金额
    /**
     * Assigned in onRiskConfigInfo before the fund-cash config load starts, because
     * onFundCashConfigSuccess reads it.
     */
    private lateinit var configResult: FundCashRiskConfigResult //风险等级配置信息

    override fun useNewArchitecture(): Boolean {
        return true
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_fund_cash_redeem
    }

    // 校验输入的赎回金额，越界时纠正为允许的金额
    private fun dealTextChange(s: String?) {
        // The checks run in a fixed order: equal to the holding, below the minimum, above the
        // holding, above the daily limit. The first one that matches returns.
        try {
            if (TextUtils.isEmpty(s)) {
                tvSure.isEnabled = false
                return
            }

            // Text that is not a number throws here; the exception is only logged and the button
            // state is left as it was.
            val number = BigDecimal(s)
            // compareTo ignores scale, so "120.6" typed against a formatted holding of 120.60
            // counts as the full amount.
            if (number.compareTo(BigDecimal(getFormatPositionAmount())) == 0) {// 已经是全部赎回的操作
                redeemAll = true
                tvSure.isEnabled = true
                return
            }

            // For example, with a minimum of 10 an input of 5 is replaced by the formatted
            // minimum. setText runs the text watcher again with the new value.
            if (number.compareTo(mMinimumRedemption) < 0) {// 已经输入内容，小于最小赎回金额
                tvSure.isEnabled = true
                val amount = mMinimumRedemption.toPlainString()
                val minStr = NumberFormatUtils.format(amount, 2, 2)
                etOrderAmount.setText(minStr)
                etOrderAmount.setSelection(minStr.length)
                ToastUtils.show(getString(R.string.redeem_amount_not_enough))
                return
            }

            // 已经输入内容，超过了总的持仓金额
            if (number.compareTo(BigDecimal(getFormatPositionAmount())) > 0) {
                tvSure.isEnabled = true
                val amount = getFormatPositionAmount()
                etOrderAmount.setText(amount)
                etOrderAmount.setSelection(amount.length)
                ToastUtils.show(getString(R.string.redeem_amount_over))
                return
            }

            // The same clamp-and-toast pattern, using the daily cumulative limit for the
            // position's currency.
            if (number.compareTo(mDayAccountMaxRedemption) > 0) {
                tvSure.isEnabled = true
                val amount = mDayAccountMaxRedemption.toPlainString()
                val minStr = NumberFormatUtils.format(amount, 2, 2)
                etOrderAmount.setText(minStr)
                etOrderAmount.setSelection(minStr.length)
                // 超过账户当日累计限额
                ToastUtils.show(getString(R.string.redeem_amount_over_limit))
                return
            }

            tvSure.isEnabled = true
        } catch (e: Exception) {
            LogUtils.d("dealTextChange ${e.message}")
        }
    }

    /**
     * 执行赎回操作
     * @param isRetry 是否为超时后的重试
     */
    private fun doRedeem(isRetry: Boolean) {
        // The order is sent only from the helper's onSuccess; onTokenInvalid does nothing.
        DepositDialogHelper().showDialog(this, object : LoginFailCallback {
            override fun onSuccess() {
                // The waiting indicator is dismissed by onRedeemSuccess, onRedeemOtherError or
                // onRedeemTimeOut.
                showWaiting(null, false)
                // A full redemption sends the literal "1" as the amount together with redeemAll =
                // true.
                if (redeemAll) {
                    presenter.confirmRedeem(this@FundCashRedeemActivity, mPositionInfo?.productId,
                            "1", mPositionInfo?.currency, redeemAll, isRetry)
                } else {
                    val amount = getOrderAmount()
                    presenter.confirmRedeem(this@FundCashRedeemActivity, mPositionInfo?.productId,
                            amount, mPositionInfo?.currency, redeemAll, isRetry)
                }
            }

            override fun onTokenInvalid() {
            }
        })
    }

    /**
     * Every comparison against the holding goes through this two-decimal string, so rounding here
     * decides what counts as "all".
     */
    private fun getFormatPositionAmount(): String {
        var amountStr = mPositionAmount.toPlainString()
        amountStr = if (TextUtils.isEmpty(amountStr)) {
            "0"
        } else {
            // 格式化的时候，处理精度问题
            NumberFormatUtils.format(amountStr, 2, 2)
        }

        return amountStr
    }

    private fun getOrderAmount() = etOrderAmount.text.toString()

    /**
     * 初始化界面控件
     */
    private fun initView() {
        // throttleFirst drops further taps within one second of the first, so a quick double tap
        // sends one order.
        addSubscription(
                RxView.clicks(tvSure).throttleFirst(1, TimeUnit.SECONDS).observeOn(
                        AndroidSchedulers.mainThread()).subscribe { doRedeem(false) }
        )

        //全部赎回
        tvRedeemAll.onClick {
            try {
                // Does nothing when the holding is zero. setText fires the text watcher, which
                // keeps redeemAll because the text equals the holding.
                if (BigDecimal(getFormatPositionAmount()).compareTo(BigDecimal(0)) > 0) {
                    redeemAll = true
                    val formatStr = getFormatPositionAmount()
                    etOrderAmount.setText(formatStr)
                    etOrderAmount.setSelection(formatStr.length)
                    tvSure.isEnabled = true
                }
            } catch (e: Exception) {
                CrashReport.postCatchedException(e)
            }
        }

        // The limit line shows the formatted holding and the currency name from the position.
        tvOrderLimit.text = String.format(getString(R.string.fund_public_redeem_amount_limit),
                NumberFormatUtils.formatAmount(this, getFormatPositionAmount()),
                CurrencyUtils.getCurrencyName(mPositionInfo?.currency))

        tvName.text = mPositionInfo?.productName
    }

    /**
     * 给et添加监听器
     */
    private fun setEtListener() {
        etOrderAmount.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Runs for user typing and also for every setText call in this class.
                val amount = s.toString()

                //刷新金额显示信息
                setFeeAndArrivalAmount(amount)

                // 如果输入的是全部赎回的金额
                if (!TextUtils.isEmpty(amount) && amount.toBigDecimalOrNull()?.compareTo(
                                BigDecimal(getFormatPositionAmount())) == 0) {
                    return
                }
                redeemAll = false

                // 小数位超过两位时截断
                if (!TextUtils.isEmpty(amount) && amount.contains(".") && amount.length - 1 - amount.indexOf(
                                ".") > 2) {
                    val newAmount = amount.substring(0, amount.indexOf(".") + 3)
                    etOrderAmount.setText(newAmount)
                    etOrderAmount.setSelection(newAmount.length)
                }

            }

            override fun afterTextChanged(s: Editable) {

            }
        })

        // A disconnect disables submit. A reconnect re-runs the range check and the fee update on
        // the current text.
        NetworkMonitor.with(this).setListener(object : NetworkMonitor.Listener {
            override fun onDisconnected() {
                tvSure.isEnabled = false
            }

            override fun onConnected() {
                dealTextChange(getOrderAmount())
                val amount = getOrderAmount()
                setFeeAndArrivalAmount(amount)
            }
        })
    }

    /**
     * 更新赎回费用及到账金额
     */
    private fun setFeeAndArrivalAmount(amount: String) {
        // An empty amount shows placeholders and disables submit.
        if (TextUtils.isEmpty(amount)) {
            tvRedeemFee.text = getString(R.string.place_holder)
            tvArrivalAmount.text = getString(R.string.place_holder)
            tvSure.isEnabled = false
            return
        }

        // The presenter computes the fee and the net amount from the raw string. Submit is enabled
        // only when the net amount is non-empty and positive.
        val fee = presenter.calculateFee(amount)
        tvRedeemFee.text = NumberFormatUtils.formatAmount(this, fee)

        val arrivalAmount = presenter.calculateNetAmount(fee, amount)
        tvArrivalAmount.text = NumberFormatUtils.formatAmount(this, arrivalAmount)
        tvSure.isEnabled = !TextUtils.isEmpty(arrivalAmount) && BigDecimal(arrivalAmount).compareTo(
                BigDecimal(0)) > 0
    }

    override fun initLayout(view: View) {
        super.initLayout(view)
        // A missing extra, unparsable JSON, or a null share or price (BigDecimal of null throws)
        // all close the screen.
        val positionInfo = intent.extras?.getString("position_detail_bean")
        if (TextUtils.isEmpty(positionInfo)) {
            finish()
            return
        }
        try {
            mPositionInfo = Gson().fromJson(positionInfo, FundCashPositionListDataBean::class.java)
            mPositionAmount = BigDecimal(mPositionInfo?.availableShare).multiply(
                    BigDecimal(mPositionInfo?.latestNavPrice))
        } catch (e: Exception) {
            finish()
            return
        }
        if (mPositionInfo == null) {
            return
        }
        initView()
        setEtListener()
        // The blocking wait opened here is dismissed by the error callbacks or by later redeem
        // callbacks.
        showWaiting("", true)
        onLoadData()

    }

    override fun getRootViewBackgroundColorResId(): Int {
        return R.color.ui_bg_window
    }

    override fun isRefreshEnable(): Boolean {
        return true
    }

    override fun onDetailInfo(fundDetail: FundCashDetailResult) {
        try {
            // A non-numeric minimumRedemption throws here and is only logged, leaving the minimum
            // at zero.
            mMinimumRedemption = BigDecimal(fundDetail.minimumRedemption)
            etOrderAmount.hint = String.format(
                    getString(R.string.fund_public_minimum_redemption_amount),
                    NumberFormatUtils.formatAmount(this, fundDetail.minimumRedemption))

            // Only fee packages with tradeType 2 are used; the first match's message is shown, and
            // the tip is hidden when there is none.
            val redeemFeePackage = fundDetail.feePackages.filter { it.tradeType == 2 }
            if (redeemFeePackage.isEmpty()) {
                tvFeeTip.visibility = View.GONE
            } else {
                val redeemFee = redeemFeePackage[0]
                tvFeeTip.visibility = View.VISIBLE
                tvFeeTip.text = redeemFee.feeMsg
            }
        } catch (e: Exception) {
            LogUtils.d(e.message)
        }
    }

    override fun onDetailInfoError(e: Throwable) {
        dismissWaiting()
        ToastUtils.show(e.message)
    }

    override fun onFundCashConfigFail() {
        ToastUtils.show(getString(R.string.server_error))
    }

    /**
     * Reads configResult, which was assigned before this config was requested. The make-up variant
     * inserts bean's tradeConfirmTime, which may be null.
     */
    override fun onFundCashConfigSuccess(bean: FundCashTradeConfigBean?) {
        if (configResult.makeUpEnable) {
            tvTip.text = String.format(getString(R.string.fund_cash_redeem_tip_make_up),
                    bean?.tradeConfirmTime)
        } else {
            tvTip.text = getString(R.string.fund_cash_redeem_tip)
        }
    }

    /**
     * All three requests are issued together, so their callbacks may arrive in any order.
     */
    override fun onLoadData() {
        presenter.loadCashAccount(this)
        presenter.loadRiskConfig(this, mPositionInfo?.productId)
        presenter.loadFundDetail(this, mPositionInfo?.productId)
    }

    override fun onRedeemOtherError() {
        dismissWaiting()
    }

    override fun onRedeemSuccess(redeemResultBean: FundCashOrderBean) {
        dismissWaiting()
        // Opens the order detail with the returned order number and type 2, then closes this
        // screen.
        FundCashOrderDetailActivity.startRedeemActivity(this, redeemResultBean.orderNo, 2)
        finish()
    }

    override fun onRedeemTimeOut() {
        dismissWaiting()
        // The dialog cannot be cancelled. Retry calls doRedeem(true), which shows the deposit
        // dialog again and marks the order as a retry.
        CommonDialog(this).apply {
            setTitle(R.string.order_time_out)
            setMessage(R.string.order_time_out_des)
            setCancelable(false)
            setNegativeButton(R.string.cancel, null)
            setPositiveButton(R.string.retry_order, DialogInterface.OnClickListener { _, _ ->
                doRedeem(true)
            })
            show()
        }
    }

    override fun onRiskConfigError(e: Throwable) {
        dismissWaiting()
        ToastUtils.show(e.message)
    }

    override fun onRiskConfigInfo(configResult: FundCashRiskConfigResult) {
        try {
            // Assigned before loadFundCashConfig starts, so onFundCashConfigSuccess finds it
            // initialized.
            this.configResult = configResult
            //拉取配置
            FundCashConfigLoader.loadFundCashConfig(this)

            // USD and HKD each use their own limit field; any other currency leaves the limit
            // unchanged.
            if ("USD" == mPositionInfo?.currency) {
                // 美元单日赎回最大金额
                mDayAccountMaxRedemption = BigDecimal(configResult.dayAccountUsdMaxRedemption)
            } else if ("HKD" == mPositionInfo?.currency) {
                mDayAccountMaxRedemption = BigDecimal(configResult.dayAccountMaxRedemption)
            }
            tvAmountTip.visibility = View.VISIBLE
            // The tip shows the daily limit as formatted by NumberFormatUtils, with the currency
            // name.
            tvAmountTip.text = String.format(getString(R.string.fund_cash_redeem_amount_tip),
                    NumberFormatUtils.formatAmount(this, mDayAccountMaxRedemption.toPlainString()),
                    CurrencyUtils.getCurrencyName(mPositionInfo?.currency))
        } catch (e: Exception) {
            LogUtils.d(e.message)
        }
    }
}
