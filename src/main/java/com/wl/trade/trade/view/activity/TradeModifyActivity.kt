package com.wl.trade.trade.view.activity

import android.content.Context
import android.view.View
import androidx.core.widget.NestedScrollView
import com.wl.trade.R
import com.wl.trade.main.BaseActivity
import com.wl.trade.main.constant.MarketType
import com.wl.trade.quotation.view.fragment.BuyAndSellFragment
import com.wl.trade.main.callback.LoginCallback
import com.wl.trade.main.util.TradeLoginManager
import com.wl.trade.trade.view.fragment.TradeModifyFragment

/**
 * The trade screen: order entry for one stock (buy, sell, modify an open order) hosting
 * TradeModifyFragment, under the stock's bid/ask panel (BuyAndSellFragment), in a scroll view. Every way in first passes the trade login; the launchers
 * beside this class put the extras the fragment reads.
 */
class TradeModifyActivity : BaseActivity<Any>() {

    companion object {
        private val ORIGIN_ORDER_EXTRAS = arrayOf(
            "origin_order_price", "origin_order_amount", "origin_order_prop", "origin_order_bs", "origin_order_no"
        )

        /** Order entry for a stock; tradeMode true is the grey (dark) market. */
        @JvmStatic
        fun startActivity(context: Context?, assetId: String?, stockName: String?, secType: Int, tradeMode: Boolean) {
            context ?: return
            afterTradeLogin(context, TradeModeLauncher(context, assetId, stockName, secType, tradeMode))
        }

        /** The trade screen of one currency's account. */
        @JvmStatic
        fun startActivity(context: Context?, moneyType: String?) {
            context ?: return
            startWithMoneyType(context, moneyType)
        }

        @JvmStatic
        fun startWithMoneyType(context: Context, moneyType: String?) {
            afterTradeLogin(context, MoneyTypeLauncher(context, moneyType))
        }

        /** Modifies an open order: the screen starts from the order's price, amount, prop, side and number. */
        @JvmStatic
        fun startWithEntrust(
            context: Context, assetId: String?, stockName: String?, price: String?, amount: String?,
            prop: String?, bs: String?, orderNo: String?
        ) {
            afterTradeLogin(context, OriginOrderLauncher(context, assetId, stockName, price, amount, prop, bs, orderNo))
        }

        @JvmStatic
        fun start(context: Context) {
            afterTradeLogin(context, DefaultLauncher(context))
        }

        /** Opens the screen with the given trade type ("1" order entry). */
        @JvmStatic
        fun launch(context: Context, tradeType: String?) {
            afterTradeLogin(context, object : LoginCallback {
                override fun launch() {
                    val intent = android.content.Intent(context, TradeModifyActivity::class.java)
                    intent.putExtra("trade_type", tradeType)
                    context.startActivity(intent)
                }
            })
        }

        /** The launchers are LoginCallbacks: each opens the screen once the trade login is done. */
        private fun afterTradeLogin(context: Context, launcher: LoginCallback) {
            TradeLoginManager.create(context).checkTradeLogin(launcher, false)
        }
    }

    private var svMain: NestedScrollView? = null

    override fun useNewArchitecture(): Boolean = true

    override fun getLayoutResource(): Int = R.layout.activity_g11_trade_modify

    override fun initLayout(view: View?) {
        appNavBar?.setTitle(intent.getStringExtra("stock_name") ?: "")
        svMain = findViewById(R.id.g11SvMain)
        if (supportFragmentManager.findFragmentById(R.id.g11FlTradeModify) == null) {
            val assetId = intent.getStringExtra("asset_id")
            val stockName = intent.getStringExtra("stock_name")
            val secType = intent.getIntExtra("sec_type", 1)
            val tradeMode = intent.getBooleanExtra("trade_mode", false)
            val fragment = TradeModifyFragment.newInstance(assetId, stockName, secType, tradeMode)
            // The fragment falls back to the money type when no asset id is given.
            fragment.arguments?.putString("moneyType", intent.getStringExtra("moneyType"))
            // Modifying an open order (OriginOrderLauncher): the order's price, amount, prop, side and number.
            for (key in ORIGIN_ORDER_EXTRAS) {
                fragment.arguments?.putString(key, intent.getStringExtra(key))
            }
            replaceFragment(R.id.g11FlTradeModify, fragment)
            // The bid/ask panel of the stock (page type 1, the trade page) above the form: its best
            // bid and ask feed the form's quick prices.
            if (!assetId.isNullOrEmpty()) {
                val buyAndSell = BuyAndSellFragment.newInstance(assetId, MarketType.getByAssetId(assetId), 1, -1)
                fragment.setBuyAndSellFragment(buyAndSell)
                replaceFragment(R.id.g11FlBuyAndSell, buyAndSell)
            }
        }
    }

    /** Lets a child list stop the page from scrolling while the list scrolls itself, and back. */
    fun setSVMainScroll(enabled: Boolean) {
        svMain?.isNestedScrollingEnabled = enabled
        svMain?.requestDisallowInterceptTouchEvent(!enabled)
    }
}
