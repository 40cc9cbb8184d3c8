/*
 * Callbacks for a refreshable, paged information list: a first page, an empty result, appended
 * pages, a load-more failure and the end of a refresh.
 */
package com.wl.trade.main.view;

import com.westock.common.baseclass.IBaseView;
import com.wl.trade.main.bean.InformationBean;

import java.util.List;

public interface InformationListView extends IBaseView{
    void showInformationList(List<InformationBean> informationBeans);

    void showListEmpty();

    void appendInformation(List<InformationBean> informationBeans);

    void showLoadMoreError();

    void finishRefresh();
}
