/*
 * Holds the trading account's asset snapshot as a process-wide singleton and pushes it to
 * whichever screens have registered. loadFundAccount fetches the fund account and then calls
 * loadAssets, which queries assets by cash account, stores the AssetBean and fans it out through
 * updateViews and updatePositions to the summary, currency, position and account views. Money
 * types "2", "1" and "0" map to the primary, secondary and tertiary slots throughout, and any
 * other type is ignored. Every subscription is collected in one CompositeSubscription. release
 * cancels it and clears the account, the snapshot, the cached currency data and the view
 * references, so views must register again afterwards.
 */
package com.wl.trade.trade.net.asset;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.bugly.crashreport.CrashReport;
import com.westock.common.utils.CollectionUtils;
import com.westock.common.utils.NumberUtils2;
import com.wl.trade.account.manager.FundAccountLoader;
import com.wl.trade.n.remote.AssetRemoteDataSource;
import com.wl.trade.n.view.CashDetailView;
import com.wl.trade.n.view.HomeView;
import com.wl.trade.n.view.PositionDialogView;
import com.wl.trade.n.view.TypeFragmentView;
import com.wl.trade.financial.view.CurrencyInfoView;
import com.wl.trade.financial.model.bean.PiLegalizeStatusBean;
import com.wl.trade.financial.view.widget.AssetLoadListener;
import com.wl.trade.ipo.model.bean.TradingIpoBean;
import com.wl.trade.main.ResultSubscriber;
import com.wl.trade.main.bean.FundAccountBean;
import com.wl.trade.main.model.AdModel;
import com.wl.trade.main.model.bean.Ad;
import com.wl.trade.main.util.CurrencyUtils;
import com.wl.trade.barite.net.ApiSubscriber;
import com.wl.trade.net.header.SecurityRetrofit;
import com.wl.trade.trade.model.bean.AssetBean;
import com.wl.trade.trade.model.bean.AssetBean.CurrencyFundInfosBean;
import com.wl.trade.trade.model.bean.AssetBean.PositionsBean;
import com.wl.trade.trade.model.bean.AssetBean.SummaryFundInfosBean;
import com.wl.trade.ipo.net.TradingIpoRepository;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

public class AssetManager {

    /**
     * Holder idiom: the JVM initialises INSTANCE only when getInstance first touches this class,
     * so the instance is created lazily and only once.
     */
    private static class SingletonHolder {
        private static final AssetManager INSTANCE = new AssetManager();
    }

    /**
     * The latest asset query, kept separately so a new loadAssets call or release can cancel just
     * this request; it is also added to compositeSubscription.
     */
    private Subscription cashSubscription;

    /**
     * Set once, from the first snapshot, by findDefaultMoneyType, and kept across later loads
     * until release clears it.
     */
    private String defaultMoneyType;
    /**
     * Created lazily by addSubscription and set back to null by release, because an unsubscribed
     * CompositeSubscription would immediately cancel anything added to it later.
     */
    private rx.subscriptions.CompositeSubscription compositeSubscription = null;

    /**
     * The last successful asset snapshot; null before the first successful load and after release.
     */
    private AssetBean assetBean;
    /**
     * Set by loadFundAccount; loadAssets does nothing while it is null.
     */
    private FundAccountBean fundAccount;

    //资产数据源
    private AssetRemoteDataSource accountCache;

    private List<String> moneyTypes;

    //资产加载监听器
    private AssetLoadListener assetLoadListener;

    //HomeView 展示
    private HomeView primaryView;
    private HomeView secondaryView;
    private HomeView tertiaryView;

    //持仓明细
    private PositionDialogView primaryPositionView;
    private PositionDialogView secondaryPositionView;
    private PositionDialogView tertiaryPositionView;

    //币种信息
    private CurrencyInfoView primaryCurrencyView;
    private CurrencyInfoView secondaryCurrencyView;


