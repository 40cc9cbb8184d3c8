package com.wl.trade.trade.view.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.jakewharton.rxbinding.widget.RxTextView
import com.wl.trade.R
import com.wl.trade.main.bean.OrderAmountBean
import com.wl.trade.main.bean.PanelBean
import com.wl.trade.main.constant.MarketType
import com.wl.trade.main.util.AmountRules
import com.wl.trade.main.util.TradeHelper
import com.wl.trade.main.util.TradeTimeUtils
import com.wl.trade.main.view.widget.DialogOrderView
import com.wl.trade.main.view.widget.NumberKeyboard
import com.wl.trade.main.view.widget.QuickPriceWindow
import com.wl.trade.n.view.OrderEntryView
import com.wl.trade.quotation.view.fragment.BuyAndSellFragment
import com.wl.trade.trade.model.bean.CurrencyOrderTypeBean
import com.wl.trade.trade.presenter.EntrustPresenter
import com.westock.common.view.TabPagerAdapter
import com.wl.trade.main.view.fragment.BaseFragment
import com.wl.trade.main.view.widget.ordertype.OrderTypeDialog
import com.wl.trade.main.ResultSubscriber
import kotlinx.android.synthetic.main.fragment_modify.*
import rx.android.schedulers.AndroidSchedulers

/**
 * 交易修改页
 */
