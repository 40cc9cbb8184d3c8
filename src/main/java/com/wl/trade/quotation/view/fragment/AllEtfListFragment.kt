/*
 * Shows ETFs in two pages: page 0 always lists Hong Kong ETFs, and page 1 depends on the user's
 * account state. Radio buttons switch between the pages. Swiping is turned off. Event bus messages
 * rebuild page 1 on the main thread, so it follows changes in account or US access without the
 * host being recreated.
 */
package com.wl.trade.quotation.view.fragment

import android.view.View
import androidx.fragment.app.Fragment
import com.westock.common.view.TabPagerAdapter
import com.wl.trade.R
import com.wl.trade.main.BaseFragment
import com.wl.trade.main.constant.MarketType
import com.wl.trade.main.event.QuoteHolder
import com.wl.trade.main.util.UserHelper
import com.wl.trade.common.event.MarketStatusEvent
import com.wl.trade.trade.view.fragment.TradeStatusFragment
import com.westock.common.baseclass.BasePresenter
import kotlinx.android.synthetic.main.fragment_all_etf_list.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AllEtfListFragment : BaseFragment<BasePresenter<*>>(){

    override fun getLayoutResource(): Int {
        return R.layout.fragment_all_etf_list
    }

    override fun initLayout(view: View?) {
        super.initLayout(view)
        bindTabButtons()
        setupViewPager()
    }

    /**
     * The order of this list sets the page indexes: 0 for Hong Kong and 1 for the
     * account-dependent page. The click handlers and changeUsTabFragment use these indexes.
     */
    private fun setupViewPager(){
        val fragmentList = ArrayList<Fragment>()
        fragmentList.add(EtfListFragment.newInstance(302, MarketType.HK))
        fragmentList.add(createSecondTabFragment())
        val tabAdapter = TabPagerAdapter(childFragmentManager, fragmentList)
        vpAllEtf.adapter = tabAdapter
        // With swiping off, only the rbUsEtf and rbHkEtf clicks change the page.
        vpAllEtf.setPagingEnabled(false)
    }


    private fun bindTabButtons() {
        rbUsEtf.setOnClickListener {
            vpAllEtf.currentItem = 1
        }
        rbHkEtf.setOnClickListener {
            vpAllEtf.currentItem = 0
        }
    }

    override fun isRefreshEnable(): Boolean {
        return false
    }

    override fun isCacheEnabled(): Boolean {
        return true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: QuoteHolder) {
        // QuoteHolder codes 101 and 102 both rebuild page 1, and any other code is ignored.
        when (event.code) {
            101 -> {
                changeUsTabFragment()
            }
            102 -> {
                changeUsTabFragment()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: MarketStatusEvent) {
        // UsQuotationReceiveFragment.showAlertError posts level 204, so once US access is granted
        // the receive screen on page 1 is replaced.
        when (event.level) {
            204 -> {
                changeUsTabFragment()
            }
        }
    }

    private fun changeUsTabFragment(){
        val adapter = vpAllEtf.adapter
        // Only page 1 is swapped. If the adapter is missing or of another type, the event does
        // nothing.
        if (adapter is TabPagerAdapter){
            adapter.replaceFragment(1,createSecondTabFragment())
        }
    }

    /**
     * Example: a user with an opened account but no US access gets UsQuotationReceiveFragment.
     * Without an opened account the user gets TradeStatusFragment, built from the login and
     * opening flags. With both an opened account and US access the user gets the US ETF list.
     */
    private fun createSecondTabFragment(): Fragment{
        var fragment: Fragment
        if (!UserHelper.isAccountOpened()){
            fragment = TradeStatusFragment.newInstance(UserHelper.isLogin(),UserHelper.isOpening(),false)
        }else {
            if (!UserHelper.hasUsAccess()){
                fragment = UsQuotationReceiveFragment.newInstance()
            }else {
                fragment = EtfListFragment.newInstance(201, MarketType.US)
            }
        }
        return fragment
    }

    companion object{
        @JvmStatic
        fun newInstance(): AllEtfListFragment {
            return AllEtfListFragment()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
