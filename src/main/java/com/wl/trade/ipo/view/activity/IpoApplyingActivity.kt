/*
 * Runs the screen for applying to, or modifying, a new-share subscription on the HK market, paid
 * by cash or partly by financing. startActivity only runs a trade-login check. initLayout reads
 * the intent, fills placeholders, wires the listeners and selects cash mode, then onLoadData asks
 * the presenter for the IPO detail, the balance and the list of allowed share quantities. Each
 * presenter callback stores its part and ends by recomputing through setBalanceAndMaxApplyCount
 * and/or setQuantityInfo. The shared state is the quantity list with mDefaultPosition, the integer
 * percent mRatio, the ratio-or-amount flag isIPOApplyRatio, and mBalance. The apply button hands
 * these to the presenter, and the result is shown in a dialog that closes itself after five
 * seconds.
 */
package com.wl.trade.ipo.view.activity

import android.content.Context
import android.content.DialogInterface
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import com.tencent.bugly.crashreport.CrashReport
import com.westock.common.utils.CollectionUtils
import com.westock.common.utils.MathUtils
import com.westock.common.view.SoftInputRelativeLayout
import com.wl.trade.R
import com.wl.trade.appconfig.AppConfigManager
import com.wl.trade.ipo.contract.IpoApplyingView
import com.wl.trade.ipo.model.bean.IpoApplyQuantityBean
import com.wl.trade.ipo.model.bean.IpoInfoBean
import com.wl.trade.ipo.presenter.IpoApplyingPresenter
import com.wl.trade.main.BaseActivity
import com.wl.trade.main.ResultSubscriber
import com.wl.trade.main.constant.MarketType
import com.wl.trade.main.help.WebPageLauncher
import com.wl.trade.main.util.CurrencyUtils
import com.wl.trade.main.util.NumberFormatUtils
import com.wl.trade.main.util.ToastUtils
import com.wl.trade.main.util.TradeLoginManager
import com.wl.trade.main.view.widget.CommonDialog
import com.wl.trade.main.view.widget.IconMessageDialog
import com.wl.trade.main.view.widget.selector.OptionSelector
import com.wl.trade.trade.net.asset.AssetHelper
import java.math.BigDecimal
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.activity_apply_ipo.*
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.sdk27.coroutines.onFocusChange

/**
 * As a BackListener, the activity receives back presses through doBack, so an open quantity
 * selector is closed before the screen can be left.
 */
class IpoApplyingActivity : BaseActivity<IpoApplyingPresenter>(), BaseActivity.BackListener, IpoApplyingView {

    companion object {
        /**
         * Intent extra keys read in getParameters. The stock code uses the literal key
         * "stock_code" there instead of a constant.
         */
        private const val ACTION = "ACTION"
        private const val APPLY_COUNT = "APPLY_COUNT"
        /**
         * A leading or trailing dot makes an amount entry invalid. A percent sign is accepted in a
         * ratio entry only as its last character.
         */
        private const val DOT_SYMBOL = "."
        private const val PERCENT_SYMBOL = "%"

        /**
         * State codes for setCashApplyState and setFinancialApplyState. Each setter's when block
         * ignores codes meant for the other setter, so passing the wrong group does nothing.
         */
        private const val STATE_CASH_APPLY_SELECT = 1
        private const val STATE_CASH_APPLY_UN_SELECT = 2
        private const val STATE_FINANCIAL_APPLY_SELECT = 3
        private const val STATE_FINANCIAL_APPLY_UN_SELECT = 4
        private const val STATE_FINANCIAL_APPLY_NOT_ENABLE = 5

        /**
         * 通用启动打新
         */
        @JvmStatic
        fun startActivity(context: Context, stockCode: String, action: String, applyCount: String) {
            // The activity is not started here. The stock code, action and apply count are handed
            // to IpoApplyLoginCallback, which the login check receives.
            val tradeLoginManager = TradeLoginManager.create(context)
            tradeLoginManager.checkTradeLogin(
                    IpoApplyLoginCallback(
                            context, stockCode, action, applyCount
                    ),
                    false
            )
        }
    }

    /**
     * Derived from the HK market and the stock code in getParameters, and falls back to "" when
     * CurrencyUtils returns null.
     */
    private lateinit var mAssetId: String
    private lateinit var mStockCode: String
    /**
     * Stays null until onQuantityListSuccess builds it. Every use goes through ?. or a null check,
     * so taps before the list arrives do nothing.
     */
    private var mQuantitySelector: OptionSelector? = null
    /**
     * True when the ratio field drives the financing, and false when the amount field does.
     * setRatioClick and setAmountClick switch it, and each formatter returns at once when its
     * field is not the active one.
     */
    private var isIPOApplyRatio: Boolean = false //是否认购比例
    /**
     * Whole percent of the applied amount that is financed, for example 35 for 35%. The stepper
     * and the formatters keep it at or below presenter.getMaxFinancingRatio(). It is submitted as
     * mRatio / 100.0.
     */
    private var mRatio: Int = 0 //融资比例
    private var mStockName: String? = ""
    private lateinit var mAction: String
    /**
     * "0" is set by clickCashIPO and "1" by clickFinancialIPO. It is sent unchanged to
     * presenter.applyIpo.
     */
    private var mType: String = "0"//0:现金认购 1:融资认购
    /**
     * Starts as the count passed in the intent, so a modify request has a value before the list
     * loads. After that, setQuantityInfo overwrites it with the selected entry's sharedApplied.
     */
    private var mApplyCount: String? = ""//申请股数
    /**
     * Set only in the modify branch of onQuantityListSuccess, and cleared in onLoadData. When it
     * is non-empty, setBalanceAndMaxApplyCount adds the existing application's cash back to the
     * displayed balance.
     */
    private var mApplyedMoney: String? = "" //已申请金额
    private var mApplyedCount: String = ""
    /**
     * Holds either the cash or the financing service charge, depending on which mode was clicked
     * last. When it is empty, setQuantityInfo skips the total.
     */
    private var mServiceCharge: String? = ""//手续费
    private var mCutofftime: String? = ""//首期认购截止日
    private var mCloseDate: String? = ""
    private var mInterestRate: String? = ""
    private var mMoneyType: String? = ""
    private var mBalance: String = ""
    /**
     * Index into mQuantityList. -1 means nothing is selected, and setQuantityInfo and
     * forMatFinancialAmountText then return early. A modify request with no matching entry stays
     * at -1.
     */
    private var mDefaultPosition: Int = -1//默认显示的打新数量
    /**
     * Index of the first entry whose amount exceeds the limit for the current mode, or -1 when
     * none does. The plus button stops one position below it.
     */
    private var mUnClickablePosition: Int = -1//不可点击的item 的 position
    private var mQuantityList: ArrayList<IpoApplyQuantityBean> = arrayListOf()
    /**
     * setEtRatioText stores every text it writes here, so a later focus or keyboard event on the
     * same text does not reformat again.
     */
    private var mLastRatioText: String = ""//优化体验，文字改变才查询数据
    private var mLastFinancialAmountText: String = ""//优化体验，文字改变才查询数据
    /**
     * "0" means no per-person financing cap. The cap label is then hidden by onIpoDetialSuccess
     * and is never shown by clickFinancialIPO.
     */
    private var mMaxAmountSf: String = "0"

