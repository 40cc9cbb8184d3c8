/*
 * Contract for a page of important news by type, optionally preceded by a cached copy.
 */
package com.wl.trade.quotation.repo;

import com.wl.trade.main.bean.InformationBean;

import java.util.List;

public interface ImportantNewsService {

    rx.Observable<List<InformationBean>> getImportantNews(String type,int page, boolean isCache);

}
