/*
 * Shows the user's cash per currency as a list, with shortcuts to trading, depositing, new-share
 * subscription and fund exchange. On refresh or an account change, onLoadData registers this
 * screen with the AssetHelper singleton as its cash-detail listener and account view, then starts
 * the loads. Results arrive through two callbacks this class implements: onCashDetail fills the
 * list, and initTypeFragment ends the loading state and sets up the grade icon. The field
 * stockTypeInfoBeans is replaced on each initTypeFragment call and only read when the grade dialog
 * opens.
 */
package com.wl.trade.trade.view.activity

import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.westock.common.ui.stateview.IStateView
import com.westock.common.view.HorizontalPercentBar
import com.wl.trade.R
import com.wl.trade.appconfig.AppConfigManager
import com.wl.trade.n.view.CashDetailView
import com.wl.trade.n.view.TypeFragmentView
import com.wl.trade.adapter.CashTypeAdapter
import com.wl.trade.common.event.AccountChangedEvent
import com.wl.trade.main.BaseActivity
import com.wl.trade.main.callback.LoginCallback
import com.wl.trade.main.event.TimeoutHolder
import com.wl.trade.main.help.WebPageLauncher
import com.wl.trade.main.util.TradeLoginManager
import com.wl.trade.main.view.activity.MainActivity
import com.wl.trade.main.view.widget.DialogTradeGuidePost
import com.wl.trade.mine.model.bean.MineAssetResult
import com.wl.trade.mine.presenter.AssetPresenter
import com.wl.trade.mine.view.MineAssetView
import com.wl.trade.mine.view.activity.ExchangeActivity
import com.wl.trade.trade.model.bean.AssetBean
import com.wl.trade.trade.model.bean.CashPageBean
import com.wl.trade.trade.net.asset.AssetHelper
import kotlinx.android.synthetic.main.activity_my_cash.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.sdk27.coroutines.onClick

