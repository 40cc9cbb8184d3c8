/*
 * Hosts the order form for one stock and, when an asset id is known, the stock's bid/ask panel
 * above it. Every public entry point goes through afterTradeLogin, so the activity is only started
 * once the login check calls the launcher back. The intent serves as the screen's state: showForm
 * builds both fragments from its extras, switchStock rewrites those extras and rebuilds, and the
 * quote handler compares pushes against its asset id. EventBus events reload the form, put the
 * latest price in the title, or switch the stock.
 */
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
import com.wl.trade.convert.PanelConverter
import com.wl.trade.main.event.FlagHolder
import com.wl.trade.n.order.OrderParams
import com.wl.trade.n.order.TradeMarker
import com.wl.trade.quotation.event.BottomIndexEvent
import com.wl.trade.quotation.event.QuotationIdEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The trade screen: order entry for one stock (buy, sell, modify an open order) hosting
 * TradeModifyFragment, under the stock's bid/ask panel (BuyAndSellFragment), in a scroll view. Every way in first passes the trade login; the launchers
 * beside this class put the extras the fragment reads.
 */
class TradeModifyActivity : BaseActivity<Any>() {

    companion object {
        /**
         * The extras of an order being modified; showForm copies them into the form and
         * switchStock removes them, so a modification never carries over to another stock.
         */
        private val ORIGIN_ORDER_EXTRAS = arrayOf(
            "origin_order_price", "origin_order_amount", "origin_order_prop", "origin_order_bs", "origin_order_no"
        )

        /** Order entry for a stock; tradeMode true is the grey (dark) market. */
        @JvmStatic
        fun startActivity(context: Context?, assetId: String?, stockName: String?, secType: Int, tradeMode: Boolean) {
            // A null context opens nothing.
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
            // The intent carries only trade_type, so showForm finds no asset id and adds no
            // bid/ask panel, and the title is empty.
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
            // The single place every launcher passes through, so no path opens the screen without
            // the check.
            TradeLoginManager.create(context).checkTradeLogin(launcher, false)
        }
    }

    /**
     * Set in initLayout; setSVMainScroll does nothing before that because the view is still null.
     */
    private var svMain: NestedScrollView? = null

    override fun useNewArchitecture(): Boolean = true

    override fun useEventBus(): Boolean = true

    override fun getLayoutResource(): Int = R.layout.activity_g11_trade_modify

    override fun initLayout(view: View?) {
        appNavBar?.setTitle(intent.getStringExtra("stock_name") ?: "")
        svMain = findViewById(R.id.g11SvMain)
        // After a recreation the fragment manager restores the form, so a new one is built only
        // when none is there; building one anyway would replace the restored form and lose its
        // input.
        if (supportFragmentManager.findFragmentById(R.id.g11FlTradeModify) == null) {
            showForm()
        }
    }

    /** The order form (and the bid/ask panel) of the stock the intent names. */
    private fun showForm() {
        val assetId = intent.getStringExtra("asset_id")
        val stockName = intent.getStringExtra("stock_name")
        // Missing extras default to sec type 1 and the normal (non-grey) market.
        val secType = intent.getIntExtra("sec_type", 1)
        val tradeMode = intent.getBooleanExtra("trade_mode", false)
        val fragment = TradeModifyFragment.newInstance(assetId, stockName, secType, tradeMode)
        // The fragment falls back to the money type when no asset id is given.
        fragment.arguments?.putString("moneyType", intent.getStringExtra("moneyType"))
        // Modifying an open order (OriginOrderLauncher): the order's price, amount, prop, side and number.
        for (key in ORIGIN_ORDER_EXTRAS) {
            // getStringExtra gives null for a missing key, so plain order entry passes all five as
            // null.
            fragment.arguments?.putString(key, intent.getStringExtra(key))
        }
        replaceFragment(R.id.g11FlTradeModify, fragment)
        // The bid/ask panel of the stock (page type 1, the trade page) above the form: its best
        // bid and ask feed the form's quick prices.
        if (!assetId.isNullOrEmpty()) {
            // The market type is derived from the asset id; linking the panel to the form before
            // adding it keeps the pair together.
            val buyAndSell = BuyAndSellFragment.newInstance(assetId, MarketType.getByAssetId(assetId), 1, -1)
            fragment.setBuyAndSellFragment(buyAndSell)
            replaceFragment(R.id.g11FlBuyAndSell, buyAndSell)
        }
    }

