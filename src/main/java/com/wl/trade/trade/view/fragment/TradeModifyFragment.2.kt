package com.wl.trade.trade.view.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import com.jakewharton.rxbinding.widget.RxTextView
import com.westock.common.utils.NumberUtils
import com.westock.common.view.LongClickButton
import com.wl.trade.R
import com.wl.trade.n.view.OrderEntryView
import com.wl.trade.main.bean.EnableAmountBuyBean
import com.wl.trade.main.bean.FundAccountBean
import com.wl.trade.main.bean.OrderAmountBean
import com.wl.trade.main.bean.PanelBean
import com.wl.trade.main.util.ColorUtils
import com.wl.trade.main.util.ThemeUtils
import com.wl.trade.main.view.fragment.BaseFragment
import com.wl.trade.main.view.widget.NumberKeyboard
import com.wl.trade.trade.net.TradeApi
import com.wl.trade.trade.net.TradeRequestBase
import com.wl.trade.trade.presenter.EntrustPresenter
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Func1
import java.util.concurrent.TimeUnit
import kotlin.jvm.JvmStatic

class TradeModifyFragment : BaseFragment<EntrustPresenter?>(), OrderEntryView,
    NumberKeyboard.KeyboardListener {
    private var buyPanel: PanelBean? = null

    private var darkMode = false

    private var orderAmount: OrderAmountBean? = null

    // Re-queries the buyable amount each time the price input settles
    private fun bindPriceInput() {
        // The text stream waits until the price has been unchanged for 250 ms, so a burst of
        // keystrokes leads to one query instead of one per character.
        addSubscription(
            RxTextView.textChanges(requireView().findViewById<EditText>(R.id.etPrice)).debounce(
                250L,
                TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()
            )
                .subscribeOn(AndroidSchedulers.mainThread())
                .filter(
                    object : Func1<CharSequence, Boolean> {
                        override fun call(charSequence: CharSequence?): Boolean {
                            // Clears any previous buyable-amount result before deciding whether to
                            // query again, so a stale figure never stays on screen for a new
                            // price.
                            onEnableAmountBuyError()
                            updateButtons(this@TradeModifyFragment)
                            val entrustPresenter = this@TradeModifyFragment.presenter
                            if (entrustPresenter != null) {
                                entrustPresenter.refreshOrderMoney()
                            }
                            updateMinusButton(this@TradeModifyFragment)
                            // A true result lets the input through to the buyable-amount query,
                            // and it only passes when the order cannot already be submitted and
                            // the text is a non-empty number above zero. The side effects above
                            // run on every settled input, including ones that are filtered out.
                            return !isCanSubmit(this@TradeModifyFragment) && !TextUtils.isEmpty(
                                charSequence
                            ) && NumberUtils.isGreaterThan(
                                charSequence.toString(),
                                "0"
                            )
                        }
                    })
                .switchMap(
                    object : Func1<CharSequence, Observable<out EnableAmountBuyBean?>> {
                        override fun call(charSequence: CharSequence?): Observable<out EnableAmountBuyBean?> {
                            val entrustPresenter = this@TradeModifyFragment.presenter
                            val fundAccount: FundAccountBean? = if (entrustPresenter != null)
                                entrustPresenter.getFundAccount()
                            else
                                null
                            // When no fund account is available, both the cash account and its
                            // type are sent as null rather than skipping the request. The last
                            // argument is always an empty string.
                            return TradeApi.getInstance().queryEnableAmountBuy(
                                if (fundAccount != null)
                                    fundAccount.cash_account
                                else
                                    null as String?,
                                getMaxAmountText(this@TradeModifyFragment),
                                getStockCode(this@TradeModifyFragment),
                                if (fundAccount == null)
                                    null as String?
                                else
                                    fundAccount.cash_account_type,
                                getDisplayCode(this@TradeModifyFragment),
                                ""
                            )
                        }
                    })
                .subscribe(object : TradeRequestBase<EnableAmountBuyBean?>(requireContext()) {
                    // A failed query clears the result in the same way the filter step does, so
                    // the screen never shows an amount for a price other than the one entered.
                    override fun onRequestError(e: Throwable) {
                        onEnableAmountBuyError()
                    }

                    override fun onRequestSuccess(enableAmountBuyBean: EnableAmountBuyBean?) {
                        // A null response leaves the cleared state from the filter step in place.
                        if (enableAmountBuyBean != null) {
                            populateEnableAmountBuy(enableAmountBuyBean)
                        }
                    }
                })
        )
    }

    /**
     * Stores the amounts so later steps can read them. Pro accounts show both the available group
     * and the saleable group. Other accounts show only one group, chosen by whether the input is
     * "1".
     */
    private fun updateAmountLabels(orderAmount: OrderAmountBean, input: String, isProAccount: Boolean) {
        this.orderAmount = orderAmount
        val inputStr = input
        // Every label is filled from the same format resource: the fraction's amount followed by
        // the unit.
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
            // The values 0 and 8 are View.VISIBLE and View.GONE. An input of "1" shows the buy
            // fractions and hides the sell fractions, and any other value does the reverse.
            group.visibility = if (inputStr == "1") 0 else 8
            val group1 = requireView().findViewById<Group>(R.id.group_saleable)
            group1.visibility = if (inputStr == "1") 8 else 0
            // Only the visible group's labels are refreshed, so the hidden group keeps whatever
            // text it was last given.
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

    private fun setupPanel() {
        // In dark mode the quick-amount icon is disabled and the dark order-type label replaces
        // the normal one.
        requireView().findViewById<ImageView>(R.id.ivQuickAmount).isEnabled = !this.darkMode
        requireView().findViewById<TextView>(R.id.tvOrderType).visibility = if (this.darkMode) 8 else 0
        requireView().findViewById<TextView>(R.id.tvDarkOrderType).visibility = if (this.darkMode) 0 else 8
        // Focus goes to the price title rather than an input field, so no field takes focus when
        // the panel is set up.
        requireView().findViewById<TextView>(R.id.tvPriceTitle).requestFocus()
        // Light and dark themes use separate plus and minus drawables and order-type text colours,
        // and every stepper button is set in each branch.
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
        // This sets tvOrderType visible again unconditionally, which overrides the dark-mode
        // hiding above. Moving it above that step would change which label ends up showing.
        requireView().findViewById<TextView>(R.id.tvOrderType).visibility = 0
        resetCashLabels()
        // Each tinted background is a fresh drawable and is tinted separately, so the buy colour
        // and the sell colour come from ColorUtils at the time of setup.
        val drawable = requireContext().getDrawable(R.drawable.shape_ff2a63e4_18)!!
        drawable.setTint(ColorUtils.getBuyColor())
        requireView().findViewById<LinearLayout>(R.id.llBuy).background = drawable
        val drawable2 = requireContext().getDrawable(R.drawable.shape_fff29530_18)!!
        drawable2.setTint(ColorUtils.getSellColor())
        requireView().findViewById<TextView>(R.id.tvSell).background = drawable2
        // Constructing the keyboard registers this fragment as its listener. When the popup is
        // dismissed, the keyboard-showing state is reset to false.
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
     * Creates the fragment with its arguments in a Bundle, so they are restored when the system
     * recreates the fragment.
     */
    companion object Factory {
        @JvmStatic
        fun newInstance(
            assetId: String?,
            stockName: String?,
            secType: Int,
            tradeMode: Boolean
        ): TradeModifyFragment {
            val tradeModifyFragment = TradeModifyFragment()
            val bundle = Bundle()
            // The trade type is always "1". With a non-pro account, the same value "1" in the
            // amount labels selects the buy fractions.
            bundle.putString("trade_type", "1")
            bundle.putString("asset_id", assetId)
            bundle.putString("stock_name", stockName)
            bundle.putInt("sec_type", secType)
            bundle.putBoolean("trade_mode", tradeMode)
            tradeModifyFragment.setArguments(bundle)
            return tradeModifyFragment
        }
    }
}
