/*
 * Loads quotation data for one security: industry and sub-track details, a main quote panel, a
 * new-style panel and a detail panel. Each is an Rx stream observed on the Android main thread,
 * passed to the attached IndustryPanelView when one is set, and registered through
 * addSubscription. Panel replies are shown only when their assetId matches the request. A type 4
 * detail panel that names a target asset chains into loadMainStockQuote, which also posts a
 * StockInfoEvent.
 */
package com.wl.trade.quotation.presenter

import android.text.TextUtils
import com.westock.common.baseclass.BasePresenter
import com.westock.common.net.ApiException
import com.westock.common.utils.LogUtils
import com.wl.trade.main.bean.IndustryBean
import com.wl.trade.main.bean.LabBean
import com.wl.trade.main.bean.NewPanelBean
import com.wl.trade.main.bean.PanelBean
import com.wl.trade.main.constant.MarketType
import com.wl.trade.main.util.StockTypeUtils
import com.wl.trade.quotation.repo.PanelService
import com.wl.trade.quotation.repo.impl.PanelServiceImpl
import com.wl.trade.main.view.IndustryPanelView
import com.wl.trade.quotation.event.StockInfoEvent
import com.wl.trade.quotation.net.BaseQuotationRequest
import com.wl.trade.quotation.net.QuotationApi
import org.greenrobot.eventbus.EventBus
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Func1

class PricePresenter : BasePresenter<IndustryPanelView>() {

    /**
     * Created on first use and used only by loadNewPanel and loadPanel; the other loads call
     * QuotationApi directly.
     */
    private val mPanelRepo: PanelService by lazy { PanelServiceImpl() }

    // 获取行业信息
    fun loadIndustryDetail(market: MarketType?, indusCode: String?) {
        val subscription = QuotationApi.getInstance().getIndustryDetail(market, indusCode)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseQuotationRequest<IndustryBean>(true) {
                override fun onSuccess(industryBean: IndustryBean) {
                    // When the reply omits the industry code, the requested indusCode is written
                    // back so the view gets the code it asked for.
                    if (TextUtils.isEmpty(industryBean.induCode)) {
                        industryBean.induCode = indusCode
                    }
                    view?.showIndustry(industryBean)
                }

                // Does not call super, so only ApiException is logged and any other error ends the
                // request with nothing shown.
                override fun onError(e: Throwable) {
                    if (e is ApiException) {
                        LogUtils.e(e, "get_indu_detail getInduDetail Exception")
                    }
                }
            })
        addSubscription(subscription)
    }

    // 获取小赛道信息
    fun loadLabDetail(market: MarketType?, labId: String?) {
        val subscription = QuotationApi.getInstance().getLabDetail(market, labId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseQuotationRequest<LabBean>(true) {
                override fun onSuccess(labBean: LabBean) {
                    // Same fallback as the industry request: an empty labId is replaced by the
                    // requested labId before showLab.
                    if (TextUtils.isEmpty(labBean.labId)) {
                        labBean.labId = labId
                    }
                    view?.showLab(labBean)
                }

                override fun onError(e: Throwable) {
                    if (e is ApiException) {
                        LogUtils.e(e, "get_lab_detail getLabDetail Exception")
                    }
                }
            })
        addSubscription(subscription)
    }

    // 获取主行情面板数据，取返回列表的第一个面板
    fun loadMainStockQuote(assetId: String, mainAssetId: List<String>) {
        // Always queries the HK market; the mapper reduces the returned list to its first panel,
        // so at most one panel reaches the view even when several ids are passed.
        val subscription = QuotationApi.getInstance().getPanelList(MarketType.HK, 1, mainAssetId)
            .map(FirstPanelMapper)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseQuotationRequest<PanelBean>() {
                override fun onSuccess(panelBean: PanelBean) {
                    view?.showPanel(panelBean)

                    // Pairs the caller's assetId with the returned panel's assetId and a stock
                    // type derived from secSType; an empty reply still shows and posts the blank
                    // PanelBean from FirstPanelMapper.
                    val event = StockInfoEvent(808, assetId, panelBean.assetId, StockTypeUtils.getStockType(panelBean.secSType))
                    EventBus.getDefault().post(event)
                }

                override fun onError(e: Throwable?) {
                    super.onError(e)
                    if (e is ApiException) {
                        LogUtils.e(e, "get_quot_kv mainstock Exception")
                    }
                }
            })
        addSubscription(subscription)
    }

    fun loadNewPanel(market: MarketType?, assetId: String?) {
        val subscription = mPanelRepo.getNewPanel(market, assetId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseQuotationRequest<NewPanelBean>() {
                override fun onSuccess(panelBean: NewPanelBean) {
                    // Drops a reply whose assetId differs from the requested one, and every reply
                    // when assetId is null, so a reply for another asset cannot replace the
                    // current panel.
                    if (assetId != null && assetId == panelBean.assetId) {
                        view?.showNewPanel(panelBean)
                    }
                }
            })
        addSubscription(subscription)
    }

    fun loadPanel(market: MarketType?, type: Int, assetId: String?) {
        val subscription = mPanelRepo.getPanel(market, type, assetId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseQuotationRequest<PanelBean>() {
                override fun onSuccess(panelBean: PanelBean) {
                    if (assetId != null && assetId == panelBean.assetId) {
                        view?.showPanelDetail(panelBean)
                        // 类型为4且有关联标的时，加载关联标的的主行情
                        if (type == 4 && !TextUtils.isEmpty(panelBean.targetAssetId)) {
                            // The requested assetId, not the target's, becomes the event's first
                            // id.
                            assetId.let { loadMainStockQuote(it, arrayListOf(panelBean.targetAssetId)) }
                        }
                    }
                }
            })
        addSubscription(subscription)
    }

    // 取列表的第一个面板，列表为空时返回空面板
    private object FirstPanelMapper : Func1<List<PanelBean>, PanelBean> {
        /**
         * A null or empty list yields a new PanelBean instead of an error; for example [p1, p2]
         * maps to p1 and [] maps to PanelBean().
         */
        override fun call(list: List<PanelBean>?): PanelBean = if ((list?.size ?: 0) > 0) list!![0] else PanelBean()
    }

}
