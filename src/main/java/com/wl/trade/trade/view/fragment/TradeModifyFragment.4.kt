package com.wl.trade.trade.view.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.westock.common.utils.NumberUtils
import com.wl.trade.R
import com.wl.trade.main.bean.PanelBean
import com.wl.trade.main.constant.MarketType
import com.wl.trade.main.help.WebPageLauncher
import com.wl.trade.main.listener.OnTradeStatusListener
import com.wl.trade.main.util.ColorUtils
import com.wl.trade.main.view.fragment.BaseFragment
import com.wl.trade.main.view.widget.LockTipDialog
import com.wl.trade.main.view.widget.NumberKeyboard
import com.wl.trade.main.view.widget.QuickPriceWindow
import com.wl.trade.main.view.widget.ordertype.OrderTypeDialog
import com.wl.trade.main.view.widget.ordertype.SimpleOrderTypeDialog
import com.wl.trade.main.view.widget.slid.SlidingOrderTypeDialog
import com.wl.trade.n.view.OrderEntryView
import com.wl.trade.trade.model.bean.CurrencyOrderTypeBean
import com.wl.trade.trade.presenter.EntrustPresenter
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.fragment_trade_modify.*
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.sdk27.coroutines.onFocusChange

class TradeModifyFragment : BaseFragment<EntrustPresenter>(), OrderEntryView, NumberKeyboard.KeyboardListener {
    private var amountInput = ""
    private var entrustAmountText = ""
    private var amountInput2 = ""
    private lateinit var orderTypeList: ArrayList<CurrencyOrderTypeBean>
    private var buyPanel: PanelBean? = null
    private var marketType: MarketType? = null
    private var secType = -1