    //总现金明细信息接口
    private CashDetailView cashDetailListener;
    //账户数据切换
    private TypeFragmentView accountView;

    private AdModel adModel;

    //IPO
    private TradingIpoRepository tradingIpoRepository;


    //PI认证状态
    private int legalizeStatus = 0;


    //币种缓存
    private CurrencyFundInfosBean primaryCurrencyInfo;
    private CurrencyFundInfosBean secondaryCurrencyInfo;
    private CurrencyFundInfosBean tertiaryCurrencyInfo;

    /**
     * Package-private, so outside this package only getInstance yields an instance; the view and
     * listener slots stay empty until screens register.
     */
    AssetManager() {
        accountCache = new AssetRemoteDataSource();
        moneyTypes = new ArrayList<>();
        assetLoadListener = null;
        primaryPositionView = null;
        secondaryPositionView = null;
        tertiaryPositionView = null;

        primaryCurrencyView = null;
        secondaryCurrencyView = null;

        accountView = null;
        legalizeStatus = 0;
    }

    public static AssetManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Searches the snapshot's summaries in order for the first one whose money type equals type.
     * Returns null when there is no snapshot, no summaries or no match, or when an exception is
     * caught and reported to the crash reporter. TextUtils.equals lets a null type match a summary
     * whose money type is null.
     */
    public SummaryFundInfosBean getSummaryFundInfo(String type) {
        try {
            if (assetBean == null || CollectionUtils.isEmpty(assetBean.getSummaryFundInfos())) {
                return null;
            }
            for (SummaryFundInfosBean fundInfosBean : assetBean.getSummaryFundInfos()) {
                if (TextUtils.equals(fundInfosBean.getMoneyType(), type)) {
                    return fundInfosBean;
                }
            }

        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
        return null;

    }

    /**
     * Creates the IPO repository on first use, then delivers each result on the main thread to
     * every registered HomeView; only onSuccess is handled here.
     */
    public void loadTradingIpo() {
        if (tradingIpoRepository == null) {
            tradingIpoRepository = new TradingIpoRepository();
        }
        addSubscription(tradingIpoRepository.getTradingIpo().observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ResultSubscriber<TradingIpoBean>() {
            @Override
            public void onSuccess(TradingIpoBean data) {

                if (primaryView != null) {
                    primaryView.showTradingIpo(data);
                }

                if (secondaryView != null) {
                    secondaryView.showTradingIpo(data);
                }
                if (tertiaryView != null) {

                    tertiaryView.showTradingIpo(data);

                }
            }


        }));

    }

    /**
     * Needs fundAccount, so call loadFundAccount first. With showLoading true, a success only
     * stores the snapshot, notifies the cash listener and updates the views. With false, a success
     * also tells assetLoadListener and resets each HomeView's refresh status, and an error marks
     * every position view failed.
     */
    public void loadAssets(boolean showLoading) {
        if (fundAccount == null) {
            return;
        }

        // An in-flight load is cancelled here; it mirrors release().
        if (cashSubscription != null && !cashSubscription.isUnsubscribed()) {
            cashSubscription.unsubscribe();
        }
        if (showLoading) {
            cashSubscription = accountCache.queryAsset(fundAccount.getCash_account()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new ResultSubscriber<AssetBean>() {

                        @Override
                        public void onSuccess(AssetBean assetBean) {
                            // The field is replaced before any listener runs, so callbacks that
                            // read the manager see the new snapshot.
                            AssetManager.this.assetBean = assetBean;
                            //现金信息更新
                            if (cashDetailListener != null
                                    && AssetManager.this.assetBean.getCurrencyFundInfos() != null
                                    && !AssetManager.this.assetBean.getCurrencyFundInfos().isEmpty()) {
                                // The cash listener fires only when the snapshot has a non-empty
                                // currency list; a null or empty list leaves the listener with its
                                // previous data.
                                cashDetailListener.onCashDetail(AssetManager.this.assetBean);
                            }
                            updateViews();

                        }

                    });

        } else {
            cashSubscription = accountCache.queryAsset(fundAccount.getCash_account()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new ResultSubscriber<AssetBean>() {
                        @Override
                        public void onSuccess(AssetBean assetBean) {
                            AssetManager.this.assetBean = assetBean;
                            //现金信息更新
                            if (cashDetailListener != null
                                    && AssetManager.this.assetBean.getCurrencyFundInfos() != null
                                    && !AssetManager.this.assetBean.getCurrencyFundInfos().isEmpty()) {
                                cashDetailListener.onCashDetail(AssetManager.this.assetBean);
                            }
                            if (assetLoadListener != null) {
                                assetLoadListener.onAssetDataLoadSuccess();
                            }
                            // Resets each HomeView's refresh status before redrawing from the new
                            // snapshot.
                            resetAllViews();
                            updateViews();

                        }

                        @Override
                        public void onError(Throwable e) {
                            // On failure the previous snapshot stays in assetBean, but every
                            // position view is shown as failed and each HomeView's refresh status
                            // is reset.
                            clearPositionViews();
                            resetAllViews();
                        }
                    });

        }

        // The query is also tracked by the composite, so release cancels it through either
        // reference.
        addSubscription(cashSubscription);

    }


