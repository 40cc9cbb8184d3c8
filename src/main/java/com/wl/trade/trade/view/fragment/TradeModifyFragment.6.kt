package com.wl.trade.trade.view.fragment

import android.os.Bundle
import android.text.TextUtils
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.tencent.bugly.crashreport.CrashReport
import com.westock.common.utils.CollectionUtils
import com.westock.common.utils.LogUtils
import com.westock.common.utils.NullUtils
import com.westock.common.utils.NumberUtils
import com.wl.trade.R
import com.wl.trade.main.bean.EnableAmountBuyBean
import com.wl.trade.main.bean.EntrustNoticeBean
import com.wl.trade.main.bean.FundAccountBean
import com.wl.trade.main.bean.IndexBean
import com.wl.trade.main.bean.PanelBean
import com.wl.trade.main.bean.Position
import com.wl.trade.main.bean.PurchasingPowerBean
import com.wl.trade.main.bean.WarrantEntrustNoticeBean
import com.wl.trade.main.constant.MarketType
import com.wl.trade.main.util.NumberFormatUtils
import com.wl.trade.main.util.ToastUtils
import com.wl.trade.main.util.TradeHelper
import com.wl.trade.main.util.TradeTimeUtils
import com.wl.trade.main.view.fragment.BaseFragment
import com.wl.trade.main.view.widget.CommonDialog
import com.wl.trade.main.view.widget.DialogOrderView
import com.wl.trade.main.view.widget.DialogWarrantOrderView
import com.wl.trade.main.view.widget.FontTextView
import com.wl.trade.main.view.widget.NumberKeyboard.KeyboardListener
import com.wl.trade.n.order.OrderParams
import com.wl.trade.n.view.OrderEntryView
import com.wl.trade.trade.model.bean.AssetBean
import com.wl.trade.trade.presenter.EntrustPresenter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TradeModifyFragment : BaseFragment<EntrustPresenter?>(), OrderEntryView, KeyboardListener {
  private var mode = 0
  private var mainStock: PanelBean? = null
  private var orderDialogView: DialogOrderView? = null
  private var alertDialog: AlertDialog? = null
  private var isLoaded = false

  /** 资产ID */
  private lateinit var mAssetId: String
  private lateinit var mStockCode: String
  private var stockName: String? = null
  private var marketType: MarketType? = null
  private var darkMode = false
  private val altOrderType: String = 205.toString()
  private val buyEntrustCode: String = 200.toString()
  private var buyEnabled = true
  private var canSubmit = true
  private var mBuyUnit = ""
  private var amountInput = ""
  private var buyableCount = ""
  private var cashEnableAmount = ""
  private var amountText = ""
  private var entrustAmountText = ""

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onEventMainThread(tradePageEvent: OrderParams) {
    // Categories 1103 and 1104 push a price or an amount into the entry fields; any other category
    // is ignored.
    when (tradePageEvent.category) {
      1103 -> {
        val priceOrAmount: String = tradePageEvent.priceOrAmount
        setPriceText(priceOrAmount)
      }
      1104 -> {
        setAmountText(tradePageEvent.priceOrAmount)
      }
      1109 -> {
        // 用买一、卖一价更新价格
        val bidOne = tradePageEvent.title
        val askOne = tradePageEvent.unit
        // In adjust mode the bid price is applied first; if the market price mode is also active,
        // the ask price below overwrites it, so the ask wins when both conditions hold.
        if (isAdjustMode() && !TextUtils.isEmpty(bidOne) && NumberUtils.isGreaterThan(bidOne, "0")) {
          setPriceText(bidOne)
        }
        // Prices of zero or below, or an empty field, are ignored so a missing quote never clears
        // the price box.
        if (isPriceModeMarket() && !TextUtils.isEmpty(askOne) && NumberUtils.isGreaterThan(askOne, "0")) {
          setPriceText(askOne)
        }
      }
      else -> {
      }
    }
  }

  override fun onLoadData() {
    buyEnabled = false
    updateOrderTypeState()
    presenter?.loadFundAccount()
    if (!canSubmit) {
      // Posts category 1106 with the asset id and market type only while canSubmit is true is
      // false, i.e. before populateEnableAmountBuy has run; once buy quantities arrive canSubmit
      // stays false and the request keeps being sent on each load.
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
    // The quote subscription is tied to the visible lifetime: it is opened in onStart and closed
    // in onStop so no updates arrive while the screen is hidden.
    updateSocketSubscription(true)
    // Trade times are refreshed once after a load and the flag is cleared, so later restarts skip
    // the refresh.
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
    // Marks that buy quantities have arrived, which stops onLoadData from posting the 1106 request
    // again.
    canSubmit = false
    // The buyable count shown to the user is rounded by TradeHelper to the lot size in mBuyUnit; a
    // null cash amount is treated as "0" rather than failing.
    buyableCount = TradeHelper.getValidAmount(
      marketType,
      NullUtils.null2ZeroStr(enableAmountBuyBean?.cash_enable_amount),
      mBuyUnit
    )
    cashEnableAmount = NullUtils.null2ZeroStr(enableAmountBuyBean?.cash_enable_amount)
    // Both branches read margin_enable_amount, so the order amount does not depend on the account
    // type.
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
    // In dark mode the cash figure is masked as "-" instead of the computed count.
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
    if (purchasingPowerBean == null) return
    // The lot size comes from the server only for the Hong Kong market; elsewhere one share is the
    // unit. This must be set before the amount hint and the rounding below use it.
    mBuyUnit =
      if (isHkMarket()) purchasingPowerBean.buy_unit else "1"
    updateMinusButton()

    val amountEditText = requireView().findViewById<EditText>(R.id.etAmount)
    amountEditText.hint = String.format(
      getString(R.string.trade_amount_hint),
      if (isHkMarket()) mBuyUnit else "1",
      getUnitName()
    )
    // Dark mode stops here, so the position query and the sell amount below are skipped;
    // populatePositionData fills the sell amount in that mode instead.
    if (darkMode) {
      return
    }
    // Positions are only fetched when there is something to sell; a non-numeric enable_amount
    // parses as not greater than zero and skips the query.
    if (NullUtils.parseInt(purchasingPowerBean.enable_amount) > 0) { //可卖数量大于0时查询持仓
      presenter?.loadPositions(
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
    refreshFundAccount()
  }

  override fun populateFundAccount() {
    showFundAccount()
  }

  override fun populatePositionData(positionList: List<Position>?) {
    // A null or empty list leaves the current sell amount unchanged.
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
      // When several positions match the stock code, each one overwrites the label, so the last
      // match is what is shown.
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
    orderDialogView?.updateCashEnableAmount(getCashEnableAmount())
  }

  override fun setOrderMoney(orderMoneyStr: String?) {
    val tvOrderSum = requireView().findViewById<FontTextView>(R.id.tvOrderSum)
    tvOrderSum.setText(if (orderMoneyStr!!.contains("--")) orderMoneyStr else orderMoneyStr)
  }

  override fun setEntrustPrice(price: String?) {
    requireView().findViewById<EditText>(R.id.etPrice).setText(price)
  }

  override fun setEntrustAmount(entrustAmount: String?) {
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
    entrustNoticeBean?.setMarketType(marketType)
    if (isWarrant()) {
      val warrantOrderView = DialogWarrantOrderView(requireContext())
      // Warrant orders expect a WarrantEntrustNoticeBean; any other bean type, or null, throws a
      // cast exception here, outside the try block.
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
        // The order view and its dialog are built once and reused; later calls only refresh the
        // notice bean and show the same dialog again.
        if (null == orderDialogView) {
          orderDialogView = DialogOrderView(requireContext())
        }
        orderDialogView?.setEntrustNoticeBean(entrustNoticeBean)

        // The dialog title is taken from the first notice only, because an existing dialog is
        // re-shown without rebuilding it.
        if (null == alertDialog) {
          val detailDialog = CommonDialog(requireContext())
          detailDialog.setTitle(entrustNoticeBean?.title)
          detailDialog.setView(orderDialogView)
          detailDialog.setNegativeButton(R.string.cancel, null)
          detailDialog.setPositiveButton(
            R.string.trade_btn_buy_confirm
          ) { dialogInterface, i ->
            LogUtils.log("tag_trade_modify : click detailDialog entrust confirm-buy")
            // When trading is disabled the confirm button goes through submitBuy; otherwise it
            // submits directly.
            if (isTradeDisabled(this@TradeModifyFragment)) {
              presenter?.submitBuy()
            } else {
              presenter?.submitBuyDirect()
            }
          }
          alertDialog = detailDialog.show()
        } else {
          alertDialog?.show()
        }
      } catch (e: Exception) {
        CrashReport.postCatchedException(e)
      }
    }
  }

  override fun showEntrustSellNoticeDialog(entrustNoticeBean: EntrustNoticeBean?) {
    // Unlike the buy dialog, the sell dialog is created fresh on every call, so it always shows
    // the current notice and theme.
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
      // Uses the same rule as the buy dialog: disabled trading goes through submitSell, otherwise
      // submitSellDirect.
      if (isTradeDisabled(this@TradeModifyFragment)) {
        presenter?.submitSell()
      } else {
        presenter?.submitSellDirect()
      }
    }
    sellDialog.show()
  }

  override fun isRegisterEventBus(): Boolean {
    return true
  }

  override fun getLayoutResource(): Int {
    return R.layout.fragment_new_base_stock_trade
  }

  override fun isRefreshEnable(): Boolean {
    return false
  }

  companion object Factory {

    /**
     * 根据资产ID、股票名称、证券类型和交易模式创建实例
     */
    @JvmStatic
    fun newInstance(
      assetId: String?,
      stockName: String?,
      secType: Int,
      tradeMode: Boolean
    ): TradeModifyFragment {
      val fragment = TradeModifyFragment()
      val bundle = Bundle()
      // trade_type is always "1" for this screen; the other values come from the caller and may be
      // null.
      bundle.putString("trade_type", "1")
      bundle.putString("asset_id", assetId)
      bundle.putString("stock_name", stockName)
      bundle.putInt("sec_type", secType)
      bundle.putBoolean("trade_mode", tradeMode)
      fragment.setArguments(bundle)
      return fragment
    }
  }
}
