/*
 * Edits stock groups and the stocks in them: it creates groups, adds, removes, moves and regroups
 * stocks, and loads the stocks of one group. Each method builds one server call, moves to the main
 * thread, registers the subscription and reports the outcome. loadGroupAssets also caches the
 * group's asset IDs in preferences and saves the panels through PanelMapper before notifying the
 * view. The two repositories are created lazily on first use and then kept for the presenter's
 * lifetime.
 */
package com.wl.trade.mine.presenter

import android.content.Context
import com.westock.common.baseclass.BasePresenter
import com.westock.common.groupAssetsKey
import com.westock.common.utils.JsonUtils
import com.wl.trade.barite.net.ApiSubscriber
import com.wl.trade.data.FollowGroupRepository
import com.wl.trade.main.bean.AddSelfGroupSuccessBody
import com.wl.trade.main.bean.FollowGroup
import com.wl.trade.main.bean.PanelBean
import com.wl.trade.main.event.QuoteRequest
import com.wl.trade.main.util.PreferenceUtils
import com.wl.trade.mine.view.StockEditView
import com.wl.trade.net.header.SecurityRetrofit
import com.wl.trade.mapper.PanelMapper
import com.wl.trade.quotation.repo.SelfStockService
import com.wl.trade.quotation.repo.impl.SelfStockServiceImpl
import org.greenrobot.eventbus.EventBus
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Func1

class StockEditPresenter : BasePresenter<StockEditView>() {
    /**
     * Only loadGroupAssets uses this repository.
     */
    private val mSelfStockRepo: SelfStockService by lazy { SelfStockServiceImpl() }
    /**
     * Only addGroup uses this repository, to reload the group list after a group is created.
     */
    private val mModel: FollowGroupRepository by lazy { FollowGroupRepository() }

    /**
     * 添加自选/持仓分组
     */
    fun addGroup(context: Context, groupName: String) {
        addSubscription(
                SecurityRetrofit.getInstance().addGroup(groupName)
                        .flatMap(Func1<AddSelfGroupSuccessBody, Observable<List<FollowGroup>>> {
                            // The created-group body is discarded and the chain goes on with a
                            // fresh load of all groups, so a failure in either call takes the
                            // error path and onGroupAdded never runs.
                            mModel.loadFollowGroups()
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : ApiSubscriber<List<FollowGroup>>(context) {
                            public override fun onSuccess(followGroups: List<FollowGroup>?) {
                                // The reloaded list is not passed on; the view only learns that a
                                // group was added.
                                view?.onGroupAdded()
                            }
                        })

        )
    }

    /**
     * 加入其他分组: puts the watch-list/holding stocks into the picked groups
     */
    fun addAssetsToGroups(context: Context, groupIds: List<String>, assetIds: List<String>) {
        // Joining does not call the view; success posts QuoteRequest(1002) on the default EventBus
        // so subscribers refresh instead.
        addSubscription(
                SecurityRetrofit.getInstance().addAssetsToGroups(groupIds, assetIds)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(StockEditPresenter.GroupEventSubscriber(context, context))
        )
    }

    /**
     * 从分组移除: takes the stocks out of this one group; groupIds is a single String here, unlike the list taken by addAssetsToGroups.
     */
    fun removeAssetsFromGroup(context: Context, groupIds: String, assetIds: List<String>) {
        // The server call is cancelAttention; success only calls onAssetsChanged and posts no
        // event.
        addSubscription(
                SecurityRetrofit.getInstance().cancelAttention(groupIds, assetIds)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object: ApiSubscriber<Any>(context) {

                            override fun onError(e: Throwable) {
                                super.onError(e)
                            }

                            // Expression body: if no view is attached, the elvis gives Unit, so
                            // the override still returns Unit.
                            public override fun onSuccess(o: Any?) = view?.onAssetsChanged() ?: Unit
                        })
        )
    }

    /**
     * Same flow as removeAssetsFromGroup, but calls moveAssets; success only tells the view that assets
     * changed.
     */
    fun moveAssetsFromGroup(context: Context, groupIds: String, assetIds: List<String>) {
        addSubscription(
                SecurityRetrofit.getInstance().moveAssets(groupIds, assetIds)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object: ApiSubscriber<Any>(context) {

                            override fun onError(e: Throwable) {
                                super.onError(e)
                            }

                            public override fun onSuccess(o: Any?) = view?.onAssetsChanged() ?: Unit
                        })
        )
    }

    /**
     * 获取分组下自选/持仓列表
     */
    fun loadGroupAssets(context: Context, groupId: String) {
        addSubscription(
                mSelfStockRepo.getGroupPanels(groupId)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : ApiSubscriber<List<PanelBean>>(context, true) {
                            override fun onSuccess(panelBeans: List<PanelBean>) {
                                val assetIds = mutableListOf<String>()
                                // IDs are collected in panel order; for example, panels for A and
                                // B store the JSON of ["A", "B"] under groupId.groupAssetsKey, and
                                // an empty group stores an empty list.
                                panelBeans.forEach { assetIds.add(it.getAssetId()) }
                                PreferenceUtils.put(groupId.groupAssetsKey, JsonUtils.toJson(assetIds))

                                // Both saves run before the view callback, so the data is stored
                                // even if no view is attached.
                                PanelMapper.saveGroup(groupId, panelBeans, false)
                                view?.onPanelsLoaded(panelBeans)
                            }

                            // A failure leaves the cached ID list alone, so an earlier cache for
                            // this group stays in place.
                            override fun onFailure(e1: Throwable?) {
                                view?.onLoadPanelsError()
                            }
                        })
        )
    }

    /**
     * 移动自选至其他分组
     *
     * @param sourceType    确定是自选移动还是持仓移动
     */
    fun updateAssetGroup(context: Context, assetIds: List<String>, groupId: String, sourceType: Int) {
        addSubscription(
                SecurityRetrofit.getInstance().updateAssetGroup(assetIds, groupId)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : ApiSubscriber<Any>(context) {
                            // With sourceType 4, a QuoteRequest(1005, groupId) is posted before
                            // the view callback; groupId must parse as an Int at that point.
                            override fun onSuccess(o: Any?) {
                                // 持仓单独刷新持仓数据
                                if (sourceType == 4) {
                                    EventBus.getDefault().post(QuoteRequest(1005, groupId.toInt()))
                                }
                                // The view gets sourceType back on success and on failure alike.
                                view?.onAssetGroupUpdated(sourceType)
                            }

                            override fun onFailure(e: Throwable?) {
                                view?.onAssetGroupUpdateError(sourceType)
                            }
                        })
        )
    }

    /**
     * A nested, non-inner class, so it holds no reference to the presenter and cannot reach its
     * view; the event bus is its only way to signal success.
     */
    class GroupEventSubscriber(progressView: Context, context: Context) : ApiSubscriber<Any>(context) {
        override fun onSuccess(o: Any?) {
            EventBus.getDefault().post(QuoteRequest(1002))
        }

        override fun onError(e: Throwable) {
            super.onError(e)
        }
    }
}
