/*
 * Builds a flat, multi-type list for a hot-product screen from grouped service results.
 * loadFundHotProducts queries FundHotProductService by customType. It turns each group into one
 * header item followed by one child item per product, then hands the whole list to onListLoaded in
 * a single call, or the error to onListError. Item types distinguish headers (0), products by fund
 * type (2 or 3), and the last product of the "现金宝" group (4 or 5).
 */
package com.wl.trade.financial.presenter

import android.content.Context
import com.westock.common.baseclass.BasePresenter
import com.westock.common.baseclass.BaseView
import com.wl.trade.barite.net.ApiSubscriber
import com.wl.trade.financial.api.FundHotProductService
import com.wl.trade.financial.model.bean.FinancialProductBaseInfo
import com.wl.trade.financial.model.bean.FinancialProductItem
import com.wl.trade.financial.model.bean.FundHotProductResultBean

/**
 * 基金热卖精选 Presenter
 */
class FundHotProductPresenter : BasePresenter<BaseView>() {

    private val model = FundHotProductService()

    fun loadFundHotProducts(context: Context?, customType: String?) {
        val subscription = model.queryHotProducts(customType).subscribe(
            object : ApiSubscriber<FundHotProductResultBean>(context) {

                override fun onFailure(e: Throwable) {
                    mView?.onListError(e)
                }

                override fun onSuccess(result: FundHotProductResultBean) {
                    val list = arrayListOf<FinancialProductItem>()
                    for (bean in result.result) {
                        // The header keeps the group's name and publicity copy, and its baseInfo
                        // carries only the group's customType.
                        var item = FinancialProductItem(bean.classifyName, bean.publicityCopy)
                        item.itemType = 0
                        item.baseInfo = FinancialProductBaseInfo().apply {
                            this.customType = bean.customType
                        }
                        list.add(item)

                        for (dataBean in bean.list) {
                            // Child items have an empty title and copy; everything shown for a
                            // product travels in baseInfo.
                            val childItem = FinancialProductItem("", "")
                            // A fundType other than "1" or "2" leaves itemType at whatever
                            // FinancialProductItem starts with, since neither branch assigns it.
                            if (dataBean.fundType == "1") {
                                childItem.itemType = 2
                            } else if (dataBean.fundType == "2") {
                                childItem.itemType = 3
                            }

                            // the last product of the "现金宝" block gets a footer item type
                            if (bean.classifyName == "现金宝"
                                && dataBean.productId == bean.list[bean.list.size - 1].productId
                            ) {
                                // The last-product test compares productId, so any product in that
                                // group sharing the last one's id also matches. Here the mapping
                                // runs "2" to 4 and "1" to 5, while ordinary rows map "1" to 2 and
                                // "2" to 3.
                                if (dataBean.fundType == "2") {
                                    childItem.itemType = 4
                                } else if (dataBean.fundType == "1") {
                                    childItem.itemType = 5
                                }
                            }

                            childItem.baseInfo = FinancialProductBaseInfo().apply {
                                productId = dataBean.productId
                                productName = dataBean.productName
                                currency = dataBean.currency
                                advertisement = dataBean.advertisement
                                incomeIndicatorsId = dataBean.incomeIndicatorsId
                                performance = dataBean.performance
                                period = dataBean.period
                                fundType = dataBean.fundType
                            }
                            list.add(childItem)
                        }
                    }
                    mView?.onListLoaded(list)
                }
            }
        )
        addSubscription(subscription)
    }

}
