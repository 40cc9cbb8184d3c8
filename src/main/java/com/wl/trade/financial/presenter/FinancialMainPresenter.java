/*
 * Drives the financial home screen: it loads an ad slot and a position summary through RxJava,
 * work on the io scheduler and results on the Android main thread, and pushes them to the attached
 * view. The summary is cached in mainInfo, and currentIndex records which entry of its
 * per-currency result list is on screen. findTotalPosition picks that entry on each load,
 * defaulting to the HKD entry the first time. switchToNextCurrency cycles through the cached list
 * without a new request, so it does nothing until loadMainInfo has succeeded once.
 */
package com.wl.trade.financial.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.wl.trade.barite.net.ApiSubscriber;
import com.wl.trade.financial.api.FinancialPositionSummaryRepository;
import com.wl.trade.financial.model.bean.FinancialPositionMainInfo;
import com.wl.trade.financial.model.bean.FinancialTotalPositionInfo;
import com.wl.trade.financial.view.FinancialMainView;
import com.wl.trade.main.model.AdModel;
import com.wl.trade.main.model.bean.Ad;
import com.wl.trade.main.util.CurrencyUtils;
import com.westock.common.baseclass.BasePresenter;
import com.westock.common.utils.CollectionUtils;

import java.util.List;

/**
 * 理财主页Presenter
 */

public class FinancialMainPresenter extends BasePresenter<FinancialMainView> {

    /**
     * Created on the first loadMainInfo call and reused for later refreshes.
     */
    private FinancialPositionSummaryRepository mainApi;
    private AdModel adModel;

    /**
     * Last successful summary, read by switchToNextCurrency; stays null until the first success
     * and keeps its old value when a reload fails.
     */
    private FinancialPositionMainInfo mainInfo;
    /**
     * Index into mainInfo.result, written by findTotalPosition and switchToNextCurrency and kept
     * across reloads so a refresh shows the same currency slot.
     */
    private int currentIndex = -1; // -1代表当前无数据或者未指定货币

    public void loadAd(Context context) {
        if (adModel == null) {
            adModel = new AdModel();
        }

        // Only the first ad in the returned list is used; a null or empty list hides the ad area
        // instead.
        addSubscription(adModel.getAd("1003")
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new ApiSubscriber<List<Ad>>(context) {
                    @Override
                    public void onSuccess(List<Ad> ads) {
                        if (view == null) {
                            return;
                        }

                        if (CollectionUtils.isEmpty(ads)) {
                            view.hideAd();
                        } else {
                            view.showAd(ads.get(0));
                        }
                    }
                }));
    }


    public void loadMainInfo(Context context) {
        if (mainApi == null) {
            mainApi = new FinancialPositionSummaryRepository();
        }

        addSubscription(mainApi.getFinancialPositionSummary()
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<FinancialPositionMainInfo>(context) {
                    @Override
                    public void onSuccess(FinancialPositionMainInfo info) {
                        // Cached before the view check, so a response that arrives while the view
                        // is detached can still be used by switchToNextCurrency later.
                        mainInfo = info;
                        if (view == null) {
                            return;
                        }

                        view.resetRefreshStatus();
                        // With an empty result list positionInfo is null: showTotalPosition
                        // receives null and the currency label is left as it was.
                        FinancialTotalPositionInfo positionInfo = findTotalPosition(info, currentIndex);
                        view.showTotalPosition(positionInfo);
                        view.showTradingCount(info.tradingCount);
                        if (positionInfo != null)
                            view.showCurrency(CurrencyUtils.getCurrencyName(positionInfo.currency));
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        if (view == null) {
                            return;
                        }

                        // Only the refresh indicator is reset; mainInfo and currentIndex keep
                        // their previous values, so the screen keeps showing the last data.
                        view.resetRefreshStatus();
                    }
                }));
    }


    /**
     * Advances to the next entry and wraps at the end, e.g. with 3 entries and currentIndex 2 the
     * increment gives 3, which is reset to 0. If currentIndex is still -1 the first call lands on
     * index 0.
     */
    public void switchToNextCurrency() {
        if(view != null && mainInfo != null && !CollectionUtils.isEmpty(mainInfo.result)) {
            currentIndex++;
            if(currentIndex >= CollectionUtils.size(mainInfo.result)) {
                currentIndex = 0;
            }

            FinancialTotalPositionInfo positionInfo = mainInfo.result.get(currentIndex);
            view.showCurrency(CurrencyUtils.getCurrencyName(positionInfo.currency));
            view.showTotalPosition(positionInfo);
        }
    }


    /**
     * Returns null for a null or empty list. On -1 it returns the first HKD entry and stores its
     * position in the field; if no entry is HKD it returns entry 0 and leaves the field at -1.
     * Otherwise the stored index is used. The parameter shadows the field, so writes go through
     * this.currentIndex.
     */
    private FinancialTotalPositionInfo findTotalPosition(FinancialPositionMainInfo info, int currentIndex) {
        if (CollectionUtils.isEmpty(info.result)) {
            return null;
        }

        if (currentIndex == -1) {
            for (FinancialTotalPositionInfo temp : info.result) {
                if (TextUtils.equals(temp.currency, "HKD")) {
                    this.currentIndex = info.result.indexOf(temp);
                    return temp;
                }
            }

            return info.result.get(0);
        }

        // A stored index is used as-is; if a reload returns fewer entries than before, it falls
        // back to entry 0.
        if (currentIndex >= info.result.size()) {
            this.currentIndex = currentIndex = 0;
        }
        return info.result.get(currentIndex);
    }
}
