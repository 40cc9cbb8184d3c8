/*
 * Presenter for an order-entry screen. It holds the chosen stock, market, order property and
 * account. It steps, corrects and checks the amount and price typed into the view, and sends buy,
 * sell and modify requests. Callers are expected to call setContext and init first, then
 * loadFundAccount, because submitEntrust, showEntrustConfirm, modifyEntrust, refreshAfterEntrust
 * and loadPositionsDialog dereference fundAccount. Most requests go through addSubscription, are
 * observed on the Android main thread, and push results to the OrderEntryView, usually only if the
 * view is still attached. After a successful order, fund data is reloaded and the view is polled
 * again, and a delayed EventBus event reports that the order finished.
 */
package com.wl.trade.trade.presenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;
import com.westock.common.baseclass.BasePresenter;
import com.westock.common.ui.dialog.OnDialogClickListener;
import com.westock.common.utils.LogUtils;
import com.westock.common.utils.NumberUtils;
import com.westock.common.utils.NumberUtils2;
import com.westock.common.utils.TextHelper;
import com.wl.trade.R;
import com.wl.trade.barite.net.BariteSubscriber;
import com.wl.trade.n.order.ConfirmDialogStub;
import com.wl.trade.n.order.CountHolder;
import com.wl.trade.account.manager.TradeRepository;
import com.wl.trade.account.manager.FundAccountLoader;
import com.wl.trade.n.remote.AssetRemoteDataSource;
import com.wl.trade.n.view.OrderEntryView;
import com.wl.trade.client.net.ClientApi;
import com.wl.trade.client.net.ClientSubscriber;
import com.wl.trade.main.RequestBase;
import com.wl.trade.main.ResultSubscriber;
import com.wl.trade.main.bean.AllFundInfoBean;
import com.wl.trade.main.bean.ClientTradeRestrictionBean;
import com.wl.trade.main.bean.EnableAmountBuyBean;
import com.wl.trade.main.bean.EntrustBean;
import com.wl.trade.main.bean.FundAccountBean;
import com.wl.trade.main.bean.IndexBean;
import com.wl.trade.main.bean.MarketIndexBean;
import com.wl.trade.main.bean.PanelBean;
import com.wl.trade.main.bean.Position;
import com.wl.trade.main.bean.PurchasingPowerBean;
import com.wl.trade.main.bean.WarrantEntrustNoticeBean;
import com.wl.trade.main.constant.MarketType;
import com.wl.trade.main.callback.LoginCallback;
import com.wl.trade.main.listener.OnTradeStatusListener;
import com.wl.trade.main.util.AmountRules;
import com.wl.trade.main.util.ApiTransformers;
import com.wl.trade.main.util.CurrencyUtils;
import com.wl.trade.main.util.NumberFormatUtils;
import com.wl.trade.main.util.PriceStepUtil;
import com.wl.trade.main.util.ToastUtils;
import com.wl.trade.main.util.TradeLoginManager;
import com.wl.trade.main.view.widget.DialogTradeCompliance;
import com.wl.trade.quotation.event.QuotationEvent;
import com.wl.trade.quotation.net.QuotationApi;
import com.wl.trade.quotation.net.QuotationSubscriber;
import com.wl.trade.trade.model.bean.AssetBean;
import com.wl.trade.barite.net.ApiSubscriber;
import com.wl.trade.trade.net.EntrustApi;
import com.wl.trade.trade.net.TradeApi;
import com.wl.trade.trade.net.TradeRequestBase;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 下单界面
 */
public class EntrustPresenter extends BasePresenter<OrderEntryView> {

    /**
     * Used for login checks, string resources and request subscribers. refreshAfterEntrust casts
     * it to Activity, so it must be an Activity whenever an order succeeds.
     */
    private Context context;
    /**
     * Sent with every order and modify request and turned into an asset id for the confirm dialog.
     * reset clears it to an empty string.
     */
    private String stockCode;
    private String stockName = "";
    /**
     * Order property given to init. In showEntrustConfirm, "mk" skips the price check. When it is
     * empty, loadPurchasingPower resets the amount field. It is also sent with the modify,
     * enable-amount and purchasing-power requests. submitEntrust takes its own parameter of the
     * same name instead of this field.
     */
    private String entrustProp = "";
    /**
     * Derived from marketType in init ("2" for HK, "1" otherwise). After reset it is empty, so
     * loadFundInfo derives it again before use.
     */
    private String exchangeType;
    /**
     * Lot size for HK amounts. It starts at 100 and is replaced by the server's buy_unit when
     * purchasing power loads. validateOrder rejects any value of zero or below.
     */
    private int buyUnit = 100;           //每手股数
    /**
     * Formatted total assets from the last successful loadFundInfo, or null before that. It is
     * copied into the warrant buy-confirmation bean.
     */
    private String assetValue;
    /**
     * 标的账号
     */
    private FundAccountBean fundAccount;
    /**
     * HK selects the Hong Kong rules everywhere. Any other value, including null after reset,
     * takes the non-HK branches.
     */
    private MarketType marketType;
    /**
     * Last successful purchasing-power response, handed to view.populateEnableInfo. reset sets it
     * back to null.
     */
    private PurchasingPowerBean purchasingPower;
    //交易合规弹框
    DialogTradeCompliance complianceDialog = new DialogTradeCompliance();

