/*
 * Menu screen for trading: each tapped entry goes to another screen, a web page, or a "not yet
 * available" toast. initLayout registers this activity as the click listener on sixteen TextViews
 * and puts a search icon in the nav bar. onClick then dispatches on the tapped view's id. Only the
 * trade entry waits for a trade login check; every other entry opens at once. Other screens enter
 * through the companion startActivity.
 */
package com.wl.trade.mine.view.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import android.widget.Toast

import com.wl.trade.R
import com.wl.trade.ipo.view.activity.IpoHistoryActivity
import com.wl.trade.main.BaseActivity
import com.wl.trade.main.help.WebPageLauncher
import com.wl.trade.main.callback.LoginCallback
import com.wl.trade.main.util.TradeLoginManager
import com.wl.trade.quotation.view.activity.StockSearchActivity
import com.wl.trade.quotation.view.activity.StockTransactionDetails
import com.wl.trade.trade.view.activity.TradeModifyActivity
import com.westock.common.baseclass.BasePresenter

/**
 * 描述：交易的全部按钮
 */
class MyAllSelfEffActivity : BaseActivity<BasePresenter<*>>(), View.OnClickListener {
    override fun getLayoutResource(): Int = R.layout.activity_my_all_eff

    override fun getRootViewBackgroundColorResId(): Int = R.color.ui_bg_window

    override fun isRefreshEnable(): Boolean = true

    override fun useNewArchitecture(): Boolean = true

    override fun useEventBus(): Boolean = false

    /**
     * Listeners must be attached here, after super.initLayout has set up the layout. An id added
     * to onClick but not registered below never triggers.
     */
    override fun initLayout(view: View) {
        super.initLayout(view)
        appNavBar.setRightIcon(R.drawable.icon_search) {
            // Opens stock search with a fixed "1" argument, passed through as is.
            StockSearchActivity.startActivity(this@MyAllSelfEffActivity, "1")
        }
        findViewById<TextView>(R.id.tvTrade).setOnClickListener(this)
        findViewById<TextView>(R.id.tvFund1).setOnClickListener(this)
        findViewById<TextView>(R.id.tvFund2).setOnClickListener(this)
        findViewById<TextView>(R.id.tvFund3).setOnClickListener(this)
        findViewById<TextView>(R.id.tvFund4).setOnClickListener(this)
        findViewById<TextView>(R.id.tvStock1).setOnClickListener(this)
        findViewById<TextView>(R.id.tvStock2).setOnClickListener(this)
        findViewById<TextView>(R.id.tvStock3).setOnClickListener(this)
        findViewById<TextView>(R.id.tvAccount1).setOnClickListener(this)
        findViewById<TextView>(R.id.tvAccount2).setOnClickListener(this)
        findViewById<TextView>(R.id.tvAccount3).setOnClickListener(this)
        findViewById<TextView>(R.id.tvAccount4).setOnClickListener(this)
        findViewById<TextView>(R.id.tvAccount5).setOnClickListener(this)
        findViewById<TextView>(R.id.tvAccount6).setOnClickListener(this)
        findViewById<TextView>(R.id.tvAccount7).setOnClickListener(this)
        findViewById<TextView>(R.id.tvSetting).setOnClickListener(this)
    }

    /**
     * If v is null, v?.id is null and no branch matches, so the tap is ignored. The same happens
     * for any id not listed here.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvTrade -> {// 交易页面
                // 交易登录成功后才进入交易页面
                TradeLoginManager.create(this).checkLogin(object : LoginCallback {
                    override fun onSuccess() {
                        TradeModifyActivity.launch(this@MyAllSelfEffActivity, "1")
                    }
                })
            }
            R.id.tvFund4 -> {//交易规则
                WebPageLauncher.openMarketRules(this)
            }
            R.id.tvFund1 -> {//交易概要
                RecordOfFundActivity.startActivity(this)
            }
            R.id.tvFund3 -> {//资金交易明细
                ExchangeActivity.startActivity(this)
            }
            R.id.tvFund2 -> {//期权持仓
                WebPageLauncher.openOptionPosition(this)
            }
            R.id.tvStock1 -> {//交易所股票
                WebPageLauncher.openExchangeStock(this)
            }
            R.id.tvStock2 -> {//IPO申购历史
                IpoHistoryActivity.launch(this)
            }
            R.id.tvStock3 -> {// 股票交易历史 ：当日委托
                RecordOfStockActivity.startActivity(this)
            }
            // These three account entries share one branch and only show a short toast.
            R.id.tvAccount1, R.id.tvAccount2, R.id.tvAccount5 -> {
                Toast.makeText(this, "还未开放此功能", Toast.LENGTH_SHORT).show()
            }
            R.id.tvAccount4 -> {
                // Fixed "2" argument, passed unchanged to the transaction details screen.
                StockTransactionDetails.startWithMoneyType(this, "2")
            }
            R.id.tvAccount3 -> {
                MineAssetActivity.start(this)
            }
            R.id.tvAccount6 -> {
                // tvAccount6 and tvAccount7 open the same statement screen; only the "daily" or
                // "monthly" string differs.
                StatementActivity.launch(this, "daily")// 日结单
            }
            R.id.tvAccount7 -> {
                StatementActivity.launch(this, "monthly")// 月结单
            }
            R.id.tvSetting -> {// 交易设置
               WebPageLauncher.openSecuritySettings(this)
            }
        }
    }

    companion object {
        @JvmStatic
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, MyAllSelfEffActivity::class.java))
        }
    }
}