    /**
     * Null when the container is empty or holds another fragment; every caller then does nothing.
     */
    private fun form(): TradeModifyFragment? =
        supportFragmentManager.findFragmentById(R.id.g11FlTradeModify) as? TradeModifyFragment

    /** The screen goes over to another stock: a fresh form and panel for it, same trade mode. */
    private fun switchStock(assetId: String?, stockName: String?, secType: Int) {
        // An empty id, or the stock already shown, changes nothing, so repeated events for the
        // same stock do not rebuild the form.
        if (assetId.isNullOrEmpty() || assetId == intent.getStringExtra("asset_id")) {
            return
        }
        intent.putExtra("asset_id", assetId)
        // Without a name the id becomes the title; a non-positive type falls back to 1.
        intent.putExtra("stock_name", stockName ?: assetId)
        intent.putExtra("sec_type", if (secType > 0) secType else 1)
        // Cleared so the new form is driven by the asset id rather than the previous currency.
        intent.putExtra("moneyType", null as String?)
        for (key in ORIGIN_ORDER_EXTRAS) {
            intent.removeExtra(key)
        }
        appNavBar?.setTitle(intent.getStringExtra("stock_name"))
        showForm()
    }

    /** A refresh asked for (true): the form reloads its account and the amounts it can trade. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: FlagHolder) {
        // A false flag is ignored.
        if (event.enabled) {
            form()?.onLoadData()
        }
    }

    /** An order was placed, changed or cancelled: the cash and shares left to trade changed. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: TradeMarker) {
        form()?.onLoadData()
    }

    /** A quote push of the stock (403, 407, 408 panel quotes): the title shows its latest price. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: QuotationIdEvent) {
        if (event.eventId != 403 && event.eventId != 407 && event.eventId != 408) {
            return
        }
        // With no current stock there is nothing to match the push against.
        val assetId = intent.getStringExtra("asset_id") ?: return
        // Only the panel whose id equals the intent's is used; when none matches the title is left
        // as it was.
        val panel = PanelConverter.convert(event.assetId).firstOrNull { it.assetId == assetId } ?: return
        if (!panel.price.isNullOrEmpty()) {
            // The title becomes name, two spaces, price, e.g. "ABC  12.34"; the asset id stands in
            // for a missing name.
            appNavBar?.setTitle("${intent.getStringExtra("stock_name") ?: assetId}  ${panel.price}")
        }
    }

    /** Another asset asked for (its id): the form goes over to it. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: BottomIndexEvent) {
        // The name is null, so the title becomes the asset id, and the sec type is 1.
        switchStock(event.assetId, null, 1)
    }

    /**
     * A stock picked in the trade page's search (1107) or a position's sell (1105): the form goes
     * over to that stock (code, name, and its type in count).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: OrderParams) {
        // Other categories are ignored; count is passed as the sec type, and a non-positive value
        // turns into 1 in switchStock.
        if (event.category == 1107 || event.category == 1105) {
            switchStock(event.stockCode, event.stockName, event.count)
        }
    }

    /** Lets a child list stop the page from scrolling while the list scrolls itself, and back. */
    fun setSVMainScroll(enabled: Boolean) {
        svMain?.isNestedScrollingEnabled = enabled
        // Disabling nested scrolling and asking the parent not to intercept together keep the
        // outer view from taking the drag; true undoes both.
        svMain?.requestDisallowInterceptTouchEvent(!enabled)
    }
}
