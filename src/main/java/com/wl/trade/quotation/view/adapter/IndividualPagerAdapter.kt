/*
 * Chooses the page fragment for each stock in a swipeable list.
 */
package com.wl.trade.quotation.view.adapter

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.wl.trade.main.bean.IndividualBean
import com.wl.trade.main.constant.MarketType
import com.wl.trade.main.util.UserHelper
import com.wl.trade.quotation.view.fragment.IndividualDetailFragment
import com.wl.trade.quotation.view.fragment.UsQuotationReceiveFragment
import com.wl.trade.trade.view.fragment.TradeStatusFragment
import com.westock.common.view.BaseFragmentPagerAdapter

class IndividualPagerAdapter(context: Context, fm: FragmentManager, list: List<IndividualBean>) : BaseFragmentPagerAdapter<IndividualBean>(fm, list) {

    /**
     * Only US-market stocks are gated. Logged out, the page shows TradeStatusFragment with the
     * user's trade status and its description. Logged in without US quotes received, it shows
     * UsQuotationReceiveFragment. Otherwise, and for every other market, it shows
     * IndividualDetailFragment built from the stock's asset id, name, market and security type.
     */
    override fun getItem(i: Int, individualBean: IndividualBean): Fragment {

        var fragment: Fragment = if (individualBean.marketType == MarketType.US) {
            if (!UserHelper.isLoginAccount()) {
                TradeStatusFragment.newInstance(
                    UserHelper.getTradeStatus(),
                    UserHelper.getTradeStatusDesc(),
                    false
                )
            } else {
                if (!UserHelper.isUsQuotationReceived()) {
                    UsQuotationReceiveFragment()
                } else {
                    IndividualDetailFragment.newInstance(
                        individualBean.assetId,
                        individualBean.stockName,
                        individualBean.marketType,
                        individualBean.secType
                    )
                }
            }
        } else {
            IndividualDetailFragment.newInstance(
                individualBean.assetId,
                individualBean.stockName,
                individualBean.marketType,
                individualBean.secType
            )
        }
        return fragment
    }

}