class MyCashActivity :
    BaseActivity<AssetPresenter>(),
    MineAssetView,
    TypeFragmentView,
    CashDetailView {

    lateinit var adapter: CashTypeAdapter
    lateinit var dialog: DialogTradeGuidePost
    /**
     * Read once in initLayout. A value of 1 marks a PI user, which decides the flag passed to the
     * guide dialog.
     */
    private var mPiStatus = 0
    private var isPiUser = false
    /**
     * Starts empty and holds the list last given to initTypeFragment.
     */
    var stockTypeInfoBeans = ArrayList<AssetBean.CurrencyFundInfosBean>()

    companion object {}

    override fun getLayoutResource() = R.layout.activity_my_cash
    override fun getRootViewBackgroundColorResId(): Int {
        return R.color.ui_bg_trade_window
    }

    override fun useNewArchitecture() = true

    override fun isRefreshEnable() = true

    override fun initTypeFragment() {

    }

    override fun initLayout(view: View?) {
        super.initLayout(view)
        // Read only at layout time, so later changes to legalizeStatus are not seen by this
        // screen.
        mPiStatus = AssetHelper.getInstance().legalizeStatus
        isPiUser = mPiStatus == 1
        adapter = CashTypeAdapter()
        val mLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rv_cash_type.layoutManager = mLayoutManager
        rv_cash_type.adapter = adapter
        // Each row holds a CashPageBean, and tapping it opens the repayment guide for that row's
        // money type.
        adapter.setOnItemClickListener { adapter, view, position ->
            val type = adapter.getItem(position) as CashPageBean
            RepaymentGuideActivity.start(this, type.currencyFundInfosBean.moneyType)
        }
        clickEvent()
        // Stays in the loading state until initTypeFragment sets SUCCESS.
        setState(IStateView.ViewState.LOADING)
        appNavBar.setTitle(getString(R.string.my_cash))
    }

    private fun clickEvent() {
        //交易通道
        fl_trade_entrance.onClick {
            // The trade settings screen opens only after the login check succeeds.
            TradeLoginManager.create(this@MyCashActivity).checkLogin(object : LoginCallback {
                override fun onSuccess() {
                    TradeModifyActivity.start(this@MyCashActivity)
                }
            })
        }
        //入金通道
        fl_charge_entrance.onClick {
             WebPageLauncher.openSaveMoney(this@MyCashActivity)
        }
        //打新通道
        fl_ipo_entrance.onClick {
             EventBus.getDefault()
                .post(TimeoutHolder(310))
            MainActivity.start(this@MyCashActivity)
        }
        //基金兑换
        fl_exchange_entrance.onClick {
           ExchangeActivity.startActivity(this@MyCashActivity)
        }
    }

    /**
     * 配置出来的Tabs
     */
    private fun getFundTabs(): Array<String> {
        // The config value is a colon-separated list of tab keys.
        var tab = AppConfigManager.getConfigurations2().fundHomePageTabList
        // 默认基金tab
        if (TextUtils.isEmpty(tab)){
            tab = "publicFund"
        }
        // For example, "publicFund:privateFund:" splits into "publicFund", "privateFund" and "".
        // dropLastWhile removes the trailing empty entry, giving two tabs. Empty entries in the
        // middle are kept.
        val tabs = tab.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        return tabs
    }

    private fun improveFinancialLimit() {
        // Needs account login and then trade login (passing false). The financing limit page opens
        // only if both succeed; otherwise nothing opens.
        val loginManager = TradeLoginManager.create(this)
        loginManager.checkLogin(object : LoginCallback {
            override fun onSuccess() {
                loginManager.checkTradeLogin(object : LoginCallback {
                    override fun onSuccess() {
                        WebPageLauncher.openFinancingLimit(this@MyCashActivity)
                    }
                }, false)
            }
        })
    }

    /**
     * The subscription is sticky, so the last posted AccountChangedEvent is also delivered when
     * this screen registers. Each event reruns a full load on the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    @SuppressWarnings("unused")
    fun onEventMainThread(event: AccountChangedEvent) {
        onLoadData()
    }

    override fun onLoadData() {
        val assetHelper = AssetHelper.getInstance()
        // Both listeners are set before loading so the results of the calls below reach this
        // screen.
        assetHelper.setCashDetailListener(this)
        assetHelper.setAccountView(this)

        // The fund account is reloaded only when it or its cash account is missing. Assets are
        // reloaded on every call.
        if (assetHelper.currentFundAccount == null
            || assetHelper.currentFundAccount.cash_account == null
        ) {
            assetHelper.loadFundAccount()
        }
        assetHelper.loadAssets(true)
    }

    override fun onCashDetail(assetBean: AssetBean) {
        val currencyFundInfos = assetBean.currencyFundInfos

        // This local list shadows the field of the same name and leaves that field unchanged.
        val stockTypeInfoBeans = ArrayList<CashPageBean>()
        for (i in currencyFundInfos.indices) {
             val currency = currencyFundInfos[i]
             val fund = CashPageBean(currency,currencyFundInfos[i].enableCurrencyBalance)
             stockTypeInfoBeans.add(fund)
        }
        // Replaces every row. An empty currencyFundInfos clears the list, but the business panel
        // is still shown.
        adapter.replaceAll(stockTypeInfoBeans)
        llBusiness.visibility = View.VISIBLE
    }

    override fun initTypeFragment(currencyFundInfosBeans: MutableList<AssetBean.CurrencyFundInfosBean>?) {
        setState(IStateView.ViewState.SUCCESS)
        if (currencyFundInfosBeans != null){
            this.stockTypeInfoBeans = currencyFundInfosBeans as ArrayList<AssetBean.CurrencyFundInfosBean>
            // Sets the click listener again on each call. The dialog reads the field at click
            // time, so it gets the latest list. A null list leaves any earlier listener in place.
            iv_trade_grade.onClick {
                dialog = DialogTradeGuidePost()
                // Hands the data to the dialog before it is shown.
                dialog.show(this@MyCashActivity.stockTypeInfoBeans, getFundTabs() , isPiUser)
                dialog.show(supportFragmentManager, "DialogTradeGuidePost")
            }
        }
    }

    /**
     * Empty: this screen only acts on the cash detail and type callbacks.
     */
    override fun onAssetPercentInfo(
        isMinus: Boolean,
        list: MutableList<HorizontalPercentBar.PercentItem>?,
        assetSumListBean: MineAssetResult.AssetSumListBean?
    ) {

    }

    override fun onAssetInfo(currency: String?, temp: MineAssetResult.AssetSumListBean?) {
    }

    override fun onAssetListInfo(
        isMinus: Boolean,
        list: MutableList<MineAssetResult.AssetListBean>?
    ) {

    }
}
