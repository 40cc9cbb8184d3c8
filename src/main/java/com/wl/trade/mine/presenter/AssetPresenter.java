/*
 * Chains two requests and feeds three view callbacks. loadAssets first loads the fund account,
 * then queries the assets with its cash account, switches to the main thread and, if a view is
 * still attached, calls show. show always calls the view in this order: the asset list, then the
 * sum entry matching moneyType, then the percent items built from each currency's share.
 * setMoneyType changes only which sum is picked, so it takes effect on the next load.
 */
package com.wl.trade.mine.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.westock.common.baseclass.BasePresenter;
import com.westock.common.view.HorizontalPercentBar;
import com.wl.trade.account.manager.FundAccountLoader;
import com.wl.trade.barite.net.ApiSubscriber;
import com.wl.trade.data.MineAssetRepository;
import com.wl.trade.main.bean.FundAccountBean;
import com.wl.trade.main.util.CurrencyUtils;
import com.wl.trade.mine.model.bean.MineAssetResult;
import com.wl.trade.mine.view.MineAssetView;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

/**
 * Loads the account's assets per currency (trade/mine-asset for the fund account) for a
 * MineAssetView: the currency cards, the share of each currency as a percent bar, and the total of
 * the chosen currency (money type "2" HKD unless set).
 */
public class AssetPresenter extends BasePresenter<MineAssetView> {

    private final MineAssetRepository repository = new MineAssetRepository();
    /**
     * Stored as a money type code and compared as exact text with each sum entry's moneyType.
     */
    private String moneyType = "2";

    /** The currency the total is shown in: a money type ("2", "1", "0") or a currency code. */
    public void setMoneyType(String moneyTypeOrCurrency) {
        // When CurrencyUtils gives back null or empty, the previous type stays, so an unrecognised
        // input does not blank the total.
        String type = CurrencyUtils.toMoneyType(moneyTypeOrCurrency);
        if (!TextUtils.isEmpty(type)) {
            moneyType = type;
        }
    }

    /** @param isAgainRequest true when this repeats an earlier load (a refresh) */
    public void loadAssets(final Context context, final boolean isAgainRequest) {
        // Registered through addSubscription so BasePresenter holds the subscription. Only
        // onSuccess is overridden, so errors from either request go to ApiSubscriber's own
        // handling.
        addSubscription(FundAccountLoader.loadFundAccount()
                .flatMap(new Func1<FundAccountBean, Observable<MineAssetResult>>() {
                    @Override
                    public Observable<MineAssetResult> call(FundAccountBean account) {
                        // The fund account's cash account is the key of the asset query.
                        return repository.queryMineAsset(account.getCash_account());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<MineAssetResult>(context) {
                    @Override
                    public void onSuccess(MineAssetResult result) {
                        // The view can detach while the requests run; without this check, show
                        // would call a null view.
                        if (view != null) {
                            show(context, isAgainRequest, result);
                        }
                    }
                }));
    }

    private void show(Context context, boolean isAgainRequest, MineAssetResult result) {
        // A null list becomes an empty one, so the view still gets onAssetListInfo and the percent
        // loop runs zero times.
        List<MineAssetResult.AssetListBean> assets = result.getAssetList() != null
                ? result.getAssetList() : new ArrayList<MineAssetResult.AssetListBean>();
        view.onAssetListInfo(isAgainRequest, assets);

        MineAssetResult.AssetSumListBean sum = null;
        if (result.getAssetSumList() != null) {
            for (MineAssetResult.AssetSumListBean bean : result.getAssetSumList()) {
                // The first entry whose moneyType equals the chosen one wins. Example: moneyType
                // "2" with sums for "1" then "2" picks the second. If none matches, sum stays null
                // and is passed to both later callbacks.
                if (bean != null && TextUtils.equals(moneyType, bean.getMoneyType())) {
                    sum = bean;
                    break;
                }
            }
        }
        view.onAssetInfo(CurrencyUtils.getCurrencyName(moneyType), sum);

        List<HorizontalPercentBar.PercentItem> items = new ArrayList<>();
        for (MineAssetResult.AssetListBean bean : assets) {
            float percent;
            try {
                // Float.parseFloat throws on null, empty or non-numeric text; the catch skips only
                // that currency.
                percent = Float.parseFloat(bean.getPercent());
            } catch (Exception e) {
                continue;
            }
            // Only positive shares get a segment. Example: percents "60.5", "39.5" and "0" give
            // two items, 60.5 and 39.5.
            if (percent > 0) {
                items.add(new HorizontalPercentBar.PercentItem(
                        CurrencyUtils.getMoneyTypeColor(bean.getMoneyType(), context), percent));
            }
        }
        view.onAssetPercentInfo(isAgainRequest, items, sum);
    }
}
