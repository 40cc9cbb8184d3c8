/*
 * An activity that extends BaseActivity with a presenter of any type argument and declares no
 * members of its own.
 */
package com.wl.trade.quotation.view.activity

import com.westock.common.baseclass.BasePresenter
import com.wl.trade.main.BaseActivity

class TradeAssetsFunctionActivity : BaseActivity<BasePresenter<*>>() {

}
