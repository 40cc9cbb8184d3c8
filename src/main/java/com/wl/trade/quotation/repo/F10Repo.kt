/*
 * Declares the reads for a stock's company data sections: currency, executives and one executive's
 * profile, stock splits, company info, report release stage, key financial indicators, report
 * types, main composition and profit profile. Each returns an rx Observable, so callers choose
 * threads and subscribe. Most are keyed by market type plus symbol. The period reads also take
 * start and end dates, a report type, a sort order, and either a segment type or a page number and
 * page size.
 */
package com.wl.trade.quotation.repo

import com.wl.trade.main.constant.MarketType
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

/**
 * Apart from marketType, every parameter is a String, so dates, sort order and paging values
 * travel as text. Split and report-type queries return MutableList rather than one bean.
 */
interface F10Repo {

    /**
     * 公司币种
     */
    fun getCurrency(from: String): Observable<CurrencyBean>

    /**
     * 执行董事列表
     */
    fun getExecutiveList(symbol: String): Observable<ExecutiveListBean>

    /**
     * 分红送股
     */
    fun getCorporateStockSplits(
        marketType: MarketType,
        symbol: String,
        startDate: String,
        endDate: String,
        splitType: String,
        sort: String
    ): Observable<MutableList<CorporateActionsStockSplitsBean>>

    /**
     * 公司资料
     */
    fun getCompanyInfo(marketType: MarketType, symbol: String): Observable<CompanyInfoBean>

    /**
     * 获取财报发布状态
     */
    fun getAnnualReportStage(marketType: MarketType, symbol: String): Observable<FinancialReportAnnualReportStageBean>

    /**
     * 财务关键指数
     */
    fun getFinancialKeyIndicators(
        marketType: MarketType,
        symbol: String,
        startDate: String,
        endDate: String,
        reportType: String,
        sort: String,
        pageNumber: String,
        pageSize: String
    ): Observable<FinancialKeyIndicatorsBean>

    /**
     * 执行董事个人信息
     */
    fun getExecutiveProfile(symbol: String, name: String): Observable<ExecutiveProfileBean>

    /**
     * 财务报告类型接口
     */
    fun getFinancialReportTypes(marketType: MarketType, symbol: String): Observable<MutableList<FinancialReportTypeBean>>

    /**
     * 主营构成
     */
    fun getMainComposition(
        marketType: MarketType,
        symbol: String,
        startDate: String,
        endDate: String,
        reportType: String,
        sort: String,
        segmentType: String
    ): Observable<MainCompositionBean>

    /**
     * 主营概况（利润概况）
     */
    fun getMainCompositionProfitProfile(
        marketType: MarketType,
        symbol: String,
        startDate: String,
        endDate: String,
        reportType: String,
        sort: String,
        segmentType: String
    ): Observable<MainCompositionProfitProfileBean>

}
