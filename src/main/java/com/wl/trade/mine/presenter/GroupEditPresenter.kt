/*
 * Edits the user's follow groups by creating, deleting, loading and updating them through the API
 * or the follow group repository. Each result is observed on the Android main thread and passed to
 * the view. Every subscription is added to the base presenter. Updates with operation 4 post a
 * QuoteRequest on the default EventBus instead of calling the view, so listeners elsewhere react
 * to that change.
 */
package com.wl.trade.mine.presenter

import android.content.Context
import android.util.Log
import com.westock.common.baseclass.BasePresenter
import com.wl.trade.barite.net.ApiSubscriber
import com.wl.trade.data.FollowGroupRepository
import com.wl.trade.main.bean.AddSelfGroupSuccessBody
import com.wl.trade.main.bean.FollowGroup
import com.wl.trade.main.event.QuoteRequest
import com.wl.trade.mine.view.GroupEditView
import com.wl.trade.net.header.SecurityRetrofit
import org.greenrobot.eventbus.EventBus

class GroupEditPresenter : BasePresenter<GroupEditView>() {
    private val model: FollowGroupRepository by lazy { FollowGroupRepository() }
    fun addGroup(context: Context, groupName: String) {
        val subscription = SecurityRetrofit.getApi().addFollowGroup(groupName)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(object : ApiSubscriber<AddSelfGroupSuccessBody?>(context) {
                    override fun onSuccess(body: AddSelfGroupSuccessBody?) {
                        // A null body ends the callback without notifying the view, so no group id
                        // is reported.
                        body ?: return
                        view?.onGroupCreated(body.groupId, groupName)
                    }

                    override fun onError(e: Throwable?) {
                        // Keeps ApiSubscriber's own error handling and only adds a debug log line.
                        super.onError(e)
                        Log.d("GroupEditPresenter", e.toString())
                    }
                })
        addSubscription(subscription)
    }

    fun removeGroup(context: Context, position: Int) {
        // The position is sent as the delete parameter and then echoed to onGroupChanged, so the
        // view gets back the same value it passed in.
        val subscription = SecurityRetrofit.getApi().deleteFollowGroup(position)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(object : ApiSubscriber<Any?>(context) {
                    override fun onSuccess(o: Any?) {
                        view?.onGroupChanged(position)
                    }
                })
        addSubscription(subscription)
    }

    fun loadGroups(context: Context) {
        val subscription = model.loadFollowGroups().observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(
                object : ApiSubscriber<List<FollowGroup>>(context, true) {
                    override fun onFailure(e: Throwable?) {
                        view?.showErrorState()
                    }

                    override fun onSuccess(followGroups: List<FollowGroup>) {
                        view?.onGroupsLoaded(followGroups)
                    }
                }
        )
        addSubscription(subscription)
    }

    /**
     * Only groupIds go to the server; operation, index and groupName are used locally after
     * success. With operation 4, an event built with 1001 is posted. Any other operation, for
     * example 2, is passed back to onInputConfirmed together with index and groupName.
     */
    fun operateGroupStocks(context: Context, groupIds: List<String>, operation: Int, index: Int, groupName: String) {
        val subscription = SecurityRetrofit.getApi().updateFollowGroups(groupIds)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(object : ApiSubscriber<Any?>(context) {
                    override fun onSuccess(o: Any?) {
                        if (operation == 4){
                            EventBus.getDefault().post(QuoteRequest(1001))
                        } else {
                            view?.onInputConfirmed(operation, index, groupName)
                        }
                    }
                })
        addSubscription(subscription)
    }
}
