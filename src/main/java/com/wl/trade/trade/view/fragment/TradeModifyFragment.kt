/*
 * Drives an order entry form for one HK or US security: price and amount fields, order type and
 * quick price pickers, buy and sell buttons, preset amount shortcuts and a pager of position and
 * order tabs. initLayout reads the arguments, builds the tabs and panel, wires the listeners and
 * asks the presenter for the fund account. The presenter then calls back through the
 * OrderEntryView methods, which fill buyable and sellable quantities, panel prices and
 * confirmation dialogs. Shared fields such as marketType, secType, darkMode, mode and bidType
 * steer most branches, and the quantity strings buyableCount, amountText and amountInput feed the
 * percentage presets. A quote socket subscription opens on start and on the first panel load and
 * closes on stop. EventBus events from other screens set the price or the amount.
 */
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
import rx.android.schedulers.AndroidSchedulers
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import com.westock.common.utils.NumberUtils
import com.westock.common.view.LongClickButton
import com.wl.trade.main.bean.EnableAmountBuyBean
import com.wl.trade.main.bean.FundAccountBean
import com.wl.trade.main.util.ColorUtils
import com.wl.trade.main.util.ThemeUtils
import com.wl.trade.trade.net.TradeApi
import com.wl.trade.trade.net.TradeRequestBase
import rx.Observable
import rx.functions.Func1
import java.util.concurrent.TimeUnit
import kotlin.jvm.JvmStatic
import android.graphics.drawable.Drawable
import com.westock.common.utils.CompareUtils
import com.wl.trade.main.util.NumberFormatUtils
import com.wl.trade.main.util.PreferenceUtils
import com.wl.trade.n.order.OrderParams
import kotlinx.android.synthetic.main.fragment_trade_modify.*
import org.greenrobot.eventbus.EventBus
import com.wl.trade.main.help.WebPageLauncher
import com.wl.trade.main.listener.OnTradeStatusListener
import com.wl.trade.main.view.widget.LockTipDialog
import com.wl.trade.main.view.widget.ordertype.SimpleOrderTypeDialog
import com.wl.trade.main.view.widget.slid.SlidingOrderTypeDialog
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.ArrayList
import android.util.Log
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.qiniu.SocketUtil
import com.westock.common.utils.KeyboardUtils
import com.wl.trade.main.BaseActivity
import com.wl.trade.main.util.PriceStepUtil
import com.wl.trade.main.view.widget.NumberKeyboard.KeyboardListener
import com.tencent.bugly.crashreport.CrashReport
import com.westock.common.utils.CollectionUtils
import com.westock.common.utils.LogUtils
import com.westock.common.utils.NullUtils
import com.wl.trade.main.bean.EntrustNoticeBean
import com.wl.trade.main.bean.IndexBean
import com.wl.trade.main.bean.Position
import com.wl.trade.main.bean.PurchasingPowerBean
import com.wl.trade.main.bean.WarrantEntrustNoticeBean
import com.wl.trade.main.util.ToastUtils
import com.wl.trade.main.view.widget.CommonDialog
import com.wl.trade.main.view.widget.DialogWarrantOrderView
import com.wl.trade.main.view.widget.FontTextView
import com.wl.trade.trade.model.bean.AssetBean
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode


/**
 * 交易修改页
 */
