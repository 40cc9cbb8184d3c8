package com.wl.trade.quotation.event

import com.wl.trade.quotation.repo.bean.EtfDetailTopTenHoldBean
import com.wl.trade.quotation.repo.bean.EtfDetailTopTenIndustriesBean

/**
 * @describe etf 详情 前10持仓个股 相关事件
 */
data class EtfDetailInfoEvent(val assetId: String? = null, val topTenHold:EtfDetailTopTenHoldBean? = null, val topTenIndustries: EtfDetailTopTenIndustriesBean? = null, val depthAnalysis : String? = "", val hasData : Boolean = true)
