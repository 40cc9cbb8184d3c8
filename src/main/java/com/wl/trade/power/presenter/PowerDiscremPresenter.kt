/*
 * Checks whether the user has the entitlement, stores the result in a flag and reports it to the
 * attached view. loadPower subscribes to the model's checkPower with results delivered on the main
 * thread. A bean with errorNo 0 sets the flag and calls the success callback. Any other bean, or a
 * null bean, clears the flag and calls the failure callback. An error shows the ERROR state and
 * calls failure without touching the flag. Every path ends by resetting the view's refresh status.
 */
package com.wl.trade.power.presenter

import com.westock.common.baseclass.BasePresenter
import com.westock.common.ui.stateview.IStateView
import com.wl.trade.main.ResultSubscriber
import com.wl.trade.main.bean.HkPowerResultBean
import com.wl.trade.power.model.PowerModel
import com.wl.trade.power.view.PowerDiscremView
import rx.android.schedulers.AndroidSchedulers

class PowerDiscremPresenter : BasePresenter<PowerDiscremView>() {

    private val model = PowerModel()
    //柜台码状态
    private var powerEnabled = false

    /**
     * Holds the latest result. It is false until a bean with errorNo 0 arrives, and an error
     * leaves it unchanged.
     */
    fun getPowerEnabled() = powerEnabled

    /**
     * 检测用户是否开通权益
     */
    fun loadPower() {
        model.checkPower()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ResultSubscriber<HkPowerResultBean>() {
                    override fun onResult(bean: HkPowerResultBean?) {
                        super.onResult(bean)
                        // SUCCESS is shown for any non-null bean, even one whose errorNo is
                        // nonzero, because the state reflects that a reply arrived.
                        if (null != view && null != bean) {
                            view!!.setState(IStateView.ViewState.SUCCESS)
                        }
                        if (null != bean && bean.errorNo == 0) {
                            setPowerEnabled(true)
                            view?.onPowerDiscremSuccess()
                        } else {
                            setPowerEnabled(false)
                            view?.onPowerDiscremFial()
                        }
                        // This runs on both branches, so pull-to-refresh stops whether or not the
                        // check passed.
                        view?.resetRefreshStatus()
                    }

                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        view?.setState(IStateView.ViewState.ERROR)
                        view?.onPowerDiscremFial()
                        view?.resetRefreshStatus()
                    }

                })
    }

    fun setPowerEnabled(sign: Boolean) {
        this.powerEnabled = sign
    }
}
