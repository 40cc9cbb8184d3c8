/*
 * Callback contract for a paged message list. The first page reports success, empty or error.
 * Later pages report success, error, or that no more messages remain.
 */
package com.wl.trade.mine.view;

import com.wl.trade.mine.model.bean.SystemMsgBean;
import com.westock.common.baseclass.IBaseView;

import java.util.List;

public interface SystemMsgView extends IBaseView {
    void onNewMessageListSuccess(List<SystemMsgBean> systemMsgBeans);

    void onNewMessageListEmpty();

    void onNewMessageListError(Throwable e);

    void onMoreMessageListSuccess(List<SystemMsgBean> systemMsgBeans);

    void onMoreMessageListError(Throwable e);

    void onNoMoreMessage();
}
