package com.wl.trade.trade.view.fragment

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import com.westock.common.utils.CompareUtils
import com.westock.common.utils.NumberUtils
import com.wl.trade.R
import com.wl.trade.main.bean.OrderAmountBean
import com.wl.trade.main.bean.PanelBean
import com.wl.trade.main.constant.MarketType
import com.wl.trade.main.util.ColorUtils
import com.wl.trade.main.util.NumberFormatUtils
import com.wl.trade.main.util.PreferenceUtils
import com.wl.trade.main.view.fragment.BaseFragment
import com.wl.trade.main.view.widget.NumberKeyboard
import com.wl.trade.main.view.widget.QuickPriceWindow
import com.wl.trade.n.order.OrderParams
import com.wl.trade.n.view.OrderEntryView
import com.wl.trade.quotation.view.fragment.BuyAndSellFragment
import com.wl.trade.trade.model.bean.CurrencyOrderTypeBean
import com.wl.trade.trade.presenter.EntrustPresenter
import kotlinx.android.synthetic.main.fragment_trade_modify.*
import org.greenrobot.eventbus.EventBus
import kotlin.jvm.JvmStatic

class TradeModifyFragment : BaseFragment<EntrustPresenter>(), OrderEntryView, NumberKeyboard.KeyboardListener {
    private var buyableCount: String = ""
    private var entrustPriceText: String = ""  //最新价字符串
    private var entrustAmountText: String = ""
    private var buyAmount: String = ""
    private var amountInput: String = ""
    private var inputPanel: QuickPriceWindow? = null//快捷价格控件
    private var mode = 0                        //下单类型 0：限价单
    private var bidType: Int = 0               //价格模式: 0:普通 1:最新价
    private lateinit var priceTypes: ArrayList<String>
    private lateinit var buyAndSellFragment: BuyAndSellFragment

    private var amountStep = 1
    private lateinit var stockCode: String//股票代码
    private var darkMode: Boolean = false
    private lateinit var assetId: String      //标的code
    private var orderAmount: OrderAmountBean? = null
    private var marketType: MarketType? = null
    private lateinit var orderTypeList: ArrayList<CurrencyOrderTypeBean>

    companion object Factory {
        //买入，卖出fragment界面
        @JvmStatic
        fun newInstance(assetId: String?, stockName: String?,secType: Int,tradeMode: Boolean): TradeModifyFragment {
            val args = Bundle()
            // The trade type is always "1" for fragments made by this factory.
            args.putString("trade_type", "1")
            args.putString("asset_id", assetId)
            args.putString("stock_name", stockName)
            args.putInt("sec_type",secType)
            args.putBoolean("trade_mode",tradeMode)
            val fragment = TradeModifyFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private fun updateOrderAmount() {
        val orderAmount = OrderAmountBean()
        orderAmount.unit = getUnitName()
        // Labels are refreshed only once the amount text, buyable count and amount input are all
        // known; after resetCashLabels clears them, this does nothing until they are filled again.
        if(!TextUtils.isEmpty(entrustAmountText) && !TextUtils.isEmpty(buyableCount) && !TextUtils.isEmpty(amountInput)){
            fillBuyAmounts(orderAmount)
            // A positive amountInput also fills the sell amounts and shows the labels in their
            // enabled state; zero or negative shows them disabled.
            if(NumberUtils.isGreater(amountInput,"0"))
            {
                fillSellAmounts(orderAmount)
                updateAmountLabels(orderAmount,"1",true)
            }else{
                updateAmountLabels(orderAmount,"1",false)
            }
        }
    }

    private fun updateBuyPowerHint() {
        if(isPowerRestricted()){
            tvBuy.text = getString(R.string.no_authorized)
            var drawable: Drawable? = this.requireContext().getDrawable(R.drawable.ic_trade_hk_power)
            drawable?.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
            tvBuy.setCompoundDrawables(drawable, null, null, null)
        }else{
            tvBuy.setCompoundDrawables(null, null, null, null)
        }
    }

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
            // Outside HK only limit orders exist, so mode is forced to 0 and the presenter is told
            // so, replacing any HK order type chosen earlier.
            presenter?.onEntrustNotify("0")
            mode = 0
            tvBuy.text = getString(R.string.normal_buy)
            tvSell.text = getString(R.string.normal_sell)
        }
        // When HK buying power is restricted the buy button stays enabled even in dark mode;
        // otherwise dark mode disables buying.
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
        EventBus.getDefault().postSticky(OrderParams(1101, fundAccount, 1))
        presenter?.loadFundInfo(fundAccount?.cash_account, fundAccount?.cash_account_type)
        // Buying power is requested only when an asset id is set, because it is loaded per stock
        // code.
        if (TextUtils.isEmpty(assetId).not()) {
            presenter.loadPurchasingPower(fundAccount?.cash_account, fundAccount?.cash_account_type, stockCode)
        }
    }