    /**
     * Redraws from assetBean, and the first call picks defaultMoneyType. accountView gets the
     * currency list even when it is null or empty, but summaries and currency beans are routed to
     * the slot views only when that list has entries. Positions and both currency views are
     * updated in every case.
     */
    private void updateViews() {
        if (assetBean == null) {
            return;
        }


        if (TextUtils.isEmpty(defaultMoneyType)) {
            defaultMoneyType = findDefaultMoneyType(assetBean.getSummaryFundInfos());
        }
        List<CurrencyFundInfosBean> currencyFundInfos = assetBean.getCurrencyFundInfos();

        if (accountView != null) {
            accountView.initTypeFragment(currencyFundInfos);
        }
        if (currencyFundInfos != null && !currencyFundInfos.isEmpty()) {

            //汇总信息
            List<SummaryFundInfosBean> summaryFundInfosBeans = assetBean.getSummaryFundInfos();
            for (SummaryFundInfosBean beans : summaryFundInfosBeans) {
                String mType = beans.getMoneyType();
                int index = -1;
                // Example: a summary with money type "1" gets index 1 and goes to secondaryView; a
                // type outside "0", "1" and "2" keeps -1 and is skipped.
                switch (mType) {
                    case "1":
                        index = 1;
                        break;
                    case "2":
                        index = 0;
                        break;
                    case "0":
                        index = 2;
                        break;
                    default:
                        break;
                }
                switch (index) {
                    case 0:
                        if (primaryView != null) {
                            primaryView.showSummaryFund(beans);
                        }
                        break;
                    case 1:
                        if (secondaryView != null) {
                            secondaryView.showSummaryFund(beans);
                        }
                        break;
                    case 2:
                        if (tertiaryView != null) {
                            tertiaryView.showSummaryFund(beans);

                        }
                        break;
                    default:
                        break;
                }
            }

            //币种信息
            for (CurrencyFundInfosBean beans : currencyFundInfos) {
                String mType = beans.getMoneyType();
                int index = -1;
                switch (mType) {
                    case "1":
                        index = 1;
                        break;
                    case "2":
                        index = 0;
                        break;
                    case "0":
                        index = 2;
                        break;
                    default:
                        break;
                }
                switch (index) {
                    case 0:
                        // Caches the bean before the null check, so getCurrencyFundInfo works even
                        // when no HomeView is registered for this slot.
                        primaryCurrencyInfo = beans;
                        if (primaryView != null) {
                            primaryView.showCurrencyFund(beans);
                        }
                        break;
                    case 1:
                        secondaryCurrencyInfo = beans;
                        if (secondaryView != null) {
                            secondaryView.showCurrencyFund(beans);
                        }
                        break;
                    case 2:
                        tertiaryCurrencyInfo = beans;
                        if (tertiaryView != null) {
                            tertiaryView.showCurrencyFund(beans);

                        }
                        break;
                    default:
                        break;
                }
            }
        }

        //更新持仓信息
        updatePositions();

        //更新币种信息
        if (primaryCurrencyView != null) {
            // Both currency views receive the whole list rather than a per-slot bean, and they may
            // receive null.
            primaryCurrencyView.showCurrencyFundInfos(currencyFundInfos);
        }
        if (secondaryCurrencyView != null) {
            secondaryCurrencyView.showCurrencyFundInfos(currencyFundInfos);
        }

    }

