/*
 * Serves a FundDetailView with watchlist group actions and fund detail data. Watchlist requests go
 * through SecurityRetrofit and are observed on the main thread before reaching the view. Fund
 * detail and worth requests use FundPublicDetailService and FundPublicWorthService without an
 * observeOn here. Successful group or asset changes also notify other subscribers over EventBus.
 * checkTradeRestriction either lets the caller proceed or opens a compliance dialog, held in a
 * single field. Every subscription is handed to addSubscription.
 */
package com.wl.trade.financial.presenter

import android.content.Context
import android.util.Log
import androidx.fragment.app.FragmentActivity
import com.tencent.bugly.crashreport.CrashReport
import com.westock.common.baseclass.BasePresenter
import com.westock.common.ui.dialog.OnDialogClickListener
import com.wl.trade.barite.net.ApiSubscriber
import com.wl.trade.financial.api.FundPublicDetailService
import com.wl.trade.financial.api.FundPublicWorthService
import com.wl.trade.financial.model.bean.FundPublicDetailResult
import com.wl.trade.financial.model.bean.FundPublicWorthResultBean
import com.wl.trade.financial.view.FundDetailView
import com.wl.trade.common.event.GroupChangedEvent
import com.wl.trade.main.bean.AddSelfGroupSuccessBody
import com.wl.trade.main.bean.AttentionStatusBean
import com.wl.trade.main.bean.ClientTradeRestrictionBean
import com.wl.trade.main.bean.SelfGroupListNoTitle
import com.wl.trade.main.event.QuoteRequest
import com.wl.trade.main.listener.OnTradeStatusListener
import com.wl.trade.main.view.widget.DialogTradeCompliance
import com.wl.trade.net.header.SecurityRetrofit
import org.greenrobot.eventbus.EventBus
import rx.android.schedulers.AndroidSchedulers

/**
 * 关注 Presenter
 */
class GroupStockPresenter : BasePresenter<FundDetailView>() {
    private val detailModel = FundPublicDetailService()
    private val fundWorthModel = FundPublicWorthService()
    /**
     * A single dialog instance lives as long as the presenter, so showComplianceDialog can check
     * whether it is already showing before showing it again.
     */
    private val complianceDialog = DialogTradeCompliance()

