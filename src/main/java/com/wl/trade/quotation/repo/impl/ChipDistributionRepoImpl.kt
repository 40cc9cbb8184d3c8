package com.wl.trade.quotation.repo.impl

import com.wl.trade.main.constant.MarketType
import com.wl.trade.mine.model.bean.ChipDistributionBean
import com.wl.trade.quotation.net.QuotationApi
import com.wl.trade.quotation.repo.ChipDistributionRepo
import rx.Observable

/**
 *  筹码分布仓储层的实现类
 */
class ChipDistributionRepoImpl : ChipDistributionRepo{
    /**
     * Passes all four arguments, in order, to the shared QuotationApi instance and returns its
     * Observable unchanged. The nullable average price and symbol are passed on without checks.
     */
    override fun getChipDistribution(
        marketType: MarketType,
        date: String,
        avgPrice: String?,
        symbolC: String?
    ): Observable<ChipDistributionBean> {
        return QuotationApi.getInstance().getChipDistribution(marketType, date, avgPrice,symbolC)
    }
}
