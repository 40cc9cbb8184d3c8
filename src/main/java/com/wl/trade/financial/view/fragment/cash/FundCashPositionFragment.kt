/*
 * Shows the user's cash fund holdings as a swipeable banner of position cards under a total market
 * value header, or an empty state offering a buy option or an update image. Loading starts in
 * initLayout through onLoadData, which first reloads the product config through
 * FundCashConfigLoader; on available or unavailable results the presenter is asked for the summary
 * and the list, and its view callbacks fill the header, the banner, or the empty or error state.
 * The dataLoaded flag carries the config result from onLoadData to onPositionListEmpty. EventBus
 * events delivered on the main thread re-run the same load.
 */
package com.wl.trade.financial.view.fragment.cash

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import cn.bingoogolapple.bgabanner.BGABanner

import com.google.gson.Gson
import com.tencent.bugly.crashreport.CrashReport
import com.westock.common.anim.SimpleAnimatorListener
import com.westock.common.ui.stateview.IStateView
import com.westock.common.utils.DateUtils
import com.westock.common.utils.LogUtils
import com.wl.trade.R
import com.wl.trade.rsa.RsaKeys
import com.wl.trade.financial.model.bean.FundCashPositionListDataBean
import com.wl.trade.financial.model.bean.FundCashPositionSummaryResultBean
import com.wl.trade.financial.view.activity.cash.FundCashBuyActivity
import com.wl.trade.financial.view.activity.cash.FundCashDetailActivity
import com.wl.trade.financial.view.activity.cash.FundCashRecordActivity
import com.wl.trade.financial.view.activity.cash.FundCashRedeemActivity
import com.wl.trade.fund.config.FundCashConfigLoader
import com.wl.trade.fund.config.FundRiskInfoManager
import com.wl.trade.financial.event.IntPair
import com.wl.trade.financial.presenter.FundCashPositionPresenter
import com.wl.trade.financial.view.FundCashPositionView
import com.wl.trade.main.BaseFragment
import com.wl.trade.main.callback.LoginCallback
import com.wl.trade.main.callback.RequestCallback
import com.wl.trade.main.event.EmptyHolder
import com.wl.trade.main.help.WebPageLauncher
import com.wl.trade.main.util.ColorUtils
import com.wl.trade.main.util.CurrencyUtils
import com.wl.trade.main.util.NumberFormatUtils
import com.wl.trade.main.util.ProfitColorUtils
import com.wl.trade.main.util.ToastUtils
import com.wl.trade.main.util.TradeLoginManager

import kotlinx.android.synthetic.main.fragment_fund_cash_position.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.sdk27.coroutines.onClick

/**
 * The fragment is also the banner's adapter and delegate, so every card is filled in
 * fillBannerItem and every card tap lands in onBannerItemClick.
 */