class TradeModifyFragment : BaseFragment<EntrustPresenter>(),
    NumberKeyboard.KeyboardListener, OrderEntryView {

    /**
     * Index of the order type, used both in orderTypeList and in switchOrderType: 0 is limit, 1 is
     * market (price row hidden) and 2 is bidding limit. updateTradeButtons ignores the price only
     * when this is 1.
     */
    private var mode: Int = 0
    /**
     * Quick price window. It is built on the first tap of ivQuickPrice and reused afterwards;
     * resetPriceTitle pushes bidType back into it.
     */
    private var inputPanel: QuickPriceWindow? = null
    private var priceTypeIndex: Int = 0
    /**
     * Underlying stock's panel, set through initMainStockInfo. getMainStock dereferences it with
     * !!, so it must arrive before that call.
     */
    private var mainStock: PanelBean? = null
    /**
     * Set only for warrants (secType 4) in initPanelInfo; getWarrantPanel asserts that it is
     * non-null.
     */
    private var buyPanel: PanelBean? = null
    /**
     * Source of bid-one and ask-one prices for the middle, bid and ask quick prices and for the
     * non-HK default price. It is injected by setBuyAndSellFragment and may stay null, in which
     * case those prices are skipped.
     */
    private var buyAndSellFragment: BuyAndSellFragment? = null

    private var orderDialogView: DialogOrderView? = null
    /**
     * Buy confirmation dialog. It is created on the first non-warrant buy notice and shown again
     * afterwards, together with the reused orderDialogView.
     */
    private var alertDialog: android.app.Dialog? = null

    /**
     * Order types shown in the sliding dialog. Their positions match mode, so an entry's index is
     * what applyOrderType receives.
     */
    private lateinit var orderTypeList: java.util.ArrayList<CurrencyOrderTypeBean>
    /**
     * Quick price labels. The position picked in inputPanel becomes bidType, so this order fixes
     * bidType 0 as specified, 1 as latest, 2 as middle, 3 as bid one and 4 as ask one.
     */
    private lateinit var priceTypes: java.util.ArrayList<String>

    /**
     * Order type info dialog. It is built lazily by the tv_type_title tap or by dismissing the
     * sliding dialog, then reused.
     */
    private var keyboardHelper: OrderTypeDialog? = null

    /**
     * Badge looked up in initLayout. updateHintNums uses safe calls, so it does nothing until
     * then.
     */
    private var hintNumsView: TextView? = null
    /**
     * Last preset quantities shown by updateAmountLabels. Preset label taps read from it and pass
     * null into setAmountText while it is still unset.
     */
    private var orderAmount: OrderAmountBean? = null
    private lateinit var mAssetId: String
    private lateinit var mStockCode: String
    private lateinit var mStockName: String
    /**
     * Resolved in readArguments from the asset id or, without one, from the moneyType argument.
     * Branches that test only for HK send every other value, including null, to their else side.
     */
    private var marketType: MarketType? = null
    private var darkMode: Boolean = false
    /**
     * Starts at -1 until readArguments runs, which defaults it to 1; updateSocketSubscription
     * skips while it is -1. 1 uses the stock unit name, 3 and 4 share the ETF and warrant unit,
     * and 4 marks a warrant.
     */
    private var secType: Int = -1
    /**
     * Socket topic codes: altOrderType is used when secType is 3, buyEntrustCode otherwise.
     */
    private val altOrderType = 205.toString()
    private val buyEntrustCode = 200.toString()
    /**
     * Cleared by onLoadData and set again in initPanelInfo. While it is false, a typed positive
     * price survives the next panel load.
     */
    private var buyEnabled: Boolean = true
    /**
     * True until the first populateEnableAmountBuy. bindPriceInput only queries the buyable amount
     * once this is false, and onLoadData only posts its 1106 event while it is true.
     */
    private var canSubmit: Boolean = true

    /**
     * Compared against the entrust amount by updateMinusButton.
     */
    private var buyAmount: String = ""
    /**
     * Sellable quantity, taken from populateEnableInfo or, in dark mode, from a matching position.
     * It is the source of all sell presets and of the tvSellEnable tap.
     */
    private var amountInput: String = ""
    /**
     * Cash buyable quantity from populateEnableAmountBuy, rounded by TradeHelper.getValidAmount.
     * Cash accounts take their buy presets from it.
     */
    private var buyableCount: String = ""
    private var cashEnableAmount = ""
    /**
     * Quantity from margin_enable_amount. Non-cash accounts take their buy presets from it, and
     * entrustAmountText copies it.
     */
    private var amountText: String = ""
    private var entrustAmountText: String = ""
    /**
     * US step type from the panel's stepType, returned by getUsStepType with !!.
     */
    private var amountInput2: String? = ""
    /**
     * Lets initPanelInfo open the socket subscription only on the first panel.
     */
    private var firstLoad = true
    /**
     * Quick price mode, starting at 1 (latest). Panel updates copy the latest price into etPrice
     * until a manual price action resets it to 0.
     */
    private var bidType: Int = 1

    /**
     * Splits the buyable quantity into all, half, third and quarter presets. Cash accounts
     * (cash_account_type "0") split buyableCount, others split amountText. HK rounds with the
     * presenter's buy unit, while US only divides. For example, an HK buyable of 1000 with a unit
     * of 100 passes 1000, "100" and 2 for the half, and AmountRules does the lot rounding.
     */
    private fun fillBuyAmounts(orderAmount: OrderAmountBean) {
        val cashAccount = isCashAccount()
        val buyHalf: String
        val buyQuarter: String
        val buyThird: String
        if (MarketType.HK == marketType) {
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
        // buyAll is the unsplit quantity from the same source as the splits.
        orderAmount.buyAll = if (cashAccount) buyableCount else amountText
        orderAmount.buyHalf = buyHalf
        orderAmount.buyQuarter = buyQuarter
        orderAmount.unit = getUnitName()
        orderAmount.buyThird = buyThird
    }

    /**
     * Sell presets always come from amountInput. HK still passes the presenter's buy unit for
     * rounding. Divisors 2, 4 and 3 give the half, quarter and third.
     */
    private fun fillSellAmounts(orderAmount: OrderAmountBean) {
        val sellHalf: String
        val sellQuarter: String
        val sellThird: String
        if (MarketType.HK == marketType) {
            sellHalf = AmountRules.getHkAmountBuyable(amountInput, this.presenter?.getBuyUnit().toString(), 2)
            sellQuarter = AmountRules.getHkAmountBuyable(amountInput, this.presenter?.getBuyUnit().toString(), 4)

            sellThird = AmountRules.getHkAmountBuyable(amountInput, this.presenter?.getBuyUnit().toString(), 3)
        } else {
            sellHalf = AmountRules.getUsAmountBuyable(amountInput, 2)
            sellQuarter = AmountRules.getUsAmountBuyable(amountInput, 4)
            sellThird = AmountRules.getUsAmountBuyable(amountInput, 3)
        }
        orderAmount.sellAll = amountInput
        orderAmount.sellHalf = sellHalf
        orderAmount.sellQuarter = sellQuarter
        orderAmount.sellThird = sellThird
    }

    /**
     * Writes the amount, lets the presenter normalize it and then recomputes the order money, so
     * the money refresh runs after normalization. A null amount leaves the field empty.
     */
    private fun setAmountText(amount: String? = "") {
        etAmount.setText(amount)
        presenter?.normalizeEntrustAmount()
        presenter?.refreshOrderMoney()
    }

    /**
     * Same sequence as setAmountText, but for the price field.
     */
    private fun setPriceText(price: String? = "") {
        etPrice.setText(price)
        presenter?.normalizeEntrustPrice()
        presenter?.refreshOrderMoney()
    }

    /**
     * Applies order type 0, 1 or 2 to the form. It tells the presenter the entrust code, sets the
     * title, shows or hides the price row and resets the buy and sell labels. For a restricted HK
     * account it only refreshes the buy hint and leaves the form unchanged; any other position
     * changes nothing.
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
                // In dark mode the limit type disables buying and the order type picker, so only
                // the sell side stays usable.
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
                // Market orders carry no price, so the price row is hidden; updateTradeButtons
                // then ignores the empty price.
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
     * Market suffix sent with the buyable amount query: "K" for HK, "P" otherwise.
     */
    private fun getMarketSuffix(): String? = if (MarketType.HK == marketType) "K" else "P"

    /**
     * Copies the launch arguments into fields and builds the two picker lists. arguments must be
     * set, because the !! on trade_mode and sec_type throws otherwise. The asset id decides
     * marketType; without one, the moneyType argument decides it and presenter.init is skipped.
     */
    private fun readArguments() {
        mAssetId = arguments?.getString("asset_id") ?: ""
        darkMode = arguments?.getBoolean("trade_mode", false)!!
        mStockName = arguments?.getString("stock_name") ?: ""
        secType = arguments?.getInt("sec_type", 1)!!
        if (mAssetId.isNullOrBlank()) {
            val moneyType = arguments?.getString("moneyType") ?: ""
            marketType = MarketType.getByMoneyType(moneyType)
        } else {
            marketType = MarketType.getByAssetId(mAssetId)
        }
        mStockCode = TradeHelper.assetId2StockCode(marketType, mAssetId)

        if (!TextUtils.isEmpty(mAssetId)) {
            presenter?.init(mStockCode, mStockName, marketType, arguments?.getString("origin_order_prop") ?: "")
        }

        // Positions 0, 1 and 2 here must match the mode values switchOrderType handles. Only the
        // limit entry starts selected.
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

    /**
     * Asks the presenter to refresh the cash account for the current price and skips the call when
     * the price is empty. A market price is sent as "0" through getSafeEntrustPrice.
     */
    private fun refreshFundAccount() {
        if (TextUtils.isEmpty(getEntrustPrice())) {
            return
        }
        val fundAccount = this.presenter?.getFundAccount()
        this.presenter?.refreshCashAccount(
            fundAccount?.getCash_account(), fundAccount?.getCash_account_type(),
            mStockCode, getSafeEntrustPrice())
    }

    /**
     * Maps an empty price or the market label "市价" to "0". For example, "" becomes "0" while
     * "12.5" stays "12.5".
     */
    private fun getSafeEntrustPrice(): String? {
        val entrustPrice = getEntrustPrice()
        return if (TextUtils.isEmpty(entrustPrice) || "市价" == entrustPrice) "0" else entrustPrice
    }

    /**
     * For HK it runs the trade time check first, then asks for the panel, which arrives in
     * initPanelInfo.
     */
    private fun requestStockInfo() {
        if (marketType == MarketType.HK) {
            TradeTimeUtils.checkHkTradeTime()
        }
        presenter?.loadPanelInfo(marketType, secType, mAssetId)
    }

    /**
     * On every amount change, including a change to empty, the filter refreshes the buttons and
     * the order money as side effects. Only a non-empty amount passes through to refresh the buy
     * power hint.
     */
    private fun bindAmountInput() {
        // 数量输入变化时刷新按钮状态与委托金额，有数量时再刷新提示
        addSubscription(RxTextView.textChanges(etAmount).filter {
            updateTradeButtons()
            presenter?.refreshOrderMoney()
            !TextUtils.isEmpty(getEntrustAmount())
        }.map { it.toString() }.subscribeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResultSubscriber<String?>() {
                override fun onResult(input: String?) {
                    updateBuyPowerHint()

                }
            })
        )
    }

    // ---- fields the other parts of the form use ----
    private var entrustPriceText: String = ""  //最新价字符串
    /**
     * Current asset tab. onPageSelected stores it, and it is restored when ivCheckAll reopens the
     * tabs.
     */
    private var amountStep = 1
    private lateinit var mAdapter: TabPagerAdapter
    /**
     * When true, onStart refreshes trade times once and then clears it.
     */
    private var isLoaded = false
    /**
     * Lot size used for rounding: the HK buy_unit from populateEnableInfo, "1" elsewhere, and
     * empty until then.
     */
    private var mBuyUnit = ""
    /**
     * Cleared when the number keyboard popup is dismissed.
     */
    private var keyboardShowing = false

    /** The order type chosen in the sliding dialog becomes the current mode and the form follows it. */
    private fun applyOrderType(position: Int) {
        mode = position
        switchOrderType(position)
    }

    /** Remembers which entry of the order type list was picked last. */
    private fun setPendingCount(position: Int) {
        priceTypeIndex = position
    }

    private fun setKeyboardShowing(showing: Boolean) {
        keyboardShowing = showing
    }

    /** Dims the screen behind the quick-price window while it is open. */
    private fun setWindowDim(dim: Boolean) {
        // Uses window alpha 0.7 while dimmed and 1.0 otherwise. It returns silently when the
        // fragment has no activity.
        val window = activity?.window ?: return
        val params = window.attributes
        params.alpha = if (dim) 0.7f else 1.0f
        window.attributes = params
    }


    // Re-queries the buyable amount each time the price input settles
    private fun bindPriceInput() {
        // Price changes are debounced by 250 ms on the main thread, so typing "12.34" fires once
        // after the last key. Each settled value refreshes the buttons, the order money and the
        // minus button, and resets the buyable label. A buyable query is made only once canSubmit
        // is false and the price is a positive number.
        addSubscription(
            RxTextView.textChanges(requireView().findViewById<EditText>(R.id.etPrice)).debounce(
                250L,
                TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()
            )
                .subscribeOn(AndroidSchedulers.mainThread())
                .filter(
                    object : Func1<CharSequence, Boolean> {
                        override fun call(charSequence: CharSequence?): Boolean {
                            // The label is reset to "-" before any query, so a buyable figure from
                            // the previous price is not left showing.
                            onEnableAmountBuyError()
                            updateTradeButtons()
                            val entrustPresenter = this@TradeModifyFragment.presenter
                            if (entrustPresenter != null) {
                                entrustPresenter.refreshOrderMoney()
                            }
                            updateMinusButton()
                            return !canSubmit && !TextUtils.isEmpty(
                                charSequence
                            ) && NumberUtils.isGreaterThan(
                                charSequence.toString(),
                                "0"
                            )
                        }
                    })
                .switchMap(
                    object : Func1<CharSequence, Observable<out EnableAmountBuyBean?>> {
                        // switchMap drops a query still in flight when a newer price passes the
                        // filter, so only the latest price fills the labels. A failed query
                        // resumes as an empty stream and yields nothing.
                        override fun call(charSequence: CharSequence?): Observable<out EnableAmountBuyBean?> {
                            val entrustPresenter = this@TradeModifyFragment.presenter
                            val fundAccount: FundAccountBean? = if (entrustPresenter != null)
                                entrustPresenter.getFundAccount()
                            else
                                null
                            // The account fields are null when the presenter or the fund account
                            // is missing.
                            return TradeApi.getInstance().queryEnableAmountBuy(
                                if (fundAccount != null)
                                    fundAccount.cash_account
                                else
                                    null as String?,
                                getSafeEntrustPrice(),
                                mStockCode,
                                if (fundAccount == null)
                                    null as String?
                                else
                                    fundAccount.cash_account_type,
                                getMarketSuffix(),
                                ""
                            ).onErrorResumeNext(Observable.empty())
                        }
                    })
                .subscribe(object : TradeRequestBase<EnableAmountBuyBean?>(requireContext()) {
                    override fun onRequestError(e: Throwable) {
                        onEnableAmountBuyError()
                    }

                    // A null bean leaves the labels as they are.
                    override fun onRequestSuccess(enableAmountBuyBean: EnableAmountBuyBean?) {
                        if (enableAmountBuyBean != null) {
                            populateEnableAmountBuy(enableAmountBuyBean)
                        }
                    }
                })
        )
    }

    /**
     * Writes the preset quantities into the label views and shows their groups, keeping the bean
     * in orderAmount for the label taps. With isProAccount, both buy and sell groups are shown and
     * filled. Otherwise, input "1" shows only the buy group and any other value shows only the
     * sell group.
     */
    private fun updateAmountLabels(orderAmount: OrderAmountBean, input: String, isProAccount: Boolean) {
        this.orderAmount = orderAmount
        val inputStr = input
        if (isProAccount) {
            val group = requireView().findViewById<Group>(R.id.group_available)
            group.visibility = View.VISIBLE
            val group1 = requireView().findViewById<Group>(R.id.group_saleable)
            group1.visibility = View.VISIBLE

            var amountLabel = requireView().findViewById<TextView>(R.id.tv_all_available) as TextView
            amountLabel.setText(
                String.format(
                    this.getString(R.string.trade_amount_format),
                    orderAmount.buyAll,
                    orderAmount.unit
                )
            )
            amountLabel = requireView().findViewById<TextView>(R.id.tv_half_available) as TextView
            amountLabel.setText(
                String.format(
                    this.getString(R.string.trade_amount_format),
                    orderAmount.buyHalf,
                    orderAmount.unit
                )
            )
            amountLabel = requireView().findViewById<TextView>(R.id.tv_one_thrid_available) as TextView
            amountLabel.setText(
                String.format(
                    this.getString(R.string.trade_amount_format),
                    orderAmount.buyThird,
                    orderAmount.unit
                )
            )
            amountLabel = requireView().findViewById<TextView>(R.id.tv_one_fourth_available) as TextView
            amountLabel.setText(
                String.format(
                    this.getString(R.string.trade_amount_format),
                    orderAmount.buyQuarter,
                    orderAmount.unit
                )
            )
            amountLabel = requireView().findViewById<TextView>(R.id.tv_all_saleable) as TextView
            amountLabel.setText(
                String.format(
                    this.getString(R.string.trade_amount_format),
                    orderAmount.sellAll,
                    orderAmount.unit
                )
            )
            amountLabel = requireView().findViewById<TextView>(R.id.tv_half_saleable) as TextView
            amountLabel.setText(
                String.format(
                    this.getString(R.string.trade_amount_format),
                    orderAmount.sellHalf,
                    orderAmount.unit
                )
            )
            amountLabel = requireView().findViewById<TextView>(R.id.tv_one_thrid_saleable) as TextView
            amountLabel.setText(
                String.format(
                    this.getString(R.string.trade_amount_format),
                    orderAmount.sellThird,
                    orderAmount.unit
                )
            )
            amountLabel = requireView().findViewById<TextView>(R.id.tv_one_fourth_saleable) as TextView
            amountLabel.setText(
                String.format(
                    this.getString(R.string.trade_amount_format),
                    orderAmount.sellQuarter,
                    orderAmount.unit
                )
            )
        } else {
            val group = requireView().findViewById<Group>(R.id.group_available)
            // 0 and 8 are View.VISIBLE and View.GONE. For example, input "1" makes the available
            // group visible and the saleable group gone; updateOrderAmount always passes "1".
            group.visibility = if (inputStr == "1") 0 else 8
            val group1 = requireView().findViewById<Group>(R.id.group_saleable)
            group1.visibility = if (inputStr == "1") 8 else 0
            if (inputStr == "1") {
                var availableLabel = requireView().findViewById<TextView>(R.id.tv_all_available) as TextView
                availableLabel.setText(
                    String.format(
                        this.getString(R.string.trade_amount_format),
                        orderAmount.buyAll,
                        orderAmount.unit
                    )
                )
                val halfAvailableLabel = requireView().findViewById<TextView>(R.id.tv_half_available) as TextView
                halfAvailableLabel.setText(
                    String.format(
                        this.getString(R.string.trade_amount_format),
                        orderAmount.buyHalf,
                        orderAmount.unit
                    )
                )
                availableLabel = requireView().findViewById<TextView>(R.id.tv_one_thrid_available) as TextView
                availableLabel.setText(
                    String.format(
                        this.getString(R.string.trade_amount_format),
                        orderAmount.buyThird,
                        orderAmount.unit
                    )
                )
                availableLabel = requireView().findViewById<TextView>(R.id.tv_one_fourth_available) as TextView
                availableLabel.setText(
                    String.format(
                        this.getString(R.string.trade_amount_format),
                        orderAmount.buyQuarter,
                        orderAmount.unit
                    )
                )
            } else {
                var saleableLabel = requireView().findViewById<TextView>(R.id.tv_all_saleable) as TextView
                saleableLabel.setText(
                    String.format(
                        this.getString(R.string.trade_amount_format),
                        orderAmount.sellAll,
                        orderAmount.unit
                    )
                )
                val halfSaleableLabel = requireView().findViewById<TextView>(R.id.tv_half_saleable) as TextView
                halfSaleableLabel.setText(
                    String.format(
                        this.getString(R.string.trade_amount_format),
                        orderAmount.sellHalf,
                        orderAmount.unit
                    )
                )
                saleableLabel = requireView().findViewById<TextView>(R.id.tv_one_thrid_saleable) as TextView
                saleableLabel.setText(
                    String.format(
                        this.getString(R.string.trade_amount_format),
                        orderAmount.sellThird,
                        orderAmount.unit
                    )
                )
                saleableLabel = requireView().findViewById<TextView>(R.id.tv_one_fourth_saleable) as TextView
                saleableLabel.setText(
                    String.format(
                        this.getString(R.string.trade_amount_format),
                        orderAmount.sellQuarter,
                        orderAmount.unit
                    )
                )
            }
        }
    }

    /**
     * Applies the one-time panel styling. Dark mode disables the quick amount button and swaps the
     * order type label for the dark one. The theme picks light or dark plus and minus drawables,
     * and the buy and sell backgrounds are tinted with the buy and sell colours. The cash labels
     * are reset before any data arrives.
     */
    private fun setupPanel() {
        requireView().findViewById<ImageView>(R.id.ivQuickAmount).isEnabled = !this.darkMode
        requireView().findViewById<TextView>(R.id.tvOrderType).visibility = if (this.darkMode) 8 else 0
        requireView().findViewById<TextView>(R.id.tvDarkOrderType).visibility = if (this.darkMode) 0 else 8
        requireView().findViewById<TextView>(R.id.tvPriceTitle).requestFocus()
        if (ThemeUtils.isLightTheme()) {
            (requireView().findViewById<LongClickButton>(R.id.ivPriceMinus)).setImageDrawable(
                this.resources.getDrawable(R.drawable.sl_minus_button)
            )
            (requireView().findViewById<LongClickButton>(R.id.ivAmountMinus)).setImageDrawable(
                this.resources.getDrawable(R.drawable.sl_minus_button)
            )
            (requireView().findViewById<LongClickButton>(R.id.ivPricePlus)).setImageDrawable(
                this.resources.getDrawable(R.drawable.sl_plus_button)
            )
            (requireView().findViewById<LongClickButton>(R.id.ivAmountPlus)).setImageDrawable(
                this.resources.getDrawable(R.drawable.sl_plus_button)
            )
            requireView().findViewById<TextView>(R.id.tvOrderType).setTextColor(this.resources.getColor(R.color.ui_text_shares))
        } else {
            (requireView().findViewById<LongClickButton>(R.id.ivPriceMinus)).setImageDrawable(
                this.resources.getDrawable(R.drawable.sl_minus_button_drak)
            )
            (requireView().findViewById<LongClickButton>(R.id.ivAmountMinus)).setImageDrawable(
                this.resources.getDrawable(R.drawable.sl_minus_button_drak)
            )
            (requireView().findViewById<LongClickButton>(R.id.ivPricePlus)).setImageDrawable(
                this.resources.getDrawable(R.drawable.sl_plus_button_drak)
            )
            (requireView().findViewById<LongClickButton>(R.id.ivAmountPlus)).setImageDrawable(
                this.resources.getDrawable(R.drawable.sl_plus_button_drak)
            )
            requireView().findViewById<TextView>(R.id.tvOrderType).setTextColor(this.resources.getColor(R.color.ui_text_de000000))
        }
        requireView().findViewById<ConstraintLayout>(R.id.llPageEnable).visibility = 0
        requireView().findViewById<ImageView>(R.id.ivCheckAll).visibility = 0
        requireView().findViewById<TextView>(R.id.tv_type_title).visibility = 0
        requireView().findViewById<TextView>(R.id.tvOrderType).visibility = 0
        resetCashLabels()
        val drawable = requireContext().getDrawable(R.drawable.shape_ff2a63e4_18)!!
        drawable.setTint(ColorUtils.getBuyColor())
        requireView().findViewById<LinearLayout>(R.id.llBuy).background = drawable
        val drawable2 = requireContext().getDrawable(R.drawable.shape_fff29530_18)!!
        drawable2.setTint(ColorUtils.getSellColor())
        requireView().findViewById<TextView>(R.id.tvSell).background = drawable2
        // The keyboard is constructed with this fragment as its listener, and its dismissal clears
        // keyboardShowing; the instance is not kept in a field.
        NumberKeyboard(
            requireContext(),
            this@TradeModifyFragment,
            object : NumberKeyboard.OnPopupDismissListener {
                override fun onDismiss() {
                    setKeyboardShowing(false)
                }
            })
    }


    /**
     * Rebuilds the presets only when entrustAmountText, buyableCount and amountInput are all
     * non-empty, which needs both a buyable result and a sellable amount. With a sellable amount
     * above 0, both buy and sell presets are shown. With amountInput "0", only the buy group is
     * shown.
     */
    private fun updateOrderAmount() {
        val orderAmount = OrderAmountBean()
        orderAmount.unit = getUnitName()
        if(!TextUtils.isEmpty(entrustAmountText) && !TextUtils.isEmpty(buyableCount) && !TextUtils.isEmpty(amountInput)){
            fillBuyAmounts(orderAmount)
            if(NumberUtils.isGreater(amountInput,"0"))
            {
                fillSellAmounts(orderAmount)
                updateAmountLabels(orderAmount,"1",true)
            }else{
                updateAmountLabels(orderAmount,"1",false)
            }
        }
    }

    /**
     * A restricted HK account gets the no-authorization label and the power icon on the buy
     * button. Otherwise only the icon is removed, so the label set elsewhere stays.
     */
    private fun updateBuyPowerHint() {
        if(isPowerRestricted()){
            tvBuy.text = getString(R.string.no_authorized)
            var drawable: Drawable? = this.requireContext().getDrawable(R.drawable.ic_trade_hk_power)
            // setCompoundDrawables draws with the bounds as given, so they are set from the
            // intrinsic size first.
            drawable?.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
            tvBuy.setCompoundDrawables(drawable, null, null, null)
        }else{
            tvBuy.setCompoundDrawables(null, null, null, null)
        }
    }

    /**
     * HK keeps the chosen order type and re-applies it. Other markets are forced back to limit
     * (mode 0), notify the presenter with "0" and make the picker non-clickable. Buy stays enabled
     * for a restricted account so its tap can open the lock tip; otherwise dark mode disables it.
     * The method ends by requesting the panel.
     */
    private fun updateOrderTypeState() {
        val isHk = isHkMarket()
        if (isHk) {
            tvOrderType.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_arrow_right, 0)
            tvOrderType.isClickable = true
            //刷新港股界面ui
            switchOrderType(mode)
        } else {
            tvOrderType.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            tvOrderType.text = getString(R.string.trade_order_type_limit)
            tvOrderType.isClickable = false
            presenter?.onEntrustNotify("0")
            mode = 0
            tvBuy.text = getString(R.string.normal_buy)
            tvSell.text = getString(R.string.normal_sell)
        }
        if(isPowerRestricted()){
            tvBuy.isEnabled = true
            llBuy.isEnabled = true
        }else{
            tvBuy.isEnabled = !darkMode
            llBuy.isEnabled = !darkMode
        }
        tvSell.isEnabled = true
        //更新买入权限限制
        updateBuyPowerHint()
        tvBuy.setTextColor(skin.support.content.res.SkinCompatResources.getColor(requireContext(), R.color.ui_text_1))
        tvSell.setTextColor(skin.support.content.res.SkinCompatResources.getColor(requireContext(), R.color.ui_text_1))


        requestStockInfo()
    }

    private fun loadFundAccount() {
        val fundAccount = presenter?.getFundAccount()
        // Posts the fund account as a sticky category 1101 event so later subscribers also receive
        // it. It then loads fund info and, when an asset id is present, purchasing power.
        EventBus.getDefault().postSticky(OrderParams(1101, fundAccount, 1))
        presenter?.loadFundInfo(fundAccount?.cash_account, fundAccount?.cash_account_type)
        if (TextUtils.isEmpty(mAssetId).not()) {
            presenter.loadPurchasingPower(fundAccount?.cash_account, fundAccount?.cash_account_type, mStockCode)
        }
    }

    private fun isNormalMode(): Boolean {
        // bidType 0 means the price was entered by hand.
        return bidType == 0
    }

    private fun isCashAccount(): Boolean {
        // A cash account means cash_account_type equals "0"; a missing fund account counts as
        // non-cash.
        return TextUtils.equals("0", presenter?.getFundAccount()?.cash_account_type)
    }

    private fun hasAssetId(): Boolean {
        return TextUtils.isEmpty(mAssetId).not()
    }

    private fun isPriceModeBidOne(): Boolean {
        return bidType == 3
    }

    private fun isAdjustMode(): Boolean {
        return bidType == 2
    }

    private fun isPriceModeLatest(): Boolean {
        return bidType == 1
    }

    private fun isHkMarket(): Boolean {
        return marketType == MarketType.HK
    }

    /**
     * Only HK can be restricted, and only when both stored flags parse to 0. Missing preferences
     * default to "0", so an HK user with neither flag stored counts as restricted. The stored
     * values must be integer strings for parseInt.
     */
    private fun isPowerRestricted(): Boolean {
        var ableBuy = PreferenceUtils.getString("powerDateState", "0")
        var discrem = PreferenceUtils.getString("powerdiscremState", "0")
        return if (marketType != null && marketType == MarketType.HK){
            Integer.parseInt(ableBuy) == 0 && Integer.parseInt(discrem) == 0
        }else{
            false
        }
    }

    /**
     * Enables sell, and buy subject to darkMode, only when the amount is non-empty and non-zero
     * and, unless mode is 1, the price is too. For example, mode 0 with price "0" and amount "100"
     * disables both, while mode 1 with an empty price and amount "100" enables them. A restricted
     * account keeps buy enabled in every case so the tap can show the lock tip.
     */
    private fun updateTradeButtons() {
        var isEmpty = mode != 1 && (TextUtils.isEmpty(getEntrustPrice()) || NumberUtils.isEqual(getEntrustPrice(),"0"))
        if (!isEmpty && !TextUtils.isEmpty(getEntrustAmount()) && !NumberUtils.isEqual(getEntrustAmount(),"0")) {
                if(isPowerRestricted()){
                    tvBuy.isEnabled = true
                    llBuy.isEnabled = true
                }else{
                    tvBuy.isEnabled = !darkMode
                    llBuy.isEnabled = !darkMode
                }
                tvSell.isEnabled = true
        } else {
            tvBuy.isEnabled = isPowerRestricted()
            llBuy.isEnabled = isPowerRestricted()
            tvSell.isEnabled = false
        }
    }


    /**
     * Formats the panel's latest price, change and change percent with sign, colour and arrow. It
     * stores the price in entrustPriceText for the latest quick price and returns before updating
     * views when tvPriceAndChangePct is null. In latest-price mode (bidType 1) it also copies the
     * price into the entry field.
     */
    private fun updatePanelInfo(panelBean: PanelBean?) {
        var price = if (marketType == MarketType.HK){
            NumberFormatUtils.formatHKPrice(panelBean?.price)
        }else {
            NumberFormatUtils.formatPrice(panelBean?.price)
        }
        entrustPriceText = price
        var RatioText = String.format(getString(R.string.string_two_param), NumberFormatUtils.getSign(panelBean?.changePct), NumberFormatUtils.formatPercent(panelBean?.changePct))
        var ChangeText = String.format(getString(R.string.string_two_param), NumberFormatUtils.getSign(panelBean?.change), NumberFormatUtils.formatHKPrice(panelBean?.change))

        val color = ColorUtils.getChangeColor(CompareUtils.compareToZero(panelBean?.changePct))
        var arrow = ColorUtils.getChangeArrow(CompareUtils.compareToZero(panelBean?.changePct))
        // setCompoundDrawables needs explicit bounds, taken here from the arrow's minimum size.
        arrow.setBounds(0, 0, arrow.minimumWidth, arrow.minimumHeight)
        if (tvPriceAndChangePct == null) {
            return
        }
        tvPriceAndChangePct.text = String.format(getString(R.string.lastest_price_one),entrustPriceText)
        //设置整个图标
        tvPriceAndChangePct.setCompoundDrawables(null, null, arrow, null)
        tvPriceAndChangePctRight.text =String.format(getString(R.string.two_params_with_two_blank), ChangeText, RatioText)
        tvPriceAndChangePct.setTextColor(color)
        tvPriceAndChangePctRight.setTextColor(color)
        if (isPriceModeLatest()) {
            setPriceText(entrustPriceText)
        }
    }

    /**
     * Any manual price action (focus, plus, minus or the modify prefill) leaves quick price mode.
     * bidType goes to 0, the title returns to the plain price label and the window's selection
     * follows. When already at 0 it does nothing.
     */
    private fun resetPriceTitle() {
        if (!isNormalMode()) {
            bidType = 0
            tvPriceTitle.text = getString(R.string.trade_entrust_price)
            tvPriceTitle.setTextColor(resources.getColor(R.color.ui_text_little_title))
            inputPanel?.setSelectedType(bidType)
        }
    }

    /**
     * Clears the three quantity strings, which also blocks updateOrderAmount until new data
     * arrives, and shows "-" in both labels.
     */
    private fun resetCashLabels() {
        //重置资产
        entrustAmountText = ""
        buyableCount = ""
        amountInput = ""
        //重置购买/卖出标签
        tvCashEnable.text = String.format(getString(R.string.trade_cash_enable),"-","")
        tvSellEnable.text = String.format(getString(R.string.trade_sell_enable),"-","")

        presenter?.refreshOrderMoney()
    }

    private fun updateMinusButton() {
        // Minus is enabled while the amount is empty or numerically greater than buyAmount.
        ivAmountMinus.isEnabled = TextUtils.isEmpty(getEntrustAmount()) || NumberUtils.isGreater(getEntrustAmount(),buyAmount)
    }


    /**
     * 设置交易面板各控件的点击与输入监听
     */
    private fun setListeners() {
        // Preset taps copy the matching orderAmount value into the amount field through
        // setAmountText, so normalization and the money refresh follow.
        tv_all_available.setOnClickListener {
            val fundText = orderAmount?.buyAll
            setAmountText(fundText)
        }
        // The cash label acts like the all-available preset.
        tvCashEnable.setOnClickListener {
            val fundText = orderAmount?.buyAll
            setAmountText(fundText)
        }
        tvSellEnable.setOnClickListener {
            // The sellable label copies amountInput only when it holds a real quantity, skipping
            // blank, the "-" placeholder and "0".
            if (!amountInput.isNullOrBlank() && amountInput != "-" && amountInput != "0") {
                setAmountText(amountInput)
            }
        }
        tv_half_available.setOnClickListener {
            val fundText = orderAmount?.buyHalf
            setAmountText(fundText)
        }
        tv_one_thrid_available.setOnClickListener {
            val fundText = orderAmount?.buyThird
            setAmountText(fundText)
        }
        tv_one_fourth_available.setOnClickListener {
            val fundText = orderAmount?.buyQuarter
            setAmountText(fundText)
        }
        tv_all_saleable.setOnClickListener {
            val fundText = orderAmount?.sellAll
            setAmountText(fundText)
        }
        tv_half_saleable.setOnClickListener {
            val fundText = orderAmount?.sellHalf
            setAmountText(fundText)
        }
        tv_one_thrid_saleable.setOnClickListener {
            val fundText = orderAmount?.sellThird
            setAmountText(fundText)
        }
        tv_one_fourth_saleable.setOnClickListener {
            val fundText = orderAmount?.sellQuarter
            setAmountText(fundText)
        }
        /**
         * 弹出订单类型弹窗
         */
        tv_type_title.setOnClickListener {
            if (isHkMarket()) {
                // The order type dialog is built once and reused on later taps. Its title and mode
                // are fixed by isHkMarket() at the moment it is first built.
                if (keyboardHelper == null) {
                    // This branch only runs when isHkMarket() is true, so the title is always the HK
                    // string and the mode is always 2.
                    keyboardHelper = OrderTypeDialog(requireActivity(), getString(if (isHkMarket()) R.string.order_type_hk_stock else R.string.order_type_us_stock), if (isHkMarket()) 2 else 1)
                }
                keyboardHelper?.showPopup()
            } else {
                // Non-HK markets get a fresh SimpleOrderTypeDialog on every tap.
                SimpleOrderTypeDialog(requireActivity()).showPopup()
            }
        }
        // 选择订单类型
        tvOrderType.setOnClickListener {
            // Marks the current mode's entry as selected before showing the list; the dialog
            // receives this same list.
            var bean = orderTypeList[mode].apply {
                this.isSelect = true
            }
            orderTypeList[mode] = bean
            var dialog = SlidingOrderTypeDialog(requireContext(), orderTypeList)
            dialog.show()
            dialog.setOnOrderTypeListener(object : SlidingOrderTypeDialog.SlidingOrderTypeListener {
                // Dismissing the sliding dialog opens the order type info dialog, which is built
                // lazily like the tv_type_title one.
                override fun onDismiss() {
                    dialog.dismiss();
                    if (keyboardHelper == null) {
                        keyboardHelper = OrderTypeDialog(requireActivity(), getString(if (isHkMarket()) R.string.order_type_hk_stock else R.string.order_type_us_stock), if (isHkMarket()) 2 else 1)
                    }
                    keyboardHelper?.showPopup()
                }

                override fun onSelect(bean1: CurrencyOrderTypeBean?) {
                    // indexOf compares beans with equals and returns -1 if the chosen bean is not
                    // in the list; in that case the current order type is kept.
                    val index = orderTypeList.indexOf(bean1)
                    if (index < 0) {
                        dialog.dismiss()
                        return
                    }
                    tvOrderType.text = bean1?.orderType
                    orderTypeList[mode].isSelect = false
                    applyOrderType(index)
                    // The entry marked before the dialog opened is cleared above and the chosen
                    // entry is marked selected here.
                    orderTypeList[mode].isSelect = true
                    setPendingCount(index)
                    // A market order with no price gets "0", which getSafeEntrustPrice and the
                    // price filter both treat as no usable price.
                    if (TextUtils.isEmpty(getEntrustPrice()) && mode == 1) {
                        etPrice.setText("0")
                    }
                    updateTradeButtons()
                    dialog.dismiss()
                }
            })
        }
        /**
         * 控制价格、数量、价格与数量的联动
         */
        etPrice.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                // Leaving the price field normalizes the price. Entering it drops quick price
                // mode, so later panel updates stop overwriting what is typed.
                presenter?.normalizeEntrustPrice()
            } else {
                resetPriceTitle()
            }
        }
        etAmount.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                presenter?.normalizeEntrustAmount()
            }
        }
        // When the soft keyboard shows or hides, both fields are normalized, which covers input
        // that never loses focus.
        rlRoot.setOnSoftInputChangedListener {
            presenter?.normalizeEntrustPrice()
            presenter?.normalizeEntrustAmount()
        }
        // A long press repeats the step. Minus needs a price to step from, while plus also works
        // from an empty price. Both require an asset id and drop quick price mode.
        ivPriceMinus.setLongClickRepeatListener {
            if (hasAssetId() && !TextUtils.isEmpty(getEntrustPrice())) {
                presenter?.stepEntrustPrice(false)
                resetPriceTitle()
            }
        }
        ivPriceMinus.setOnClickListener {
            if (hasAssetId() && !TextUtils.isEmpty(getEntrustPrice())) {
                presenter?.stepEntrustPrice(false)
                resetPriceTitle()
            }
        }

        ivPricePlus.setLongClickRepeatListener {
            if (hasAssetId()) {
                presenter?.stepEntrustPrice(true)
                resetPriceTitle()
            }
        }
        ivPricePlus.setOnClickListener {
            if (hasAssetId()) {
                presenter?.stepEntrustPrice(true)
                resetPriceTitle()
            }
        }
        // Amount steps follow the same rules as price steps but leave bidType alone.
        ivAmountMinus.setLongClickRepeatListener {
            if (hasAssetId() && !TextUtils.isEmpty(getEntrustAmount())) {
                presenter?.stepEntrustAmount(false)
            }
        }
        ivAmountMinus.setOnClickListener {
            if (hasAssetId() && !TextUtils.isEmpty(getEntrustAmount())) {
                presenter?.stepEntrustAmount(false)
            }
        }
        ivAmountPlus.setLongClickRepeatListener {
            if (hasAssetId()) {
                presenter?.stepEntrustAmount(true)
            }
        }
        ivAmountPlus.setOnClickListener {
            if (hasAssetId()) {
                presenter?.stepEntrustAmount(true)
            }
        }
        // The text bindings are attached before fillOriginOrder writes the fields, so the
        // prefilled price and amount pass through them.
        bindPriceInput()
        bindAmountInput()
        /**
         * 按百分比买卖股票
         */
        ivQuickAmount.setOnClickListener {
            // Toggles the percentage presets panel, hides the soft keyboard and reloads data; it
            // does nothing without an asset id.
            if (!hasAssetId()) {
                return@setOnClickListener
            }
            ivQuickAmount.isSelected = !ivQuickAmount.isSelected
            constrain_percent.visibility = if (ivQuickAmount.isSelected)View.VISIBLE else View.GONE
            hideInput()
            refreshData()
        }
        ivCheckAll.setOnClickListener {
            // Reopening the tabs returns to the page remembered in amountStep, without animation.
            ivCheckAll.isSelected = !ivCheckAll.isSelected
            if (ivCheckAll.isSelected) {
                llTab.visibility = View.VISIBLE
                tlAsset.visibility = View.VISIBLE
                vpAsset.setCurrentItem(amountStep, false)
            } else {
                tlAsset.visibility = View.GONE
                llTab.visibility = View.GONE
            }
        }
        /**
         * 快捷价格买卖股票
         */
        ivQuickPrice.setOnClickListener {
            if (!hasAssetId()) {
                return@setOnClickListener
            }
            // The window is built once, and later taps reuse it with the same items and listener.
            if (inputPanel == null) {
                val builder = QuickPriceWindow.Builder(requireContext())
                builder.setItems(priceTypes)
                builder.setWidth(16)
                builder.setAnchorView(ivQuickPrice)
                builder.setOffset(-60, 0)
                builder.setOnItemSelectedListener { i ->
                    bidType = i
                    // The chosen index becomes bidType. The title follows and, where a usable
                    // price exists, so does the entry field. Index 0 only relabels, and the window
                    // is undimmed after any choice.
                    when (i) {
                        0 -> {
                            tvPriceTitle.text = getString(R.string.trade_entrust_price)
                            tvPriceTitle.setTextColor(resources.getColor(R.color.ui_text_little_title))
                        }
                        1 -> {
                            tvPriceTitle.text = getString(R.string.trade_entrust_price_current)
                            tvPriceTitle.setTextColor(resources.getColor(R.color.ui_text_little_title))
                            // Current price is applied only when entrustPriceText is non-empty. Bid and
                            // ask prices must also be above zero.
                            if (!TextUtils.isEmpty(entrustPriceText)) {
                                setPriceText(entrustPriceText)
                            }
                        }
                        2 -> {
                            tvPriceTitle.text = getString(R.string.middle_price)
                            tvPriceTitle.setTextColor(resources.getColor(R.color.ui_text_little_title))
                            val bidAskFragment = buyAndSellFragment
                            if (bidAskFragment != null && NumberUtils.isGreaterThan(bidAskFragment.bidPrice, "0") && NumberUtils.isGreaterThan(bidAskFragment.askPrice, "0")) {
                                // The middle price is (bid + ask) / 2, rounded half up to 2
                                // decimals. For example, bid 10.12 and ask 10.15 give 20.27 / 2 =
                                // 10.135, which rounds to 10.14. Dividing by 2 always terminates,
                                // so BigDecimal.divide without a scale cannot throw here.
                                val newNum = BigDecimal(bidAskFragment.bidPrice).add(BigDecimal(bidAskFragment.askPrice)).divide(BigDecimal(2)).setScale(2, RoundingMode.HALF_UP).toPlainString()
                                if (!TextUtils.isEmpty(newNum) && NumberUtils.isGreaterThan(newNum, "0")) {
                                    setPriceText(newNum)
                                }
                            }
                        }
                        3 -> {
                            // Bid one and ask one are read from buyAndSellFragment now; later
                            // pushes arrive as event 1109 while bidType stays 3 or 4.
                            val newNum = buyAndSellFragment?.bidPrice
                            tvPriceTitle.text = getString(R.string.trade_entrust_price_bidone)
                            tvPriceTitle.setTextColor(ColorUtils.getBidColor())
                            if (!TextUtils.isEmpty(newNum) && NumberUtils.isGreaterThan(newNum, "0")) {
                                setPriceText(newNum)
                            }
                        }
                        4 -> {
                            val newNum = buyAndSellFragment?.askPrice
                            tvPriceTitle.text = getString(R.string.trade_entrust_price_askone)
                            tvPriceTitle.setTextColor(ColorUtils.getAskColor())
                            if (!TextUtils.isEmpty(newNum) && NumberUtils.isGreaterThan(newNum, "0")) {
                                setPriceText(newNum)
                            }
                        }
                    }
                    setWindowDim(false)
                }
                builder.setOnDismissListener {
                    setWindowDim(false)
                }
                inputPanel = builder.build()
            }
            inputPanel?.show()
            // After dimming, focus moves to the price title, so etPrice loses focus and its price
            // is normalized.
            setWindowDim(true)
            hideInput()
            tvPriceTitle.requestFocus()
        }

        // A restricted HK account gets a lock tip whose confirm opens the authorization list.
        // Otherwise the presenter checks trade restrictions and, if a fund account exists, shows
        // the buy confirmation with "1".
        tvBuy.setOnClickListener {
            if (isPowerRestricted()) {
                var dialog = LockTipDialog(requireContext())
                dialog.setOnConfirmClickListener {
                    WebPageLauncher.openAuthorizeList(requireContext())
                }
                dialog.show()
            } else {
                presenter.checkRestrictionThen(requireActivity(), object : OnTradeStatusListener {
                    override fun onTradeStatusChanged() {
                        if (presenter?.getFundAccount() != null) {
                            presenter?.showEntrustConfirm("1")
                        }
                    }
                })
            }
        }
        // llBuy repeats the tvBuy handler, so the whole buy area reacts.
        llBuy.setOnClickListener {
            if (isPowerRestricted()) {
                var dialog = LockTipDialog(requireContext())
                dialog.setOnConfirmClickListener {
                    WebPageLauncher.openAuthorizeList(requireContext())
                }
                dialog.show()
            } else {
                presenter.checkRestrictionThen(requireActivity(), object : OnTradeStatusListener {
                    override fun onTradeStatusChanged() {
                        if (presenter?.getFundAccount() != null) {
                            presenter?.showEntrustConfirm("1")
                        }
                    }
                })
            }
        }
        // Sell taps are throttled: throttleFirst keeps the first tap in each second and drops the
        // rest. The sell confirmation uses "2" and has no power restriction check.
        addSubscription(com.jakewharton.rxbinding.view.RxView.clicks(tvSell).throttleFirst(1L, TimeUnit.SECONDS).subscribeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(rx.functions.Action1<Void> {
            presenter.checkRestrictionThen(requireActivity(), object : OnTradeStatusListener {
                override fun onTradeStatusChanged() {
                    if (presenter?.getFundAccount() != null) {
                        presenter?.showEntrustConfirm("2")
                    }
                }
            })
        }))
    }


    private fun updatePriceMinusEnabled() {
        // Minus is enabled while the price is empty or above the market's minimum price step, so
        // it is disabled at or below that step.
        ivPriceMinus.isEnabled =
            if (TextUtils.isEmpty(getEntrustPrice()) || NumberUtils.isGreaterThan(
                    getEntrustPrice(),
                    PriceStepUtil.getMinPriceStep(this.marketType)
                )
            )
                true else false
    }

    override fun onReload() {
        // Reload reruns the whole onLoadData sequence.
        super.onReload()
        onLoadData()
    }

    override fun initLayout(view: View?) {
        // Order matters here. The presenter gets its context first, and readArguments sets
        // marketType, darkMode and mAssetId, which setupTabs and setupPanel read. The listeners
        // exist before fillOriginOrder writes the fields, and the fund account load comes last.
        super.initLayout(view)
        this.presenter?.setContext(this.requireContext())
        readArguments()
        setupTabs()
        setupPanel()
        setListeners()
        fillOriginOrder()
        hintNumsView = view?.findViewById(R.id.tvHintNums)
        this.presenter?.loadFundAccount()
    }

    fun setupTabs() {
        // Builds four pages in a fixed order: positions, uncompleted, completed and today's
        // statistics. The market code "2" for HK or "1" otherwise goes to the first three.
        // offscreenPageLimit 3 keeps all four pages alive. The pager sizes itself to the view
        // registered for a position, so onPageSelected re-registers that page's dataView and
        // resets the height.
        val fragments = arrayListOf<Fragment>()
        val mPositionFragment = TradePositionFragment.newInstance(1, darkMode,if (isHkMarket()) "2" else "1",2)//持仓
        val mCompleteFragment =
            TradeCompleteFragment.newInstanceWithAsset(if (isHkMarket()) "2" else "1", mAssetId,1,darkMode)//已完成
        val mUnCompleteFragment =
            TradeUnCompleteFragment.newInstance(if (isHkMarket()) "2" else "1", 1, darkMode)//未完成
        val mTradeStatisticFragment =
            TradeTodayStatisticFragment.newInstanceForMarket(marketType)
        fragments.add(mPositionFragment)
        fragments.add(mUnCompleteFragment)
        fragments.add(mCompleteFragment)
        fragments.add(mTradeStatisticFragment)

        mAdapter = TabPagerAdapter(childFragmentManager, fragments)

        val tabTitles = listOf(
            if (!darkMode) getString(R.string.trade_tab_position) else getString(R.string.trade_tab_position_dark),
            getString(R.string.keys_101),
            getString(R.string.keys_102),
            getString(R.string.today_statistics)
        )

        mAdapter.setTitles(tabTitles)
        vpAsset.adapter = mAdapter
        vpAsset.offscreenPageLimit = 3
        tlAsset.setTabPadding(10f)
        tlAsset.setTabSpaceEqual(false)
        tlAsset.setViewPager(vpAsset)
        vpAsset.setViewForPosition(mPositionFragment.dataView, 0)
        vpAsset.setViewForPosition(mUnCompleteFragment.dataView, 1)
        vpAsset.setViewForPosition(mCompleteFragment.dataView, 2)
        vpAsset.setViewForPosition(mTradeStatisticFragment.dataView, 3)
        vpAsset.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                amountStep = position

                when (position) {
                    0 -> {
                        vpAsset.setViewForPosition(mPositionFragment.dataView, position)
                    }
                    1 -> {
                        vpAsset.setViewForPosition(mUnCompleteFragment.dataView, position)
                    }
                    2 -> {
                        vpAsset.setViewForPosition(mCompleteFragment.dataView, position)
                    }
                    3 -> {
                        vpAsset.setViewForPosition(mTradeStatisticFragment.dataView, position)
                    }
                }
                vpAsset.resetHeight(position)
            }

        })
    }

    /**
     * 更新提示数量
     */
    fun updateHintNums(nums: Int) {
        Log.e("result", "setHintNums: sss")
        // 0 hides the badge; any other count, negatives included, is shown as text.
        if (nums == 0) {
            Log.e("result", "setHintNums: sss")
            hintNumsView?.visibility = View.GONE
        } else {
            hintNumsView?.visibility = View.VISIBLE
            hintNumsView?.text = nums.toString()
        }
    }

    /**
     * 获取可买额度
     */
    override fun getCashEnableAmount(): String {
        // Raw cash_enable_amount from the last populateEnableAmountBuy: "0" when the field was
        // missing, and empty before any result.
        return cashEnableAmount
    }

    /**
     * 获取当前买入数量
     */
    override fun getEntrustAmount(): String {
        return etAmount.text.toString()
    }

    /**
     * 获取当前买入价格
     */
    override fun getEntrustPrice(): String {
        return etPrice.text.toString()
    }

    /**
     * 获取主股
     */
    override fun getMainStock(): PanelBean {
        // Throws until initMainStockInfo has supplied a panel.
        return mainStock!!
    }

    /**
     * 获取数量单位
     */
    override fun getUnitName(): String {
        // secType 1 uses the stock unit name, 3 and 4 use the ETF and warrant one, and anything
        // else gets no unit.
        return when (secType) {
            1 -> getString(R.string.stock_unit_name)
            3 -> getString(R.string.etf_and_warrant_unit_name)
            4 -> getString(R.string.etf_and_warrant_unit_name)
            else -> {
                ""
            }
        }
    }

    override fun getUsStepType(): String {
        // Empty until a US panel arrives, and throws if that panel's stepType was null.
        return amountInput2!!
    }

    /**
     * 获取窝轮
     */
    override fun getWarrantPanel(): PanelBean {
        // Set only for warrants in initPanelInfo, so it throws for other security types.
        return buyPanel!!
    }

    override fun hideInput() {
        KeyboardUtils.hideSoftInput(requireActivity())
    }

    override fun initMainStockInfo(panelBean: PanelBean?) {
        this.mainStock = panelBean
    }

    fun setBuyAndSellFragment(buyAndSellFragment: BuyAndSellFragment) {
        this.buyAndSellFragment = buyAndSellFragment
    }

    /**
     * 初始化面板信息
     */
    override fun initPanelInfo(panelBean: PanelBean?) {
        // Handles a new panel. Warrants store it and load their underlying stock, and US records
        // the step type. The price field keeps a typed positive price only for the first panel
        // after onLoadData cleared buyEnabled. Otherwise it takes the panel price or, for non-HK
        // with both prices positive, the bid/ask middle. The cash account and price labels are
        // then refreshed, and on the first panel the socket subscription is opened.
        resetRefreshStatus()//重置刷新状态
        if (isWarrant()) {
            buyPanel = panelBean//panel
            this.presenter?.loadMainStock(panelBean?.targetAssetId)//主股
        }
        if (marketType == MarketType.US) {
            amountInput2 = panelBean?.stepType
        }

        val usePrice =
            if (isHkMarket())
                NumberFormatUtils.formatHkPrice(panelBean?.price)
            else
                NumberFormatUtils.formatPrice(panelBean?.price)
        //保留已输入的价格, 否则用面板价格赋值
        if (!TextUtils.isEmpty(etPrice.text.toString()) && NumberUtils.isGreaterThan(
                etPrice.text.toString(), "0") && !buyEnabled
        ) {
            // The kept price is used once: with buyEnabled set again, the next panel replaces it.
            buyEnabled = true
        } else {
            etPrice.setText(usePrice)
            //非港股取买卖一档的中间价
            if (!isHkMarket() && buyAndSellFragment != null && NumberUtils.isGreaterThan(buyAndSellFragment!!.bidPrice, "0") && NumberUtils.isGreaterThan(buyAndSellFragment!!.askPrice, "0")) {
                // Uses the same rounding as the middle quick price. For example, bid 3.01 and ask
                // 3.04 give 3.025, which rounds to 3.03.
                var etText =
                    (BigDecimal(buyAndSellFragment!!.getBidPrice()).add(BigDecimal(buyAndSellFragment!!.getAskPrice())))
                        .divide(
                            BigDecimal(2)
                        ).setScale(2, RoundingMode.HALF_UP).toPlainString()
                etPrice.setText(etText)
            }
            this.presenter?.normalizeEntrustPrice()
        }
        refreshFundAccount()
        // updatePanelInfo overwrites the price once more while bidType is 1.
        updatePanelInfo(panelBean)
        if (firstLoad) {
            firstLoad = false
            updateSocketSubscription(true)
        }
    }

    /**
     * 是否是窝轮
     */
    override fun isWarrant(): Boolean {
        return secType == 4//是否是窝轮
    }

    /**
     * 更新socket订阅
     */
    private fun updateSocketSubscription(doSubscribe: Boolean) {
        // The host must be a BaseActivity, or the cast fails. A destroyed activity skips the
        // socket calls.
        if ((activity as BaseActivity<*>).isDestroyed)
            return
        if (secType == -1) {//还没有获取证券类型的时候不进行订阅
            return
        }
        // HK uses the HK socket and every other market the US one. The topic is altOrderType for
        // secType 3 and buyEntrustCode otherwise, subscribed for this asset id alone.
        if (marketType == MarketType.HK) {
            if (doSubscribe)
                SocketUtil.SINGLETON_HK.subscribe(
                    if (3 == secType) altOrderType else buyEntrustCode,
                    java.util.Collections.singletonList(mAssetId)
                )
            else if (!doSubscribe)
                SocketUtil.SINGLETON_HK.unsubscribe(
                    if (3 == secType) altOrderType else buyEntrustCode,
                    java.util.Collections.singletonList(mAssetId)
                )
        } else {
            if (doSubscribe)
                SocketUtil.SINGLETON_US.subscribe(
                    if (3 == secType) altOrderType else buyEntrustCode,
                    java.util.Collections.singletonList(mAssetId)
                )
            else if (!doSubscribe)
                SocketUtil.SINGLETON_US.unsubscribe(
                    if (3 == secType) altOrderType else buyEntrustCode,
                    java.util.Collections.singletonList(mAssetId)
                )
        }
    }

    fun showViewInPager(v: View, pos: Int) {
        // Lets a child page register its view and resize the pager to it.
        vpAsset.setViewForPosition(v, pos)
        vpAsset.resetHeight(pos)
    }

    /**
     * 可买金额
     */
    override fun onEnableAmountBuyError() {
        // Shows "-" in the buyable label when the query fails or before a new price is queried.
        tvCashEnable.text =
            String.format(getString(R.string.trade_cash_enable), "-", "")
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(tradePageEvent: OrderParams) {
        // Handles events from other screens. 1103 sets the price and 1104 the amount, both with
        // normalization and a money refresh. 1109 carries bid one in title and ask one in unit and
        // applies whichever matches bidType 3 or 4. Other categories are ignored.
        when (tradePageEvent.category) {
            1103 -> {
                val priceOrAmount: String = tradePageEvent.name
                setPriceText(priceOrAmount)
            }
            1104 -> {
                setAmountText(tradePageEvent.name)
            }
            1109 -> {
                // 用买一、卖一价更新价格
                val bidOne = tradePageEvent.title
                val askOne = tradePageEvent.unit
                // Bid-one mode takes the bid price and ask-one mode takes the ask price.
                if (isPriceModeBidOne() && !TextUtils.isEmpty(bidOne) && NumberUtils.isGreaterThan(bidOne, "0")) {
                    setPriceText(bidOne)
                }
                if (bidType == 4 && !TextUtils.isEmpty(askOne) && NumberUtils.isGreaterThan(askOne, "0")) {
                    setPriceText(askOne)
                }
            }
            else -> {
            }
        }
    }

    override fun onLoadData() {
        // Clearing buyEnabled lets the next initPanelInfo keep a positive price the user has
        // typed.
        buyEnabled = false
        // updateOrderTypeState ends with requestStockInfo, so the panel request goes out before
        // the fund account reload.
        updateOrderTypeState()
        presenter?.loadFundAccount()
        if (canSubmit) {
            // Posts category 1106 with the asset id and market type only while canSubmit is true,
            // i.e. before populateEnableAmountBuy has run; once buy quantities arrive canSubmit
            // stays false and the request is no longer sent.
            EventBus.getDefault()
                .post(
                    OrderParams(
                        1106, mAssetId, marketType, 1
                    )
                )
        }
    }

    override fun onStart() {
        super.onStart()
        // Subscribes on each start and unsubscribes in onStop. Both calls are skipped while
        // secType is -1 or the activity is destroyed.
        updateSocketSubscription(true)
        if (isLoaded) {
            TradeTimeUtils.refresh()
            isLoaded = false
        }
    }

    override fun onStop() {
        super.onStop()
        updateSocketSubscription(false)
    }

    override fun populateAmount(amount: String?) {
        setAmountText(amount)
    }

    /* ========================================= 可买入的数量、金额 ========================================= */
    override fun populateEnableAmountBuy(enableAmountBuyBean: EnableAmountBuyBean?) {
        // The first result flips canSubmit for good, which enables price-driven requeries in
        // bindPriceInput. Quantities are rounded to mBuyUnit by TradeHelper.getValidAmount, and a
        // missing field counts as "0". Dark mode hides the buyable figure behind "-". The method
        // finishes by rebuilding the presets.
        canSubmit = false
        buyableCount = TradeHelper.getValidAmount(
            marketType,
            NullUtils.null2ZeroStr(enableAmountBuyBean?.cash_enable_amount),
            mBuyUnit
        )
        cashEnableAmount = NullUtils.null2ZeroStr(enableAmountBuyBean?.cash_enable_amount)
        // Both account kinds take amountText from margin_enable_amount.
        if (isCashAccount()) {
            amountText = TradeHelper.getValidAmount(
                marketType,
                NullUtils.null2ZeroStr(enableAmountBuyBean?.margin_enable_amount),
                mBuyUnit
            )
        } else {
            amountText = TradeHelper.getValidAmount(
                marketType,
                NullUtils.null2ZeroStr(enableAmountBuyBean?.margin_enable_amount),
                mBuyUnit
            )
        }
        entrustAmountText = amountText
        if (darkMode) {
            requireView().findViewById<FontTextView>(R.id.tvCashEnable)
                .setText(String.format(getString(R.string.trade_cash_enable), "-", ""))
        } else {
            requireView().findViewById<FontTextView>(R.id.tvCashEnable)
                .setText(String.format(getString(R.string.trade_cash_enable), buyableCount, ""))
        }
        updateOrderAmount()
    }

    /* ========================================= 可卖出数量 ========================================= */
    override fun populateEnableInfo(purchasingPowerBean: PurchasingPowerBean?) {
        // Receives selling power and ignores a null bean. It sets the lot unit and refreshes the
        // amount hint, passing, for example, an HK buy_unit of 500 into it. In dark mode it hands
        // off to position data; otherwise it stores enable_amount as amountInput and shows it.
        // Positions are queried only when the sellable amount is above 0.
        if (purchasingPowerBean == null) return
        mBuyUnit =
            if (isHkMarket()) purchasingPowerBean.buy_unit else "1"
        updateMinusButton()

        val amountEditText = requireView().findViewById<EditText>(R.id.etAmount)
        amountEditText.hint = String.format(
            getString(R.string.trade_amount_hint),
            if (isHkMarket()) mBuyUnit else "1",
            getUnitName()
        )
        // Dark mode queries the positions and stops here, so the sell amount below is skipped;
        // populatePositionData fills the sell amount in that mode instead.
        if (darkMode) {
            presenter?.queryPositions(presenter?.getFundAccount()?.cash_account, presenter?.getFundAccount()?.cash_account_type, true, true)
            return
        }
        if (NullUtils.parseInt(purchasingPowerBean.enable_amount) > 0) { //可卖数量大于0时查询持仓
            presenter?.queryPositions(
                presenter?.getFundAccount()?.cash_account,
                presenter?.getFundAccount()?.cash_account_type, true, true
            )
        }
        amountInput = TradeHelper.getValidAmount(
            marketType, NullUtils.null2ZeroStr(
                purchasingPowerBean.enable_amount
            ),
            mBuyUnit
        )
        requireView().findViewById<FontTextView>(R.id.tvSellEnable)
            .setText(String.format(getString(R.string.trade_sell_enable), amountInput, ""))
        // The price-dependent cash refresh runs after the lot unit is known.
        refreshFundAccount()
    }

    override fun populateFundAccount() {
        loadFundAccount()
    }

    override fun populatePositionData(positionList: List<Position>?) {
        // Keeps only positions with this stock code. In dark mode each match overwrites
        // amountInput and the sellable label, so the last match wins. An empty or null list
        // changes nothing.
        if (CollectionUtils.isEmpty(positionList)) return
        val codePositions: MutableList<Position> = ArrayList()
        for (position in positionList.orEmpty()) {
            if (TextUtils.equals(mStockCode, position.stock_code)) {
                codePositions.add(position)
            }
        }
        for (position in codePositions) {
            val keepCostPrice: String =
                NullUtils.null2String(
                    if (isHkMarket()) NumberFormatUtils.formatHkPrice(
                        position.keep_cost_price
                    ) else NumberFormatUtils.formatPrice(position.keep_cost_price)
                )
            if (darkMode) {
                amountInput = TradeHelper.getValidAmount(
                    marketType,
                    NullUtils.null2ZeroStr(
                        position.enable_amount
                    ),
                    mBuyUnit
                )
                requireView().findViewById<FontTextView>(R.id.tvSellEnable)
                    .setText(String.format(getString(R.string.trade_sell_enable), amountInput, ""))
            }
        }
    }

    override fun refreshOrderView() {
        // Pushes the latest raw buyable amount into the confirmation view, if one has been built.
        orderDialogView?.updateCashEnableAmount(getCashEnableAmount())
    }

    override fun setOrderMoney(orderMoneyStr: String?) {
        val tvOrderSum = requireView().findViewById<FontTextView>(R.id.tvOrderSum)
        // The !! requires a non-null money string from the presenter.
        tvOrderSum.setText(if (orderMoneyStr!!.contains("--")) orderMoneyStr else orderMoneyStr)
    }

    override fun setEntrustPrice(price: String?) {
        // Writes the price directly, without the normalize and refresh steps that setPriceText
        // adds.
        requireView().findViewById<EditText>(R.id.etPrice).setText(price)
    }

    override fun setEntrustAmount(entrustAmount: String?) {
        // Writes the amount directly, without the normalize and refresh steps that setAmountText
        // adds.
        requireView().findViewById<EditText>(R.id.etAmount).setText(entrustAmount)
    }

    override fun setDialogPositionData(positionList: List<AssetBean.PositionsBean?>?) {

    }

    override fun showDialogPositionFail() {

    }

    override fun showPositionErrorStatus() {

    }

    override fun onFetchIndexPanelBeanSuccess(indexBeans: List<IndexBean?>?) {

    }

    override fun refreshTab(mCurrentFundAccount: FundAccountBean?) {

    }

    override fun showDealingView() {
        // The waiting dialog is dismissed by the success and failure views.
        showWaiting(getString(R.string.entrust_dealing), true)
    }

    override fun showEntrustSuccessView() {
        dismissWaiting()
        ToastUtils.show(getString(R.string.entrust_success))
    }

    override fun showEntrustFailView(message: String?) {
        dismissWaiting()
        ToastUtils.show(String.format(getString(R.string.entrust_fail), NullUtils.null2String(message)))
    }

    override fun showEntrustBuyNoticeDialog(entrustNoticeBean: EntrustNoticeBean?) {
        // Warrants get a new dialog each time, and the bean must be a WarrantEntrustNoticeBean or
        // the cast throws; confirming submits directly. Other securities reuse one DialogOrderView
        // and one dialog: the bean is refreshed on each call, but the title is set only when the
        // dialog is first built. Exceptions in that path are reported to Bugly instead of
        // crashing.
        entrustNoticeBean?.setMarketType(marketType)
        if (isWarrant()) {
            val warrantOrderView = DialogWarrantOrderView(requireContext())
            val warrantNoticeBean = entrustNoticeBean as WarrantEntrustNoticeBean
            warrantOrderView.setWarrantEntrustNoticeBean(warrantNoticeBean)
            val warrantDetailDialog = CommonDialog(
                requireContext()
            )
            warrantDetailDialog.setTitle(warrantNoticeBean.title)
            warrantDetailDialog.setView(warrantOrderView)
            warrantDetailDialog.setNegativeButton(R.string.cancel, null)
            warrantDetailDialog.setPositiveButton(
                R.string.trade_btn_buy_confirm
            ) { dialogInterface, i ->
                LogUtils.log("tag_trade_modify : click warrant detailDialog entrust confirm-buy")
                presenter?.submitBuyDirect()
            }
            warrantDetailDialog.show()
        } else {
            try {
                if (null == orderDialogView) {
                    orderDialogView = DialogOrderView(requireContext())
                }
                orderDialogView?.setEntrustNoticeBean(entrustNoticeBean)

                if (null == alertDialog) {
                    val detailDialog = CommonDialog(requireContext())
                    detailDialog.setTitle(entrustNoticeBean?.title)
                    detailDialog.setView(orderDialogView)
                    detailDialog.setNegativeButton(R.string.cancel, null)
                    detailDialog.setPositiveButton(
                        R.string.trade_btn_buy_confirm
                    ) { dialogInterface, i ->
                        LogUtils.log("tag_trade_modify : click detailDialog entrust confirm-buy")
                        // A modify screen sends the original order number with side "1". Otherwise
                        // dark mode uses submitBuy and normal mode uses submitBuyDirect.
                        if (isModifyingOrder()) {
                            presenter?.modifyEntrustFromClick(arguments?.getString("origin_order_no"), "1")
                        } else if (darkMode) {
                            presenter?.submitBuy()
                        } else {
                            presenter?.submitBuyDirect()
                        }
                    }
                    alertDialog = detailDialog.apply { show() }
                } else {
                    alertDialog?.show()
                }
            } catch (e: Exception) {
                CrashReport.postCatchedException(e)
            }
        }
    }

    override fun showEntrustSellNoticeDialog(entrustNoticeBean: EntrustNoticeBean?) {
        // Sell confirmations build a fresh view and dialog each time in the current dark mode.
        // They confirm through the modify, submitSell or submitSellDirect path with side "2".
        val orderView = DialogOrderView(requireContext())
        if (darkMode) {
            orderView.setDarkMode(true)
        } else {
            orderView.setDarkMode(false)
        }
        orderView.setEntrustNoticeBean(entrustNoticeBean)
        val sellDialog = CommonDialog(requireContext())
        sellDialog.setTitle(entrustNoticeBean?.title)
        sellDialog.setView(orderView)
        sellDialog.setNegativeButton(R.string.cancel, null)
        sellDialog.setPositiveButton(
            R.string.trade_btn_sell_confirm
        ) { dialogInterface, i ->
            LogUtils.log("tag_trade_modify : click detailDialog entrust confirm-sell")
            if (isModifyingOrder()) {
                presenter?.modifyEntrustFromClick(arguments?.getString("origin_order_no"), "2")
            } else if (darkMode) {
                presenter?.submitSell()
            } else {
                presenter?.submitSellDirect()
            }
        }
        sellDialog.show()
    }

    // ---- modifying an open order (trade type "2": the extras OriginOrderLauncher puts) ----

    /** Whether the screen modifies an open order (it has the order's number) instead of placing one. */
    private fun isModifyingOrder(): Boolean = !arguments?.getString("origin_order_no").isNullOrEmpty()

    /** The form starts from the order's price and amount; the panel price does not replace them. */
    private fun fillOriginOrder() {
        // resetPriceTitle sets bidType to 0, so updatePanelInfo does not copy the latest price
        // over the prefilled one.
        if (!isModifyingOrder()) return
        resetPriceTitle()
        etPrice.setText(arguments?.getString("origin_order_price"))
        etAmount.setText(arguments?.getString("origin_order_amount"))
    }

    override fun isRegisterEventBus(): Boolean {
        // Registration lets onEventMainThread receive OrderParams events.
        return true
    }

    override fun getLayoutResource(): Int {
        return R.layout.fragment_new_base_stock_trade
    }

    override fun isRefreshEnable(): Boolean {
        return false
    }

    companion object {
        @JvmStatic
        fun newInstance(assetId: String?, stockName: String?, secType: Int, darkMode: Boolean): TradeModifyFragment {
            // Builds the arguments that readArguments expects. It sets trade_type "1" and no
            // origin_order_* extras, so a fragment made only here places a new order instead of
            // modifying one.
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
