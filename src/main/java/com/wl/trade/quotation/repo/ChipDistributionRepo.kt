package com.wl.trade.quotation.repo

import com.wl.trade.main.constant.MarketType
import com.wl.trade.mine.model.bean.ChipDistributionBean
import rx.Observable

/**
 * 筹码分布仓储层的类
 */
interface ChipDistributionRepo {

    /**
     * 筹码分布
     * @param marketType 市场类型
     * @param date 交易日期
     * @param avgPrice 平均成本
     * @param symbolC 股票ID
     */
    fun getChipDistribution(marketType: MarketType, date: String, avgPrice: String?, symbolC: String?): Observable<ChipDistributionBean>

}