    private fun isNormalMode(): Boolean {
        return bidType == 0
    }

    private fun isCashAccount(): Boolean {
        return TextUtils.equals("0", presenter?.getFundAccount()?.cash_account_type)
    }

    private fun hasAssetId(): Boolean {
        return TextUtils.isEmpty(assetId).not()
    }

    private fun isPriceModeMarket(): Boolean {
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

    private fun isPowerRestricted(): Boolean {
        var ableBuy = PreferenceUtils.getString("powerDateState", "0")
        var discrem = PreferenceUtils.getString("powerdiscremState", "0")
        // Only HK orders can be restricted; both stored states must parse as integers and both
        // must equal 0. A non-numeric stored value throws NumberFormatException.
        return if (marketType != null && marketType == MarketType.HK){
            Integer.parseInt(ableBuy) == 0 && Integer.parseInt(discrem) == 0
        }else{
            false
        }
    }

    private fun updateTradeButtons() {
        // Mode 1 skips the price check, so an order in that mode only needs a non-empty, non-zero
        // amount to enable the buttons.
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
            // With no valid price or amount, buy stays enabled only when HK buying power is
            // restricted, so the button can still be tapped while sell is disabled.
            tvBuy.isEnabled = isPowerRestricted()
            llBuy.isEnabled = isPowerRestricted()
            tvSell.isEnabled = false
        }
    }


    private fun updatePanelInfo(panelBean: PanelBean?) {
        // HK prices use their own formatter; the change amount below always uses the HK formatter,
        // whatever the market.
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
        arrow.setBounds(0, 0, arrow.minimumWidth, arrow.minimumHeight)
        // The view can be gone when panel data arrives, so the method stops before touching any
        // views; entrustPriceText has already been updated by then.
        if (tvPriceAndChangePct == null) {
            return
        }
        tvPriceAndChangePct.text = String.format(getString(R.string.lastest_price_one),entrustPriceText)
        //设置整个图标
        tvPriceAndChangePct.setCompoundDrawables(null, null, arrow, null)
        tvPriceAndChangePctRight.text =String.format(getString(R.string.two_params_with_two_blank), ChangeText, RatioText)
        h.a.a.b.c(tvPriceAndChangePct, color)
        h.a.a.b.c(tvPriceAndChangePctRight,color)
        // In latest-price mode the entrust price follows each panel update; other modes keep what
        // the user entered.
        if (isPriceModeLatest()) {
            setPriceText(entrustPriceText)
        }
    }

    private fun resetPriceTitle() {
        // Only a non-normal price mode is reset; the title, its colour and the quick-price panel
        // selection are updated together with bidType.
        if (!isNormalMode()) {
            bidType = 0
            tvPriceTitle.text = getString(R.string.trade_entrust_price)
            h.a.a.a.b(tvPriceTitle, R.color.ui_text_little_title)
            inputPanel?.setSelectedType(bidType)
        }
    }

    /**
     * Clears the cached amounts so updateOrderAmount shows nothing stale, shows "-" placeholders,
     * then asks the presenter to reload the order money.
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
        // The minus button stays enabled on an empty amount, and otherwise only while the amount
        // is strictly above buyAmount, so it cannot step below that floor.
        ivAmountMinus.isEnabled = TextUtils.isEmpty(getEntrustAmount()) || NumberUtils.isGreater(getEntrustAmount(),buyAmount)
    }
}