    /**
     * Expects assetBean to be set. Splits the positions into three lists by money type, using the
     * same slot mapping as updateViews and dropping other types. Each list is then shown in its
     * slot's view, or that view is marked failed when its list is empty. A null or empty position
     * list marks all three views failed.
     */
    public void updatePositions() {

        List<PositionsBean> positions = assetBean.getPositions();
        if (positions == null || positions.isEmpty()) {
            clearPositionViews();
            return;
        }
        //按币种分组
        List<PositionsBean> positionsHk = new ArrayList<>();
        List<PositionsBean> positionsRMB = new ArrayList<>();
        List<PositionsBean> positionsDollar = new ArrayList<>();

        int moneyIndex;
        for (PositionsBean bean : positions) {
            String currencyType = bean.getMoney_type();
            switch (currencyType) {
                case "1":
                    moneyIndex = 1;
                    break;
                case "2":
                    moneyIndex = 0;
                    break;
                case "0":
                    moneyIndex = 2;
                    break;
                default:
                    moneyIndex = -1;
                    break;
            }
            switch (moneyIndex) {
                case 0:
                    positionsHk.add(bean);
                    break;
                case 1:
                    positionsRMB.add(bean);
                    break;
                case 2:
                    positionsDollar.add(bean);
                    break;
                default:
                    continue;
            }
        }
        //持仓信息刷新
        if (positionsHk.isEmpty()) {
            if (primaryPositionView != null) {
                primaryPositionView.showPositionFail();
            }
        } else {
            if (primaryPositionView != null) {
                primaryPositionView.showPositions(positionsHk);
            }
        }

        if (positionsRMB.isEmpty()) {
            if (secondaryPositionView != null) {
                secondaryPositionView.showPositionFail();
            }
        } else {
            if (secondaryPositionView != null) {
                secondaryPositionView.showPositions(positionsRMB);
            }
        }

        if (positionsDollar.isEmpty()) {
            if (tertiaryPositionView != null) {
                tertiaryPositionView.showPositionFail();
            }
        } else {
            if (tertiaryPositionView != null) {
                tertiaryPositionView.showPositions(positionsDollar);
            }
        }

    }

    public void setLegalizeStatus(int status) {
        this.legalizeStatus = status;
    }

    public void setCashDetailListener(CashDetailView cashDetailListener) {
        this.cashDetailListener = cashDetailListener;
    }

    public void setAssetLoadListener(AssetLoadListener listener) {
        this.assetLoadListener = listener;
    }

    public void setPrimaryCurrencyView(CurrencyInfoView currencyView) {
        this.primaryCurrencyView = currencyView;
    }

    public void setSecondaryCurrencyView(CurrencyInfoView currencyView) {
        this.secondaryCurrencyView = currencyView;

    }


    /**
     * Registers the position view for a money type. An unknown type is ignored and a null view
     * clears the slot. type must not be null, since a switch on a null String throws.
     */
    public void setPositionView(String type, PositionDialogView view) {
        int index = -1;
        switch (type) {
            case "2":
                index = 0;
                break;
            case "1":
                index = 1;
                break;
            case "0":
                index = 2;
                break;
            default:
                break;
        }

        switch (index) {
            case 0:
                primaryPositionView = view;
                break;
            case 1:
                secondaryPositionView = view;
                break;
            case 2:
                tertiaryPositionView = view;
                break;
            default:
                break;
        }
    }