    /**
     * The body is empty, so calling this has no effect.
     */
    public void onEntrustNotify(String message) {

    }

    /**
     * 设置值
     */
    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * 设置值
     */
    public void init(String stockCode, String stockName, MarketType marketType, String entrustProp) {
        this.stockCode = stockCode;
        this.stockName = stockName;
        this.marketType = marketType;
        this.entrustProp = entrustProp;
        // Must run after marketType is assigned, because getExchangeType reads the field rather
        // than the argument.
        this.exchangeType = getExchangeType();
    }

    /**
     * 刷新订单金额Tv
     */
    public void refreshOrderMoney() {
        if (view == null) {
            return;
        }
        // Example: price "1.5" and amount "200" give the formatted product of 300. If either field
        // is empty, the text becomes "--".
        String orderMoney = calcOrderMoney();
        view.setOrderMoney(orderMoney);
    }

    /**
     * 步进步退-数量
     *
     * @param isAscend 是否为增加
     */
    public void stepEntrustAmount(boolean isAscend) {
        if (view == null) {
            return;
        }
        String entrustAmount;
        // HK amounts step by the current lot size, so with buyUnit 500 a step moves by one lot.
        // Other markets step without a lot size.
        if (MarketType.HK == marketType) {
            entrustAmount = AmountRules.stepHkAmount(view.getEntrustAmount(), isAscend, buyUnit);
        } else {
            entrustAmount = AmountRules.stepUsAmount(view.getEntrustAmount(), isAscend);
        }
        view.setEntrustAmount(entrustAmount);
        // The order money shown is the price multiplied by the amount, so it is recomputed after
        // every change to either field.
        refreshOrderMoney();
    }

    /**
     * 步进步退-价格
     *
     * @param isAscend 是否为增加
     */
    public void stepEntrustPrice(boolean isAscend) {
        if (view == null) {
            return;
        }
        String entrustPrice;
        if (MarketType.HK == marketType) {
            entrustPrice = PriceStepUtil.stepHkPrice(view.getEntrustPrice(), isAscend);
        } else {
            // Non-HK prices step by the tick rule that the view reports through getUsStepType.
            entrustPrice = PriceStepUtil.stepUsPrice(view.getUsStepType(), view.getEntrustPrice(), isAscend);
        }
        view.setEntrustPrice(entrustPrice);
        refreshOrderMoney();
    }

    /**
     * 校正数量：港股为每手股数的整数倍
     */
    public void normalizeEntrustAmount() {
        if (view == null) {
            return;
        }
        String entrustAmount = view.getEntrustAmount();
        // An empty amount is written back as "" with no correction, and the money label then shows
        // "--".
        if (TextHelper.isEmpty(entrustAmount)) {
            view.setEntrustAmount("");
        } else {
            if (MarketType.HK == marketType) {
                // Only HK amounts are snapped to a multiple of buyUnit. The toast appears only
                // when the snapped value differs numerically from what was typed. Non-HK amounts
                // are left exactly as entered.
                String correctAmount = AmountRules.normalizeHkAmount(entrustAmount, String.valueOf(buyUnit), false);
                view.setEntrustAmount("" + correctAmount);
                if (!NumberUtils.isEqual(entrustAmount, correctAmount)) {
                    ToastUtils.showToastRes(R.string.error_amount);
                }
            }
        }
        refreshOrderMoney();
    }

    /**
     * 校正价格
     */
    public void normalizeEntrustPrice() {
        if (view == null) {
            return;
        }
        String entrustPrice = view.getEntrustPrice();
        if (!TextUtils.isEmpty(entrustPrice)) {
            String price;
            if (MarketType.HK == marketType) {
                price = PriceStepUtil.normalizeHkPrice(entrustPrice);
            } else {
                price = PriceStepUtil.normalizeUsPrice(view.getUsStepType(), entrustPrice);
            }
            // The comparison is numeric, so "1.50" against a corrected 1.5 raises no toast. Only a
            // price that actually moved to a valid tick shows the error.
            if (!NumberUtils.isEqual(entrustPrice, price + "")) {
                entrustPrice = price + "";
                ToastUtils.showToastRes(R.string.error_price);
            }
            // The price is formatted for its market even when no correction was needed, so the
            // field always ends up in the standard display form.
            entrustPrice = MarketType.HK == marketType ? NumberFormatUtils.formatHkPrice(entrustPrice)
                    : NumberFormatUtils.formatUsPrice(entrustPrice);
            view.setEntrustPrice(entrustPrice);
        } else {
            view.setEntrustPrice("");
        }
        refreshOrderMoney();
    }

    /**
     * Clears the stock and order state and puts the lot size back to 100. It leaves fundAccount,
     * assetValue, context and the view alone, so the account stays usable for the next stock.
     */
    public void reset() {
        stockCode = "";
        stockName = "";
        entrustProp = "";
        marketType = null;
        exchangeType = "";
        buyUnit = 100;
        purchasingPower = null;
    }

    /**
     * Asks for a trade login first and places the buy only after the login succeeds. The amount
     * and price are read from the view at that moment, not when the button was pressed.
     */
    public void submitBuy() {
        TradeLoginManager.create(context).checkTradeLogin(new LoginCallback() {
            @Override
            public void onLoginSuccess() {
                enterEntrust("1", stockCode, false);
            }
        }, false);
    }


