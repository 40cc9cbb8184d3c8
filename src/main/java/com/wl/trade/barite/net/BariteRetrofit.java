/*
 * Wraps every BariteApi call so callers get the payload alone on the io scheduler. Each method
 * hands the Retrofit Observable to RetrofitFactory.unwrap. The statement send keeps the whole
 * result and checks its code in a map of its own. One lazily built instance owns the single
 * service that all these methods share.
 */
package com.wl.trade.barite.net;

import com.westock.common.net.ApiException;
import com.wl.trade.main.bean.ExchangeBean;
import com.wl.trade.main.bean.FundAccountBean;
import com.wl.trade.main.bean.HkPowerDiscremBody;
import com.wl.trade.main.bean.InformationBean;
import com.wl.trade.main.bean.SystemNoticeBean;
import com.wl.trade.main.constant.TradeConstants;
import com.wl.trade.mine.model.bean.CheckTypeBean;
import com.wl.trade.mine.model.bean.CountryCodeBean;
import com.wl.trade.net.header.RetrofitFactory;
import com.wl.trade.quotation.net.QuotationHttpResult;

import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Holder of the account server's client ({@link BariteApi}). Its methods answer the payload of
 * each call (the envelope unwrapped, errors as ApiException) on the io scheduler;
 * {@link #getTradeService()} hands out the raw service.
 */
public class BariteRetrofit {

    /** One statement of the list: its title, date and address. */
    public static class StatementItem {
        public String bill_title;
        public String bill_date;
        public String bill_url;
    }

    /**
     * volatile is what makes double-checked locking work here, since a thread passing the unlocked
     * null check must see a fully built instance.
     */
    private static volatile BariteRetrofit instance;

    private final BariteApi api;

    /**
     * The base address is read once here, when the service is built, and the service is then kept
     * for the life of the process.
     */
    private BariteRetrofit() {
        api = RetrofitFactory.create(TradeConstants.BASE_URL).create(BariteApi.class);
    }

    public static BariteRetrofit getInstance() {
        // The outer check keeps the common path lock-free, and the inner one, under the lock,
        // stops two threads that both saw null from building two clients.
        if (instance == null) {
            synchronized (BariteRetrofit.class) {
                if (instance == null) {
                    instance = new BariteRetrofit();
                }
            }
        }
        return instance;
    }

    /** The holder itself; some screens reach the calls through this name. */
    public static BariteRetrofit getService() {
        return getInstance();
    }

    /** The raw service, for callers that process the envelope themselves. */
    public BariteApi getTradeService() {
        return api;
    }

    /**
     * Every call below is this same one-line wrap, so a new endpoint added in the same form gets
     * the same unwrapping and threading.
     */
    public Observable<List<FundAccountBean>> queryFundAccounts() {
        return RetrofitFactory.unwrap(api.queryFundAccounts());
    }

    public Observable<HkPowerDiscremBody> queryHkPowerDiscrem() {
        return RetrofitFactory.unwrap(api.queryHkPowerDiscrem());
    }

    public Observable<Map<String, String>> getPasswordFlag() {
        return RetrofitFactory.unwrap(api.getPasswordFlag());
    }

    /** Delivered on the main thread: its one caller (AuthListPresenter) hands it straight to the view. */
    public Observable<List<CheckTypeBean>> getAuthTypes() {
        // Only this call switches threads after unwrapping, so its ApiException errors also reach
        // the subscriber on the main thread. The other calls leave the observing thread to the
        // caller.
        return RetrofitFactory.unwrap(api.getAuthTypes()).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Object> sendAuthRequest(String authType, String regionCode) {
        return RetrofitFactory.unwrap(api.sendAuthRequest(authType, regionCode));
    }

    public Observable<Object> verifyAuth(String authType, String authCode, String regionCode) {
        return RetrofitFactory.unwrap(api.verifyAuth(authType, authCode, regionCode));
    }

    public Observable<List<CountryCodeBean>> getCountryCodes() {
        return RetrofitFactory.unwrap(api.getCountryCodes());
    }

    public Observable<Object> exchange(ExchangeBean bean) {
        return RetrofitFactory.unwrap(api.exchange(bean));
    }

    public Observable<List<String>> getFollowStockIds() {
        return RetrofitFactory.unwrap(api.getFollowStockIds());
    }

    public Observable<Object> deleteGroup(String groupId) {
        return RetrofitFactory.unwrap(api.deleteGroup(groupId));
    }

    public Observable<List<InformationBean>> getNewsList(String groupId, String artId, int size, int newsNoticeFlag) {
        return RetrofitFactory.unwrap(api.getNewsList(groupId, artId, size, newsNoticeFlag));
    }

    public Observable<List<SystemNoticeBean>> getSystemNotices() {
        return RetrofitFactory.unwrap(api.getSystemNotices());
    }

    public Observable<List<StatementItem>> getStatementList(String type) {
        return RetrofitFactory.unwrap(api.getStatementList(type));
    }

    /**
     * The server's answer as it is: its message and any dialog it asks for. A refusal (code not 0,
     * e.g. 703 when no e-mail address is bound) comes as an ApiException with its code and message.
     */
    public Observable<QuotationHttpResult<Object>> queryStatementUrl(String url, String type, String date) {
        // unwrap would keep only the payload, but the caller needs the message and dialog, so the
        // code check is done here instead.
        return api.queryStatementUrl(url, type, date).map(result -> {
            // A null result passes through as null, and code 0 returns the result unchanged. A
            // throw inside map ends the stream through onError, so the ApiException never reaches
            // onNext.
            if (result != null && result.getCode() != 0) {
                throw new ApiException(result.getCode(), result.getMessage());
            }
            return result;
        }).subscribeOn(Schedulers.io());
    }
}