    /**
     * Uses the same type-to-slot mapping as setPositionView, for the HomeView that shows summary,
     * currency, ad and IPO data.
     */
    public void setFundView(String type, HomeView view) {
        int index = -1;
        switch (type) {
            case "2":
                index = 0;
                break;
            case "1":
                index = 1;
                break;
            case "0":
                index = 2;
                break;
            default:
                break;
        }

        switch (index) {
            case 0:
                primaryView = view;
                break;
            case 1:
                secondaryView = view;
                break;
            case 2:
                tertiaryView = view;
                break;
            default:
                break;

        }
    }

    public void setAccountView(TypeFragmentView accountView) {
        this.accountView = accountView;
    }

    /**
     * Cancels the asset query and all collected subscriptions, then forgets the account, snapshot,
     * default money type, cached currency beans and registered views. assetLoadListener,
     * legalizeStatus and the lazily created repositories are kept.
     */
    public void release() {
        if (cashSubscription != null && !cashSubscription.isUnsubscribed()) {
            cashSubscription.unsubscribe();
            cashSubscription = null;
        }
        if (compositeSubscription != null && !compositeSubscription.isUnsubscribed()) {
            compositeSubscription.unsubscribe();
            compositeSubscription = null;
        }

        defaultMoneyType = null;
        assetBean = null;
        fundAccount = null;

        primaryView = null;
        secondaryView = null;
        tertiaryView = null;
        primaryPositionView = null;
        secondaryPositionView = null;
        tertiaryPositionView = null;

        primaryCurrencyView = null;
        secondaryCurrencyView = null;

        cashDetailListener = null;
        accountView = null;
        primaryCurrencyInfo = null;
        secondaryCurrencyInfo = null;
        tertiaryCurrencyInfo = null;
    }


    /**
     * Each Rx call in this class goes through here, so release can cancel it.
     */
    private void addSubscription(Subscription subscription) {
        if (compositeSubscription == null) {
            compositeSubscription = new rx.subscriptions.CompositeSubscription();
        }
        compositeSubscription.add(subscription);
    }


    //获取默认币种，取资产最高币种
    private String findDefaultMoneyType(List<SummaryFundInfosBean> fundInfos) {
        // Starts from "2" with a threshold of 0, so only a strictly positive net asset can change
        // the result, and ties keep the earlier entry. Example: net assets "0", "300" and "300"
        // for types "2", "1" and "0" give "1"; all-zero values give "2".
        double marketValue = 0;
        String currencyCode = "2";
        moneyTypes.clear();
        for (int i = 0; i < fundInfos.size(); i++) {
            SummaryFundInfosBean fundInfo = fundInfos.get(i);
            String mType = NumberUtils2.toSafeString(fundInfo.getMoneyType());
            moneyTypes.add(mType);
            double mV = NumberUtils2.parseDouble(fundInfo.getNetAsset());
            if (mV > marketValue) {
                marketValue = mV;
                currencyCode = mType;
            }
        }
        return currencyCode;
    }


    /**
     * Calls getAd with "1004" on the io scheduler and delivers the result on the main thread. An
     * empty list makes each registered HomeView refresh fully; otherwise every registered HomeView
     * shows the first ad.
     */
    public void loadAd() {
        if (adModel == null) {
            adModel = new AdModel();
        }

        addSubscription(adModel.getAd("1004").observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(rx.schedulers.Schedulers.io()).subscribe(new ResultSubscriber<List<Ad>>() {
                    @Override
                    public void onSuccess(List<Ad> ads) {
                        if (CollectionUtils.isEmpty(ads)) {
                            if (primaryView != null) {
                                primaryView.refreshAll();
                            }
                            if (secondaryView != null) {
                                secondaryView.refreshAll();
                            }
                            if (tertiaryView != null) {
                                tertiaryView.refreshAll();
                            }
                        } else {
                            if (primaryView != null) {
                                primaryView.showAd(ads.get(0));
                            }

                            if (secondaryView != null) {
                                secondaryView.showAd(ads.get(0));
                            }
                            if (tertiaryView != null) {
                                tertiaryView.showAd(ads.get(0));
                            }

                        }


                    }


                }));

    }