class FundCashPositionFragment : BaseFragment<FundCashPositionPresenter>(), FundCashPositionView,
        BGABanner.Adapter<View, FundCashPositionListDataBean>, BGABanner.Delegate<View, FundCashPositionListDataBean> {

    /**
     * Enables the state view that the setState calls below switch between LOADING, SUCCESS and
     * ERROR.
     */
    override fun isStateViewEnabled() = true

    override fun getLayoutResource(): Int = R.layout.fragment_fund_cash_position

    override fun getRootViewBackgroundColorResId(): Int = R.color.ui_bg_window

    override fun isRefreshEnable(): Boolean = true

    // 空状态
    private var emptyView: View? = null
    /**
     * Both are looked up inside the lazily inflated empty layout and stay null until showEmptyView
     * first runs, which is why every use goes through a safe call.
     */
    private var emptyBuyView: View? = null
    private var emptyUpdateView: View? = null

    // 是否已经加载过现金产品数据
    private var dataLoaded = false

    /**
     * The delegate and adapter are set before onLoadData so the first setData from the presenter
     * can fill cards. Auto-play is off, so cards change only when the user swipes. LOADING stays
     * until a success, empty or error callback replaces it.
     */
    override fun initLayout(view: View) {
        super.initLayout(view)
        initClickListeners()
        bannerCashPosition.setDelegate(this)
        bannerCashPosition.setAdapter(this)
        bannerCashPosition.setAutoPlayAble(false)
        setState(IStateView.ViewState.LOADING)
        onLoadData()
    }

    private fun initClickListeners() {
        // The record screen opens only after account login succeeds and then trade login succeeds,
        // the second check nested in the first one's success callback; only onLoginSuccess is
        // overridden, so nothing is done here on any other outcome.
        siRecord.onClick {
            TradeLoginManager.create(context).checkLogin(object : LoginCallback {
                override fun onLoginSuccess() {
                    TradeLoginManager.create(context).checkTradeLogin(object : LoginCallback {
                        override fun onLoginSuccess() {
                            FundCashRecordActivity.start(context)
                        }
                    }, false)
                }
            })
        }

        siQuestion.onClick {
            WebPageLauncher.openHelpArticle422(context)
        }

        btnMoneyChange.onClick {
            startMoneyChangeAnimation()
        }
        RsaKeys.getPrivateKey()
    }

    /**
     * The button's scaleX shrinks from 1 to 0 in 100 ms. Only when that shrink ends does the
     * presenter switch to the next currency and the button grow back, so the label changes while
     * the button has zero width. At the same time the header background flashes from content color
     * to window color and back over the same 100 ms.
     */
    private fun startMoneyChangeAnimation() {
        val animator = ObjectAnimator.ofFloat(btnMoneyChange, "scaleX", 1f, 0f)
                .setDuration(100)
        val scaleUpAnimator = ObjectAnimator.ofFloat(btnMoneyChange, "scaleX", 0f, 1f)
                .setDuration(100)
        animator.addListener(object : SimpleAnimatorListener() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                presenter?.nextCurrency()
                scaleUpAnimator.start()
            }
        })

        val windowColor = ColorUtils.getColor(R.color.ui_bg_window)
        val contentColor = ColorUtils.getColor(R.color.ui_bg_content)

        val animator2 = ObjectAnimator.ofInt(llMktVal, "backgroundColor", contentColor, windowColor, contentColor)
                .setDuration(100)
        // Without ArgbEvaluator, ofInt would interpolate the packed color ints as plain numbers
        // and pass through unrelated colors.
        animator2.setEvaluator(ArgbEvaluator())

        val set = AnimatorSet()
        // Only the shrink and the color flash start together; scaleUpAnimator is not in the set
        // and is started from the shrink's end listener.
        set.playTogether(animator2, animator)
        set.start()
    }

    /**
     * On error no presenter query is made. On both available and unavailable results the summary
     * and the list are queried; the two cases differ only in dataLoaded, which onPositionListEmpty
     * reads later.
     */
    override fun onLoadData() {
        super.onLoadData()
        FundCashConfigLoader.loadFundCashList(object : RequestCallback {
            override fun onError() {
                ToastUtils.show(getString(R.string.server_error))
                dataLoaded = false
                // The synthetic view can be null if the callback arrives after the view is gone,
                // so the error state is set without touching it. When cards are already shown,
                // only the refresh status is reset and the old cards stay visible.
                if (bannerCashPosition == null) {
                    setState(IStateView.ViewState.ERROR)
                } else {
                    if (bannerCashPosition.itemCount == 0) {
                        setState(IStateView.ViewState.ERROR)
                    } else {
                        resetRefreshStatus()
                    }
                }
            }

            override fun onAvailable() {
                dataLoaded = true
                presenter?.queryPositionSummary(context)
                presenter?.queryPositionList(context)
            }

            override fun onUnavailable() {
                dataLoaded = false
                presenter?.queryPositionSummary(context)
                presenter?.queryPositionList(context)
            }
        })

    }

    /**
     * The header total changes only on success; a summary error just shows a toast and keeps the
     * previous value.
     */
    override fun onPositionSummarySuccess(bean: FundCashPositionSummaryResultBean) {
        tvMktVal.text = NumberFormatUtils.formatAmount(context, bean.mktVal)
    }

    override fun onPositionSummaryError(msg: String) {
        ToastUtils.show(msg)
    }

    override fun onPositionListSuccess(list: MutableList<FundCashPositionListDataBean>) {
        // 更新 view
        setState(IStateView.ViewState.SUCCESS)
        // 显示持仓相关
        showPositionList(list)
    }

    /**
     * With dataLoaded true the empty view shows the buy option, otherwise it shows the update
     * image instead.
     */
    override fun onPositionListEmpty() {
        if (dataLoaded) {
            showEmptyView(true)
        } else {
            showEmptyView(false)
        }
    }

    /**
     * The given type string becomes the currency button's label.
     */
    override fun onPositionError(type: String) {
        btnMoneyChange.text = type
    }

    /**
     * Same rule as the config error in onLoadData: a full error page only when the banner has no
     * cards, otherwise keep the cards and stop the refresh.
     */
    override fun onPositionListError(msg: String) {
        // 更新 view
        if (bannerCashPosition.itemCount == 0) {
            setState(IStateView.ViewState.ERROR)
        } else {
            resetRefreshStatus()
        }
        ToastUtils.show(msg)
    }

    /**
     * Hides the empty view if it was ever inflated, shows the content, and replaces all banner
     * data with the list, each card using item_cash_position; any exception is reported to the
     * crash reporter instead of propagating.
     */
    private fun showPositionList(list: MutableList<FundCashPositionListDataBean>) {
        try {
            emptyView?.visibility = View.GONE
            llContent.visibility = View.VISIBLE
            bannerCashPosition.run {
                setData(R.layout.item_cash_position, list, null)
            }
        } catch (e: Exception) {
            CrashReport.postCatchedException(e)
        }
    }

    /**
     * SUCCESS is set first to clear the loading or error state. The stub is inflated only on the
     * first call; later calls reuse emptyView, so the buy click listener is attached once.
     */
    private fun showEmptyView(showBuy: Boolean) {
        try {
            setState(IStateView.ViewState.SUCCESS)
            if (emptyView == null) {
                emptyView = vsEmpty.inflate()
                emptyBuyView = emptyView?.findViewById(R.id.ivBuy)
                emptyUpdateView = emptyView?.findViewById(R.id.ivUpdate)

                // Buy flow: login, then checkRiskLevel with 0 and false; if it passes, a waiting
                // dialog stays up while the product config reloads. Available opens the buy page,
                // unavailable shows the closed-for-subscription toast and reloads this page, and
                // an error only dismisses the dialog.
                emptyBuyView?.onClick {
                    TradeLoginManager.create(context).checkLogin(object : LoginCallback {
                        override fun onLoginSuccess() {
                            try {
                                if (FundRiskInfoManager.checkRiskLevel(context, 0, false)) {
                                    showWaiting("", true)
                                    FundCashConfigLoader.loadFundCashList(object : RequestCallback {
                                        override fun onError() {
                                            dismissWaiting()
                                        }

                                        override fun onAvailable() {
                                            dismissWaiting()
                                            FundCashBuyActivity.start(context!!)
                                        }

                                        override fun onUnavailable() {
                                            dismissWaiting()
                                            ToastUtils.show(requireContext().getString(R.string.PRODUCT_CLOSED_FOR_SUBSCRIPTION_AND_REDEMPTION))
                                            onLoadData()
                                        }
                                    })
                                }
                            } catch (e: Exception) {
                                LogUtils.d(e.message)
                            }
                        }
                    })
                }
            }

            if (showBuy) {
                emptyBuyView?.visibility = View.VISIBLE
                emptyUpdateView?.visibility = View.GONE
                // Risk info is refreshed only on the path where the buy option is visible.
                FundRiskInfoManager.refreshRiskInfo(false)
            } else {
                emptyBuyView?.visibility = View.GONE
                emptyUpdateView?.visibility = View.VISIBLE
            }

            emptyView?.visibility = View.VISIBLE
            llContent.visibility = View.GONE
        } catch (e: Exception) {
            CrashReport.postCatchedException(e)
        }
    }

    /**
     * Called by the banner for each card. Most fields are guarded by null or empty checks; a
     * title, value title or nav date that is missing leaves the layout's own text in place.
     */
    override fun fillBannerItem(banner: BGABanner?, view: View?, bean: FundCashPositionListDataBean?, position: Int) {
        view?.run {
            val tv_position_cash_title = findViewById<TextView>(R.id.tv_position_cash_title)
            // The title needs both fields, e.g. product name P with a currency gives "P(" plus the
            // currency name plus ")"; if either is missing the title is left unchanged.
            if (!bean?.productName.isNullOrEmpty() && !bean?.currency.isNullOrEmpty())
                tv_position_cash_title?.text = "${bean?.productName}(${CurrencyUtils.getCurrencyName(bean?.currency)})"
            if (!bean?.currency.isNullOrEmpty()) {
                findViewById<TextView>(R.id.tv_position_val_title)?.text = requireContext().getString(R.string.position_mkt_value_with_currency).format(CurrencyUtils.getCurrencyName(bean?.currency))
            }

            findViewById<LinearLayout>(R.id.ll_position_val)?.run {
                // The per-card market value row is hidden only when the banner holds exactly one
                // item; with a null banner or several items it is shown.
                if (banner != null && banner.itemCount == 1) {
                    visibility = View.GONE
                } else {
                    visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_position_val)?.text = NumberFormatUtils.formatAmount(this@FundCashPositionFragment.context, bean?.mktVal)
                }
            }

            findViewById<TextView>(R.id.tv_position_share)?.run {
                // Total shares are available plus frozen added as BigDecimal, e.g. "100.5" and
                // "20" give "120.5" before formatting; if either is null or empty an empty string
                // is formatted instead.
                if (!bean?.availableShare.isNullOrEmpty() && !bean?.frozenShare.isNullOrEmpty()) {
                    text = NumberFormatUtils.formatShare(bean?.availableShare!!.toBigDecimal().add(bean.frozenShare!!.toBigDecimal()).toPlainString())
                } else {
                    text = NumberFormatUtils.formatShare("")
                }
            }

            findViewById<TextView>(R.id.tv_latest_profit)?.run {
                text = NumberFormatUtils.formatAmount(this@FundCashPositionFragment.context, bean?.latestProfit)
                if (!bean?.latestProfit.isNullOrEmpty()) {
                    ProfitColorUtils.setProfitColor(this, bean?.latestProfit?.toDouble() ?: 0.0, true)
                }
            }

            findViewById<TextView>(R.id.tv_latest_nav_price)?.run {
                text = NumberFormatUtils.formatNavPrice(bean?.latestNavPrice)
                if (!bean?.latestNavPrice.isNullOrEmpty()) {
                    // The nav price text is colored by the sign of navStatus, not by the price,
                    // and with the flag false where the profit fields pass true.
                    ProfitColorUtils.setProfitColor(this, bean?.navStatus?.toDouble() ?: 0.0, false)
                }
            }

            if (!bean?.latestNavDate.isNullOrEmpty()) {
                findViewById<TextView>(R.id.tv_latest_nav_price_title)?.run {
                    // The date is reformatted from "yyyy-MM-dd HH:mm:ss" to "yy-MM-dd" before
                    // being placed into the latest_nav_holder string.
                    text = requireContext().getString(R.string.latest_nav_holder).format(DateUtils.convertFormat(bean?.latestNavDate, "yyyy-MM-dd HH:mm:ss", "yy-MM-dd"))
                }
            }

            findViewById<TextView>(R.id.tv_total_profit_value)?.run {
                text = NumberFormatUtils.formatAmount(this@FundCashPositionFragment.context, bean?.accumulateProfit)
                if (!bean?.accumulateProfit.isNullOrEmpty()) {
                    ProfitColorUtils.setProfitColor(this, bean?.accumulateProfit?.toDouble() ?: 0.0, true)
                }
            }

            findViewById<TextView>(R.id.tvRedeem)?.run {
                // Redeem receives the whole bean serialized with Gson; the tap does nothing when
                // productId is null or empty.
                setOnClickListener {
                    if (!bean?.productId.isNullOrEmpty()) {
                        FundCashRedeemActivity.startActivity(this@FundCashPositionFragment.context!!, Gson().toJson(bean))
                    }
                }
                // Redeem is enabled only when availableShare is present and above zero; frozen
                // shares are not counted. compareTo treats "0.00" as zero, where equals would also
                // compare the scale.
                isEnabled = !(bean?.availableShare.isNullOrEmpty()
                        || bean?.availableShare!!.toBigDecimal().compareTo(0.toBigDecimal()) <= 0)
            }

            findViewById<TextView>(R.id.tvBuy)?.run {
                // Buy is enabled only when the bean's enable flag is true; a null bean or null
                // flag disables it.
                isEnabled = bean?.enable ?: false
                setOnClickListener {
                    if (!bean?.productId.isNullOrEmpty()) {
                        FundCashBuyActivity.startWithProduct(this@FundCashPositionFragment.context!!, bean?.productId)
                    }
                }
            }
        }
    }

    /**
     * A card tap opens the detail page for its productId and is ignored when the id is null or
     * empty.
     */
    override fun onBannerItemClick(banner: BGABanner?, view: View?, bean: FundCashPositionListDataBean?, position: Int) {
        if (!bean?.productId.isNullOrEmpty()) {
            FundCashDetailActivity.start(context!!, bean?.productId)
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(): FundCashPositionFragment = FundCashPositionFragment()
    }

    /**
     * Only an IntPair whose secondValue equals 13 triggers a reload; all other values are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: IntPair) {
        try {
            // Refresh page
            if (event.secondValue == 13) {
                onLoadData()
            }
        } catch (e: Exception) {
            CrashReport.postCatchedException(e)
        }
    }

    /**
     * Every EmptyHolder event, including a null one, reloads the page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(holder: EmptyHolder?) {
        onLoadData()
    }

    /**
     * Lets outside code set the flag; the next onLoadData callback overwrites it again.
     */
    fun setDataLoaded(dataLoaded: Boolean) {
        this.dataLoaded = dataLoaded
    }
}
