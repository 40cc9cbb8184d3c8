/*
 * Serves important news pages from the network, optionally preceded by the last saved list from
 * preferences. The request path saves each successful untyped response under the IMPORTANT_NEWS
 * key and turns failures into an empty stream. The cache path emits the stored list only when it
 * parses to a non-empty list. Joined by concat, a subscriber may receive zero, one or two lists.
 */
package com.wl.trade.quotation.repo.impl;

import android.text.TextUtils;

import com.westock.common.utils.CollectionUtils;
import com.westock.common.utils.JsonUtils;
import com.wl.trade.quotation.repo.ImportantNewsService;
import com.wl.trade.app.data.net.RetrofitClient;
import com.wl.trade.main.bean.InformationBean;
import com.wl.trade.main.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public class ImportantNewsServiceImpl implements ImportantNewsService {

    @Override
    public rx.Observable<List<InformationBean>> getImportantNews(final String type, int page, boolean isCache) {
        // concat subscribes to the network request only after the cache stream completes, so a
        // cached list, when present, always arrives first.
        return isCache ? rx.Observable.concat(loadCachedImportantNews(), requestImportantNews(type, page)) : requestImportantNews(type, page);
    }

    private rx.Observable<List<InformationBean>> requestImportantNews(final String type, int page) {
        return RetrofitClient.getInstance().getImportantNews(type, page).doOnNext(new rx.functions.Action1<List<InformationBean>>() {
            @Override
            public void call(List<InformationBean> informationBeen) {
                // Only the untyped feed is saved, so a typed request never overwrites the stored
                // list.
                if (TextUtils.isEmpty(type)) {
                    PreferenceUtils.putString("IMPORTANT_NEWS", JsonUtils.toJson(informationBeen));
                }
            }
        }).onErrorResumeNext(new rx.functions.Func1<Throwable, rx.Observable<? extends List<InformationBean>>>() {
            @Override
            public rx.Observable<? extends List<InformationBean>> call(Throwable throwable) {
                // Any error is swallowed and the stream just completes, leaving a cached list, if
                // one was emitted, as the last value.
                return rx.Observable.empty();
            }
        });
    }

    private rx.Observable<List<InformationBean>> loadCachedImportantNews() {
        // The preference is read when this method is called, not at subscription, because just
        // takes an already computed value; subscribeOn does not move this read.
        final String cache = PreferenceUtils.getString("IMPORTANT_NEWS");
        return rx.Observable.just(cache).subscribeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).filter(new rx.functions.Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                return !TextUtils.isEmpty(s);
            }
        }).map(new rx.functions.Func1<String, List<InformationBean>>() {
            @Override
            public List<InformationBean> call(String s) {
                return JsonUtils.fromJson(cache, ArrayList.class, InformationBean.class);
            }
        }).filter(new rx.functions.Func1<List<InformationBean>, Boolean>() {
            @Override
            public Boolean call(List<InformationBean> informationBeans) {
                return CollectionUtils.isNotEmpty(informationBeans);
            }
        });
    }

}
