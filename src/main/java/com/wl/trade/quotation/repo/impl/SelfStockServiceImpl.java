/*
 * Resolves a user's followed stocks for a group, either from the server or from a JSON list kept
 * in preferences under NOT_LOGIN_FOLLOW_KEY, depending on login state and group id. Groups -200,
 * -300 and -400 narrow the local list to HK, US or fund assets via MarketType.fromAssetId.
 * Logged-in follow panels come from an account-scoped preference keyed by a request URL that is
 * built once per group and kept in a static map. uploadFollowStocks sends the local list to the
 * account through SelfStockApi.
 */
package com.wl.trade.quotation.repo.impl;

import android.text.TextUtils;

import com.westock.common.utils.CollectionUtils;
import com.westock.common.utils.JsonUtils;
import com.wl.trade.barite.net.BariteRetrofit;
import com.wl.trade.quotation.repo.SelfStockService;
import com.wl.trade.info.rsa.RequestUtils;
import com.wl.trade.main.bean.PanelBean;
import com.wl.trade.main.constant.MarketType;
import com.wl.trade.main.util.PreferenceUtils;
import com.wl.trade.main.util.TradeTimeUtils;
import com.wl.trade.mine.model.bean.SelfStockBean;
import com.wl.trade.quotation.net.QuotationApi;
import com.wl.trade.selfstock.net.SelfStockApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelfStockServiceImpl implements SelfStockService {
    // Request URL per group id, used as the key of the cached group stocks
    public static HashMap<String, String> groupUrlCache = new HashMap<>();

    /**
     * The bs_session value read on the first build is reused by every later call with the same
     * group id, since the static map is shared by all instances.
     */
    public static String getGroupStocksUrl(String groupId) {
        if (groupUrlCache.containsKey(groupId)) {
            return groupUrlCache.get(groupId);
        }
        // The params carry the API path, the current session and the group id;
        // RequestUtils.buildUrl turns them into the string that getFollowPanels uses as a
        // preference key.
        Map<String, String> params = new HashMap<>();
        params.put("api_url", "account/stock/groupStocks");
        params.put("bs_session", TradeTimeUtils.getSession());
        params.put("group_id", groupId);
        String url = RequestUtils.buildUrl(params);
        groupUrlCache.put(groupId, url);
        return url;
    }

    @Override
    public rx.Observable<List<String>> getStockIds(final String groupId) {
        // Logged-out users and the groups -100, -200 and -300 read the locally stored follow list
        if (TradeTimeUtils.isLogin() && Integer.parseInt(groupId) != -100 && Integer.parseInt(groupId) != -200 && Integer.parseInt(groupId) != -300) {

            // Reached only when logged in and the id is none of the three listed groups; because
            // && short-circuits, Integer.parseInt runs only for logged-in users, and a non-numeric
            // id then throws NumberFormatException to the caller.
            return SelfStockApi.getInstance().getGroupStockIds(groupId);
        } else {
            // Local path: an absent or empty preference gives an empty list, never an error.
            final List<String> ids = new ArrayList<>();
            String stock = PreferenceUtils.getString("NOT_LOGIN_FOLLOW_KEY");
            if (TextUtils.isEmpty(stock)) {
                return rx.Observable.just(ids);
            } else {
                // Each stored SelfStockBean contributes its asset id, in stored order.
                List<SelfStockBean> selfStockBeans = JsonUtils.fromJson(stock, ArrayList.class, SelfStockBean.class);
                if (!CollectionUtils.isEmpty(selfStockBeans)) {
                    for (SelfStockBean stockBean : selfStockBeans) {
                        // -200 keeps HK, -300 keeps US and -400 keeps fund stocks only
                        if (TextUtils.equals(groupId, String.valueOf(-200)) && MarketType.fromAssetId(stockBean.getAssetId()) != MarketType.HK) {
                            continue;
                        } else if (TextUtils.equals(groupId, String.valueOf(-300)) && MarketType.fromAssetId(stockBean.getAssetId()) != MarketType.US) {
                            continue;
                        } else if (TextUtils.equals(groupId, String.valueOf(-400)) && MarketType.fromAssetId(stockBean.getAssetId()) != MarketType.FUND) {
                            continue;
                        }
                        // Example: with groupId "-300" and stored HK and US assets, only the US id
                        // reaches this line; with "-100" or an ordinary group id, every asset
                        // does. The -400 check is reached only when logged out, since a logged-in
                        // -400 request goes to the server.
                        ids.add(stockBean.getAssetId());
                    }
                }
                return rx.Observable.just(ids);
            }
        }
    }

    @Override
    public rx.Observable<List<PanelBean>> getPanelsByIds(List<String> stockIds) {
        // Market HK and gear count 9 are fixed for every id list, whichever markets the ids belong
        // to.
        return QuotationApi.getInstance().getPanelsByIds(MarketType.HK, 9, stockIds).subscribeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    @Override
    public rx.Observable<List<PanelBean>> getGroupPanels(final String groupId) {

        // Same branching as getStockIds, but local ids are turned into panels by
        // SelfStockApi.getPanels instead of being emitted directly.
        if (TradeTimeUtils.isLogin() && Integer.parseInt(groupId) != -100 && Integer.parseInt(groupId) != -200 && Integer.parseInt(groupId) != -300) {
            return SelfStockApi.getInstance().getGroupPanels(groupId);
        } else {
            final List<String> ids = new ArrayList<>();
            String stock = PreferenceUtils.getString("NOT_LOGIN_FOLLOW_KEY");
            if (TextUtils.isEmpty(stock)) {
                // Unlike getStockIds, an empty local list is still passed to getPanels rather than
                // answered locally.
                return SelfStockApi.getInstance().getPanels(ids);
            } else {
                List<SelfStockBean> selfStockBeans = JsonUtils.fromJson(stock, ArrayList.class, SelfStockBean.class);
                if (!CollectionUtils.isEmpty(selfStockBeans)) {
                    for (SelfStockBean stockBean : selfStockBeans) {
                        if (TextUtils.equals(groupId, String.valueOf(-200)) && MarketType.fromAssetId(stockBean.getAssetId()) != MarketType.HK) {
                            continue;
                        } else if (TextUtils.equals(groupId, String.valueOf(-300)) && MarketType.fromAssetId(stockBean.getAssetId()) != MarketType.US) {
                            continue;
                        } else if (TextUtils.equals(groupId, String.valueOf(-400)) && MarketType.fromAssetId(stockBean.getAssetId()) != MarketType.FUND) {
                            continue;
                        }
                        ids.add(stockBean.getAssetId());
                    }
                }
                return SelfStockApi.getInstance().getPanels(ids);
            }
        }

    }

    @Override
    public rx.Observable<List<PanelBean>> getFollowPanels(final String groupId) {
        // Reads panels only from stored JSON. When logged in, it uses the account-scoped value
        // stored under this group's request URL; when logged out, the shared local list. Either
        // path emits nothing when the string is empty or the group filter leaves no stocks.
        String groupStocksUrl;
        if (TradeTimeUtils.isLogin()) {
            groupStocksUrl = getGroupStocksUrl(groupId);
            // The stored string is read when the method is called; subscribeOn only affects where
            // the filter and map steps start.
            return rx.Observable.just(PreferenceUtils.getAccountString(groupStocksUrl)).subscribeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).filter(new rx.functions.Func1<String, Boolean>() {
                @Override
                public Boolean call(String json) {
                    return !TextUtils.isEmpty(json);
                }
            }).map(new rx.functions.Func1<String, List<SelfStockBean>>() {
                @Override
                public List<SelfStockBean> call(String json) {
                    List<SelfStockBean> selfStocks = new ArrayList<>();
                    List<SelfStockBean> selfStockBeans = JsonUtils.fromJson(json, ArrayList.class, SelfStockBean.class);
                    for (SelfStockBean stockBean : selfStockBeans) {
                        // Same market filter as getStockIds, but here a logged-in user's -100,
                        // -200 and -300 groups are also read from the account cache.
                        if (TextUtils.equals(groupId, String.valueOf(-200)) && MarketType.fromAssetId(stockBean.getAssetId()) != MarketType.HK) {
                            continue;
                        } else if (TextUtils.equals(groupId, String.valueOf(-300)) && MarketType.fromAssetId(stockBean.getAssetId()) != MarketType.US) {
                            continue;
                        } else if (TextUtils.equals(groupId, String.valueOf(-400)) && MarketType.fromAssetId(stockBean.getAssetId()) != MarketType.FUND) {
                            continue;
                        }
                        selfStocks.add(stockBean);
                    }
                    return selfStocks;
                }
            }).filter(new rx.functions.Func1<List<SelfStockBean>, Boolean>() {
                @Override
                public Boolean call(List<SelfStockBean> selfStockBeans) {
                    // Dropping empty lists means the subscriber sees completion with no item
                    // rather than an empty list.
                    return !CollectionUtils.isEmpty(selfStockBeans);
                }
            }).map(new rx.functions.Func1<List<SelfStockBean>, List<PanelBean>>() {
                @Override
                public List<PanelBean> call(List<SelfStockBean> selfStockBeans) {
                    return RequestUtils.toPanelBeans(selfStockBeans);
                }
            });
        } else {
            // Mirrors the logged-in branch, reading NOT_LOGIN_FOLLOW_KEY instead of an
            // account-scoped key.
            return rx.Observable.just(PreferenceUtils.getString("NOT_LOGIN_FOLLOW_KEY")).subscribeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).filter(new rx.functions.Func1<String, Boolean>() {
                @Override
                public Boolean call(String json) {
                    return !TextUtils.isEmpty(json);
                }
            }).map(new rx.functions.Func1<String, List<SelfStockBean>>() {
                @Override
                public List<SelfStockBean> call(String json) {
                    List<SelfStockBean> selfStocks = new ArrayList<>();
                    List<SelfStockBean> selfStockBeans = JsonUtils.fromJson(json, ArrayList.class, SelfStockBean.class);
                    for (SelfStockBean stockBean : selfStockBeans) {
                        if (TextUtils.equals(groupId, String.valueOf(-200)) && MarketType.fromAssetId(stockBean.getAssetId()) != MarketType.HK) {
                            continue;
                        } else if (TextUtils.equals(groupId, String.valueOf(-300)) && MarketType.fromAssetId(stockBean.getAssetId()) != MarketType.US) {
                            continue;
                        } else if (TextUtils.equals(groupId, String.valueOf(-400)) && MarketType.fromAssetId(stockBean.getAssetId()) != MarketType.FUND) {
                            continue;
                        }
                        selfStocks.add(stockBean);
                    }
                    return selfStocks;
                }
            }).filter(new rx.functions.Func1<List<SelfStockBean>, Boolean>() {
                @Override
                public Boolean call(List<SelfStockBean> selfStockBeans) {
                    return !CollectionUtils.isEmpty(selfStockBeans);
                }
            }).map(new rx.functions.Func1<List<SelfStockBean>, List<PanelBean>>() {
                @Override
                public List<PanelBean> call(List<SelfStockBean> selfStockBeans) {
                    return RequestUtils.toPanelBeans(selfStockBeans);
                }
            });
        }
    }

    @Override
    public rx.Observable<List<String>> getFollowStockIds() {
        // When logged in, ids come from BariteRetrofit. When logged out, every locally stored
        // asset id is returned with no group filter, and an empty parsed list gives an empty id
        // list.
        if (TradeTimeUtils.isLogin()) {
            return BariteRetrofit.getInstance().getFollowStockIds();
        } else {
            String json = PreferenceUtils.getString("NOT_LOGIN_FOLLOW_KEY");
            List<SelfStockBean> selfStockBeans = JsonUtils.fromJson(json, ArrayList.class, SelfStockBean.class);
            List<String> ids = new ArrayList<>();
            if (!CollectionUtils.isEmpty(selfStockBeans)) {
                for (SelfStockBean stockBean : selfStockBeans) {
                    ids.add(stockBean.getAssetId());
                }
            }
            return rx.Observable.just(ids).subscribeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
        }
    }

    @Override
    public rx.Observable uploadFollowStocks() {
        // Nothing is uploaded unless a local follow list exists and the account has a stored
        // all-group id; each missing piece yields an empty Observable that completes at once.
        String localFollowStr = PreferenceUtils.getString("NOT_LOGIN_FOLLOW_KEY");
        if (TextUtils.isEmpty(localFollowStr)) {
            return rx.Observable.empty();
        }
        // The group id only gates the upload; it is not passed to addFollowStocks.
        String groupId = PreferenceUtils.getAccountString("LOGIN_FOLLOW_ALL_GROUP_ID");
        final List<SelfStockBean> localStocks = JsonUtils.fromJson(localFollowStr, ArrayList.class, SelfStockBean.class);
        if (TextUtils.isEmpty(groupId) || CollectionUtils.isEmpty(localStocks)) {
            return rx.Observable.empty();
        }

        // The joined id string is built but not sent
        StringBuilder uniqueIds = new StringBuilder("");
        for (SelfStockBean stockBean : localStocks) {
            uniqueIds.append(stockBean.getAssetId()).append(",");
        }
        String ids = "";
        if (uniqueIds.toString().endsWith(",")) {
            ids = uniqueIds.toString().substring(0, uniqueIds.length() - 1);
        } else {
            ids = uniqueIds.toString();
        }
        // Every local asset id is sent in stored order, so three stored stocks give a
        // three-element list.
        final ArrayList<String> addIds = new ArrayList<>();
        for (int i = 0; i < localStocks.size(); i++) {
            addIds.add(localStocks.get(i).getAssetId());
        }
        return SelfStockApi.getInstance().addFollowStocks(addIds);
    }
}