class TradeModifyFragment : BaseFragment<EntrustPresenter>(),
    NumberKeyboard.KeyboardListener, OrderEntryView {

    private var mode: Int = 0
    private var inputPanel: QuickPriceWindow? = null
    private var priceTypeIndex: Int = 0
    private var mainStock: PanelBean? = null
    private var buyPanel: PanelBean? = null
    private var buyAndSellFragment: BuyAndSellFragment? = null

    private var orderDialogView: DialogOrderView? = null
    private var alertDialog: AlertDialog? = null

    private var orderTypeList: java.util.ArrayList<CurrencyOrderTypeBean>? = null
    private var priceTypes: java.util.ArrayList<String>? = null
    private var adapter: TabPagerAdapter? = null

    private var keyboardHelper: OrderTypeDialog? = null

    private var hintNumsView: TextView? = null
    private var orderAmount: OrderAmountBean? = null
    private var dataLoaded: Boolean = false
    private lateinit var mAssetId: String
    private lateinit var mStockCode: String
    private lateinit var mStockName: String
    private var mMarketType: MarketType? = null
    private var darkMode: Boolean = false
    private var secType: Int = -1
    private val altOrderType = 205.toString()
    private val buyEntrustCode = 200.toString()
    private var buyEnabled: Boolean = true
    private var canSubmit: Boolean = true

    private var buyAmount: String = ""
    private var mSellableCount: String = ""
    private var buyableCount: String = ""
    private var cashEnableAmount = ""
    private var amountText: String = ""
    private var entrustAmountText: String = ""
    private var amountInput2: String = ""
    private var firstLoad = true
    private var bidType: Int = 1

    /**
     * Buy presets come from buyableCount on a cash account and from amountText otherwise, so the
     * full amount and all three fractions share one base. Divisor 2 gives the half, 4 the quarter
     * and 3 the third. HK rounding also takes the presenter's buy unit, while US rounding takes
     * none.
     */
    private fun fillBuyAmounts(orderAmount: OrderAmountBean) {
        val cashAccount = isCashAccount()
        val buyHalf: String
        val buyQuarter: String
        val buyThird: String
        if (MarketType.HK == mMarketType) {
            buyHalf = AmountRules.getHkAmountBuyable(
                if (cashAccount) buyableCount else amountText, this.presenter?.getBuyUnit().toString(),
                2
            )
            buyQuarter = AmountRules.getHkAmountBuyable(
                if (cashAccount) buyableCount else amountText, this.presenter?.getBuyUnit().toString(),
                4
            )
            buyThird = AmountRules.getHkAmountBuyable(
                if (cashAccount) buyableCount else amountText, this.presenter?.getBuyUnit().toString(),
                3
            )
        } else {
            buyHalf = AmountRules.getUsAmountBuyable(
                if (cashAccount) buyableCount else amountText,
                2
            )
            buyQuarter = AmountRules.getUsAmountBuyable(
                if (cashAccount) buyableCount else amountText,
                4
            )
            buyThird = AmountRules.getUsAmountBuyable(
                if (cashAccount) buyableCount else amountText,
                3
            )
        }
        // buyAll uses the same base as the fractions above, so the full amount and its fractions
        // stay consistent.
        orderAmount.buyAll = if (cashAccount) buyableCount else amountText
        orderAmount.buyHalf = buyHalf
        orderAmount.buyQuarter = buyQuarter
        orderAmount.unit = getUnitName()
        orderAmount.buyThird = buyThird
    }

    /**
     * Sell presets always come from mSellableCount. HK still passes the presenter's buy unit for
     * rounding. Divisors 2, 4 and 3 give the half, quarter and third.
     */
    private fun fillSellAmounts(orderAmount: OrderAmountBean) {
        val sellHalf: String
        val sellQuarter: String
        val sellThird: String
        if (MarketType.HK == mMarketType) {
            sellHalf = AmountRules.getHkAmountBuyable(mSellableCount, this.presenter?.getBuyUnit().toString(), 2)
            sellQuarter = AmountRules.getHkAmountBuyable(mSellableCount, this.presenter?.getBuyUnit().toString(), 4)

            sellThird = AmountRules.getHkAmountBuyable(mSellableCount, this.presenter?.getBuyUnit().toString(), 3)
        } else {
            sellHalf = AmountRules.getUsAmountBuyable(mSellableCount, 2)
            sellQuarter = AmountRules.getUsAmountBuyable(mSellableCount, 4)
            sellThird = AmountRules.getUsAmountBuyable(mSellableCount, 3)
        }
        orderAmount.sellAll = mSellableCount
        orderAmount.sellHalf = sellHalf
        orderAmount.sellQuarter = sellQuarter
        orderAmount.sellThird = sellThird
    }

    /**
     * The text is set before normalizing, so the presenter works on the new amount. Order money is
     * refreshed only after normalization has settled the value.
     */
    private fun setAmountText(amount: String = "") {
        etAmount.setText(amount)
        presenter?.normalizeEntrustAmount()
        presenter?.refreshOrderMoney()
    }

    /**
     * This follows the same order as setAmountText: set the text, normalize it, then recompute
     * order money.
     */
    private fun setPriceText(price: String = "") {
        etPrice.setText(price)
        presenter?.normalizeEntrustPrice()
        presenter?.refreshOrderMoney()
    }

    /**
     * When power is restricted, only the hint is updated and the order type UI is left unchanged.
     * Positions 0 to 2 follow the order of orderTypeList; any other value changes nothing.
     */
    private fun switchOrderType(orderTypePosition: Int) {
        if (isPowerRestricted()) {
            updateBuyPowerHint()
            return
        }
        when (orderTypePosition) {
            0 -> {
                presenter?.onEntrustNotify("e")
                tvOrderType.text = getString(R.string.trade_order_type_limit)
                rlPrice.visibility = View.VISIBLE
                // Only the limit branch reacts to dark mode. It swaps the labels and disables the
                // order type and buy controls. The other branches never re-enable them.
                if (darkMode) {
                    tvBuy.text = getString(R.string.dark_buy)
                    tvSell.text = getString(R.string.dark_sell)
                    tvOrderType.isEnabled = false
                    tvBuy.isEnabled = false
                    llBuy.isEnabled = false
                } else {
                    tvBuy.text = getString(R.string.normal_buy)
                    tvSell.text = getString(R.string.normal_sell)
                    tvOrderType.isEnabled = true
                    tvBuy.isEnabled = true
                    llBuy.isEnabled = true
                }

                bidding_hint_root.visibility = View.GONE
            }
            1 -> {
                presenter?.onEntrustNotify("mk")
                tvOrderType.text = getString(R.string.key032)
                // A market order carries no price, so the price row is hidden.
                rlPrice.visibility = View.GONE
                tvBuy.text = getString(R.string.normal_buy)
                tvSell.text = getString(R.string.normal_sell)
                bidding_hint_root.visibility = View.GONE
            }
            2 -> {
                presenter?.onEntrustNotify("g")
                tvOrderType.text = getString(R.string.trade_order_type_bidding_limit)
                rlPrice.visibility = View.VISIBLE
                tvBuy.text = getString(R.string.normal_buy)
                tvSell.text = getString(R.string.normal_sell)
                bidding_hint_root.visibility = View.GONE
            }
        }
    }

    /**
     * HK maps to "K" and every other market, including a null market type, maps to "P".
     */
    private fun getMarketSuffix(): String? = if (MarketType.HK == mMarketType) "K" else "P"

    /**
     * Keys must match those written in newInstance. A missing asset id falls back to an empty
     * string.
     */
    private fun initArguments() {
        mAssetId = arguments?.getString("asset_id") ?: ""
        darkMode = arguments?.getBoolean("trade_mode", false)!!
        mStockName = arguments?.getString("stock_name") ?: ""
        secType = arguments?.getInt("sec_type", 1)!!
        // With no asset id, the market type is derived from the "moneyType" argument instead.
        if (mAssetId.isNullOrBlank()) {
            val moneyType = arguments?.getString("moneyType") ?: ""
            mMarketType = MarketType.getByMoneyType(moneyType)
        } else {
            mMarketType = MarketType.getByAssetId(mAssetId)
        }
        mStockCode = TradeHelper.assetId2StockCode(mMarketType, mAssetId)

        // The presenter is initialised only when an asset id was given.
        if (!TextUtils.isEmpty(mAssetId)) {
            presenter?.init(mStockCode, mStockName, mMarketType, "")
        }

        // The order of this list must match the positions handled in switchOrderType: 0 is limit,
        // 1 is market, 2 is bidding limit.
        orderTypeList = arrayListOf(
            CurrencyOrderTypeBean(
                getString(R.string.trade_order_type_limit),
                1, true),
            CurrencyOrderTypeBean(
                getString(R.string.key032),
                2, false),
            CurrencyOrderTypeBean(getString(R.string.trade_order_type_bidding_limit),
                3, false))
        priceTypes = arrayListOf(
            getString(R.string.trade_price_appoint),//指定价
            getString(R.string.trade_price_current),   //最新价
            getString(R.string.middle_price),    //中间价
            getString(R.string.trade_price_bidone),   //买一价
            getString(R.string.trade_price_askone))
    }

    private fun refreshFundAccount() {
        // The cash account is not refreshed until a price has been entered.
        if (TextUtils.isEmpty(getEntrustPrice())) {
            return
        }
        val fundAccount = this.presenter?.getFundAccount()
        this.presenter?.refreshCashAccount(
            fundAccount?.getCash_account(), fundAccount?.getCash_account_type(),
            mStockCode, getSafeEntrustPrice())
    }

    private fun getSafeEntrustPrice(): String? {
        val entrustPrice = getEntrustPrice()
        // An empty price, or the market price label "市价", is sent as "0" so the request always
        // carries a numeric price.
        return if (TextUtils.isEmpty(entrustPrice) || "市价" == entrustPrice) "0" else entrustPrice
    }

    private fun requestStockInfo() {
        // The HK trading time check runs before the panel request, and only for HK.
        if (mMarketType == MarketType.HK) {
            TradeTimeUtils.checkHkTradeTime()
        }
        presenter?.loadPanelInfo(mMarketType, secType, mAssetId)
    }

    private fun bindAmountInput() {
        // 数量输入变化时刷新按钮状态与委托金额，有数量时再刷新提示
        addSubscription(RxTextView.textChanges(etAmount).filter {
            updateButtons()
            presenter?.refreshOrderMoney()
            !TextUtils.isEmpty(getLastAmount())
        }.map { it.toString() }.subscribeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResultSubscriber<String?>() {
                override fun call(input: String?) {
                    refreshHint()

                }
            })
        )
    }

    companion object {
        @JvmStatic
        fun newInstance(assetId: String?, stockName: String?, secType: Int, darkMode: Boolean): TradeModifyFragment {
            // The argument keys here must match the ones read in initArguments.
            val fragment = TradeModifyFragment()
            val args = Bundle()
            args.putString("trade_type", "1")
            args.putString("asset_id", assetId)
            args.putString("stock_name", stockName)
            args.putInt("sec_type", secType)
            args.putBoolean("trade_mode", darkMode)
            fragment.arguments = args
            return fragment
        }
    }
}
