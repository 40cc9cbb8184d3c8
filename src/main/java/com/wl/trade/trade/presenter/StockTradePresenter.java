/*
 * Each public load method subscribes to an Rx call, moves to the main thread and hands the result
 * to the attached AccountView, registering the subscription through addSubscription. The fund
 * account is the shared key. loadAssetInfo uses its own account, else the one AssetManager holds,
 * else starts loadFundAccount, whose success calls loadAssetInfo again. The trade/mine-asset reply
 * is cached in mineAssetResult, so switching currency with setMoneyType redraws without a request.
 * Without the trade login, loadAssetInfo queues the page on a per-screen password prompt held in
 * two static maps and reruns it after the password is given. detachView takes the page off that
 * queue.
 */
package com.wl.trade.trade.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.westock.common.baseclass.BasePresenter;
import com.westock.common.net.ApiException;
import com.westock.common.ui.stateview.IStateView;
import com.wl.trade.R;
import com.wl.trade.account.manager.FundAccountLoader;
import com.wl.trade.barite.net.ApiSubscriber;
import com.wl.trade.barite.net.BariteRetrofit;
import com.wl.trade.ipo.model.bean.TradingIpoBean;
import com.wl.trade.ipo.net.TradingIpoRepository;
import com.wl.trade.main.bean.ClientTradeRestrictionBean;
import com.wl.trade.main.bean.FundAccountBean;
import com.wl.trade.main.bean.HkPowerDiscremBody;
import com.wl.trade.main.util.CurrencyUtils;
import com.wl.trade.main.callback.LoginCallback;
import com.wl.trade.main.util.NumberFormatUtils;
import com.wl.trade.main.util.TradeLoginManager;
import com.wl.trade.main.util.TradeTimeUtils;
import com.wl.trade.mine.model.bean.MineAssetResult;
import com.wl.trade.n.remote.AccountRemoteSource;
import com.wl.trade.n.view.AccountView;
import com.wl.trade.net.header.SecurityRetrofit;
import com.wl.trade.trade.model.bean.AccountInfoBean;
import com.wl.trade.trade.model.bean.CurrencyPopupBean;
import com.wl.trade.trade.net.asset.AssetManager;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * The trade assets pages' presenter: loads the fund account, the asset summary of each currency
 * (trade/mine-asset), the entrusted strategy assets (account/info), the trade restriction, the IPO
 * applications in progress and the HK investor-identification (BCAN) status, and hands each to the
 * AccountView for the currency chosen in the currency picker (money type "2" HKD, "1" USD).
 * A reply of HTTP 401 means the trade session ended: the view is told to log out.
 */
public class StockTradePresenter extends BasePresenter<AccountView> {

    /**
     * An ApiException with this code is the only failure PageSubscriber turns into onNotifyLogout.
     */
    private static final int HTTP_UNAUTHORIZED = 401;

    /**
     * Both queryMineAsset and queryAccountInfo go through this one source.
     */
    private final AccountRemoteSource accountSource = new AccountRemoteSource();
    /**
     * Created on the first loadTradingIpo.
     */
    private TradingIpoRepository tradingIpoRepository;

    /**
     * Set by the fund account loads or by setFundAccount, or copied from AssetManager in
     * loadAssetInfo; while it is null, the next asset load fetches the account first.
     */
    private FundAccountBean fundAccount;
    /**
     * The last asset reply, kept so that setMoneyType, loadTotalAssets and loadMoneyInfo can
     * redraw without a request; cleared by clearAccountCache and by refreshAssets with force.
     */
    private MineAssetResult mineAssetResult;
    /** The chosen currency's money type. */
    private String moneyType = "2";
    /** What the page shows: 0 the securities assets. */
    private int tradeType;
    private int queryType;
    private boolean publicCoupon;
    /** The last HK identification status the server gave (0: not yet authorised). */
    private int accountStatus = -1;
    /** Asks the trade password when the assets are loaded before the trade login. */
    private TradeLoginManager tradeLogin;
    /**
     * One trade password prompt a screen (the trade tab's pages each have a presenter; a prompt that
     * is showing is not shown again), and the loads of its pages waiting for it, run once it is given.
     */
    private static final java.util.Map<Context, TradeLoginManager> SCREEN_LOGINS = new java.util.HashMap<>();
    /**
     * For each screen, the presenters waiting on its prompt, each with the load to rerun. A
     * LinkedHashMap reruns them in the order they asked. Keying by presenter means a page that
     * asks twice stays queued once, with its latest load.
     */
    private static final java.util.Map<Context, java.util.Map<StockTradePresenter, Runnable>> SCREEN_WAITING = new java.util.HashMap<>();
    /** The screen whose prompt this presenter shares (dropped with the last of its pages). */
    private Context loginScreen;

