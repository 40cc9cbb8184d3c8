/*
 * page holds the number of the last page shown. loadFirstPage always asks for page 1 and resets
 * page on success. loadNextPage asks for page + 1 and advances page only when that page brought
 * messages, so a failed or empty load-more leaves it unchanged and the next load-more asks for the
 * same page again. The view learns that the list has ended through onNoMoreMessage.
 */
package com.wl.trade.mine.presenter;

import android.content.Context;

import com.westock.common.baseclass.BasePresenter;
import com.wl.trade.barite.net.ApiSubscriber;
import com.wl.trade.mine.model.MsgRepository;
import com.wl.trade.mine.model.bean.SystemMsgBean;
import com.wl.trade.mine.view.SystemMsgView;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Loads the messages of one category page by page: the first page on (re)load, the next one on
 * load-more; a page shorter than PAGE_SIZE is the last one.
 */
public class SystemMsgPresenter extends BasePresenter<SystemMsgView> {

    /**
     * A reply with fewer messages than this is taken as the end of the list. With 20, a first page
     * of 7 shows 7 messages and then calls onNoMoreMessage.
     */
    public static final int PAGE_SIZE = 20;

    private final MsgRepository repository = new MsgRepository();
    /**
     * The last page loaded, which is 1 before any load.
     */
    private int page = 1;

    public void loadFirstPage(Context context, int msgType) {
        addSubscription(repository.getMessages(msgType, 1, PAGE_SIZE)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<List<SystemMsgBean>>(context, true) {
                    @Override
                    public void onSuccess(List<SystemMsgBean> messages) {
                        if (view == null) {
                            return;
                        }
                        // page is reset when the reply arrives, not when the request is sent, so
                        // it changes only once the first page is in. An empty first page still
                        // resets it.
                        page = 1;
                        if (messages == null || messages.isEmpty()) {
                            view.onNewMessageListEmpty();
                            return;
                        }
                        view.onNewMessageListSuccess(messages);
                        if (messages.size() < PAGE_SIZE) {
                            view.onNoMoreMessage();
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        if (view != null) {
                            view.onNewMessageListError(e);
                        }
                    }
                }));
    }

    public void loadNextPage(Context context, int msgType) {
        // next is computed now and captured, so the reply sets page to the page it answered. With
        // page 3, the request and the update both use 4.
        final int next = page + 1;
        addSubscription(repository.getMessages(msgType, next, PAGE_SIZE)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<List<SystemMsgBean>>(context, true) {
                    @Override
                    public void onSuccess(List<SystemMsgBean> messages) {
                        if (view == null) {
                            return;
                        }
                        // An empty further page is not an error; the list simply ends. page stays
                        // as it was, so a retry asks for the same page.
                        if (messages == null || messages.isEmpty()) {
                            view.onNoMoreMessage();
                            return;
                        }
                        // page is advanced only after messages arrived.
                        page = next;
                        view.onMoreMessageListSuccess(messages);
                        // Exactly PAGE_SIZE messages do not end the list; a later empty page does.
                        if (messages.size() < PAGE_SIZE) {
                            view.onNoMoreMessage();
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        if (view != null) {
                            view.onMoreMessageListError(e);
                        }
                    }
                }));
    }
}
