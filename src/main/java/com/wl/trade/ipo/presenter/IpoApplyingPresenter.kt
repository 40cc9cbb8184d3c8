/*
 * Drives the IPO application form. Four requests feed it: loadIpoDetail stores the IPO's terms in
 * ipoInfo, and loadBalance stores the HKD figures in three string fields. loadQuantityList hands
 * the lots to the view, and applyIpo sends either a new application or a change. The financing
 * getters and calculateInterest read only ipoInfo, so they return zero or empty values until
 * loadIpoDetail has succeeded. A successful application posts TradeRefreshEvent so the detail and
 * history screens reload.
 */
package com.wl.trade.ipo.presenter

import android.content.Context
import android.text.TextUtils
import com.westock.common.baseclass.BasePresenter
import com.westock.common.net.ApiException
import com.wl.trade.R
import com.wl.trade.account.manager.FundAccountLoader
import com.wl.trade.barite.net.ApiSubscriber
import com.wl.trade.ipo.contract.IpoApplyingView
import com.wl.trade.ipo.model.bean.IpoApplyQuantityBean
import com.wl.trade.ipo.model.bean.IpoInfoBean
import com.wl.trade.ipo.net.IpoApplyModel
import com.wl.trade.ipo.net.IpoInfoApi
import com.wl.trade.main.bean.FundAccountBean
import com.wl.trade.main.util.CurrencyUtils
import com.wl.trade.main.util.ResourceHelper
import com.wl.trade.refresh.event.TradeRefreshEvent
import com.wl.trade.trade.model.bean.AssetBean
import com.wl.trade.trade.net.TradeApi
import org.greenrobot.eventbus.EventBus
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * The IPO application screen (IpoApplyingActivity): the IPO's terms, the lots one can apply for,
 * the account's HKD cash, and applying (action "0") or changing an application (action "1"). The
 * financing figures (largest ratio, fees, interest) come from the IPO's terms once loaded.
 */
class IpoApplyingPresenter : BasePresenter<IpoApplyingView>() {

    companion object {
        /**
         * Compared with applyIpo's action argument. Any other value, such as "0", means a new
         * application.
         */
        private const val ACTION_MODIFY = "1"
        /**
         * Only this application type carries the financing ratio; any other type sends "" instead.
         */
        private const val TYPE_FINANCING = "1"
        /**
         * Sent as the channel on a new application; the change call in IpoApplyModel fixes the
         * same value itself.
         */
        private const val CHANNEL_APP = "2"
        /**
         * The day count used when annual interest is scaled to the days of financing in
         * calculateInterest.
         */
        private const val DAYS_OF_YEAR = 365
    }

    private val ipoInfoApi by lazy { IpoInfoApi() }
    private val applyModel by lazy { IpoApplyModel() }

    /**
     * Set only by a successful, non-null loadIpoDetail. A null payload or a failure keeps the
     * previous terms.
     */
    private var ipoInfo: IpoInfoBean? = null
    /**
     * The three balances stay "" (hkdDeduction too) until loadBalance succeeds. They are then
     * overwritten on every later success.
     */
    private var availableBalance: String = ""
    private var hkdBalance: String = ""
    private var hkdDeduction: String = ""

    /**
     * The waiting indicator is dismissed on success and on failure, so it never stays up after the
     * request ends.
     */
    fun loadIpoDetail(context: Context, stockCode: String) {
        val subscription = ipoInfoApi.getIpoInfo(stockCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ApiSubscriber<IpoInfoBean?>(context) {
                    override fun onSuccess(t: IpoInfoBean?) {
                        view?.dismissWaiting()
                        if (t != null) {
                            ipoInfo = t
                            view?.onIpoDetialSuccess(t)
                        }
                    }

                    override fun onFailure(e: Throwable) {
                        super.onFailure(e)
                        view?.dismissWaiting()
                    }
                })
        addSubscription(subscription)
    }

