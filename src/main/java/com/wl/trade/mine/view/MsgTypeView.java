/*
 * Callback contract for a message-type list: a filled list, an empty result or a load error.
 */
package com.wl.trade.mine.view;

import com.wl.trade.mine.model.bean.MsgTypeBean;
import com.westock.common.baseclass.IBaseView;

import java.util.List;

public interface MsgTypeView extends IBaseView {
    void onMsgTypeListSuccess(List<MsgTypeBean> msgTypeBeans);

    void onMsgTypeListEmpty();

    void onMsgTypeError(Throwable e);
}