    override fun getLayoutResource(): Int {
        return R.layout.activity_apply_ipo
    }

    override fun useNewArchitecture(): Boolean {
        return true
    }

    override fun isRefreshEnable(): Boolean {
        return true
    }

    override fun getRootViewBackgroundColorResId(): Int {
        return R.color.ui_bg_window
    }

    /**
     * getParameters must run before initView, because initView reads mAssetId and isModify(). The
     * waiting indicator is shown before the three loads in onLoadData start.
     */
    override fun initLayout(savedInstanceState: View?) {
        super.initLayout(savedInstanceState)
        getParameters()
        initView()
        showWaiting("", true)
        onLoadData()

        setOnBackPressedListener(this)
        appNavBar.setLeftIcon(R.drawable.icon_back, View.OnClickListener {
            onBackPressed()
        })


        appNavBar.setTitle(getString(R.string.ipo_apply_title))
    }

    /**
     * An action of "1" means an existing application is modified. It changes the button text,
     * preselects the earlier quantity, shows the earlier count and suppresses the HKD balance tip.
     */
    private fun isModify(): Boolean {
        return TextUtils.equals("1", mAction)
    }

    private fun getParameters() {
        mStockCode = intent.getStringExtra("stock_code") ?: ""
        mAssetId = CurrencyUtils.getAssetId(MarketType.HK, mStockCode) ?: ""
        mAction = intent.getStringExtra(ACTION) ?: ""
        mApplyedCount = intent.getStringExtra(APPLY_COUNT) ?: ""
        mApplyCount = mApplyedCount
    }