    /**
     * The account's cash for IPOs: the HKD available balance (the account's summary in HKD), and
     * the HKD cash itself with what is owed on it, for the top-up tip.
     */
    fun loadBalance() {
        // A missing account or cash account is turned into an ApiException carrying the generic
        // server-error text, so it takes the same failure path as a server error.
        val subscription = FundAccountLoader.loadFundAccount()
                .flatMap { account: FundAccountBean? ->
                    if (account?.cash_account == null) Observable.error<AssetBean>(ApiException(-1, ResourceHelper.getString(R.string.server_error)))
                    else TradeApi.getInstance().queryAsset(account.cash_account)
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ApiSubscriber<AssetBean?>(null, true) {
                    override fun onSuccess(t: AssetBean?) {
                        if (t == null) {
                            return
                        }
                        val hkd = CurrencyUtils.toMoneyType("HKD")
                        // The HKD entry is found by comparing moneyType with the code
                        // CurrencyUtils gives for "HKD". If there is no HKD entry, the cash
                        // becomes "" and the debt "0".
                        val currencyInfo = t.currencyFundInfos?.firstOrNull { it.moneyType == hkd }
                        hkdBalance = currencyInfo?.enableCurrencyBalance ?: ""
                        hkdDeduction = currencyInfo?.debt ?: "0"
                        val summary = t.summaryFundInfos?.firstOrNull { it.moneyType == hkd }
                        // Falls back to the HKD cash when there is no HKD summary. For example,
                        // with no summary and enableCurrencyBalance "5000", availableBalance
                        // becomes "5000". If both are missing it is "", and the view is not told.
                        availableBalance = summary?.enableBalance ?: hkdBalance
                        if (!TextUtils.isEmpty(availableBalance)) {
                            view?.onBalanceSuccess(availableBalance)
                        }
                    }
                })
        addSubscription(subscription)
    }

