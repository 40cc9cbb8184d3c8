/*
 * Supplies the list of follow groups for the current user as an RxJava observable. A logged-in
 * user gets the cached list first, then the list freshly fetched from the server; both can reach
 * the subscriber, one after the other. A network failure is held in the error field and the fetch
 * just ends, so a good cache is still shown. Only when neither source emits is that stored error
 * raised. A user who is not logged in gets three built-in groups and no cache or network access.
 */
package com.wl.trade.data;

import android.text.TextUtils;

import com.westock.common.utils.CollectionUtils;
import com.westock.common.utils.JsonUtils;
import com.wl.trade.R;
import com.wl.trade.data.rsa.KeyProvider;
import com.wl.trade.main.BaseRepository;
import com.wl.trade.main.bean.FollowGroup;
import com.wl.trade.main.util.PreferenceUtils;
import com.wl.trade.main.util.ResourceHelper;
import com.wl.trade.main.util.TradeTimeUtils;
import com.wl.trade.net.header.SecurityRetrofit;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;

public class FollowGroupRepository extends BaseRepository {

    /**
     * Last failure from fetchAndCacheFollowGroups. It is written when the fetch fails and read
     * later by the empty fallback in loadFollowGroups, so the fetch must run before that fallback
     * reads it. It is shared by every call on this instance.
     */
    private Throwable error;

    public Observable<List<FollowGroup>> loadFollowGroups() {
        // The login check picks the source: only a logged-in user touches the cache or the
        // network.
        if (TradeTimeUtils.isLogin()) {
            // 缓存与网络都没有数据时，抛出网络请求的错误
            return Observable.concat(loadCachedFollowGroups(), fetchAndCacheFollowGroups())//
                    .switchIfEmpty(Observable.defer(new Func0<Observable<Object>>() {
                        @Override
                        public Observable<Object> call() {
                            // defer reads the field only when the fallback is subscribed, which is
                            // after concat has finished the fetch. Reading it any earlier would
                            // miss the failure that fetch recorded.
                            return Observable.error(error);
                        }
                    }).map(new Func1<Object, List<FollowGroup>>() {

                        @Override
                        public List<FollowGroup> call(Object o) {
                            // The error stream emits no items, so this map never runs; it only
                            // changes the element type to match the concat stream.
                            return null;
                        }
                    }));
        } else {
            return defaultFollowGroups();
        }
    }

    public Observable<List<FollowGroup>> fetchAndCacheFollowGroups() {
        return SecurityRetrofit.getInstance().getFollowGroups()//
                .observeOn(AndroidSchedulers.mainThread())//
                .doOnNext(new Action1<List<FollowGroup>>() {
                    @Override
                    public void call(List<FollowGroup> followGroups) {
                        // Only a non-empty list is cached, so an empty response leaves an earlier
                        // cache in place. The list itself is still passed downstream either way.
                        if (CollectionUtils.isNotEmpty(followGroups)) {
                            String json = JsonUtils.toJson(followGroups);
                            PreferenceUtils.putString(KeyProvider.getCacheKey(), json);
                        }
                    }
                })//
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends List<FollowGroup>>>() {

                    @Override
                    public Observable<? extends List<FollowGroup>> call(Throwable throwable) {
                        // Recording the failure and completing with no items lets concat end
                        // normally instead of failing the whole chain.
                        error = throwable;
                        return Observable.empty();
                    }
                });

    }

    public Observable<List<FollowGroup>> loadCachedFollowGroups() {
        // The preference is read when this method is called, not when the observable is
        // subscribed.
        final String json = PreferenceUtils.getString(KeyProvider.getCacheKey());

        return Observable.just(json)//
                .subscribeOn(AndroidSchedulers.mainThread())//
                .observeOn(AndroidSchedulers.mainThread())//
                .filter(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String json) {
                        // A missing or empty cache string drops out here, so this observable
                        // completes without emitting.
                        return !TextUtils.isEmpty(json);
                    }
                })//
                .map(new Func1<String, List<FollowGroup>>() {
                    @Override
                    public List<FollowGroup> call(String json) {
                        // Parses the JSON written by fetchAndCacheFollowGroups back into a list of
                        // FollowGroup.
                        return (List<FollowGroup>) JsonUtils.fromJson(json, ArrayList.class, FollowGroup.class);
                    }
                })//
                .filter(new Func1<List<FollowGroup>, Boolean>() {
                    @Override
                    public Boolean call(List<FollowGroup> followGroups) {
                        // A cache that parses to an empty list is also dropped, so at most one
                        // non-empty list is emitted.
                        return CollectionUtils.isNotEmpty(followGroups);
                    }
                });
    }

    /**
     * Builds three fixed groups with flag 1: ids -100, -200 and -300 paired with groupType 1, 2
     * and 3, named from string resources. They are emitted as a single list.
     */
    public Observable<List<FollowGroup>> defaultFollowGroups() {
        List<FollowGroup> results = new ArrayList<>();
        FollowGroup result = null;

        result = new FollowGroup();
        result.setGroup_name(ResourceHelper.getString(R.string.follow_group_all));
        result.setFlag(1);
        result.setGroup_id(-100);
        result.setGroupType(1);
        results.add(result);

        result = new FollowGroup();
        result.setGroup_name(ResourceHelper.getString(R.string.follow_group_hk));
        result.setFlag(1);
        result.setGroup_id(-200);
        result.setGroupType(2);
        results.add(result);

        result = new FollowGroup();
        result.setGroup_name(ResourceHelper.getString(R.string.follow_group_us));
        result.setFlag(1);
        result.setGroup_id(-300);
        result.setGroupType(3);
        results.add(result);


        return Observable.just(results);
    }
}
