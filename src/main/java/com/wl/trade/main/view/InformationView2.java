/*
 * Callbacks for an information screen: loading indicator on and off, a first batch of items, an
 * empty result and further items appended.
 */
package com.wl.trade.main.view;

import com.westock.common.baseclass.IBaseView;
import com.wl.trade.main.bean.InformationBean;

import java.util.List;

public interface InformationView2  extends IBaseView {
    void showLoading();;

    void hideLoading();

    void showInformation(List<InformationBean> informationBeans);

    void showEmpty();

    void showMoreInformation(List<InformationBean> informationBeans);
}
