/*
 * Contract for followed stocks: ids and quote panels per group, all followed ids, and uploading
 * locally kept follows; two methods return raw Observables.
 */
package com.wl.trade.quotation.repo;

import com.wl.trade.main.bean.PanelBean;

import java.util.List;

public interface SelfStockService {
    rx.Observable getStockIds(String groupId);

    rx.Observable<List<PanelBean>> getPanelsByIds(List<String> stockIds);

    rx.Observable<List<PanelBean>> getGroupPanels(String groupId);

    rx.Observable<List<PanelBean>> getFollowPanels(String groupId);

    rx.Observable<List<String>> getFollowStockIds();

    rx.Observable uploadFollowStocks();
}
