package com.wl.trade.trade.view.activity

import android.content.Context
import android.view.View
import androidx.core.widget.NestedScrollView
import com.wl.trade.R
import com.wl.trade.main.BaseActivity
import com.wl.trade.main.callback.LoginCallback
import com.wl.trade.main.util.TradeLoginManager
import com.wl.trade.trade.view.fragment.TradeModifyFragment

/**
 * The trade screen: order entry for one stock (buy, sell, modify an open order) hosting
 * TradeModifyFragment in a scroll view. Every way in first passes the trade login; the launchers
 * beside this class put the extras the fragment reads.
 */
class TradeModifyActivity : BaseActivity<Any>() {

    companion object {
        /** Order entry for a stock; tradeMode true is the grey (dark) market. */
        @JvmStatic
        fun startActivity(context: Context?, assetId: String?, stockName: String?, secType: Int, tradeMode: Boolean) {
            context ?: return
            afterTradeLogin(context) { TradeModeLauncher(context, assetId, stockName, secType, tradeMode).launch() }
        }

        /** The trade screen of one currency's account. */
        @JvmStatic
        fun startActivity(context: Context?, moneyType: String?) {
            context ?: return
            startWithMoneyType(context, moneyType)
        }

        @JvmStatic
        fun startWithMoneyType(context: Context, moneyType: String?) {
            afterTradeLogin(context) { MoneyTypeLauncher(context, moneyType).launch() }
        }

        /** Modifies an open order: the screen starts from the order's price, amount, prop, side and number. */
        @JvmStatic
        fun startWithEntrust(
            context: Context, assetId: String?, stockName: String?, price: String?, amount: String?,
            prop: String?, bs: String?, orderNo: String?
        ) {
            afterTradeLogin(context) {
                OriginOrderLauncher(context, assetId, stockName, price, amount, prop, bs, orderNo).launch()
            }
        }

        @JvmStatic
        fun start(context: Context) {
            afterTradeLogin(context) { DefaultLauncher(context).launch() }
        }

        /** Opens the screen with the given trade type ("1" order entry). */
        @JvmStatic
        fun launch(context: Context, tradeType: String?) {
            afterTradeLogin(context) {
                val intent = android.content.Intent(context, TradeModifyActivity::class.java)
                intent.putExtra("trade_type", tradeType)
                context.startActivity(intent)
            }
        }

        private fun afterTradeLogin(context: Context, open: () -> Unit) {
            TradeLoginManager.create(context).checkTradeLogin(object : LoginCallback {
                override fun onSuccess() {
                    open()
                }
            }, false)
        }
    }

    private var svMain: NestedScrollView? = null

    override fun getLayoutResource(): Int = R.layout.activity_g11_trade_modify

    override fun initLayout(view: View?) {
        svMain = findViewById(R.id.g11SvMain)
        if (supportFragmentManager.findFragmentById(R.id.g11FlTradeModify) == null) {
            val assetId = intent.getStringExtra("asset_id")
            val stockName = intent.getStringExtra("stock_name")
            val secType = intent.getIntExtra("sec_type", 1)
            val tradeMode = intent.getBooleanExtra("trade_mode", false)
            val fragment = TradeModifyFragment.newInstance(assetId, stockName, secType, tradeMode)
            // The fragment falls back to the money type when no asset id is given.
            fragment.arguments?.putString("moneyType", intent.getStringExtra("moneyType"))
            replaceFragment(R.id.g11FlTradeModify, fragment)
        }
    }

    /** Lets a child list stop the page from scrolling while the list scrolls itself, and back. */
    fun setSVMainScroll(enabled: Boolean) {
        svMain?.isNestedScrollingEnabled = enabled
        svMain?.requestDisallowInterceptTouchEvent(!enabled)
    }
}
