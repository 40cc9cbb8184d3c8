/*
 * Contract for one news item by id and code, and for paged news lists with an optional cached
 * copy.
 */
package com.wl.trade.quotation.repo;

import com.wl.trade.main.bean.News;

import java.util.List;

public interface NewsService {

    rx.Observable<News> getNews(String id, String code);

    rx.Observable<List<News>> getNewsList(String type, String stockId, int page, boolean isCache);

}