    fun loadQuantityList(context: Context, stockCode: String) {
        val subscription = applyModel.getApplyQuantities(stockCode)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ApiSubscriber<List<IpoApplyQuantityBean>?>(context) {
                    override fun onSuccess(t: List<IpoApplyQuantityBean>?) {
                        if (t != null && t.isNotEmpty()) {
                            view?.onQuantityListSuccess(t)
                        }
                    }
                })
        addSubscription(subscription)
    }

    /**
     * Applies for the IPO (or changes the application when action is "1") with the account's cash
     * account. financialRatio is the financed share, 0 to 1, or "" for a cash application.
     */
    fun applyIpo(context: Context, type: String, stockCode: String, quantity: String, financialRatio: String, action: String) {
        // modify picks both the request (change or new application) and the view callbacks for the
        // result.
        val modify = action == ACTION_MODIFY
        val financing = if (type == TYPE_FINANCING) financialRatio else ""
        // The cash account is read first and passed to either request. A new application goes
        // through TradeApi with CHANNEL_APP, while a change goes through IpoApplyModel.modifyIpo.
        val subscription = FundAccountLoader.loadFundAccount()
                .flatMap { account: FundAccountBean? ->
                    if (account?.cash_account == null) Observable.error<Any>(ApiException(-1, ResourceHelper.getString(R.string.server_error)))
                    else if (modify) applyModel.modifyIpo(type, account.cash_account, stockCode, quantity, financing)
                    else TradeApi.getInstance().applyIpo(type, account.cash_account, stockCode, quantity, financing, CHANNEL_APP)
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ApiSubscriber<Any?>(context, true) {
                    override fun onSuccess(t: Any?) {
                        view?.dismissWaiting()
                        if (modify) view?.onModifyOk() else view?.onApplyOk()
                        // IpoDetailsActivity and IpoHistoryActivity subscribe to TradeRefreshEvent
                        // and reload when it arrives.
                        EventBus.getDefault().post(TradeRefreshEvent("2"))
                    }

                    override fun onFailure(e: Throwable) {
                        view?.dismissWaiting()
                        // Only an ApiException's own message is shown. Any other error, such as a
                        // network failure, shows the generic server-error text.
                        val msg = if (e is ApiException) e.message ?: "" else ResourceHelper.getString(R.string.server_error)
                        if (modify) view?.onModifyError(msg) else view?.onApplyError(msg)
                    }
                })
        addSubscription(subscription)
    }

    /** Reloads the account's cash after an application, so the asset screens show it lowered. */
    fun refreshAssetCache(context: Context, assetId: String) {
        // The figures come back through onBalanceSuccess and the getters once loadBalance
        // completes; the arguments are not read.
        loadBalance()
    }

    fun getAvailableBalance(): String = availableBalance

    fun getHkdBalance(): String = hkdBalance

    fun getHkdDeduction(): String = hkdDeduction

    /** The largest financed share in percent: what the deposit rate leaves, 0 without one. */
    fun getMaxFinancingRatio(): Int {
        val depositRate = ipoInfo?.depositRate
        if (TextUtils.isEmpty(depositRate)) {
            return 0
        }
        return try {
            // Worked example: depositRate "0.1" gives (1 - 0.1) x 100 = 90. "0.125" gives 87.5,
            // and toInt cuts this to 87. A rate above 1, such as "1.2", gives -20, which is
            // clamped to 0.
            BigDecimal.ONE.subtract(BigDecimal(depositRate)).multiply(BigDecimal(100)).toInt().coerceIn(0, 100)
        } catch (e: NumberFormatException) {
            0
        }
    }

    /**
     * The form starts at the largest ratio the deposit rate allows.
     */
    fun getDefaultFinancingRatio(): Int = getMaxFinancingRatio()

    /** The financed amount offered first: the personal financing limit of the IPO. */
    fun getDefaultFinancingAmount(): String {
        val max = ipoInfo?.maxamountSf
        // The !! is reached only after the isEmpty check, so max is non-null there.
        return if (TextUtils.isEmpty(max)) "0" else max!!
    }

    fun getCashServiceCharge(): String? = ipoInfo?.cashHandlingFee

    fun getFinancingServiceCharge(): String? = ipoInfo?.financingHandlingFee

    fun getMinInterest(): String {
        val min = ipoInfo?.minInterest
        // An absent or empty minimum interest reads as "0", not null.
        return if (TextUtils.isEmpty(min)) "0" else min!!
    }

    /** The financing rate of the application being changed (0 to 1); "" for none. */
    fun getAppliedFinancingRate(): String = ipoInfo?.financingRate ?: ""

    /**
     * Interest on the financed part: amount x ratio x annual rate x days / 365, the days running
     * from the application deadline to the day the allotment is paid (depositDate, else the
     * listing day), rounded to cents.
     */
    fun calculateInterest(amount: Double, ratio: Double): Double {
        // Returns 0.0 when the terms are not loaded or interestRate is missing or not a number.
        val info = ipoInfo ?: return 0.0
        val rate = info.interestRate?.toDoubleOrNull() ?: return 0.0
        val days = financingDays(info)
        // Worked example: amount 100000, ratio 0.9, annual rate 0.035 and 7 days give 100000 x 0.9
        // x 0.035 x 7 / 365 = 60.4109…. Rounded half-up to two places, this is 60.41.
        val interest = amount * ratio * rate * days / DAYS_OF_YEAR
        return BigDecimal(interest).setScale(2, BigDecimal.ROUND_HALF_UP).toDouble()
    }

    /**
     * The start is the financing cut-off, else the general cut-off. The end is depositDate, else
     * the listing date. A missing end, a missing start or an unparsable date gives 0 days.
     */
    private fun financingDays(info: IpoInfoBean): Long {
        val format = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        val start = info.financingCutofftime ?: info.cutofftime
        val end = info.depositDate ?: info.listingDate
        if (TextUtils.isEmpty(start) || TextUtils.isEmpty(end)) {
            return 0
        }
        return try {
            // take(10) keeps only the leading yyyy-MM-dd, so a value that also carries a time of
            // day parses as midnight of that day.
            val from = format.parse(start!!.take(10))!!.time
            val to = format.parse(end!!.take(10))!!.time
            // toDays truncates the millisecond gap. An end before the start is raised to 0 instead
            // of giving negative interest. For example, a start on the 3rd and an end on the 10th
            // of one month give 7.
            maxOf(0L, TimeUnit.MILLISECONDS.toDays(to - from))
        } catch (e: Exception) {
            0
        }
    }
}