    public void submitSell() {
        TradeLoginManager.create(context).checkTradeLogin(new LoginCallback() {
            @Override
            public void onLoginSuccess() {
                enterEntrust("2", stockCode, false);
            }
        }, false);
    }

    /**
     * Unlike submitBuy, this builds a full EntrustBean through submitEntrust. The order property
     * it passes is getEntrustType(), which is "e" for HK and "0" otherwise, not the entrustProp
     * field.
     */
    public void submitBuyDirect() {
        TradeLoginManager.create(context).checkTradeLogin(new LoginCallback() {
            @Override
            public void onLoginSuccess() {
                submitEntrust("1", getAssetProp(), stockCode, getEntrustType());
            }
        }, false);
    }

    public void submitSellDirect() {
        TradeLoginManager.create(context).checkTradeLogin(new LoginCallback() {
            @Override
            public void onLoginSuccess() {
                submitEntrust("2", getAssetProp(), stockCode, getEntrustType());
            }
        }, false);
    }

    /**
     * Shows the progress view, then sends the order through EntrustApi. renewToken is false on the
     * first call and true on each retry that follows a failed server token check.
     */
    private void enterEntrust(final String bs, final String stockCode, final boolean renewToken) {
        if (view == null) {
            return;
        }
        view.showDealingView();
        addSubscription(EntrustApi.getInstance().entrust(bs, stockCode, view.getEntrustAmount(), view.getEntrustPrice(), renewToken)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new TradeRequestBase<Object>(context, new RequestBase.Listener() {
                    @Override
                    public void onTokenCheckFailed() {
                        LogUtils.i("tag_trade_entrust : server check token failed, retry enterEntrust!");
                        if (view != null) {
                            // The retry happens only while the view is attached. Each new token
                            // failure starts another attempt with a fresh token.
                            enterEntrust(bs, stockCode, true);
                        }
                    }
                }, true) {
                    @Override
                    public void onFailure(Throwable e) {
                        // The done event is posted on both the failure and the success path, so
                        // listeners hear about the order whatever the outcome. It arrives one
                        // second later.
                        postEntrustDoneEvent(bs);
                        view.showEntrustFailView(e.getMessage());
                        String errmsg = "tag_trade_entrust : entrust enter response error-" + e.getMessage();
                        LogUtils.e(e, errmsg);
                        BuglyLog.e("tag_trade_entrust : ", e.getMessage());
                        // Failures are logged locally, written to the crash log, and reported as
                        // caught exceptions without crashing the app.
                        CrashReport.postCatchedException(e);
                    }

                    @Override
                    public void onSuccess(Object bean) {
                        postEntrustDoneEvent(bs);
                        view.showEntrustSuccessView();
                        // refreshAfterEntrust dereferences fundAccount, so a successful order here
                        // also needs the account to have been loaded.
                        refreshAfterEntrust();
                    }
                }));
    }

    /**
     * Reads the amount and price from the view and the cash account and its type from fundAccount,
     * which must already be loaded. entrust_type is always "0". The assetProp argument goes into
     * exchange_type, and the account type goes into asset_prop.
     */
    private void submitEntrust(final String bs, final String assetProp, final String stockCode,
                               final String entrustProp) {
        if (view == null) {
            return;
        }
        view.showDealingView();
        final EntrustBean paramsBean = new EntrustBean();
        paramsBean.setEntrust_amount(view.getEntrustAmount());
        paramsBean.setEntrust_bs(bs);
        paramsBean.setFund_account(fundAccount.getCash_account());
        paramsBean.setEntrust_type("0");
        paramsBean.setEntrust_prop(entrustProp);
        paramsBean.setExchange_type(assetProp);
        paramsBean.setStock_code(stockCode);
        paramsBean.setAsset_prop(fundAccount.getCash_account_type());
        // For the "d" and "mk" order properties the price is sent as "0", whatever the view shows.
        if ("d".equals(entrustProp) || "mk".equals(entrustProp)) {
            paramsBean.setEntrust_price("0");
        } else {
            paramsBean.setEntrust_price(view.getEntrustPrice());
        }
        LogUtils.i("tag_trade_entrust : entrust enter send request, params has been printed!");
        LogUtils.i("tag_trade_entrust : paramStr = " + paramsBean.toString());
        addSubscription(TradeApi.instance().entrustEnter(paramsBean)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new TradeRequestBase<EntrustBean>(context, new RequestBase.Listener() {
                    @Override
                    public void onTokenCheckFailed() {
                        LogUtils.i("tag_trade_entrust : server check token failed, retry enterEntrust!");
                        // The retry rebuilds the bean from the view's current fields. If the view
                        // has detached in the meantime, the first check in submitEntrust stops it.
                        submitEntrust(bs, assetProp, stockCode, entrustProp);
                    }
                }, true) {
                    @Override
                    public void onFailure(Throwable e) {
                        postEntrustDoneEvent(bs);
                        // A failure whose message contains the "login status expired" text does
                        // not show the failure view. The done event, logging and crash report
                        // still happen for it.
                        if (!e.getMessage().contains("登录状态已过期")) {
                            view.showEntrustFailView(e.getMessage());
                        }
                        String errmsg = "tag_trade_entrust : entrust enter response error-" + e.getMessage();
                        LogUtils.e(e, errmsg);
                        BuglyLog.e("tag_trade_entrust : ", e.getMessage());
                        CrashReport.postCatchedException(e);
                    }

                    @Override
                    public void onSuccess(EntrustBean entrustBean) {
                        postEntrustDoneEvent(bs);
                        // The order number returned by the server is only logged. The view is told
                        // that the order succeeded, without the number.
                        LogUtils.i("tag_trade_entrust : entrust enter response success, entrust_no=" + entrustBean.getEntrust_no());
                        view.showEntrustSuccessView();
                        refreshAfterEntrust();
                    }
                }));
    }

    /**
     * The asset id depends on marketType, so it changes meaning after reset sets the market to
     * null.
     */
    private String toAssetId(String stockCode) {
        return CurrencyUtils.getAssetId(marketType, stockCode);
    }

    /**
     * Every market other than HK, including null, gets "0".
     */
    private String getEntrustType() {
        if (MarketType.HK == marketType) {
            return "e";
        }
        return "0";
    }

    /**
     * Sent as the exchange or asset property on orders and queries: "K" for HK and "P" otherwise.
     */
    private String getAssetProp() {
        if (MarketType.HK == marketType) {
            return "K";
        }
        return "P";
    }

    private String getExchangeType() {
        if (MarketType.HK == marketType) {
            return "2";
        }
        return "1";
    }

    /**
     * Backs the order-money label. It returns "--" when the view is missing or either field is
     * empty, and the formatted price times amount otherwise.
     */
    private String calcOrderMoney() {
        if (view == null) {
            return "--";
        }
        String entrustPrice = view.getEntrustPrice();
        String entrustAmount = view.getEntrustAmount();
        if (TextUtils.isEmpty(entrustPrice) || TextUtils.isEmpty(entrustAmount)) {
            return "--";
        }
        return NumberFormatUtils.formatMoney(NumberUtils.multiply(entrustPrice, entrustAmount));
    }

    /**
     * Returns "0" instead of an empty string, so the later multiplication always gets a number.
     */
    private String getSafeEntrustAmount() {
        if (view == null) {
            return "0";
        }
        String entrustAmount = view.getEntrustAmount();
        if (TextUtils.isEmpty(entrustAmount)) {
            return "0";
        }
        return entrustAmount;
    }

    /**
     * The market-price text "市价" (market price) also maps to "0". Example: price "市价" and amount
     * "500" make the confirm sum the product 0 × 500.
     */
    private String getSafeEntrustPrice() {
        if (view == null) {
            return "0";
        }
        String entrustPrice = view.getEntrustPrice();
        if (TextUtils.isEmpty(entrustPrice) || "市价".equals(entrustPrice)) {
            return "0";
        }
        return entrustPrice;
    }

    /**
     * Needs a non-null context, because it reads string resources.
     */
    private String getCurrencyName() {
        return MarketType.HK == marketType ?
                context.getString(R.string.money_hk) :
                context.getString(R.string.money_us);
    }

    /**
     * 委托后的刷新操作
     */
    private void refreshAfterEntrust() {
        // Fund info and purchasing power are fetched once straight away. The polling below then
        // refreshes the tab, the assets and the order lists.
        loadFundInfo(fundAccount.getCash_account(), fundAccount.getCash_account_type());
        loadPurchasingPower(fundAccount.getCash_account(), fundAccount.getCash_account_type(),
                stockCode);
        // 首次1秒后、之后每2秒刷新一次，共4次
        addSubscription(rx.Observable.interval(1000L, 2000L, TimeUnit.MILLISECONDS)
                .take(4)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<Long>() {
                    @Override
                    public void onResult(Long aLong) {
                        // Ticks arrive at about 1, 3, 5 and 7 seconds. A tick is skipped if the
                        // activity is finishing or the view has detached, but the remaining ticks
                        // still fire.
                        if (!((Activity) context).isFinishing() && view != null) {
                            view.refreshTab(fundAccount);
                            loadAssetAndFunds();
                        }
                    }
                }));
    }

    /**
     * HK orders optionally check the price, then require the whole-number part of the amount to be
     * a multiple of buyUnit. Example: buyUnit 500 and amount "1200" give 1200 % 500 = 200, so a
     * toast naming 500 is shown and the result is false. Other markets optionally check the price
     * against the view's tick type and need an amount that is not empty and is greater than zero.
     */
    @SuppressLint("StringFormatMatches")
    private boolean validateOrder(boolean shouldCheckPrice) {
        if (view == null) {
            return false;
        }
        if (MarketType.HK == marketType) {
            if (shouldCheckPrice && !PriceStepUtil.isValidHkPrice(view.getEntrustPrice())) {
                ToastUtils.showToast(context.getString(R.string.error_price_submit));
                return false;
            }
            // A lot size of zero or below makes every HK order invalid, which also avoids a modulo
            // by zero.
            if (buyUnit > 0) {
                String orderAmount = NumberUtils2.stripDecimal(view.getEntrustAmount());
                int amount = Integer.parseInt(orderAmount);
                if (amount % buyUnit > 0) {
                    ToastUtils.showToast(context.getString(R.string.error_amount_submit, buyUnit));
                    return false;
                }
            } else {
                ToastUtils.showToastRes(R.string.buy_unit_error);
                return false;
            }
        } else {
            if (shouldCheckPrice && !PriceStepUtil.isValidUsPrice(view.getUsStepType(),
                    view.getEntrustPrice())) {
                ToastUtils.showToastRes(R.string.error_price_submit);
                return false;
            }
            String amountStr = view.getEntrustAmount();
            if (TextHelper.isEmpty(amountStr)) {
                ToastUtils.showToastRes(R.string.error_amount_greater_zero);
                return false;
            }
            int amount = Integer.parseInt(amountStr);
            if (amount <= 0) {
                ToastUtils.showToastRes(R.string.error_amount_greater_zero);
                return false;
            }
        }
        return true;
    }

    /**
     * 弹出委托确认框
     *
     * @param bs 买卖方向
     */
    public void showEntrustConfirm(String bs) {
        // The input is hidden before validation, so the keyboard closes even when the order is
        // rejected. Validation failures show a toast and stop here without a dialog.
        if (view == null) {
            return;
        }
        view.hideInput();
        String entrustProp = this.entrustProp;
        // For market orders ("mk") there is no price to check, so only the amount is validated.
        boolean shouldCheckPrice = !"mk".equals(entrustProp);
        if (!validateOrder(shouldCheckPrice)) {
            return;
        }
        WarrantEntrustNoticeBean paramsBean = new WarrantEntrustNoticeBean();
        String type = view.getUnitName();
        String price = getSafeEntrustPrice();
        String amount = getSafeEntrustAmount();
        // The sum uses the safe getters, so an empty or market-price field counts as zero instead
        // of breaking the multiplication.
        String sum = NumberUtils.multiply(price, amount);
        String orderAmount = view.getEntrustAmount();
        paramsBean.setOrderAmount(orderAmount);
        paramsBean.setCashEnableAmount(view.getCashEnableAmount());
        // The bracketed stock name is kept only for market-price orders, because every other order
        // clears it again further down.
        paramsBean.setStockName(String.format(context.getString(R.string.bracket_format), stockName));
        paramsBean.setAssetId(toAssetId(stockCode));
        // Market-price orders have no number to show, so the price and sum labels use fixed text:
        // "市价" (market price) and "市价*数量" (market price × quantity).
        if ("市价".equals(view.getEntrustPrice())) {
            paramsBean.setPriceWithUnitName("市价");
            paramsBean.setSumWithUnitName("市价*数量");
        } else {
            if (MarketType.HK == marketType) {
                // For HK limit orders the out-of-market price tip is reset to empty.
                paramsBean.setOutMarketPriceTip("");
            }
            paramsBean.setPriceWithUnitName(view.getEntrustPrice() + getCurrencyName());
            paramsBean.setSumWithUnitName(NumberFormatUtils.formatMoney(sum) + getCurrencyName());
            paramsBean.setStockName("");
        }
        paramsBean.setAllAmountWithUnitName(orderAmount + type);
        paramsBean.setAmountUnitName(type);
        // The confirm bean needs the loaded account here, so fundAccount must not be null.
        paramsBean.setFundAccountType(fundAccount.getCash_account_type());
        // "2" opens the sell dialog. Every other value, including "1", goes down the buy path.
        if ("2".equals(bs)) {
            paramsBean.setTitle(context.getString(R.string.order_type_sell_detail));
            paramsBean.setType("sell");
            view.showEntrustSellNoticeDialog(paramsBean);
        } else {
            paramsBean.setTitle(context.getString(R.string.order_type_buy_detail));
            paramsBean.setType("buy");
            // The buy dialog appears only when the sum is not empty. If the multiplication returns
            // an empty string, nothing is shown and no error is raised.
            if (!TextHelper.isEmpty(sum)) {
                if (this.view.isWarrant()) {
                    //窝轮处理逻辑
                    PanelBean warrantBean = this.view.getWarrantPanel();
                    PanelBean stock = this.view.getMainStock();
                    //有行情,直接弹框，没行情查询行情
                    if ((warrantBean != null) && (stock != null)) {
                        // The warrant's expiry, the underlying stock's price, its strike and the
                        // warrant type are copied only when the cached warrant quote matches this
                        // order's asset id. Otherwise the dialog opens without those details.
                        if (paramsBean.getAssetId().equals(warrantBean.getAssetId())) {
                            paramsBean.setLastTradeDay(warrantBean.getLastTransactionDate());
                            paramsBean.setStockCurrentPrice(stock.getPrice());
                            paramsBean.setStockReturnPrice(stock.getPutstrikePrice());
                            paramsBean.setMainStockName(stock.getStkName());
                            paramsBean.setWarrantType(warrantBean.getStype());
                            paramsBean.setAsset(assetValue);
                        }
                        view.showEntrustBuyNoticeDialog(paramsBean);
                    } else {
                        paramsBean.setAsset(assetValue);
                        // Without both quotes, no dialog is shown here. Instead, a QuotationEvent
                        // carrying the asset id and the filled bean is posted on the default
                        // EventBus.
                        QuotationEvent event = new QuotationEvent(504,
                                toAssetId(stockCode), paramsBean);
                        org.greenrobot.eventbus.EventBus.getDefault().post(event);
                    }

                } else {
                    view.showEntrustBuyNoticeDialog(paramsBean);
                }
            }
        }
    }

    /**
     * 交易登录校验后修改委托
     */
    public void modifyEntrustFromClick(final String entrustNo, final String bs) {
        // Runs the modify only after the trade login check succeeds.
        TradeLoginManager.create(context).checkTradeLogin(new LoginCallback() {
            @Override
            public void onLoginSuccess() {
                modifyEntrust(entrustNo, bs);
            }
        }, false);
    }

    /**
     * 修改委托数据
     */
    public void modifyEntrust(final String entrustNo, final String bs) {
        // Sends the view's current amount and price with the stored stock, order property and
        // account, so fundAccount must be loaded. A failed token check simply repeats the same
        // call.
        view.showDealingView();
        addSubscription(TradeApi.instance().modifyEntrust(stockCode, view.getEntrustAmount(), view.getEntrustPrice(),
                entrustProp, getAssetProp(), fundAccount.getCash_account(),
                fundAccount.getCash_account_type(), entrustNo, bs)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new TradeRequestBase<Object>(context, new RequestBase.Listener() {
                    @Override
                    public void onTokenCheckFailed() {
                        modifyEntrust(entrustNo, bs);
                    }
                }) {

                    @Override
                    public void onSuccess(Object bean) {
                        postModifyDoneEvent();
                        LogUtils.i("tag_trade_modify : response success, hide progress");
                        view.showEntrustSuccessView();
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // On failure, only a timeout posts the modify-done event. Every other
                        // error just shows the failure view and is logged.
                        if (e instanceof SocketTimeoutException) {
                            postModifyDoneEvent();
                        }
                        view.showEntrustFailView(e.getMessage());
                        String errmsg = "tag_trade_modify : response error-" + e.getMessage();
                        LogUtils.i(errmsg);
                        BuglyLog.e("tag_trade_modify : ", e.getMessage());
                        CrashReport.postCatchedException(e);
                    }
                }));
    }

    /**
     * The fundAccount parameter here is a string that hides the field. The account passed in is
     * used, not the stored one.
     */
    public void queryPositions(String fundAccount, String entrustProp, boolean shouldParseVoucher,
                               boolean isBalancePosition) {
        addSubscription(TradeRepository.getInstance().queryPositions(fundAccount, entrustProp, shouldParseVoucher,
                isBalancePosition)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new TradeRequestBase<List<Position>>(context) {

                    @Override
                    public void onSuccess(List<Position> positionList) {
                        if (view != null) {
                            view.populatePositionData(positionList);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        if (view != null) {
                            view.showPositionErrorStatus();
                        }
                    }
                }));
    }

    public void loadPositionsDialog() {
        // Reads positions from the asset query for the stored cash account, so loadFundAccount
        // must have succeeded first.
        addSubscription(new AssetRemoteDataSource().queryAsset(fundAccount.getCash_account())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<AssetBean>() {
                    @Override
                    public void onResult(AssetBean assetBean) {
                        if (view != null) {
                            view.setDialogPositionData(assetBean.getPositions());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            view.showDialogPositionFail();
                        }
                    }
                }));
    }

    /**
     * Always asks for HK panel data type 1 for the given code. An empty or null list becomes a new
     * PanelBean, so the view never receives null.
     */
    public void loadMainStock(final String code) {
        addSubscription(QuotationApi.instance()
                .panelInfo(MarketType.HK, 1, Collections.singletonList(code))
                .map(new rx.functions.Func1<List<PanelBean>, PanelBean>() {
                    @Override
                    public PanelBean call(List<PanelBean> beanList) {
                        PanelBean bean = new PanelBean();
                        if (beanList != null && beanList.size() > 0) {
                            bean = beanList.get(0);
                        }
                        return bean;
                    }
                })
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new QuotationSubscriber<PanelBean>() {
                    @Override
                    public void onData(PanelBean bean) {
                        if (view != null) {
                            view.initMainStockInfo(bean);
                        }
                    }
                }));
    }

    /**
     * 最大可委托股数
     *
     * @param orderPrice   委托价格
     * @param entrustBs    买卖方向
     * @param buyOpenClose 开平仓
     * @param positionStr  持仓信息
     */
    public void queryEnableAmountBuy(String orderPrice, String entrustBs, String buyOpenClose,
                                     String positionStr) {
        // This request has no main-thread scheduling step here: enableAmountBuy emits on the main thread.
        addSubscription(TradeApi.instance()
                .enableAmountBuy(orderPrice, getAssetProp(), buyOpenClose, entrustBs,
                        positionStr, entrustProp)
                .subscribe(new TradeRequestBase<EnableAmountBuyBean>(context) {

                    // A failed query moves the view into its enable-amount error state, but only
                    // while the view is attached.
                    @Override
                    public void onFailure(Throwable e) {
                        if (view != null) {
                            view.onEnableAmountBuyError();
                        }
                    }

                    @Override
                    public void onSuccess(EnableAmountBuyBean t) {
                        // A null response is ignored without showing any error.
                        if (t == null) {
                            return;
                        }
                        if (view != null) {
                            view.populateEnableAmountBuy(t);
                            view.refreshOrderView();
                        }
                    }
                })
        );
    }

    /**
     * Buying power of the cash account for the stock at the entered price: the view gets the
     * buyable amounts, or its error state when the query fails.
     */
    public void refreshCashAccount(String cashAccount, String cashAccountType, String stockCode, String price) {
        // The request takes its arguments in a different order from this method: cash account,
        // price, stock code, account type, then the asset property and order property.
        addSubscription(TradeApi.instance()
                .queryEnableAmountBuy(cashAccount, price, stockCode, cashAccountType, getAssetProp(), entrustProp)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new TradeRequestBase<EnableAmountBuyBean>(context) {
                    @Override
                    public void onFailure(Throwable e) {
                        if (view != null) {
                            view.onEnableAmountBuyError();
                        }
                    }

                    @Override
                    public void onSuccess(EnableAmountBuyBean bean) {
                        if (bean != null && view != null) {
                            view.populateEnableAmountBuy(bean);
                            view.refreshOrderView();
                        }
                    }
                }));
    }

    /**
     * 加载面板行情
     */
    public void loadPanelInfo(MarketType type, int dataType, String code) {
        // Works like loadMainStock, but the market and data type come from the caller. An empty
        // result becomes a blank PanelBean.
        addSubscription(QuotationApi.instance()
                .panelInfo(type, dataType, Collections.singletonList(code))
                .map(new rx.functions.Func1<List<PanelBean>, PanelBean>() {
                    @Override
                    public PanelBean call(List<PanelBean> beanList) {
                        if (beanList != null && beanList.size() > 0) {
                            return beanList.get(0);
                        }
                        return new PanelBean();
                    }
                })
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new QuotationSubscriber<PanelBean>() {
                    @Override
                    public void onData(PanelBean bean) {
                        if (view != null) {
                            view.initPanelInfo(bean);
                        }
                    }
                }));
    }

    /**
     * The HK default is one lot, so buyUnit 100 gives "100". Other markets default to "1". The
     * money label is refreshed afterwards.
     */
    private void resetEntrustAmount() {
        if (view == null) {
            return;
        }
        if (MarketType.HK == marketType) {
            view.setEntrustAmount(buyUnit + "");
        } else {
            view.setEntrustAmount("1");
        }
        refreshOrderMoney();
    }

    /**
     * 加载可用资金信息
     *
     * @param cashAccount     资金账号
     * @param cashAccountType 账号类型
     * @param stockCode       股票代码
     */
    public void loadPurchasingPower(String cashAccount, String cashAccountType, String stockCode) {
        addSubscription(TradeApi.instance()
                .purchasingPower(cashAccount, cashAccountType, stockCode,
                        getAssetProp(), entrustProp)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new TradeRequestBase<PurchasingPowerBean>(context) {
                    @Override
                    public void onSuccess(PurchasingPowerBean bean) {
                        if (bean != null && view != null) {
                            // The stored lot size changes here, so HK stepping, correction and
                            // validation all use the server's buy_unit from now on.
                            purchasingPower = bean;
                            buyUnit = NumberUtils2.parseIntSafe(bean.getBuy_unit());
                            // The amount is reset to the default only when no order property was
                            // set in init.
                            if (TextUtils.isEmpty(entrustProp)) {
                                resetBuyAmount();
                            }
                            view.populateEnableInfo(purchasingPower);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // On failure, the default amount is set from the lot size already held,
                        // which is 100 unless an earlier load changed it.
                        if (TextUtils.isEmpty(entrustProp)) {
                            resetEntrustAmount();
                        }
                        LogUtils.e(e, e.getMessage());
                    }

                    //重置买入最大值
                    private void resetBuyAmount() {
                        if (MarketType.HK == marketType) {
                            view.setEntrustAmount(String.valueOf(buyUnit));
                        } else {
                            view.setEntrustAmount("1");
                        }
                        refreshOrderMoney();
                        if ((fundAccount == null || Float.valueOf(getSafeEntrustPrice()) == 0)
                                && TextHelper.isEmpty(view.getEntrustAmount())) {
                            resetEntrustAmount();
                        }

                    }
                })
        );
    }

    public void loadFundInfo(String cashAccount, String cashAccountType) {
        // After reset, exchangeType is empty, so it is derived again from the current marketType
        // before the request.
        if (TextUtils.isEmpty(exchangeType)) {
            exchangeType = getExchangeType();
        }
        addSubscription(TradeApi.instance()
                .fundInfo(cashAccount, cashAccountType, exchangeType)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new TradeRequestBase<AllFundInfoBean>(context) {

                    @Override
                    public void onSuccess(AllFundInfoBean bean) {
                        // Total assets are parsed to a double, formatted to two decimals, and kept
                        // in assetValue for the warrant confirm dialog. Nothing here sends them to
                        // the view.
                        double asset = NumberUtils2.toDouble(bean.getAsset());
                        // 总资产
                        assetValue = NumberFormatUtils.formatPercentValueText(
                                com.qiniu.quotation.utils.NumberFormatUtils.formatDecimal(asset, 2, true));
                    }
                })
        );
    }

    /**
     * 加载标的账号信息
     */
    public void loadFundAccount() {
        // The account is stored only when the response is not null and the view is still attached.
        // populateFundAccount is called only after the field is set.
        addSubscription(FundAccountLoader
                .loadFundAccount()
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new BariteSubscriber<FundAccountBean>(context, true) {
                    @Override
                    public void onResponse(FundAccountBean fundAccountBean) {
                        if (fundAccountBean != null) {
                            if (view != null) {
                                fundAccount = fundAccountBean;
                                view.populateFundAccount();
                            }
                        }
                    }
                })
        );
    }

    /**
     * 加载行情指数数据
     */
    public void loadMarketIndexes() {
        // Always loads HK indexes. A null response, or one without an index list, becomes an empty
        // list, so the view gets either the indexes or an empty list.
        addSubscription(QuotationApi.instance()
                .indexes(MarketType.HK)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .map(new rx.functions.Func1<MarketIndexBean, List<IndexBean>>() {
                    @Override
                    public List<IndexBean> call(MarketIndexBean marketIndexBean) {
                        if (marketIndexBean != null && marketIndexBean.getIdxs() != null) {
                            return marketIndexBean.getIdxs();
                        }
                        return new ArrayList<>();
                    }
                })
                .subscribe(new QuotationSubscriber<List<IndexBean>>() {
                    @Override
                    public void onData(List<IndexBean> indexBeanList) {
                        if (indexBeanList != null && view != null) {
                            view.onFetchIndexPanelBeanSuccess(indexBeanList);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only the base subscriber's error handling runs. The view is not told
                        // about the failure.
                        super.onError(e);
                    }
                }));
    }

    /**
     * Returns 100 until purchasing power loads, and again after reset.
     */
    public int getBuyUnit() {
        return buyUnit;
    }

    /**
     * 检查交易状态
     */
    public void checkRestrictionThen(final FragmentActivity mActivity, final OnTradeStatusListener listener) {
        // Restriction status 1 calls listener.onTradeAllowed. Any other status opens the
        // compliance dialog. A null response does nothing, so the listener is not called.
        addSubscription(ClientApi.getInstance().queryTradeRestriction()
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ClientSubscriber<ClientTradeRestrictionBean>(mActivity, false) {
                    @Override
                    public void onReceive(ClientTradeRestrictionBean bean) {
                        if (bean != null && bean.getRestrictionStatus() == 1) {
                            listener.onTradeAllowed();
                        } else if (bean != null) {
                            showTradeComplianceDialog(mActivity, bean);
                        }
                    }
                }));
    }

    public FundAccountBean getFundAccount() {
        return fundAccount;
    }

    /**
     * Returns at once if the dialog is already showing, which keeps repeated checks from stacking
     * dialogs. The confirm and cancel callbacks set here are empty.
     */
    private void showTradeComplianceDialog(FragmentActivity mActivity, ClientTradeRestrictionBean bean) {
        if (complianceDialog != null && complianceDialog.getDialog() != null
                && complianceDialog.getDialog().isShowing()) {
            return;
        }
        complianceDialog.setRestrictionData(bean);
        complianceDialog.setOnDialogClickListener(new OnDialogClickListener() {
            @Override
            public void onConfirm() {
            }

            @Override
            public void onCancel() {
            }
        });
        complianceDialog.show(mActivity.getSupportFragmentManager(), "DialogTradeCompliance");
    }

    /**
     * Posts a CountHolder on the default EventBus one second later: 0 for a buy ("1") and 1 for
     * any other value. The timer is not passed to addSubscription.
     */
    private void postEntrustDoneEvent(String bs) {
        rx.Observable.timer(1000L, TimeUnit.MILLISECONDS)
                .compose(ApiTransformers.threadTransformer())
                .subscribe(new ResultSubscriber<Long>() {
                    @Override
                    public void onResult(Long aLong) {
                        org.greenrobot.eventbus.EventBus.getDefault().post(new CountHolder(!TextUtils.equals(bs, "1") ? 1 : 0));
                    }
                });
    }

    /**
     * Posts a ConfirmDialogStub on the default EventBus one second later. Like the entrust event,
     * it is not passed to addSubscription.
     */
    private void postModifyDoneEvent() {
        rx.Observable.timer(1000L, TimeUnit.MILLISECONDS)
                .compose(ApiTransformers.threadTransformer())
                .subscribe(new ResultSubscriber<Long>() {
                    @Override
                    public void onResult(Long aLong) {
                        org.greenrobot.eventbus.EventBus.getDefault().post(new ConfirmDialogStub());
                    }
                });
    }

    /**
     * Loads the fund account again and chains an asset query on its cash account, then queries
     * orders of type "2" and "1" for the stored fundAccount. All three results go to a plain
     * ApiSubscriber with no handling here.
     */
    private void loadAssetAndFunds() {
        //资产
        addSubscription(FundAccountLoader.loadFundAccount()
                .flatMap(new rx.functions.Func1<FundAccountBean, rx.Observable<AssetBean>>() {
                    @Override
                    public rx.Observable<AssetBean> call(FundAccountBean accountBean) {
                        return TradeApi.instance().assetInfo(accountBean.getCash_account());
                    }
                })
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<>(context)));

        addSubscription(TradeRepository
                .getInstance()
                .queryOrder("2", fundAccount, true, true)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<>(context)));
        addSubscription(TradeRepository
                .getInstance()
                .queryOrder("1", fundAccount, true, true)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<>(context)));
    }
}
