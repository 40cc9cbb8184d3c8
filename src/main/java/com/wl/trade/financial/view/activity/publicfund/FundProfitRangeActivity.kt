/*
 * Shows funds ranked by profit over a chosen period, split into seven category tabs, each one a
 * FundProfitRangeFragment. The launch Intent carries a currency string and a category code, and
 * the category code decides which tab opens first. Three bottom filters set selectMonth,
 * selectCurrency and desc: the period, the currency and the sort order. Each filter change sends
 * all three values to every tab through refreshAllPage. initLayout reads the extras first, then
 * initViews builds the filters, the tabs and the title in that order.
 */
package com.wl.trade.financial.view.activity.publicfund

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import com.tencent.bugly.crashreport.CrashReport
import com.westock.common.baseclass.BasePresenter
import com.westock.common.view.TabPagerAdapter
import com.wl.trade.R
import com.wl.trade.financial.model.bean.ProfitRangePopupBean
import com.wl.trade.financial.view.fragment.publicfund.FundProfitRangeFragment
import com.wl.trade.financial.view.widget.FilterPopupWindow
import com.wl.trade.main.BaseActivity
import org.jetbrains.anko.support.v4.onPageChangeListener
import kotlinx.android.synthetic.main.activity_fund_profit_range.*
import org.jetbrains.anko.sdk27.coroutines.onClick

/**
 *   desc   : 基金：盈利区间
 */
class FundProfitRangeActivity : BaseActivity<BasePresenter<*>>() {

    /**
     * Filled in initLayout from the extra stored under CURRENCY.
     */
    var currency = ""

    /**
     * 基金自定义分类
     */
    var customType = "0"

    /**
     * 货币类型
     */
    var selectCurrency: String = ""

    /**
     * 盈利区间
     */
    var selectMonth: String = "1month"

    /**
     * 盈利月份区间
     */
    val months: MutableList<ProfitRangePopupBean> = arrayListOf()

    /**
     * 货币类型
     */
    val moneys: MutableList<ProfitRangePopupBean> = arrayListOf()

    /**
     * Holds the tabs in the same order as the titles list in initFragment; refreshAllPage walks
     * this list.
     */
    val fragmentList = mutableListOf<Fragment>()

    /**
     * 排序方式：0 倒序，1 正序
     */
    var desc = 0

    override fun getLayoutResource(): Int {
        return R.layout.activity_fund_profit_range
    }

    override fun getRootViewBackgroundColorResId(): Int {
        return R.color.ui_bg_window
    }

    override fun useNewArchitecture(): Boolean {
        return true
    }

    override fun initLayout(view: View) {
        super.initLayout(view)

        // getStringExtra returns null when the extra is missing, and Kotlin's null.toString()
        // gives the text "null", so the field is never null.
        currency = intent.getStringExtra(CURRENCY).toString()

        // A missing extra becomes "null", which initSelectPosition sends to its else branch, tab
        // 0.
        customType = intent.getStringExtra(CUSTOM_TYPE).toString()

        initViews()

    }

    private fun initBottomView() {
        tvSelectTime.text = getString(R.string.fund_profit_1month)

        // The guard stops a second call from adding duplicate entries and keeps the current
        // selection flags.
        if (months.isEmpty()) {
            // Arguments are name, moneyType, monthType and isSelect, as the listener reads them
            // back; month entries leave moneyType empty.
            months.add(ProfitRangePopupBean(getString(R.string.fund_profit_1month), "", "1month", true))
            months.add(ProfitRangePopupBean(getString(R.string.fund_profit_3month), "", "3month", false))
            months.add(ProfitRangePopupBean(getString(R.string.fund_profit_6month), "", "6month", false))
            months.add(ProfitRangePopupBean(getString(R.string.fund_profit_1year), "", "1year", false))
            months.add(ProfitRangePopupBean(getString(R.string.fund_profit_ytd), "", "ytd", false))
            months.add(ProfitRangePopupBean(getString(R.string.fund_profit_sincelanuch), "", "sinceLaunch", false))
        }

        tvTime.text = getString(R.string.fund_profit_1month)

        ll_time.onClick {
            FilterPopupWindow().apply {
                show(this@FundProfitRangeActivity, ll_time, months, false)
                setSelectListener(object : FilterPopupWindow.SelectListener {
                    override fun onSelect(positon: Int) {
                        // Exactly one entry stays selected. For example, tapping position 2 sets
                        // selectMonth to "6month" and puts the six-month text on both labels.
                        months.forEachIndexed { index, item ->
                            if (index == positon) {
                                item.isSelect = true

                                tvTime.text = item.name

                                tvSelectTime.text = item.name

                                selectMonth = item.monthType

                            } else {
                                item.isSelect = false
                            }
                        }

                        // Runs after the loop, so every tab gets the updated period together with
                        // the current currency and order.
                        refreshAllPage()
                    }
                })
            }
        }

        // Currency entries fill moneyType and leave monthType empty; the last entry's empty
        // moneyType means all currencies.
        if (moneys.isEmpty()) {
            moneys.add(ProfitRangePopupBean(getString(R.string.money_hk), "HKD", "", false))
            moneys.add(ProfitRangePopupBean(getString(R.string.money_us), "USD", "", false))
            moneys.add(ProfitRangePopupBean(getString(R.string.fund_other_money_type), "OTHER", "", false))
            moneys.add(ProfitRangePopupBean(getString(R.string.fund_all_money_type), "", "", true))
        }

        ll_money_type.onClick {
            FilterPopupWindow().apply {
                show(this@FundProfitRangeActivity, ll_money_type, moneys, true)
                setSelectListener(object : FilterPopupWindow.SelectListener {
                    override fun onSelect(positon: Int) {
                        // Same single-selection rule as the period list, except that only
                        // tv_money_type shows the chosen name.
                        moneys.forEachIndexed { index, item ->
                            if (index == positon) {
                                item.isSelect = true

                                tv_money_type.text = item.name

                                selectCurrency = item.moneyType

                            } else {
                                item.isSelect = false
                            }
                        }

                        refreshAllPage()
                    }
                })
            }
        }

        // Toggles between descending (selected, desc 0) and ascending (desc 1); the icon follows
        // the selected state. It starts selected, as desc starts at 0.
        ll_inverted_order.isSelected = true
        ll_inverted_order.onClick {
            if (ll_inverted_order.isSelected) {
                ll_inverted_order.isSelected = false
                desc = 1

                iv_inverted_order.setImageResource(R.drawable.icon_not_choose_blue)
            } else {
                ll_inverted_order.isSelected = true
                desc = 0

                iv_inverted_order.setImageResource(R.drawable.icon_choose_blue)
            }

            refreshAllPage()
        }
    }