    /**
     * Only resets the refresh status; data already shown is left in place.
     */
    private void resetAllViews() {
        if (primaryView != null) {
            primaryView.resetRefreshStatus();
        }
        if (secondaryView != null) {
            secondaryView.resetRefreshStatus();
        }

        if (tertiaryView != null) {
            tertiaryView.resetRefreshStatus();
        }
    }

    /**
     * Marks all three position views failed; used when there are no positions or the load failed.
     */
    private void clearPositionViews() {
        if (primaryPositionView != null) {
            primaryPositionView.showPositionFail();
        }
        if (secondaryPositionView != null) {
            secondaryPositionView.showPositionFail();
        }
        if (tertiaryPositionView != null) {
            tertiaryPositionView.showPositionFail();
        }
    }

    /**
     * Returns the snapshot's currency list as the bean gives it, or null when there is no
     * snapshot.
     */
    public List<CurrencyFundInfosBean> getCurrencyFundInfos() {
        if (assetBean == null) {
            return null;
        }
        return assetBean.getCurrencyFundInfos();
    }

    /**
     * Maps the money type to a slot and returns the bean that updateViews cached there, so the
     * result can differ from the current snapshot. An unknown type gives null, and a null type
     * throws inside the try, is reported, and also gives null.
     */
    public CurrencyFundInfosBean getCurrencyFundInfo(String type) {
        try {

            int index = -1;
            switch (type) {
                case "2":
                    index = 0;
                    break;
                case "1":
                    index = 1;
                    break;
                case "0":
                    index = 2;
                    break;
                default:
                    break;
            }

            switch (index) {
                case 0:
                    return primaryCurrencyInfo;
                case 1:
                    return secondaryCurrencyInfo;
                case 2:
                    return tertiaryCurrencyInfo;
                default:
                    break;
            }

        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }

        return null;

    }

    public FundAccountBean getFundAccount() {
        return fundAccount;
    }

    /**
     * Starts a full refresh: on success it stores the account and calls loadAssets(false). A
     * failure is only printed, leaving fundAccount unchanged.
     */
    public void loadFundAccount() {
        addSubscription(FundAccountLoader.loadFundAccount()
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ResultSubscriber<FundAccountBean>() {
                    @Override
                    public void onSuccess(FundAccountBean bean) {
                        AssetManager.this.fundAccount = bean;
                        loadAssets(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();

                    }
                }));


    }

    /**
     * Converts the code with CurrencyUtils.toMoneyType and reads the cached currency bean; returns
     * an empty string, not null, when nothing is cached.
     */
    public String getEnableFrozenBalance(String code) {
        String type = CurrencyUtils.toMoneyType(code);
        CurrencyFundInfosBean fundInfo = getCurrencyFundInfo(type);
        if (fundInfo != null) {
            return fundInfo.getEnableFrozenBalance();
        }

        return "";
    }

    public String getDefaultMoneyType() {
        return defaultMoneyType;
    }

    public int getLegalizeStatus() {
        return legalizeStatus;
    }

    /**
     * Fetches the status, delivers it on the main thread, and overwrites legalizeStatus only on
     * success; the context is passed to ApiSubscriber.
     */
    public void loadPiLegalizeStatus(Context context) {
        addSubscription(SecurityRetrofit.getInstance().getPiLegalizeStatus()
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<PiLegalizeStatusBean>(context, false) {
                    @Override
                    public void onSuccess(PiLegalizeStatusBean data) {
                        legalizeStatus = data.getPiLegalizeStatus();
                    }
                }));
    }

}