    fun addSelfGroup(context: Context, groupName: String) {
        val subscription = SecurityRetrofit.getInstance().addSelfGroup(groupName)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ApiSubscriber<AddSelfGroupSuccessBody>(context) {
                override fun onSuccess(data: AddSelfGroupSuccessBody?) {
                    data?.let {
                        // Posted as sticky so a subscriber that registers later still receives the
                        // latest group change. The event and the view callback fire only for a
                        // non-null body.
                        EventBus.getDefault().postSticky(GroupChangedEvent())
                        mView?.onAddGroupSuccessNew(it.groupId)
                    }
                }

                override fun onError(e: Throwable?) {
                    super.onError(e)
                    // After base handling, a failure is only logged; the view gets no callback.
                    Log.d("trace",e.toString())

                }
            })
        addSubscription(subscription)
    }
    /**
     * 添加资产到自选 分组新
     */
    fun addAssetsToGroups(context: Context, groupIds: List<String>, assetIds: List<String>) {
        // Adds every listed asset to every listed group in one request. On success the view is
        // told first, then a QuoteRequest is posted non-sticky, reaching only subscribers
        // registered at that moment.
        val subscription = SecurityRetrofit.getInstance().addAssetsToGroups(groupIds, assetIds)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ApiSubscriber<Any?>(context) {
                override fun onSuccess(data: Any?) {
                    mView?.onAddStockSuccess()
                    //通知自选组更细事件
                    EventBus.getDefault().post(QuoteRequest(1002))
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                }
            })
        addSubscription(subscription)
    }

    /**
     * 添加资产到组
     */
    fun addAssets(context: Context, assetIds: List<String>) {
        // Same success path as addAssetsToGroups, but the request carries no group ids.
        val subscription = SecurityRetrofit.getInstance().addAssets(assetIds)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ApiSubscriber<Any?>(context) {
                    override fun onSuccess(data: Any?) {
                        mView?.onAddStockSuccess()
                        //通知自选组更细事件
                        EventBus.getDefault().post(QuoteRequest(1002))
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                    }
                })
        addSubscription(subscription)
    }

    /**
     * 取消自选
     * @param context Context
     * @param groupId String
     * @param assetIds List<String>
     */
    fun cancelAttention(context: Context, groupId: String, assetIds: List<String>) {
        // Removes the assets from one group. Only success reaches the view; failures get the base
        // handling alone.
        val subscription = SecurityRetrofit.getInstance().cancelAttention(groupId, assetIds)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ApiSubscriber<Any?>(context) {
                    override fun onSuccess(data: Any?) {
                        mView?.onCancelAttantion()
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                    }
                })
        addSubscription(subscription)
    }

    /**
     * 查询当前资产是否已添加到自选组
     *
     * @param context Context
     * @param assetId String
     */
    fun queryAttentionStatus(context: Context, assetId: String) {
        val subscription = SecurityRetrofit.getInstance().queryAttentionStatus(assetId).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ApiSubscriber<AttentionStatusBean>(context) {
                    // A null body is dropped silently, so the view keeps its previous attention
                    // state.
                    override fun onSuccess(data: AttentionStatusBean?) {
                        if (data != null) {
                            mView?.onAttentionStatus(data)
                        }
                    }

                    // Unlike the other handlers here, this one does not call the base onError, so
                    // a failure only writes a log line.
                    override fun onError(e: Throwable?) {
                        val message = e?.message
                        Log.d("trace", message.toString())
                    }
                })
        addSubscription(subscription)
    }

    /**
     * Takes a FragmentActivity because the compliance dialog needs its supportFragmentManager. A
     * null body calls neither the listener nor the dialog.
     */
    fun checkTradeRestriction(context: androidx.fragment.app.FragmentActivity, onTradeStatusListener: OnTradeStatusListener) {
        val subscription = SecurityRetrofit.getInstance().queryTradeRestriction().observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ApiSubscriber<ClientTradeRestrictionBean>(context, false) {
                    override fun onSuccess(data: ClientTradeRestrictionBean?) {
                        data?.let {
                            when {
                                // Only restrictionStatus 1 lets the trade proceed; every other
                                // value shows the dialog instead of calling the listener.
                                it.restrictionStatus == 1 -> {
                                    onTradeStatusListener.onTradeAllowed()
                                }
                                else -> {
                                    showComplianceDialog(context, it)
                                }
                            }
                        }
                    }
                })

        addSubscription(subscription)
    }

    /**
     * 查询基金详情
     * @param context Context
     * @param fundId String
     */
    fun loadFundDetail(context: Context, fundId: String) {
        val subscription = detailModel.queryPublicDetail(fundId).subscribe(
            object : ApiSubscriber<FundPublicDetailResult>(context) {
                // A failure runs the base handling, then informs the view, then reports the
                // throwable to CrashReport as a caught exception.
                override fun onFailure(e: Throwable) {
                    super.onFailure(e)
                    mView?.onDetailInfoError(e)
                    CrashReport.postCatchedException(e)
                }

                override fun onSuccess(data: FundPublicDetailResult) {
                    mView?.onDetailInfo(data)
                }
            }
        )
        addSubscription(subscription)
    }

    /**
     * 查询基金净值
     * @param context Context
     * @param fundId String
     * @param dateType String
     */
    fun loadFundWorth(context: Context, fundId: String, dateType: String) {
        val subscription = fundWorthModel.queryPublicWorth(fundId, dateType).subscribe(
            object : ApiSubscriber<FundPublicWorthResultBean>(context) {
                override fun onFailure(e: Throwable) {
                    super.onFailure(e)
                    // When no view is attached, the early return also skips the CrashReport call,
                    // unlike in loadFundDetail.
                    if (mView == null) {
                        return
                    }
                    mView?.onFundWorthError(e)
                    CrashReport.postCatchedException(e)
                }

                override fun onSuccess(data: FundPublicWorthResultBean) {
                    mView?.onFundWorth(data)
                }
            }
        )
        addSubscription(subscription)
    }

    /**
     * 查询所有的分组
     */
    fun loadSelfGroupList(context: Context) {
        val subscription = detailModel.querySelfGroupList().observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ApiSubscriber<SelfGroupListNoTitle>(context) {
                override fun onSuccess(data: SelfGroupListNoTitle?) {
                    // The body is passed even when null, so the view must handle a missing group
                    // list.
                    mView?.onGetSelfGroupList(data)
                }
            })
        addSubscription(subscription)
    }

    private fun showComplianceDialog(activity: androidx.fragment.app.FragmentActivity, data: ClientTradeRestrictionBean) {
        // Returns while the dialog is visible, so repeated checks do not stack a second copy.
        if (complianceDialog.getDialog() != null && complianceDialog.getDialog()!!.isShowing) {
            return
        }
        complianceDialog.setRestrictionInfo(data)
        // The listener's callbacks are empty, so confirm and cancel trigger no presenter action.
        complianceDialog.setOnDialogClickListener(EmptyComplianceListener())
        complianceDialog.show(activity.supportFragmentManager, "DialogTradeCompliance")
    }
    class EmptyComplianceListener : OnDialogClickListener {
        override fun onConfirm() {

        }

        override fun onCancel() {

        }

    }
}