    private fun initView() {
        // financeIPOStatus controls both option rows together. When it is not 1, neither the cash
        // nor the financing row is shown, and clickFinancialIPO falls back to cash.
        if (AppConfigManager.getConfigurations2().financeIPOStatus == 1) {
            findViewById<LinearLayout>(R.id.llCashIpo)!!.visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.llFinancialIpo)!!.visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.llCashIpo)!!.visibility = View.GONE
            findViewById<LinearLayout>(R.id.llFinancialIpo)!!.visibility = View.GONE
        }

        val placeHolder = getString(R.string.place_holder)

        tvStockName.text = placeHolder
        tvAssetId.text = NumberFormatUtils.formatAssetId(mAssetId)
        tvApplyCount.text = if (isModify()) mApplyedCount else ""
        tvEnableBalance.text = placeHolder
        tvApplyMoney.text = placeHolder
        tvInterestRate.text = placeHolder

        tvServiceCharge.text = placeHolder
        tvApplyAmount.text = placeHolder


        // The tip template's #handlingCharge# and #closeDate# tokens get the placeholder until
        // setCashTips or setFinancialTips refill them with real values.
        val ipoTips = getString(R.string.ipo_cash_tips)
                .replace("#handlingCharge#", placeHolder)
                .replace("#closeDate#", placeHolder)

        tvIPOTips.text = ipoTips


        // initViewEnable ends in clickCashIPO. At this point the list is empty and the balance
        // blank, so its quantity and balance steps return early, and only the mode state, service
        // charge and tips are set.
        initClick()
        initViewEnable()
        initEdiTextChangeListener()
    }

    /**
     * 焦点的改变，输入的监听
     */
    private fun initEdiTextChangeListener() {
        // Losing focus finalises a typed value. The formatter returns early if its field is
        // inactive or the text has not changed since the last format.
        etRatioApplyCount.onFocusChange { _, hasFocus ->
            if (!hasFocus) {
                forMatRatioText(false)
            }
        }
        etAmountApplyCount.onFocusChange { _, hasFocus ->
            if (!hasFocus) {
                forMatFinancialAmountText(false)
            }
        }

        // Both formatters run on every keyboard change. Only the one matching isIPOApplyRatio
        // acts, and only if its text changed.
        rlRoot.setOnSoftInputChangedListener(object : SoftInputRelativeLayout.OnSoftInputChangedListener {
            override fun onSoftInputChanged() {
                forMatRatioText(false)
                forMatFinancialAmountText(false)
            }
        })
    }

    /**
     * Converts a typed financing amount into a whole-percent ratio of the selected entry and
     * writes back the snapped amount. With an applied amount of 10000 and a maximum of 90, typing
     * 3333 gives a ratio of 0.3333, mRatio 33 and a field of 3300.00. Typing 9500 exceeds 0.9, so
     * mRatio becomes 90, the field becomes 9000.00 and a toast is shown.
     */
    private fun forMatFinancialAmountText(formClick: Boolean) {
        if (isIPOApplyRatio) {
            return
        }
        var financialAmountText = etAmountApplyCount.text.toString()
        // formClick is true only from the amount title tap, which forces a recompute even when the
        // text is unchanged.
        if (!formClick && mLastFinancialAmountText == financialAmountText) {
            return
        }
        // An empty field is replaced by the presenter's default amount, which is also written into
        // the field.
        if (TextUtils.isEmpty(financialAmountText)) {
            financialAmountText = presenter.getDefaultFinancingAmount()
            setAmountApplyCountText(financialAmountText)
        }
        // Returns before mLastFinancialAmountText is updated, so the same invalid text is checked
        // again on the next event.
        if (financialAmountText.startsWith(DOT_SYMBOL) || financialAmountText.endsWith(DOT_SYMBOL)) {
            val string = getString(R.string.data_not_legal)
            Toast.makeText(this, string, Toast.LENGTH_SHORT).show()
            return
        }
        mLastFinancialAmountText = financialAmountText
        val financialAmount = financialAmountText.toDouble()

        // Without a selected entry there is no applied amount to divide by, so mRatio keeps its
        // old value.
        if (CollectionUtils.isEmpty(mQuantityList)) {
            return
        }
        if (mDefaultPosition == -1) {
            return
        }
        val ipoApplyQuantityBean = mQuantityList[mDefaultPosition]

        val financialRatio = financialAmount / ipoApplyQuantityBean.appliedAmount.toDouble()

        if (financialRatio > presenter.getMaxFinancingRatio() / 100.0) {
            mRatio = presenter.getMaxFinancingRatio()
            // Multiplying by mRatio/100 and rounding down to cents makes the field always show an
            // exact whole-percent amount.
            val amount = BigDecimal(ipoApplyQuantityBean.appliedAmount).multiply(BigDecimal(mRatio).divide(BigDecimal(100))).setScale(2, BigDecimal.ROUND_DOWN).toPlainString()
            setAmountApplyCountText(amount)

            val string = getString(R.string.ipo_exceed_financial_amount)
            Toast.makeText(this, string, Toast.LENGTH_SHORT).show()
        } else {
            // The ratio is rounded half-down to a whole percent. For example, 0.355 gives 35.5,
            // which becomes 35.
            mRatio = (BigDecimal(financialRatio * 100).setScale(0, BigDecimal.ROUND_HALF_DOWN)).toInt()
            val amount = BigDecimal(ipoApplyQuantityBean.appliedAmount).multiply(BigDecimal(mRatio).divide(BigDecimal(100))).setScale(2, BigDecimal.ROUND_DOWN).toPlainString()
            setAmountApplyCountText(amount)
        }

        // Keeps the ratio field in step with the amount-derived mRatio, so switching modes shows a
        // consistent pair.
        setEtRatioText(mRatio)

        setQuantityInfo()
    }

    /**
     * 融资金额的赋值
     */
    private fun setAmountApplyCountText(financialAmountText: String) {
        // setSelection puts the cursor after the new text. Any exception goes to the crash
        // reporter instead of leaving the handler.
        try {
            etAmountApplyCount.setText(financialAmountText)
            etAmountApplyCount.setSelection(financialAmountText.length)
        } catch (e: Exception) {
            CrashReport.postCatchedException(e)
        }
    }

    /**
     * Parses the ratio field as a whole percent with an optional trailing "%". An empty field uses
     * the presenter default. For example, "35%" becomes 35, and "120" with a maximum of 90 is
     * clamped to 90 with a toast. A misplaced "%" shows a toast and returns.
     */
    private fun forMatRatioText(formClick: Boolean) {
        if (!isIPOApplyRatio) {
            return
        }
        val ratio = etRatioApplyCount.text.toString()
        // mLastRatioText holds text written by setEtRatioText, such as "35%", so a field that
        // still shows it is skipped.
        if (!formClick && mLastRatioText == ratio) {
            return
        }
        var ratioText = if (TextUtils.isEmpty(ratio)) "${presenter.getDefaultFinancingRatio()}" else ratio
        if (ratioText.contains(PERCENT_SYMBOL)) {
            if (ratioText.endsWith(PERCENT_SYMBOL)) {
                ratioText = ratioText.replace(PERCENT_SYMBOL, "")
            } else {
                val string = getString(R.string.data_not_legal)
                Toast.makeText(this, string, Toast.LENGTH_SHORT).show()
                return
            }
        }
        try {
            // A non-integer such as "12.5" throws here. The catch then shows a toast and rewrites
            // the field from the current mRatio.
            mRatio = ratioText.toInt()
            if (mRatio > presenter.getMaxFinancingRatio()) {
                mRatio = presenter.getMaxFinancingRatio()
                val string = getString(R.string.ipo_exceed_financial_ratio)
                Toast.makeText(this, string, Toast.LENGTH_SHORT).show()
            }
            setEtRatioText(mRatio)

            setQuantityInfo()
        } catch (e: Exception) {

            val string = getString(R.string.data_not_legal)
            Toast.makeText(this, string, Toast.LENGTH_SHORT).show()
            setEtRatioText(mRatio)
            setQuantityInfo()
        }
    }

    /**
     * 校验输入的融资比例或融资金额
     */
    private fun isNumberLegal(): Boolean {
        // Checks only the field of the active mode, and only its form: a misplaced "%", a leading
        // or trailing dot, or an empty field. Range limits are applied by the formatters.
        if (isIPOApplyRatio) {
            val ratioText = etRatioApplyCount.text.toString()
            if (ratioText.contains(PERCENT_SYMBOL) && !ratioText.endsWith(PERCENT_SYMBOL)) {
                val string = getString(R.string.data_not_legal)
                Toast.makeText(this, string, Toast.LENGTH_SHORT).show()
                return false
            }
            if (TextUtils.isEmpty(ratioText)) {
                val string = getString(R.string.data_not_legal)
                Toast.makeText(this, string, Toast.LENGTH_SHORT).show()
                return false
            }
        } else {
            val amountText = etAmountApplyCount.text.toString()
            if (amountText.startsWith(DOT_SYMBOL) || amountText.endsWith(DOT_SYMBOL)) {
                val string = getString(R.string.data_not_legal)
                Toast.makeText(this, string, Toast.LENGTH_SHORT).show()
                return false
            }
            if (TextUtils.isEmpty(amountText)) {
                val string = getString(R.string.data_not_legal)
                Toast.makeText(this, string, Toast.LENGTH_SHORT).show()
                return false
            }
        }
        return true
    }

    /**
     * Writes mRatio as "NN%" and stores that text as mLastRatioText, so the write does not count
     * as a user change.
     */
    private fun setEtRatioText(ratio: Int) {
        try {
            mRatio = ratio
            val text = "$mRatio%"
            mLastRatioText = text
            etRatioApplyCount.setText(text)
            etRatioApplyCount.setSelection(text.length)
        } catch (e: Exception) {
            CrashReport.postCatchedException(e)
        }
    }

    /**
     * The screen starts in cash mode with financing unselected but still enabled.
     */
    private fun initViewEnable() {
        setCashApplyState(STATE_CASH_APPLY_SELECT)
        setFinancialApplyState(STATE_FINANCIAL_APPLY_UN_SELECT)
        clickCashIPO()
    }

    private fun setCashApplyState(type: Int) {
        when (type) {
            STATE_CASH_APPLY_SELECT -> {
                llCashIpo.isSelected = true
                ivCheckCash.visibility = View.VISIBLE
                tvCashIpo.isSelected = true
            }

            STATE_CASH_APPLY_UN_SELECT -> {
                llCashIpo.isSelected = false
                ivCheckCash.visibility = View.GONE
                tvCashIpo.isSelected = false
            }
        }
    }

    private fun setFinancialApplyState(type: Int) {
        when (type) {
            STATE_FINANCIAL_APPLY_SELECT -> {
                llFinancialIpo.isEnabled = true
                tvFinancialIpo.isEnabled = true
                llFinancialIpo.isSelected = true
                ivFinancialIpo.visibility = View.VISIBLE
                tvFinancialIpo.isSelected = true

            }

            STATE_FINANCIAL_APPLY_UN_SELECT -> {
                llFinancialIpo.isEnabled = true
                tvFinancialIpo.isEnabled = true
                llFinancialIpo.isSelected = false
                ivFinancialIpo.visibility = View.GONE
                tvFinancialIpo.isSelected = false
            }

            // Disables the financing option without clearing isSelected, so callers select cash
            // first, as onIpoDetialSuccess does.
            STATE_FINANCIAL_APPLY_NOT_ENABLE -> {
                llFinancialIpo.isEnabled = false
                ivFinancialIpo.visibility = View.GONE
                tvFinancialIpo.isEnabled = false
            }
        }
    }

    private fun initClick() {
        ivEnableBalanceHelp.onClick {
            WebPageLauncher.openCalculationMethod(this@IpoApplyingActivity, getString(R.string.ipo_enable_balance))
        }
        ivMinus.onClick {
            if (CollectionUtils.isEmpty(mQuantityList)) {
                return@onClick
            }
            // Index 0 is the first list entry, so minus stops there with a toast.
            if (mDefaultPosition == 0) {
                ToastUtils.show(getString(R.string.ipo_minus_tip))
            } else {
                mDefaultPosition--
                setQuantityInfo()
            }
        }
        ivPlus.onClick {
            if (CollectionUtils.isEmpty(mQuantityList)) {
                return@onClick
            }
            // && binds tighter than ||. Plus is blocked when a limit exists and the next step
            // would reach it, or when the last entry is selected. With mUnClickablePosition 3,
            // plus stops at index 2.
            if (mUnClickablePosition != -1 && mDefaultPosition >= mUnClickablePosition - 1 || mDefaultPosition >= mQuantityList.size - 1) {
                ToastUtils.show(getString(R.string.ipo_plus_tip))
            } else {
                mDefaultPosition++
                setQuantityInfo()
            }
        }
        tvApplyCount.onClick {
            mQuantitySelector?.show()
        }
        tvApply.text = getString(if (isModify()) R.string.ipo_modify_now else R.string.ipo_apply_now)
        tvApply.onClick {
            // The financing choice is read from the row's selected state, not from mType.
            val isFinancialIpo = llFinancialIpo.isSelected
            if (!isNumberLegal()) {
                val string = getString(R.string.data_not_legal)
                Toast.makeText(this@IpoApplyingActivity, string, Toast.LENGTH_SHORT).show()
                return@onClick
            }
            // Financing with a ratio of 0 is refused before anything is sent.
            if (isFinancialIpo && mRatio == 0) {
                val string = getString(R.string.ipo_financial_ratio_can_not_be_zero)
                Toast.makeText(this@IpoApplyingActivity, string, Toast.LENGTH_SHORT).show()
                return@onClick
            }
            showWaiting("", false)
            //融资比例 0~1，且最多2位小数
            val financialRatio = if (isFinancialIpo) (mRatio / 100.0).toString() else ""
            // mApplyCount is whatever setQuantityInfo last wrote, or the intent count if the list
            // has not arrived. mAction is passed through unchanged.
            presenter?.applyIpo(this@IpoApplyingActivity, mType, mStockCode, mApplyCount ?: "", financialRatio, mAction)

        }
        llCashIpo.onClick {
            clickCashIPO()
        }
        llFinancialIpo.onClick {
            clickFinancialIPO()
        }
        // Tapping a title switches the active field, then forces that field's formatter so mRatio
        // is recomputed from it even if its text is unchanged.
        tvRatioTitle.onClick {
            setRatioClick()
            forMatRatioText(true)
        }
        tvAmountTitle.onClick {
            setAmountClick()
            forMatFinancialAmountText(true)
        }
        // Steps the ratio by one percent between 0 and the presenter maximum. Each step rewrites
        // the field and recomputes the amounts.
        ivRatioMinus.onClick {
            if (mRatio <= 0) {
                ToastUtils.show(getString(R.string.ipo_minus_tip))
            } else {
                mRatio--
                setEtRatioText(mRatio)
                setQuantityInfo()
            }
        }
        ivRatioPlus.onClick {
            if (mRatio >= presenter.getMaxFinancingRatio()) {
                ToastUtils.show(getString(R.string.ipo_plus_tip))
            } else {
                mRatio++
                setEtRatioText(mRatio)
                setQuantityInfo()
            }
        }
        // This label is shown by setCashNotEnableVisibility when the balance is below the cash
        // needed.
        tvCashNotEnable.onClick {
            WebPageLauncher.openSaveMoney(this@IpoApplyingActivity)
        }
    }

    /**
     * 认购比例的焦点
     */
    private fun setRatioClick() {
        // Only one of the two financing inputs is editable at a time, matching isIPOApplyRatio.
        isIPOApplyRatio = true
        tvRatioTitle.isSelected = true
        tvAmountTitle.isSelected = false
        ivRatioMinus.isEnabled = true
        etRatioApplyCount.isEnabled = true
        ivRatioPlus.isEnabled = true
        etAmountApplyCount.isEnabled = false
    }

    /**
     * 认购金额的焦点
     */
    private fun setAmountClick() {
        isIPOApplyRatio = false
        tvRatioTitle.isSelected = false
        tvAmountTitle.isSelected = true
        ivRatioMinus.isEnabled = false
        etRatioApplyCount.isEnabled = false
        ivRatioPlus.isEnabled = false
        etAmountApplyCount.isEnabled = true
    }

    private fun clickFinancialIPO() {
        // On the first switch to financing, neither title is selected, so ratio mode becomes the
        // default. Later switches keep the last chosen mode.
        if (!tvRatioTitle.isSelected && !tvAmountTitle.isSelected) {
            setRatioClick()
        }
        mServiceCharge = presenter.getFinancingServiceCharge()
        mType = "1"
        setCashApplyState(STATE_CASH_APPLY_UN_SELECT)
        setFinancialApplyState(STATE_FINANCIAL_APPLY_SELECT)
        clFinancialIpo.visibility = View.VISIBLE
        // The cap label is shown only when onIpoDetialSuccess received a non-"0" maximum.
        if (mMaxAmountSf != "0") {
            tv_financing_online.visibility = View.VISIBLE //个人融资额上限
        }
        // When the configuration disallows financing, clickCashIPO runs at once and resets the
        // mode, service charge and tips to cash.
        if (AppConfigManager.getConfigurations2().financeIPOStatus == 1) {
            setFinancialTips()
        } else {
            clickCashIPO()
        }
        tvInterestRate.visibility = View.VISIBLE //利息
        setServiceCharge()
        setQuantityInfo()
        setItemUnClickable()
        setMaxApplyCount()
    }

    /**
     * Sets cash mode: cash service charge, cash tips, hidden financing inputs and interest. The
     * "cash not enough" label is hidden until setQuantityInfo checks it again.
     */
    private fun clickCashIPO() {
        mServiceCharge = presenter.getCashServiceCharge()
        mType = "0"
        setCashTips()
        setCashApplyState(STATE_CASH_APPLY_SELECT)
        setFinancialApplyState(STATE_FINANCIAL_APPLY_UN_SELECT)
        clFinancialIpo.visibility = View.GONE
        tvCashNotEnable.visibility = View.INVISIBLE
        tvInterestRate.visibility = View.GONE //利息
        tv_financing_online.visibility = View.GONE
        setServiceCharge()
        setItemUnClickable()
        setQuantityInfo()
        setMaxApplyCount()
    }

    /**
     * Clears the balance and the earlier applied amount so they are rebuilt from fresh data. The
     * fund account and the assets are loaded first if no cash account is known. The detail,
     * balance and quantity results each arrive through the callbacks below.
     */
    override fun onLoadData() {
        mBalance = ""
        mApplyedMoney = ""
        if (AssetHelper.getInstance().currentFundAccount != null && AssetHelper.getInstance().currentFundAccount.cash_account != null) {
        } else {
            AssetHelper.getInstance().loadFundAccount()
            AssetHelper.getInstance().loadAssets(true)
        }
        AssetHelper.getInstance().loadAssets(true)
        presenter?.loadIpoDetail(this, mStockCode)
        presenter?.loadBalance()
        presenter.loadQuantityList(this, mStockCode)
    }

    override fun onModifyError(errorMsg: String) {
        val string = getString(R.string.ipo_modify_failed)
        showIconDialog(false, string, errorMsg)
    }

    override fun onModifyOk() {
        val string = getString(R.string.ipo_modify_success)
        showIconDialog(true, string, "")
    }

    /**
     * Triggers a balance recompute. setBalanceAndMaxApplyCount rereads the balance from
     * presenter.getAvailableBalance().
     */
    override fun onBalanceSuccess(balance: String) {
        mBalance = balance
        setBalanceAndMaxApplyCount()
    }

    override fun onApplyError(errorMsg: String) {
        val string = getString(R.string.ipo_apply_failed)
        showIconDialog(false, string, errorMsg)
    }

    override fun onApplyOk() {
        val string = getString(R.string.ipo_apply_success)
        showIconDialog(true, string, "")
        //更新资产缓存，不是更新UI
        presenter.refreshAssetCache(this, mAssetId)
    }

    /**
     * Replaces the list, builds the selector labels from the ipo_apply_count format with share
     * count, amount and HK unit, picks the starting index, and then recomputes everything.
     */
    override fun onQuantityListSuccess(quantityList: List<IpoApplyQuantityBean>) {
        mQuantityList.clear()
        mQuantityList.addAll(quantityList)

        val quantityShowList = arrayOfNulls<String>(quantityList.size)
        for ((index, value) in quantityList.withIndex()) {
            quantityShowList[index] = String.format(getString(R.string.ipo_apply_count), value.sharedApplied, value.appliedAmount, getMoneyUnit())
        }
        //修改时默认选中之前的打新数量
        if (isModify()) {
            // In modify mode, the entry whose sharedApplied matches the earlier count is chosen,
            // and its amount becomes mApplyedMoney. If several match, the last one wins. If none
            // matches, the index keeps its previous value.
            for (index in quantityList.indices.filter {
                MathUtils.equalTo(quantityList[it].sharedApplied, mApplyedCount)
            }) {
                mDefaultPosition = index
                mApplyedMoney = quantityList[mDefaultPosition].appliedAmount
            }
        } else {
            mDefaultPosition = 0
        }
        // The selector is rebuilt on every list load. Choosing an option only moves
        // mDefaultPosition and recomputes.
        mQuantitySelector = OptionSelector(quantityShowList, this, object : OptionSelector.OnOptionSelectListener {
            override fun onOptionSelect(current: Any?, position: Int) {
                mDefaultPosition = position
                setQuantityInfo()
            }
        })
        mQuantitySelector?.setCancelable(true)

        // The selector must exist before this call, because setItemUnClickable returns early while
        // mQuantitySelector is null.
        setBalanceAndMaxApplyCount()
        setQuantityInfo()
    }

    /**
     * Stores the detail fields, presets the financing inputs and decides whether financing can be
     * chosen. It ends by recomputing the charge, balance and amounts with the new data.
     */
    override fun onIpoDetialSuccess(bean: IpoInfoBean) {
        mMaxAmountSf = bean.maxamountSf
        mStockName = bean.stockName
        mCutofftime = bean.cutofftime

        tvStockName.text = mStockName
        mCloseDate = bean.closeDate
        mInterestRate = bean.interestRate
        mMoneyType = bean.moneyType
        if (bean.maxamountSf == "0") {
            tv_financing_online.visibility = View.GONE
        } else {
            val amountSf = NumberFormatUtils.formatStringDecimal(bean.maxamountSf, 2, true)
            tv_financing_online.text = "个人融资上限${amountSf}港元"
        }

        // 赋值融资比例
        if (!TextUtils.isEmpty(bean.depositRate)) {
            // When a deposit rate is present, the ratio field starts at the maximum financing
            // ratio, and the amount field starts at the cap below.
            setEtRatioText(presenter.getMaxFinancingRatio())
        }
        //赋值融资金额
        if (!TextUtils.isEmpty(bean.maxamountSf)) {
            setAmountApplyCountText(bean.maxamountSf)
        }
        //app允许用户进行融资认购 且 申评数据返回可用于融资的融资额度上限大于0
        if (bean.supportFinancing && "0" != bean.compFinancingSurplus) {
            //app允许融资认购 且 融资比例null 或 0 不允用户选择融资认购，默认现金认购
            tvFinancialIpo.text = getString(R.string.financial_ipo)
            if (TextUtils.isEmpty(bean.financingRate)) {
                clickCashIPO()
            } else if (BigDecimal(bean.financingRate).compareTo(BigDecimal("0")) > 0) {
                // financingRate is a fraction. "0.9" becomes 90, and toInt drops decimals, so
                // "0.355" becomes 35. Financing mode is then selected by default.
                mRatio = (BigDecimal(bean.financingRate).multiply(BigDecimal("100"))).toInt()
                setEtRatioText(mRatio)
                clickFinancialIPO()
            } else {
                clickCashIPO()
            }
        } else {
            //app不允许进行融资认购，或融资额度为0，默认现金认购
            if (!bean.supportFinancing) {
                // When financing is unsupported, an empty financingCutofftime picks the
                // not-started text and any other value picks the stopped text.
                if (TextUtils.isEmpty(bean.financingCutofftime)) {
                    tvFinancialIpo.text = getString(R.string.financial_ipo_not_start_using)
                } else {
                    tvFinancialIpo.text = getString(R.string.financial_ipo_stop)
                }
            } else {
                // Financing is supported, but compFinancingSurplus is "0".
                tvFinancialIpo.text = getString(R.string.financial_ipo_over)
            }
            // Cash is selected first because the disabled state does not clear the financing
            // selection.
            clickCashIPO()
            setFinancialApplyState(STATE_FINANCIAL_APPLY_NOT_ENABLE)
        }

        setServiceCharge()
        setBalanceAndMaxApplyCount()
        setQuantityInfo()

    }

    /**
     * 设置打新数量相关信息
     */
    private fun setQuantityInfo() {
        // Recomputes every amount for the selected entry: count, selector label, applied money,
        // interest, cash checks and total payable. Any exception is reported, and the views
        // already updated keep their values.
        try {
            if (CollectionUtils.isEmpty(mQuantityList) || mDefaultPosition == -1) {
                return
            }
            //个股打新数量 + 申请价格 + 可认购的股票数量
            val ipoApplyQuantityBean = mQuantityList[mDefaultPosition]
            // This is the count that the apply button submits.
            mApplyCount = ipoApplyQuantityBean.sharedApplied
            tvApplyCount.text = ipoApplyQuantityBean.sharedApplied
            //认购股数
            mQuantitySelector?.let {
                it.setCurrentOption(String.format(getString(R.string.ipo_apply_count), ipoApplyQuantityBean.sharedApplied, ipoApplyQuantityBean.appliedAmount, getMoneyUnit()))
            }

            //申请金额
            tvApplyMoney.text = String.format(getString(R.string.string_two_param), NumberFormatUtils.formatMoney(this, ipoApplyQuantityBean.appliedAmount), getMoneyUnit())

            // mRatio is passed to the presenter as a fraction, for example 35 as 0.35.
            var ipoInterest: Double = presenter.calculateInterest(ipoApplyQuantityBean.appliedAmount.toDouble(), mRatio / 100.0)
            //所需融资利息大于最低利息时，显示实际融资利息
            if (BigDecimal(ipoInterest).compareTo(BigDecimal(presenter.getMinInterest())) > 0) {
                tvInterestRate.text = String.format(getString(R.string.string_two_param), NumberFormatUtils.formatAmount(ipoInterest), getMoneyUnit())
            } else {
                tvInterestRate.text = String.format(getString(R.string.string_two_param), NumberFormatUtils.formatMoney(this, presenter.getMinInterest()), getMoneyUnit())
                //否则显示最低利息，后续计算也按最低利息
                ipoInterest = presenter.getMinInterest().toDouble()
            }
            //现金需求额
            if (llFinancialIpo.isSelected) {//融资认购
                // Here financialAmount is the cash part, not the financed part. In ratio mode,
                // 10000 at 35% gives a cash part of 6500 and writes 3500.00 into the amount field.
                val financialAmount = if (isIPOApplyRatio) { //按认购比例
                    val financialAmount = MathUtils.sub(BigDecimal(ipoApplyQuantityBean.appliedAmount), BigDecimal(ipoApplyQuantityBean.appliedAmount).multiply(BigDecimal(mRatio).divide(BigDecimal(100))))
                    val amount = BigDecimal(ipoApplyQuantityBean.appliedAmount).subtract(financialAmount).setScale(2, BigDecimal.ROUND_DOWN).toPlainString()
                    setAmountApplyCountText(amount)
                    financialAmount
                } else {//按认购金额
                    val amountApplyText = etAmountApplyCount.text.toString()
                    val amount = if (TextUtils.isEmpty(amountApplyText)) {
                        "0"
                    } else amountApplyText
                    // In amount mode, the cash part is the applied amount minus the typed amount.
                    // An empty field counts as 0, so the whole amount is cash.
                    MathUtils.sub(BigDecimal(ipoApplyQuantityBean.appliedAmount), BigDecimal(amount))
                }
                setCashNotEnableVisibility(financialAmount)
                hkdEnableBalanceTipState(financialAmount, ipoInterest)
            } else {//现金认购
                val financialAmount = BigDecimal(ipoApplyQuantityBean.appliedAmount)
                setCashNotEnableVisibility(financialAmount)
                hkdEnableBalanceTipState(financialAmount, 0.0)
            }
            // Without a service charge, the total payable is left as it is.
            if (TextUtils.isEmpty(mServiceCharge)) {
                return
            }

            if (llFinancialIpo.isSelected) {//融资认购
                // The financing total is applied amount + charge + interest − financed amount. For
                // example, 10000 + 100 + 50 − 3500 = 6650. With an empty amount field, nothing is
                // subtracted.
                val amount = MathUtils.add(ipoApplyQuantityBean.appliedAmount, mServiceCharge).toPlainString()
                val allAmount = MathUtils.add(amount, ipoInterest.toString())
                if (TextUtils.isEmpty(etAmountApplyCount.text.toString())) {
                    tvApplyAmount.text = String.format(getString(R.string.string_two_param), NumberFormatUtils.formatMoney(this, allAmount.toString()), getMoneyUnit())
                } else {
                    val ig = MathUtils.subtract(allAmount.toPlainString(), etAmountApplyCount.text.toString())
                    tvApplyAmount.text = String.format(getString(R.string.string_two_param), NumberFormatUtils.formatMoney(this, ig.toString()), getMoneyUnit())
                }
            } else {
                tvApplyAmount.text = String.format(getString(R.string.string_two_param), NumberFormatUtils.formatMoney(this, MathUtils.add(ipoApplyQuantityBean.appliedAmount, mServiceCharge).toString()), getMoneyUnit())

            }
        } catch (e: Exception) {
            CrashReport.postCatchedException(e)
        }
    }

    /**
     * 显示可用余额
     */
    private fun setBalanceAndMaxApplyCount() {
        //可用余额显示
        mBalance = presenter.getAvailableBalance()
        // Needs both a balance and a list. Otherwise the displayed balance and the limits stay
        // unchanged.
        if (TextUtils.isEmpty(mBalance) || CollectionUtils.isEmpty(mQuantityList)) {
            return
        }

        // When modifying, the earlier application's cash is added back to the balance. For
        // example, mApplyedMoney 10000 at rate 0.9 with interest 20.123 adds 10000 × 0.1 + 20.12 =
        // 1020.12, plus the service charge. A cash application adds the full 10000 plus the
        // charge.
        if (!TextUtils.isEmpty(mApplyedMoney) && !TextUtils.isEmpty(mServiceCharge)) {
            val financingRate = presenter.getAppliedFinancingRate()

            if (!TextUtils.isEmpty(financingRate) && "0" != financingRate) { //融资打新才加上资金利息和本金
                //已申请中获取的利息需要加到可用余额上
                val loanInterest: Double = presenter.calculateInterest(mApplyedMoney?.toDouble() ?: 0.0, presenter.getAppliedFinancingRate().toDouble())
                // financingRate here is a fraction, so (1 − rate) is the cash share. The interest
                // is rounded half-down to cents before it is added.
                val applyedMoney = BigDecimal(mApplyedMoney).multiply(BigDecimal("1").subtract(BigDecimal(financingRate))).add(BigDecimal(loanInterest).setScale(2, BigDecimal.ROUND_HALF_DOWN))

                mBalance = MathUtils.add(mBalance, applyedMoney.toPlainString()).toString()
                //手续费需要加到可用余额上
                mBalance = MathUtils.add(mBalance, mServiceCharge).toString()
            } else {
                mBalance = MathUtils.add(mBalance, mApplyedMoney).toString()
                //手续费需要加到可用余额上
                mBalance = MathUtils.add(mBalance, mServiceCharge).toString()
            }
        }
        tvEnableBalance.text = String.format(getString(R.string.string_two_param),
                NumberFormatUtils.formatMoney(this, mBalance),
                getMoneyUnit())

        setMaxApplyCount()
        //根据可用余额，不可点击大于可用余额数量的位置
        setItemUnClickable()

    }

    /**
     * 设置现金不足显示的条件
     * 可用余额小于所需现金时显示
     *
     * @param needCash 所需现金金额
     */
    private fun setCashNotEnableVisibility(needCash: BigDecimal) {
        // A blank balance leaves the label as it is. INVISIBLE keeps the label's space in the
        // layout.
        if (TextUtils.isEmpty(mBalance)) {
            return
        }

        if (BigDecimal(mBalance).compareTo(needCash) < 0) {//可用余额小于所需金额
            tvCashNotEnable.visibility = View.VISIBLE
        } else {
            tvCashNotEnable.visibility = View.INVISIBLE
        }
    }

    /**
     * 港元可用余额提示信息
     *
     * @param needCash        现金认购需求所需金额，不含手续费和利息
     * @param financialInterest 融资认购所需利息
     */
    private fun hkdEnableBalanceTipState(needCash: BigDecimal, financialInterest: Double) {
        //打新修改不显示可用余额提示
        if (isModify()) {
            return
        }
        // HKD balance minus deduction, computed before the early returns below.
        val hkdCurrencyBalance = MathUtils.subtractToString(presenter.getHkdBalance(), presenter.getHkdDeduction())

        // Total cash need = cash part + interest + service charge. For cash mode, the interest is
        // 0.
        val needCashTotal = needCash.add(BigDecimal(financialInterest)).add(BigDecimal(mServiceCharge)) //加上利息

        // If the available balance covers the total, no HKD tip is needed.
        if (!MathUtils.lessThan(mBalance, needCashTotal.toPlainString())) {//可用余额不小于需求金额,不需要显示港元可用余额
            tvBalanceTip.visibility = View.GONE
            return
        }

        if (TextUtils.isEmpty(mBalance) || TextUtils.isEmpty(hkdCurrencyBalance)) {
            tvBalanceTip.visibility = View.GONE
            return
        }

        // When the HKD balance is positive but not above the total, the shortfall is shown. For
        // example, a total of 6650 with HKD 2000 shows 4650. With HKD at or below 0, the whole
        // total is shown. When HKD exceeds the total, the tip is hidden.
        if (MathUtils.greaterThan(hkdCurrencyBalance, "0") && MathUtils.notGreaterThan(hkdCurrencyBalance, needCashTotal.toPlainString())) {
            tvBalanceTip.visibility = View.VISIBLE
            val remitCash = needCashTotal.subtract(BigDecimal(hkdCurrencyBalance))
            tvBalanceTip.text = String.format(getString(R.string.ipo_balance_tip), NumberFormatUtils.formatMoney(this, remitCash.toPlainString()))
        } else if (MathUtils.lessOrEqual(hkdCurrencyBalance, "0")) {
            tvBalanceTip.visibility = View.VISIBLE
            tvBalanceTip.text = String.format(getString(R.string.ipo_balance_tip), NumberFormatUtils.formatMoney(this, needCashTotal.toPlainString()))
        } else {//不需要显示汇入提示
            tvBalanceTip.visibility = View.GONE
        }
    }

    /**
     * 筛选可申请的打新数量
     */
    private fun setMaxApplyCount() {
        // Collects the leading entries whose amount fits the limit: mBalance in cash mode,
        // getAvailableFinancial in financing mode. Collection stops at the first entry over the
        // limit.
        if (llCashIpo.isSelected) {
            val keyList = arrayListOf<IpoApplyQuantityBean>()

            for (quantityInfo in mQuantityList) {
                if (MathUtils.greaterThan(quantityInfo.appliedAmount, mBalance)) {
                    break
                }
                keyList.add(quantityInfo)
            }
            for (position in keyList.indices) {
                val sharedApplied: String = keyList[position].sharedApplied
            }
        } else {//融资认购
            val keyList = arrayListOf<IpoApplyQuantityBean>()
            for (quantityInfo in mQuantityList) {
                if (MathUtils.greaterThan(quantityInfo.appliedAmount, getAvailableFinancial().toPlainString())) {
                    break
                }
                keyList.add(quantityInfo)
            }
            for (position in keyList.indices) {
                val sharedApplied: String = keyList[position].sharedApplied
            }
        }
    }

    /**
     * 设置选中位置的不可点击
     */
    private fun setItemUnClickable() {
        // Resets the limit to -1 first, so an earlier limit from the other mode or an older
        // balance is cleared. Then it marks the first entry over the limit. With a balance of 5000
        // and amounts 3000, 6000 and 9000, position 1 is marked.
        if (TextUtils.isEmpty(mBalance) || CollectionUtils.isEmpty(mQuantityList) || mQuantitySelector == null) {
            return
        }
        mUnClickablePosition = -1
        mQuantitySelector?.setUnClickablePosition(mUnClickablePosition)
        for (position in 0 until mQuantityList.size) {
            if (llCashIpo.isSelected) {
                val quantityInfo = mQuantityList[position]
                if (MathUtils.greaterThan(quantityInfo.appliedAmount, mBalance)) {
                    mUnClickablePosition = position
                    mQuantitySelector?.setUnClickablePosition(mUnClickablePosition)
                    break
                }
            } else {
                val financialAmount = getAvailableFinancial()

                val quantityInfo = mQuantityList[position]
                if (MathUtils.greaterThan(quantityInfo.appliedAmount, financialAmount.toPlainString())) {
                    mUnClickablePosition = position
                    mQuantitySelector?.setUnClickablePosition(mUnClickablePosition)
                    break
                }
            }

        }
    }
    /**
     * 根据最高融资比例，计算最大可融资额度
     */
    private fun getAvailableFinancial(): BigDecimal {
        // Largest applied amount the balance can cover when financing at the maximum ratio. The
        // balance is divided by the cash share and rounded down to cents: 1000 with a maximum of
        // 90 gives 1000 / 0.10 = 10000.00. A maximum of 100 divides by zero, and an empty balance
        // fails to parse; both return 0.
        try {
            var maxMoneyMinusFinancialMoney = BigDecimal(1).subtract(BigDecimal(presenter.getMaxFinancingRatio()).divide(BigDecimal(100)))
            val availableFinancial = BigDecimal(mBalance).divide(maxMoneyMinusFinancialMoney, 2, BigDecimal.ROUND_DOWN)
            return availableFinancial
        } catch (e: Exception) {

            return BigDecimal("0")
        }

    }

    private fun setServiceCharge() {
        tvServiceCharge.text = String.format(getString(R.string.string_two_param),
                NumberFormatUtils.formatMoney(this, mServiceCharge),
                getMoneyUnit())
    }

    /**
     * Always the HK money unit string, while the tip texts use mMoneyType through CurrencyUtils.
     */
    private fun getMoneyUnit(): String {
        return getString(R.string.money_hk)
    }

    private fun setCashTips() {
        // Fills the cash tip template. "--" stands in for an empty charge-with-unit or an empty
        // close date.
        val serviceCharge = (mServiceCharge + CurrencyUtils.getCurrencyUnit(mMoneyType, this))
        val cashIpoTip = getString(R.string.ipo_cash_tips)
                .replace("#handlingCharge#", if (TextUtils.isEmpty(serviceCharge)) "--" else serviceCharge)
                .replace("#closeDate#", if (TextUtils.isEmpty(mCloseDate ?: "")) "--" else mCloseDate ?: "")
        tvIPOTips.text = cashIpoTip
    }


    private fun setFinancialTips() {
        var serviceCharge = (mServiceCharge + CurrencyUtils.getCurrencyUnit(mMoneyType, this))
        var ipoTip = getString(R.string.ipo_financing_tips)
                .replace("#handlingCharge#", if (TextUtils.isEmpty(serviceCharge)) "--" else serviceCharge)
                .replace("#closeDate#", if (TextUtils.isEmpty(mCloseDate ?: "")) "--" else mCloseDate
                        ?: "")
        // An empty interest rate replaces #interestRate# with nothing.
        var interestRate: String = mInterestRate ?: ""
        if (!TextUtils.isEmpty(interestRate)) {
            // the rate is a fraction (0.035), formatPercent takes percent
            interestRate = NumberFormatUtils.formatPercent(BigDecimal(interestRate).multiply(BigDecimal("100")))
        }
        ipoTip = ipoTip.replace("#interestRate#", interestRate)
        tvIPOTips.text = ipoTip
    }

    /**
     * 返回按钮的监听
     */
    override fun doBack(): Boolean {
        return handleBack()
    }

    /**
     * 返回需要处理的事件
     */
    fun handleBack(): Boolean {
        //选择弹窗显示时，取消弹窗的显示
        if (mQuantitySelector != null && mQuantitySelector!!.isShowing()) {
            mQuantitySelector!!.dismiss()
            return false
        }
        return true
    }

    /**
     * Shows a success or error dialog. On success, OK closes the screen. The error dialog carries
     * the error text as its small message.
     */
    private fun showIconDialog(isSuccess: Boolean, msg: String, errorMsg: String) {
        val dialog = IconMessageDialog(this).apply {
            setIconResource(if (isSuccess) R.drawable.successful else R.drawable.error)
            setSmallMessage(if (isSuccess) "" else errorMsg)
            setMessage(msg)
        }
        val dialogBuilder = CommonDialog(this@IpoApplyingActivity).apply {
            setCustomView(dialog)
            setPositiveButton(R.string.ok, DialogInterface.OnClickListener { dialog, _ ->
                if (isSuccess) {
                    finish()
                }
            })
        }.also { it.show() }

        //5秒后自动消失
        addSubscription(rx.Observable.timer(5000, TimeUnit.MILLISECONDS)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(object : ResultSubscriber<Long?>() {
                    // Five seconds after showing, the timer closes the dialog on the main thread
                    // and closes the screen if the result was a success.
                    override fun onResult(next: Long?) {
                        dialogBuilder.dismiss()
                        if (isSuccess) {
                            finish()
                        }
                    }
                }))
    }

}