    /**
     * Takes this page off its screen's waiting list, and drops the screen's prompt and list once
     * no page of that screen waits any more, so the static maps stop holding that Context. A page
     * that never waited has loginScreen null, and the lookup finds nothing.
     */
    @Override
    public void detachView() {
        super.detachView();
        java.util.Map<StockTradePresenter, Runnable> waiting = SCREEN_WAITING.get(loginScreen);
        if (waiting != null) {
            waiting.remove(this);
            // The list is also empty after the prompt's success has drained it, so a finished
            // prompt is dropped when any page of its screen detaches.
            if (waiting.isEmpty()) {
                SCREEN_LOGINS.remove(loginScreen);
                SCREEN_WAITING.remove(loginScreen);
            }
        }
    }
    /** "1" when the account must authorise HK identification before trading HK stocks. */
    public String accountFlag = "0";

    public void setTradeType(int tradeType) {
        this.tradeType = tradeType;
    }

    public void setQueryType(int queryType) {
        this.queryType = queryType;
    }

    /** Whether today is one of the days the public-fund coupon tip is configured for. */
    public void setPublicCoupon(boolean publicCoupon) {
        this.publicCoupon = publicCoupon;
    }

    public void setFundAccount(FundAccountBean fundAccount) {
        this.fundAccount = fundAccount;
    }

    public void setMoneyType(String moneyType) {
        // A null or empty money type keeps the current one, but the cached figures are still
        // redrawn and the entrusted assets are still asked for again.
        if (!TextUtils.isEmpty(moneyType)) {
            this.moneyType = moneyType;
        }
        // The pages show the figures of the chosen currency, so the cached reply is shown again
        // and the entrusted assets are asked for again.
        if (view != null && mineAssetResult != null) {
            view.onAssetInfoData(mineAssetResult, this.moneyType);
            // totalAssetsOf gives null when the reply has no sum for this money type, and the view
            // gets that null.
            view.onTotalAssetsData(totalAssetsOf(mineAssetResult, this.moneyType));
        }
        // Runs even with no view or no cached reply; the view is checked only when the reply
        // comes.
        loadEntrust();
    }

    /** The money type of the chosen currency ("2" HKD, "1" USD). */
    public String getTradeMode() {
        return moneyType;
    }

    public int getAccountStatus() {
        return accountStatus;
    }

    /** The money type of a currency code ("HKD" gives "2"). */
    public String convertCurrency(String currency) {
        return CurrencyUtils.toMoneyType(currency);
    }

    /** HKD and USD for the currency picker, the chosen one marked. */
    public List<CurrencyPopupBean> getCurrencyList(Context context) {
        List<CurrencyPopupBean> list = new ArrayList<>();
        list.add(new CurrencyPopupBean(context.getString(R.string.money_hk), CurrencyUtils.HKD, "2"));
        list.add(new CurrencyPopupBean(context.getString(R.string.money_us), CurrencyUtils.USD, "1"));
        // With moneyType "1", the USD entry is marked and HKD is not; a money type matching
        // neither leaves both unmarked.
        for (CurrencyPopupBean bean : list) {
            bean.isSelect = TextUtils.equals(bean.moneyType, moneyType);
        }
        return list;
    }

    /**
     * Each call builds a new list, the same as getCurrencyList.
     */
    public List<CurrencyPopupBean> getCurrencyPopupList(Context context) {
        return getCurrencyList(context);
    }