    private fun initFragment() {
        // Each tab first loads its own category code with the default period and descending order.
        // The codes run 0, 2, 4, 3, 5, 1, 6 in tab order, so the tab position is not the code.
        val fragmentAll = FundProfitRangeFragment.newInstance()
        fragmentList.add(fragmentAll)
        fragmentAll.loadData("0", "1month", 0)

        val fragmentCurrency = FundProfitRangeFragment.newInstance()
        fragmentList.add(fragmentCurrency)
        fragmentCurrency.loadData("2", "1month", 0)

        val fragmentFixIncome = FundProfitRangeFragment.newInstance()
        fragmentList.add(fragmentFixIncome)
        fragmentFixIncome.loadData("4", "1month", 0)

        val fragmentStock = FundProfitRangeFragment.newInstance()
        fragmentList.add(fragmentStock)
        fragmentStock.loadData("3", "1month", 0)

        val fragmentMix = FundProfitRangeFragment.newInstance()
        fragmentList.add(fragmentMix)
        fragmentMix.loadData("5", "1month", 0)

        val fragmentIndex = FundProfitRangeFragment.newInstance()
        fragmentList.add(fragmentIndex)
        fragmentIndex.loadData("1", "1month", 0)

        val fragmentOhter = FundProfitRangeFragment.newInstance()
        fragmentList.add(fragmentOhter)
        fragmentOhter.loadData("6", "1month", 0)

        val titles = mutableListOf<String>()

        titles.add(getString(R.string.profit_range_type_all))
        titles.add(getString(R.string.profit_range_type_currency))
        titles.add(getString(R.string.profit_range_type_fixed_income))
        titles.add(getString(R.string.profit_range_type_stock))
        titles.add(getString(R.string.profit_range_type_mixture))
        titles.add(getString(R.string.profit_range_type_index))
        titles.add(getString(R.string.profit_range_type_other))


        // Titles pair with fragments by position, so both lists must stay in the same order.
        val mTabPagerAdapter = TabPagerAdapter(supportFragmentManager, fragmentList)
        mTabPagerAdapter.setTitles(titles) //添加页卡标题

        customViewPager.adapter = mTabPagerAdapter
        // With seven titles this keeps six offscreen pages, so every tab stays held by the pager.
        customViewPager.offscreenPageLimit = titles.size - 1
        tlFundType.setViewPager(customViewPager)
        customViewPager.onPageChangeListener {

        }

        // Runs after the adapter is set, because setCurrentItem needs pages to select.
        initSelectPosition()
    }

    var mSelectPosition: Int = 0

    private fun initSelectPosition() {
        try {
            // The inverse of the codes given to loadData in initFragment. For example, customType
            // "1" (index funds) opens tab 5, and "4" opens tab 2.
            mSelectPosition = when (customType) {
                "0" -> 0
                "1" -> 5
                "2" -> 1
                "3" -> 3
                "4" -> 2
                "5" -> 4
                "6" -> 6
                else -> 0
            }

            // Passing false jumps straight to the tab without the scroll animation.
            customViewPager.setCurrentItem(mSelectPosition, false)
        } catch (e: Exception) {
            // Any failure is reported to Bugly instead of crashing, and the pager stays on its
            // first tab.
            CrashReport.postCatchedException(e)
        }
    }

    private fun initViews() {
        initBottomView()

        initFragment()

        appNavBar.title = getString(R.string.profit_range)

    }

    private fun refreshAllPage() {
        // Every tab gets the same currency, period and order; the category is not part of this
        // call.
        for (i in 0..fragmentList.size - 1) {
            (fragmentList[i] as FundProfitRangeFragment).refreshData(selectCurrency, selectMonth, desc)
        }
    }

    companion object {
        /**
         * Intent extra key for the currency value, shared by startActivity and initLayout through
         * currencyExtra.
         */
        private val CURRENCY = "fundId"

        private val CUSTOM_TYPE = "customType"

        /**
         * Exposes the private key so callers outside the class can read or set the extra.
         */
        fun currencyExtra(): String {
            return CURRENCY
        }

        fun customTypeExtra(): String {
            return CUSTOM_TYPE
        }

        /**
         * Puts both values under the keys that initLayout reads back when the activity starts.
         */
        @JvmStatic
        fun startActivity(context: Context?, currency: String, customType: String) {
            val intent = Intent(context, FundProfitRangeActivity::class.java)
            intent.putExtra(currencyExtra(), currency)
            intent.putExtra(customTypeExtra(), customType)
            context?.startActivity(intent)
        }
    }
}
