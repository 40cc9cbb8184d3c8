/*
 * Fetches single news items and paged news lists from the QuotationApi singleton, keeping the
 * latest general list in preferences under REAL_TIME_NEWS. For lists, an optional cached copy is
 * emitted first and network failures end the request quietly. A list stream that finishes without
 * emitting anything is turned into a NoSuchElementException error.
 */
package com.wl.trade.quotation.repo.impl;

import android.text.TextUtils;

import com.westock.common.utils.CollectionUtils;
import com.westock.common.utils.JsonUtils;
import com.wl.trade.quotation.repo.NewsService;
import com.wl.trade.main.bean.News;
import com.wl.trade.main.util.PreferenceUtils;
import com.wl.trade.quotation.net.QuotationApi;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

public class NewsServiceImpl implements NewsService {

    private rx.Observable<News> requestNews(String newsId, String atomId) {
        return QuotationApi.getInstance().getNews(newsId, atomId);
    }


    private rx.Observable<List<News>> requestNewsList(String type, final String id, int page) {
        return QuotationApi.getInstance().getNewsList(type,id,page).doOnNext(new rx.functions.Action1<List<News>>() {
            @Override
            public void call(List<News> newsList) {
                // Only lists requested without a stock id are saved, so stock-specific lists never
                // replace the general cache.
                if (TextUtils.isEmpty(id)) {
                    PreferenceUtils.putString("REAL_TIME_NEWS", JsonUtils.toJson(newsList));
                }
            }
        }).onErrorResumeNext(new rx.functions.Func1<Throwable, rx.Observable<? extends List<News>>>() {
            @Override
            public rx.Observable<? extends List<News>> call(Throwable throwable) {
                // Errors become an empty completion; getNewsList decides what an empty result
                // means.
                return rx.Observable.empty();
            }
        });
    }


    private rx.Observable<List<News>> loadCachedNews() {
        // Read eagerly when the method is called, because just receives the computed string;
        // subscribeOn does not defer it.
        final String cache = PreferenceUtils.getString("REAL_TIME_NEWS");
        return rx.Observable.just(cache).subscribeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).filter(new rx.functions.Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                return !TextUtils.isEmpty(s);
            }
        }).map(new rx.functions.Func1<String, List<News>>() {
            @Override
            public List<News> call(String s) {
                // Parses the captured cache string, which is the same value as s that passed the
                // filter.
                return JsonUtils.fromJson(cache, ArrayList.class, News.class);
            }
        }).filter(new rx.functions.Func1<List<News>, Boolean>() {
            @Override
            public Boolean call(List<News> newsList) {
                return CollectionUtils.isNotEmpty(newsList);
            }
        });

    }

    @Override
    public rx.Observable<News> getNews(String newsId, String atomId) {
        // The ids are passed in the same order: newsId is the first argument of requestNews.
        return requestNews(newsId, atomId);
    }

    @Override
    public rx.Observable<List<News>> getNewsList(String type, final String stockId, int page, boolean isCache) {
        // switchIfEmpty fires only when neither cache nor network emitted, for example no saved
        // list and a failed request. The map never runs on an error stream; it only gives the
        // error the List<News> type.
        return (isCache ? rx.Observable.concat(loadCachedNews(), requestNewsList(type, stockId, page)) : requestNewsList(type, stockId, page)).switchIfEmpty(rx.Observable.error(new NoSuchElementException()).map(new rx.functions.Func1<Object, List<News>>() {
            @Override
            public List<News> call(Object objects) {
                return null;
            }
        }));
    }
}