    /** Forgets the fund account and the asset reply, so the next load asks the server again. */
    public void clearAccountCache() {
        // Loads already on their way are not stopped: a fund account or asset reply arriving
        // afterwards sets these fields again.
        fundAccount = null;
        mineAssetResult = null;
    }

    // ---------------------------------------------------------------- fund account

    /** The fund account's load while it is on its way: the loads asked meanwhile wait for it. */
    private rx.Subscription fundAccountLoad;

    /** Loads the fund account (once, however many loads ask for it at a time); then shows it and loads its assets. */
    public void loadFundAccount(Context context) {
        // While an earlier load is still subscribed, this call does nothing; once that load
        // completes or fails, Rx unsubscribes it and the next call starts a new request.
        if (fundAccountLoad != null && !fundAccountLoad.isUnsubscribed()) {
            return;
        }
        addSubscription(fundAccountLoad = FundAccountLoader.loadFundAccount()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PageSubscriber<FundAccountBean>(context) {
                    @Override
                    public void onSuccess(FundAccountBean data) {
                        fundAccount = data;
                        if (view != null) {
                            view.onAccountInfo(data);
                        }
                        // With fundAccount now set, loadAssetInfo goes on to the login check and
                        // the asset request instead of loading the account again.
                        loadAssetInfo(getContext(), false);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // Keeps PageSubscriber's 401 handling, then tells the view there are no
                        // assets for the chosen money type.
                        super.onFailure(e);
                        if (view != null) {
                            view.onAssetInfoData(null, moneyType);
                        }
                    }
                }));
    }

    /** Shows the fund account, loading it first when there is none yet. */
    public void loadAccountInfo(Context context) {
        loadAccountInfo(context, false);
    }

    /**
     * A held fund account is shown at once. Otherwise it is fetched, kept and shown, without the
     * asset load that loadFundAccount chains. Each call made without an account sends its own
     * request.
     */
    public void loadAccountInfo(Context context, boolean showLoading) {
        if (fundAccount != null) {
            if (view != null) {
                view.onAccountInfo(fundAccount);
            }
            return;
        }
        addSubscription(FundAccountLoader.loadFundAccount()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PageSubscriber<FundAccountBean>(context) {
                    @Override
                    public void onSuccess(FundAccountBean data) {
                        fundAccount = data;
                        if (view != null) {
                            view.onAccountInfo(data);
                        }
                    }
                }));
    }

    /** Shows the account the trade pages act on (the one AssetManager holds, else this one's). */
    public void loadCurrentAccount() {
        // AssetManager's account is preferred and this presenter's own is the fallback; with
        // neither, the view is not called.
        FundAccountBean current = AssetManager.getInstance().getFundAccount();
        if (current == null) {
            current = fundAccount;
        }
        if (current != null && view != null) {
            view.onCurrentAccountInfo(current);
        }
    }

    // ---------------------------------------------------------------- assets

    /** The asset summary of each currency for the fund account. */
    public void loadAssetInfo(Context context) {
        loadAssetInfo(context, false);
    }

    /**
     * The steps run in order. First comes a fund account: its own, else AssetManager's, else it
     * loads one via loadFundAccount and comes back here. Then the trade login, and last the
     * trade/mine-asset request for the account's cash account.
     */
    public void loadAssetInfo(final Context context, final boolean showLoading) {
        if (fundAccount == null) {
            FundAccountBean cached = AssetManager.getInstance().getFundAccount();
            if (cached == null) {
                // Returns at once; loadFundAccount's success calls this method again with
                // showLoading false.
                loadFundAccount(context);
                return;
            }
            fundAccount = cached;
        }
        // The assets need the trade login: without it the trade password is asked first (one
        // dialog for the screen however many pages and loads wait), and they load once it is given.
        if (!TradeTimeUtils.isTradeLogin() && context != null) {
            // Kept so that detachView can find this page's waiting list.
            loginScreen = context;
            tradeLogin = SCREEN_LOGINS.get(context);
            // The first page of a screen to need the login creates the prompt and its waiting
            // list; later pages join both.
            if (tradeLogin == null) {
                SCREEN_LOGINS.put(context, tradeLogin = TradeLoginManager.create(context));
                SCREEN_WAITING.put(context, new java.util.LinkedHashMap<StockTradePresenter, Runnable>());
            }
            final java.util.Map<StockTradePresenter, Runnable> waiting = SCREEN_WAITING.get(context);
            // A second call before the password is given replaces this page's earlier load instead
            // of queueing it twice.
            waiting.put(this, new Runnable() {
                @Override
                public void run() {
                    // A page loads all it shows again: its other loads needed the trade login too. A page
                    // whose view has gone meanwhile (its tab rebuilt, its screen closed) is left out.
                    if (view instanceof com.wl.trade.main.BaseFragment) {
                        if (((com.wl.trade.main.BaseFragment<?>) view).getView() != null) {
                            ((com.wl.trade.main.BaseFragment<?>) view).onLoadData();
                        }
                    } else if (view != null) {
                        // When the view is not a fragment, only this asset load is rerun, with the
                        // same context and showLoading.
                        loadAssetInfo(context, showLoading);
                    }
                }
            });
            // Every waiting call passes its own callback, but each callback drains the whole
            // screen's list. The first success reruns every waiting page, and later callbacks find
            // the list empty.
            tradeLogin.checkTradeLogin(new LoginCallback() {
                @Override
                public void onSuccess() {
                    // Copied and cleared before anything runs, so a load that queues itself again
                    // while running lands in the emptied map instead of the copy being iterated.
                    List<Runnable> ready = new ArrayList<>(waiting.values());
                    waiting.clear();
                    for (Runnable load : ready) {
                        load.run();
                    }
                }
            }, false);
            // Nothing is requested now; the asset request is sent by the rerun.
            return;
        }
        // The reply holds a sum for each money type, so the chosen currency only picks which
        // figures are shown.
        addSubscription(accountSource.queryMineAsset(fundAccount.getCash_account())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PageSubscriber<MineAssetResult>(context) {
                    @Override
                    public void onSuccess(MineAssetResult data) {
                        // Cached before the view check, so a later currency switch can redraw it
                        // even if the view was gone when the reply came.
                        mineAssetResult = data;
                        // The page waits in its loading state until its figures come.
                        if (view instanceof IStateView) {
                            ((IStateView) view).setState(IStateView.ViewState.SUCCESS);
                        }
                        if (view != null) {
                            view.onAssetInfoData(data, moneyType);
                            view.onTotalAssetsData(totalAssetsOf(data, moneyType));
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        if (view != null) {
                            view.onAssetInfoData(null, moneyType);
                        }
                    }
                }));
    }

    /** Loads the assets again (after an order, a transfer or an account change). */
    public void refreshAssets(Context context, boolean force) {
        // Force drops the cached reply first, so a failed reload leaves loadTotalAssets to request
        // again instead of showing old figures; force is also passed on as showLoading.
        if (force) {
            mineAssetResult = null;
        }
        loadAssetInfo(context, force);
    }

    /** The market value of all assets in the chosen currency. */
    public void loadTotalAssets(Context context) {
        // Served from the cached reply when there is one; otherwise the full asset load runs and
        // sends the total along with the assets.
        if (mineAssetResult != null) {
            if (view != null) {
                view.onTotalAssetsData(totalAssetsOf(mineAssetResult, moneyType));
            }
        } else {
            loadAssetInfo(context, false);
        }
    }

    /**
     * Gives the first sum whose money type matches, formatted as money, or null when the reply,
     * its list or a match is missing. For example, moneyType "1" with sums for "2" and "1" formats
     * the market value of the "1" sum.
     */
    private static String totalAssetsOf(MineAssetResult result, String moneyType) {
        if (result != null && result.getAssetSumList() != null) {
            for (MineAssetResult.AssetSumListBean bean : result.getAssetSumList()) {
                if (bean != null && TextUtils.equals(moneyType, bean.getMoneyType())) {
                    return NumberFormatUtils.formatMoney(bean.getMarketValue());
                }
            }
        }
        return null;
    }

    /** The assets entrusted to strategies, for the chosen currency. */
    public void loadEntrust() {
        // The money type is read when the reply arrives, so a currency switched while the request
        // is out is the one the view gets.
        addSubscription(accountSource.queryAccountInfo()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PageSubscriber<AccountInfoBean>(null) {
                    @Override
                    public void onSuccess(AccountInfoBean data) {
                        if (view != null) {
                            view.onAccountInfoSuccess(data, moneyType);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        if (view != null) {
                            view.onAccountInfoSuccess(null, moneyType);
                        }
                    }
                }));
    }

    /** The figures of the chosen currency as the page comes back: assets and entrusted assets. */
    public void loadMoneyInfo(Activity activity) {
        // Redraws the cached assets without a request, then asks for the entrusted assets again.
        if (mineAssetResult != null && view != null) {
            view.onAssetInfoData(mineAssetResult, moneyType);
        }
        loadEntrust();
    }

    // ---------------------------------------------------------------- restrictions and IPOs

    public void loadTradeRestriction(Context context) {
        // A failure goes only through PageSubscriber's 401 check; the view gets no call for it.
        addSubscription(SecurityRetrofit.getInstance().getClientTradeRestriction()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PageSubscriber<ClientTradeRestrictionBean>(context) {
                    @Override
                    public void onSuccess(ClientTradeRestrictionBean data) {
                        if (view != null) {
                            view.onTradRestrictionBeanData(data);
                        }
                    }
                }));
    }

    public void loadTradingIpo() {
        if (tradingIpoRepository == null) {
            tradingIpoRepository = new TradingIpoRepository();
        }
        addSubscription(tradingIpoRepository.getTradingIpo()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PageSubscriber<TradingIpoBean>(null) {
                    @Override
                    public void onSuccess(TradingIpoBean data) {
                        if (view != null) {
                            view.onTradingIpoBeanData(data);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        if (view != null) {
                            // On failure the view gets null in place of the IPO data.
                            view.onTradingIpoBeanData(null);
                        }
                    }
                }));
    }

    // ---------------------------------------------------------------- HK identification

    /** Asks for the HK identification status; the view gets it with the chosen money type. */
    public void checkHkPower(Context context) {
        // Both this name and the one-argument loadHkPower run the request with showLoading false.
        loadHkPower(context, false);
    }

    public void loadHkPower(Context context) {
        loadHkPower(context, false);
    }

    public void loadHkPower(Context context, boolean showLoading) {
        Observable<HkPowerDiscremBody> call = BariteRetrofit.getInstance().queryHkPowerDiscrem();
        addSubscription(call.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PageSubscriber<HkPowerDiscremBody>(context) {
                    @Override
                    public void onSuccess(HkPowerDiscremBody data) {
                        // A null body leaves accountStatus and accountFlag as they were and sends
                        // nothing to the view.
                        if (data == null) {
                            return;
                        }
                        // Stays -1 until a reply with a body arrives.
                        accountStatus = data.getDiscremType();
                        // A missing or empty flag counts as "0".
                        accountFlag = TextUtils.isEmpty(data.getAccountFlag()) ? "0" : data.getAccountFlag();
                        if (view != null) {
                            view.onHkPowerSuccess(accountStatus, moneyType);
                        }
                    }
                }));
    }

    /** The pages' subscriber: silent, and an ended trade session (HTTP 401) logs the view out. */
    private class PageSubscriber<T> extends ApiSubscriber<T> {
        PageSubscriber(Context context) {
            // The context may be null, as loadEntrust and loadTradingIpo pass it.
            super(context, true);
        }

        @Override
        public void onFailure(Throwable e) {
            // Replaces the base class's failure handling without calling it. Only an ApiException
            // with code 401 reaches the view, and every other failure ends here unless an override
            // adds its own handling after calling super.onFailure.
            if (e instanceof ApiException && ((ApiException) e).getCode() == HTTP_UNAUTHORIZED
                    && view != null) {
                view.onNotifyLogout(e.getMessage());
            }
        }
    }
}
