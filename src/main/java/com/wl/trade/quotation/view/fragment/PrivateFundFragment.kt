/*
 * Shows a single page in the private fund container: a status page without trade login, otherwise
 * the page PrivateFundStatusCallback picks for the account state. setupFragment builds a one-entry
 * list and replaces the container's content with its first entry. It runs from initLayout, on any
 * QuoteHolder event, and after a successful trade login while the status page is showing.
 */
package com.wl.trade.quotation.view.fragment

import android.view.View
import androidx.fragment.app.Fragment
import butterknife.ButterKnife
import com.westock.common.baseclass.BasePresenter
import com.wl.trade.R
import com.wl.trade.main.BaseFragment
import com.wl.trade.main.callback.LoginCallback
import com.wl.trade.main.event.QuoteHolder
import com.wl.trade.main.util.TradeLoginManager
import com.wl.trade.main.util.TradeTimeUtils
import com.wl.trade.trade.view.fragment.TradeStatusFragment
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PrivateFundFragment : BaseFragment<BasePresenter<*>>() {


    override fun getLayoutResource(): Int
        = R.layout.fragment_main_private_fund

    override fun isNeedLazyLoad(): Boolean
        = true

    override fun initLayout(view: View) {
        super.initLayout(view)
        ButterKnife.bind(this, view)
        setupFragment()
    }

    private fun setupFragment() {
        val list = ArrayList<Fragment>()
        if (!TradeTimeUtils.isTradeLogin()) {
            list.add(TradeStatusFragment.newInstance(false, false, false))
        } else {
            TradeLoginManager.create(context).dispatchLoginStatus(PrivateFundStatusCallback(list))
        }

        val fg = childFragmentManager.beginTransaction()
        // list[0] needs a page in the list. The branch without trade login adds one, and each
        // PrivateFundStatusCallback method adds exactly one.
        fg.replace(R.id.fl_private_fund, list[0])
        // commitAllowingStateLoss does not throw when the fragment's state has already been saved;
        // in that case the replacement can be lost when the state is restored.
        fg.commitAllowingStateLoss()
    }

    /**
     * Signed in with an opened account, the trade login page asks the trade password when shown, as the
     * trade tab does (the trade login posts no event): once given, here or before elsewhere, the page is built again.
     */
    override fun onFragmentVisible() {
        super.onFragmentVisible()
        // findFragmentById reads what the container shows now. Once FinancialMainFragment is
        // there, no trade login is asked for again.
        if (TradeTimeUtils.isAccountOpened() && childFragmentManager.findFragmentById(R.id.fl_private_fund) is TradeStatusFragment) {
            TradeLoginManager.create(context).checkTradeLogin(object : LoginCallback {
                override fun onSuccess() {
                    // setupFragment replaces content in this view's container, so it runs only
                    // while the fragment still has a view.
                    if (view != null) setupFragment()
                }
            }, false)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginEvent(loginEvent: QuoteHolder) {
        setupFragment()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        @JvmStatic
        fun create(): PrivateFundFragment {
            return PrivateFundFragment()
        }
    }
}
