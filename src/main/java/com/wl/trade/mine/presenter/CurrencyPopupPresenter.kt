/*
 * Backs a currency picker and the asset chart shown with it. loadCharts fetches chart data for a
 * target currency and duration, then shows either the data or an empty state. buildCurrencyList
 * returns the picker entries and marks the one whose code equals the currency last given to
 * setCurrency. That field is the only shared state, so setCurrency must run before
 * buildCurrencyList for the mark to match the current choice.
 */
package com.wl.trade.mine.presenter

import android.content.Context
import com.tencent.bugly.crashreport.CrashReport
import com.westock.common.baseclass.BasePresenter
import com.westock.common.ui.stateview.IStateView
import com.wl.trade.R
import com.wl.trade.mine.model.bean.AssetChartsBean
import com.wl.trade.mine.view.AssetChartsView
import com.wl.trade.net.header.SecurityRetrofit
import com.wl.trade.barite.net.ApiSubscriber
import com.wl.trade.trade.model.bean.CurrencyPopupBean
import rx.android.schedulers.AndroidSchedulers

class CurrencyPopupPresenter : BasePresenter<AssetChartsView>() {
    /**
     * Compared with each entry's moneyType in markSelected; until setCurrency runs, the HKD entry
     * is the selected one.
     */
    private var currency: String = "HKD"

    fun loadCharts(context: Context, toCurrency: String, duration: Int) {
        addSubscription(
                SecurityRetrofit.getInstance().loadAssetCharts(toCurrency, duration).observeOn(AndroidSchedulers.mainThread()).subscribe(object : ApiSubscriber<AssetChartsBean>(context, false) {
                    public override fun onSuccess(dataBean: AssetChartsBean) {
                        // An empty result shows the EMPTY state instead of calling onSuccess, so
                        // the view's onSuccess never receives an empty result.
                        if (dataBean.getResult().isEmpty()) {
                            view?.setState(IStateView.ViewState.EMPTY)
                        } else {
                            view?.onSuccess(dataBean)
                        }
                    }
                })
        )
    }

    fun buildCurrencyList(context: Context): List<CurrencyPopupBean> {
        val data = mutableListOf<CurrencyPopupBean>()

        // Fixed order, HKD first and USD second; the third argument is stored as imagType.
        val mList = arrayOf(CurrencyPopupBean(context.getString(R.string.money_hk), "HKD", "2"),
                CurrencyPopupBean(context.getString(R.string.money_us), "USD", "1"))
        // Each entry is copied into a new bean, so every call returns fresh objects marked from
        // the current currency; after setCurrency("USD") the HKD entry gets isSelect false and the
        // USD entry true.
        mList.forEach { bean ->
            val b = CurrencyPopupBean()
            val moneyType = bean.moneyType
            b.moneyName = bean.moneyName
            b.moneyType = moneyType
            b.imagType = bean.imagType
            markSelected(moneyType,b)
            data.add(b)
        }
        return data
    }

    fun setCurrency(currency: String) {
        this.currency = currency
    }

    private fun markSelected(moneyType: String, bean: CurrencyPopupBean) {
        try {
            // This is an exact, case-sensitive match, so "usd" would not select the USD entry. If
            // anything throws, the bean is left unselected and the exception goes to CrashReport
            // rather than the caller.
            bean.isSelect = moneyType == currency
        } catch (e: Exception) {
            bean.isSelect = false
            CrashReport.postCatchedException(e)
        }
    }
}