    companion object {
        @JvmStatic
        fun newInstance(assetId: String?, stockName: String?, secType: Int, tradeMode: Boolean): TradeModifyFragment {
            val fragment = TradeModifyFragment()
            val bundle = Bundle()
            // The trade type is always "1" for this fragment, whatever arguments are passed in.
            bundle.putString("trade_type", "1")
            bundle.putString("asset_id", assetId)
            bundle.putString("stock_name", stockName)
            bundle.putInt("sec_type", secType)
            bundle.putBoolean("trade_mode", tradeMode)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * 设置交易面板各控件的点击与输入监听
     */
    private fun setListeners() {
        tv_all_available.onClick {
            val fundText = orderAmount?.buyAll
            applyPrice(fundText)
        }
        tvCashEnable.onClick {
            val fundText = orderAmount?.buyAll
            applyPrice(fundText)
        }
        tvSellEnable.onClick {
            // The sellable quantity is applied only when it holds a real value. A blank value, the
            // "-" placeholder or "0" leaves the field unchanged.
            if (!amountInput.isNullOrBlank() && amountInput != "-" && amountInput != "0") {
                applyPrice(amountInput)
            }
        }
        tv_half_available.onClick {
            val fundText = orderAmount?.buyHalf
            applyPrice(fundText)
        }
        tv_one_thrid_available.onClick {
            val fundText = orderAmount?.buyThird
            applyPrice(fundText)
        }
        tv_one_fourth_available.onClick {
            val fundText = orderAmount?.buyQuarter
            applyPrice(fundText)
        }
        tv_all_saleable.onClick {
            val fundText = orderAmount?.sellAll
            applyPrice(fundText)
        }
        tv_half_saleable.onClick {
            val fundText = orderAmount?.sellHalf
            applyPrice(fundText)
        }
        tv_one_thrid_saleable.onClick {
            val fundText = orderAmount?.sellThird
            applyPrice(fundText)
        }
        tv_one_fourth_saleable.onClick {
            val fundText = orderAmount?.sellQuarter
            applyPrice(fundText)
        }
        /**
         * 弹出订单类型弹窗
         */
        tv_type_title.setOnClickListener {
            if (isBuyMode) {
                // The order type dialog is built once and reused on later taps. Its title and mode
                // are fixed by isBuyMode at the moment it is first built.
                if (keyboardHelper == null) {
                    // This branch only runs when isBuyMode is true, so the title is always the HK
                    // string and the mode is always 2.
                    keyboardHelper = OrderTypeDialog(requireActivity(), getString(if (isBuyMode) R.string.order_type_hk_stock else R.string.order_type_us_stock), if (isBuyMode) 2 else 1)
                }
                keyboardHelper?.showPopup()
            } else {
                SimpleOrderTypeDialog(requireActivity()).showPopup()
            }
        }
        // 选择订单类型
        tvOrderType.onClick {
            // The current order type is marked selected before the list is handed to the sliding
            // dialog, so the dialog opens with that entry highlighted.
            var bean = orderTypeList[orderType].apply {
                this.isSelect = true
            }
            orderTypeList[orderType] = bean
            var dialog = SlidingOrderTypeDialog(requireContext(), orderTypeList)
            dialog.show()
            dialog.setOnOrderTypeListener(object : SlidingOrderTypeDialog.SlidingOrderTypeListener {
                override fun onDismiss() {
                    dialog.dismiss();
                    if (keyboardHelper == null) {
                        // Same lazy build as in the title click handler, so both paths share one
                        // dialog instance.
                        keyboardHelper = OrderTypeDialog(requireActivity(), getString(if (isBuyMode) R.string.order_type_hk_stock else R.string.order_type_us_stock), if (isBuyMode) 2 else 1)
                    }
                    keyboardHelper?.showPopup()
                }

                override fun onSelect(bean1: CurrencyOrderTypeBean?) {
                    tvOrderType.text = bean1?.orderType
                    // indexOf compares beans with equals and returns -1 if the chosen bean is not
                    // in the list; that -1 is passed on to applyOrderType and setPendingCount as
                    // is.
                    applyOrderType(orderTypeList.indexOf(bean1))
                    // This toggles isSelect on whatever orderType holds after applyOrderType has
                    // run, not on the entry marked before the dialog opened.
                    var bean2 = orderTypeList[orderType].apply {
                        this.isSelect = !this.isSelect
                    }
                    orderTypeList[orderType] = bean2
                    setPendingCount(orderTypeList.indexOf(bean1))
                    // For order type index 1, an empty price field is filled with "0" so the price
                    // is never left blank.
                    if (TextUtils.isEmpty(getEntrustPrice()) && orderType == 1) {
                        etPrice.setText("0")
                    }
                    updateButtons()
                    dialog.dismiss()
                }
            })
        }
        /**
         * 控制价格、数量、价格与数量的联动
         */
        etPrice.onFocusChange { _, hasFocus ->
            if (!hasFocus) {
                // Leaving the price field lets the presenter normalize what was typed; gaining
                // focus clears the linked inputs instead.
                presenter?.normalizeEntrustPrice()
            } else {
                resetInputs()
            }
        }
        etAmount.onFocusChange { _, hasFocus ->
            if (!hasFocus) {
                presenter?.normalizeEntrustAmount()
            }
        }
        // When the soft keyboard shows or hides, both fields are normalized, because the fields
        // may not lose focus in that case.
        rlRoot.setOnSoftInputChangedListener {
            presenter?.normalizeEntrustPrice()
            presenter?.normalizeEntrustAmount()
        }
        ivPriceMinus.setLongClickRepeatListener {
            // Stepping down needs an existing price. Stepping up does not, so plus also works on
            // an empty field.
            if (isOrderValid() && !TextUtils.isEmpty(getEntrustPrice())) {
                presenter?.stepEntrustPrice(false)
                // After a price step the dependent inputs are reset, the same as when price gets
                // focus, so amounts based on the old price are not kept. Amount steps do not
                // reset.
                resetInputs()
            }
        }
        ivPriceMinus.onClick {
            if (isOrderValid() && !TextUtils.isEmpty(getEntrustPrice())) {
                presenter?.stepEntrustPrice(false)
                resetInputs()
            }
        }

        ivPricePlus.setLongClickRepeatListener {
            if (isOrderValid()) {
                presenter?.stepEntrustPrice(true)
                resetInputs()
            }
        }
        ivPricePlus.onClick {
            if (isOrderValid()) {
                presenter?.stepEntrustPrice(true)
                resetInputs()
            }
        }
        ivAmountMinus.setLongClickRepeatListener {
            if (isOrderValid() && !TextUtils.isEmpty(getEntrustAmount())) {
                presenter?.stepEntrustAmount(false)
            }
        }
        ivAmountMinus.onClick {
            if (isOrderValid() && !TextUtils.isEmpty(getEntrustAmount())) {
                presenter?.stepEntrustAmount(false)
            }
        }
        ivAmountPlus.setLongClickRepeatListener {
            if (isOrderValid()) {
                presenter?.stepEntrustAmount(true)
            }
        }
        ivAmountPlus.onClick {
            if (isOrderValid()) {
                presenter?.stepEntrustAmount(true)
            }
        }
        bindPriceInput()
        bindAmountInput()
        /**
         * 按百分比买卖股票
         */
        ivQuickAmount.onClick {
            // Percentage and quick-price panels stay closed until the order passes isOrderValid.
            if (!isOrderValid()) {
                return@onClick
            }
            ivQuickAmount.isSelected = !ivQuickAmount.isSelected
            constrain_percent.visibility = if (ivQuickAmount.isSelected)View.VISIBLE else View.GONE
            hideInput()
            refreshData()
        }
        ivCheckAll.onClick {
            ivCheckAll.isSelected = !ivCheckAll.isSelected
            if (ivCheckAll.isSelected) {
                llTab.visibility = View.VISIBLE
                tlAsset.visibility = View.VISIBLE
                // The asset pager jumps to the page at amountStep with no animation, matching the
                // step in use.
                vpAsset.setCurrentItem(amountStep, false)
            } else {
                tlAsset.visibility = View.GONE
                llTab.visibility = View.GONE
            }
        }
        /**
         * 快捷价格买卖股票
         */
        ivQuickPrice.onClick {
            if (!isOrderValid()) {
                return@onClick
            }
            // The quick-price window is built once and then reused. Its item listener stores the
            // chosen index in marketIndex before applying that price.
            if (priceModeView == null) {
                val builder = QuickPriceWindow.Builder(requireContext())
                builder.setItems(quickPriceList)
                builder.setWidth(16)
                builder.setAnchorView(ivQuickPrice)
                builder.setOffset(-60, 0)
                builder.setOnItemSelectedListener { i ->
                    marketIndex = i
                    when (i) {
                        0 -> {
                            tvPriceTitle.text = getString(R.string.trade_entrust_price)
                            h.a.a.a.b(tvPriceTitle, R.color.ui_text_little_title)
                        }
                        1 -> {
                            tvPriceTitle.text = getString(R.string.trade_entrust_price_current)
                            h.a.a.a.b(tvPriceTitle, R.color.ui_text_little_title)
                            // Current price is applied only when latestPrice is non-empty. Bid and
                            // ask prices must also be above zero.
                            if (!TextUtils.isEmpty(latestPrice)) {
                                applyQuickPrice(latestPrice)
                            }
                        }
                        2 -> {
                            tvPriceTitle.text = getString(R.string.middle_price)
                            h.a.a.a.b(tvPriceTitle, R.color.ui_text_little_title)
                            // Average of the best bid and best ask, rounded half-up to 2 places:
                            // bid 10.01 and ask 10.04 give 20.05 / 2 = 10.025, shown as 10.03. The
                            // divide by 2 has no scale, so it must terminate, which halving a
                            // finite decimal always does.
                            val newNum = BigDecimal(buyAndSellFragment.bidOnePrice).add(BigDecimal(buyAndSellFragment.askOnePrice)).divide(BigDecimal(2)).setScale(2, RoundingMode.HALF_UP).toPlainString()
                            // The midpoint is applied only when it is above zero, so an empty or
                            // zero quote never overwrites the price field.
                            if (!TextUtils.isEmpty(newNum) && NumberUtils.isGreaterThan(newNum, "0")) {
                                applyQuickPrice(newNum)
                            }
                        }
                        3 -> {
                            val newNum = buyAndSellFragment.bidOnePrice
                            tvPriceTitle.text = getString(R.string.trade_entrust_price_bidone)
                            h.a.a.b.c(tvPriceTitle, ColorUtils.getBidColor())
                            if (!TextUtils.isEmpty(newNum) && NumberUtils.isGreaterThan(newNum, "0")) {
                                applyQuickPrice(newNum)
                            }
                        }
                        4 -> {
                            val newNum = buyAndSellFragment.askOnePrice
                            tvPriceTitle.text = getString(R.string.trade_entrust_price_askone)
                            h.a.a.b.c(tvPriceTitle, ColorUtils.getAskColor())
                            if (!TextUtils.isEmpty(newNum) && NumberUtils.isGreaterThan(newNum, "0")) {
                                applyQuickPrice(newNum)
                            }
                        }
                    }
                    // The window dim is cleared both after a selection and on dismiss, so the
                    // screen is never left darkened.
                    setWindowDim(false)
                }
                builder.setOnDismissListener {
                    setWindowDim(false)
                }
                priceModeView = builder.build()
            }
            priceModeView?.show()
            setWindowDim(true)
            hideInput()
            tvPriceTitle.requestFocus()
        }

        tvBuy.onClick {
            // In limit mode, buying opens a lock tip dialog whose confirm launches a web page, and
            // no order is placed. Selling is not gated this way.
            if (isLimitMode) {
                var dialog = LockTipDialog(requireContext())
                dialog.setOnConfirmClickListener {
                    WebPageLauncher.open(requireContext(), false)
                }
                dialog.show()
            } else {
                // The confirm dialog opens only after the restriction check passes and a fund
                // account exists. "1" marks a buy and "2" a sell.
                presenter.checkRestrictionThen(requireActivity(), object : OnTradeStatusListener {
                    override fun onTradeStatusChanged() {
                        if (presenter?.getFundAccount() != null) {
                            presenter?.showEntrustConfirm("1")
                        }
                    }
                })
            }
        }
        llBuy.onClick {
            if (isLimitMode) {
                var dialog = LockTipDialog(requireContext())
                dialog.setOnConfirmClickListener {
                    WebPageLauncher.open(requireContext(), false)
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
        // Only the sell button has clicks throttled to one per second, so a double tap cannot open
        // two sell confirmations; the buy buttons have no such throttle. The handler runs on the
        // Android main thread, and the subscription is registered with the fragment so it can be
        // released with it.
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
}
