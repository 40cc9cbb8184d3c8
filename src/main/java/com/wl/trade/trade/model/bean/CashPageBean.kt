package com.wl.trade.trade.model.bean

/**
 * One row of the "my cash" page: the account's funds in one currency together with the balance
 * that can be used in that currency.
 */
data class CashPageBean(
    val currencyFundInfosBean: AssetBean.CurrencyFundInfosBean,
    val enableCurrencyBalance: String?
)
