/*
 * Fetches the message categories from MsgRepository, switches the reply to the main thread and
 * hands it to the attached MsgTypeView. A non-empty list goes to onMsgTypeListSuccess, a null or
 * empty one to onMsgTypeListEmpty, and an error to onMsgTypeError.
 */
package com.wl.trade.mine.presenter;

import android.content.Context;

import com.westock.common.baseclass.BasePresenter;
import com.wl.trade.barite.net.ApiSubscriber;
import com.wl.trade.mine.model.MsgRepository;
import com.wl.trade.mine.model.bean.MsgTypeBean;
import com.wl.trade.mine.view.MsgTypeView;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Loads the message categories of the message centre.
 */
public class MsgTypePresenter extends BasePresenter<MsgTypeView> {

    private final MsgRepository repository = new MsgRepository();

    public void loadMsgTypes(Context context) {
        addSubscription(repository.getMsgTypes()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<List<MsgTypeBean>>(context, true) {
                    @Override
                    public void onSuccess(List<MsgTypeBean> types) {
                        // The view may be detached before the reply arrives, and then the reply is
                        // dropped.
                        if (view == null) {
                            return;
                        }
                        // A null list counts as empty, so onMsgTypeListSuccess never gets null.
                        if (types == null || types.isEmpty()) {
                            view.onMsgTypeListEmpty();
                        } else {
                            view.onMsgTypeListSuccess(types);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        if (view != null) {
                            view.onMsgTypeError(e);
                        }
                    }
                }));
    }
}
