/*
 * Implements the company data reads by forwarding each call, with arguments unchanged, to the
 * QuotationService instance fetched on every call. Only getCompanyInfo adds observeOn for the
 * Android main thread. Every other Observable is returned exactly as the service builds it, so its
 * subscriber decides where results arrive. None of the methods sets subscribeOn, and none caches
 * or checks values.
 */
package com.wl.trade.quotation.repo.impl

import com.wl.trade.main.constant.MarketType
import com.wl.trade.quotation.net.finance.QuotationService
import com.wl.trade.quotation.repo.F10Repo
import com.wl.trade.quotation.repo.bean.CompanyInfoBean
import com.wl.trade.quotation.repo.bean.CorporateActionsStockSplitsBean
import com.wl.trade.quotation.repo.bean.CurrencyBean
import com.wl.trade.quotation.repo.bean.ExecutiveListBean
import com.wl.trade.quotation.repo.bean.ExecutiveProfileBean
import com.wl.trade.quotation.repo.bean.FinancialKeyIndicatorsBean
import com.wl.trade.quotation.repo.bean.FinancialReportAnnualReportStageBean
import com.wl.trade.quotation.repo.bean.FinancialReportTypeBean
import com.wl.trade.quotation.repo.bean.MainCompositionBean
import com.wl.trade.quotation.repo.bean.MainCompositionProfitProfileBean
import rx.Observable
import rx.android.schedulers.AndroidSchedulers

class F10RepoImpl : F10Repo {

    override fun getCurrency(from: String): Observable<CurrencyBean>
            = QuotationService.getInstance().getCurrency(from)

    override fun getExecutiveList(symbol: String): Observable<ExecutiveListBean>
            = QuotationService.getInstance().getExecutiveList(symbol)

    /**
     * Maps onto the service's getStockSplits. splitType and sort go through verbatim, so their
     * accepted values are set by the service.
     */
    override fun getCorporateStockSplits(
        marketType: MarketType,
        symbol: String,
        startDate: String,
        endDate: String,
        splitType: String,
        sort: String
    ): Observable<MutableList<CorporateActionsStockSplitsBean>>
            = QuotationService.getInstance().getStockSplits(marketType, symbol, startDate, endDate, splitType, sort)

    /**
     * The only method here that switches delivery to the main thread, so subscribers can update
     * views directly. For the other methods the caller must do this itself.
     */
    override fun getCompanyInfo(marketType: MarketType, symbol: String): Observable<CompanyInfoBean>
            = QuotationService.getInstance().getCompanyInfo(marketType, symbol).observeOn(AndroidSchedulers.mainThread())

    override fun getAnnualReportStage(
        marketType: MarketType,
        symbol: String
    ): Observable<FinancialReportAnnualReportStageBean>
            = QuotationService.getInstance().getAnnualReportStage(marketType, symbol)

    /**
     * pageNumber and pageSize are Strings passed through as they are, so no range or numeric check
     * happens at this layer.
     */
    override fun getFinancialKeyIndicators(
        marketType: MarketType,
        symbol: String,
        startDate: String,
        endDate: String,
        reportType: String,
        sort: String,
        pageNumber: String,
        pageSize: String
    ): Observable<FinancialKeyIndicatorsBean>
            = QuotationService.getInstance().getFinancialKeyIndicators(marketType, symbol, startDate, endDate, reportType, sort, pageNumber, pageSize)

    override fun getExecutiveProfile(symbol: String, name: String): Observable<ExecutiveProfileBean>
            = QuotationService.getInstance().getExecutiveProfile(symbol, name)

    /**
     * Maps onto the service's getReportTypes and returns its mutable list as is.
     */
    override fun getFinancialReportTypes(
        marketType: MarketType,
        symbol: String
    ): Observable<MutableList<FinancialReportTypeBean>>
            = QuotationService.getInstance().getReportTypes(marketType, symbol)

    override fun getMainComposition(
        marketType: MarketType,
        symbol: String,
        startDate: String,
        endDate: String,
        reportType: String,
        sort: String,
        segmentType: String
    ): Observable<MainCompositionBean>
            = QuotationService.getInstance().getMainComposition(marketType, symbol, startDate, endDate, reportType, sort, segmentType)

    /**
     * Takes the same arguments as getMainComposition, in the same order, but maps onto the
     * service's getProfitProfile and returns the profit profile bean.
     */
    override fun getMainCompositionProfitProfile(
        marketType: MarketType,
        symbol: String,
        startDate: String,
        endDate: String,
        reportType: String,
        sort: String,
        segmentType: String
    ): Observable<MainCompositionProfitProfileBean>
            = QuotationService.getInstance().getProfitProfile(marketType, symbol, startDate, endDate, reportType, sort, segmentType)
}
