/*
 * Shows profit history in two tabs, each a fragment from HistoryProfitFragmentFactory placed in
 * trade_history_profit_root. start() stores a market index and an asset-type index in companion
 * fields, then launches the activity. initLayout builds both fragments, puts the one at the market
 * index into the container, and checks the matching radio button. After that, the radio group
 * switches tabs by adding a fragment the first time it is chosen and afterwards only hiding and
 * showing it, so a fragment stays alive once added.
 */
package com.wl.trade.trade.view.activity

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

import com.westock.common.baseclass.BasePresenter
import com.wl.trade.R
import com.wl.trade.main.BaseActivity
import com.wl.trade.main.help.WebPageLauncher
import com.wl.trade.trade.view.fragment.HistoryProfitFragmentFactory

import org.jetbrains.anko.sdk27.coroutines.onClick

class TradeHistoryProfitActivity : BaseActivity<BasePresenter<*>>(), RadioGroup.OnCheckedChangeListener {


    override fun getLayoutResource(): Int = R.layout.activity_trade_history_profit_layout

    /**
     * Index 0 holds the type-0 fragment built with assetsTypeIndex, and index 1 holds the type-1
     * fragment with asset type 0. Both normalFragment and onCheckedChanged depend on this order.
     */
    private val fragments:MutableList<Fragment> = ArrayList()             // 碎片列表
    private var fm: FragmentManager? = null                // 片段管理器
    private var fragment: Fragment? = null
    private var transaction: FragmentTransaction? = null                         // 片段事物


    private fun initFragment() {
        val fragmentIntraday = HistoryProfitFragmentFactory.newInstance(0, assetsTypeIndex)
        val fragmentHolds = HistoryProfitFragmentFactory.newInstance(1 ,0)
        fragments.add(fragmentIntraday)
        fragments.add(fragmentHolds)
    }

    private fun initView() {
        initFragment()
        normalFragment()

        // The button is checked before the listener is attached, so this first check does not run
        // onCheckedChanged; the starting fragment comes from normalFragment alone.
        if(marketIdIndex == 0) {
            (findViewById(R.id.hk_title_rb) as RadioButton).isChecked = true
        }else{
            (findViewById(R.id.us_title_rb) as RadioButton).isChecked = true
        }
        (findViewById(R.id.trade_history_title_rg) as RadioGroup).setOnCheckedChangeListener(this)
    }

    private fun normalFragment() {
        fm = supportFragmentManager
        transaction = fm?.beginTransaction()
        fragments.let {
            // marketIdIndex indexes the two-entry list directly, so it must be 0 or 1; for
            // example, 1 shows the type-1 fragment first.
            fragment = it[marketIdIndex]
        }
        transaction?.replace(R.id.trade_history_profit_root,fragment!!)
        transaction?.commit()
    }


    override fun getNavBar(): View? {
        // Builds the custom top bar, where the back icon closes the activity.
        val view = LayoutInflater.from(this).inflate(R.layout.topbar_trade_histoty_profit, null)

        val backIv = view.findViewById<View>(R.id.back_iv) as ImageView

        val mTitle = view.findViewById<View>(R.id.mTitle) as TextView
        mTitle.text = this.getString(R.string.stock_profit_and_loss)

        val formula = view.findViewById<View>(R.id.formula_mode_iv) as ImageView
        backIv.onClick {
            finish()
        }

        formula.onClick {
            // Opens the calculation method page; its text argument is left empty.
            WebPageLauncher.openCalculationMethod(this@TradeHistoryProfitActivity, "")

        }

        return view
    }

    override fun initLayout(v: View?) {
        super.initLayout(v)
        initView()
    }

    override fun onCheckedChanged(group: RadioGroup?, index: Int) {
        fm = supportFragmentManager
        transaction = fm?.beginTransaction()
        when (index) {
            R.id.hk_title_rb -> {
                // Example: with marketIdIndex 0, the replace has already added fragments[0], so
                // choosing US adds fragments[1] and hides fragments[0]. Choosing HK again finds
                // fragments[0] added and only shows it.
                if (!fragments[0].isAdded) {
                    transaction?.hide(fragments[1])
                    transaction?.add(R.id.trade_history_profit_root, fragments[0])
                    transaction?.commit()
                } else {
                    transaction?.hide(fragments[1])
                    transaction?.show(fragments[0])
                    transaction?.commit()
                }
            }
            R.id.us_title_rb -> {

                if (!fragments[1].isAdded) {
                    transaction?.hide(fragments[0])
                    transaction?.add(R.id.trade_history_profit_root, fragments[1])
                    transaction?.commit()
                } else {
                    transaction?.hide(fragments[0])
                    transaction?.show(fragments[1])
                    transaction?.commit()
                }
            }
        }
    }

    companion object {
        /**
         * These are shared by every instance, so they keep the values from the latest start call,
         * and initView reads them when the layout is built.
         */
        private var marketIdIndex = 0
        private var assetsTypeIndex = 0
        fun start(context: Context, marketId:Int, assetsTypeId:Int){
            context.startActivity(Intent(context, TradeHistoryProfitActivity::class.java))
            marketIdIndex = marketId
            assetsTypeIndex = assetsTypeId
        }
    }
    override fun getStateViewBgColorRes(): Int {
        return R.color.ui_bg_window
    }

    override fun useNewArchitecture(): Boolean {
        return true
    }

}
