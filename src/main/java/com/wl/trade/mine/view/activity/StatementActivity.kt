/*
 * Shows a list of account statements of one type (daily, monthly or fund monthly) and opens a
 * chosen statement in EmailPdfActivity. Callers go through launch, which only starts the screen
 * after the login check succeeds and passes the type as an extra. initLayout reads that type
 * before building the views, because the title, adapter and empty text all depend on it.
 * onLoadData asks the presenter for the list, and the presenter answers through exactly one of the
 * success, error or empty callbacks, which switch between the list, the blank panel and the error
 * state.
 */
package com.wl.trade.mine.view.activity

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.westock.common.ui.stateview.IStateView
import com.wl.trade.R
import com.wl.trade.main.BaseActivity
import com.wl.trade.main.RecyclerDividerConfig
import com.wl.trade.main.callback.LoginCallback
import com.wl.trade.main.util.ThemeUtils
import com.wl.trade.main.util.TradeLoginManager
import com.wl.trade.main.view.activity.EmailPdfActivity
import com.wl.trade.mine.model.bean.Statement
import com.wl.trade.mine.presenter.StatementListPresenter
import com.wl.trade.mine.view.StatementListView
import com.wl.trade.mine.view.adapter.StatementAdapter
import kotlinx.android.synthetic.main.activity_statement.*

class StatementActivity : BaseActivity<StatementListPresenter>(), StatementListView {
    // Set once in initArguments, before anything reads it; the known values are "daily", "monthly"
    // and "fundMonthly".
    private lateinit var mType: String
    private lateinit var mAdapter: StatementAdapter

    companion object {
        private const val EXTRA_TYPE = "type"

        @JvmStatic
        fun startActivity(context: Context,type:String){
            launch(context,type)
        }
        
        @JvmStatic
        fun launch(context: Context, type: String) {
            val loginManager: TradeLoginManager = TradeLoginManager.create(context)
            // The activity is started from the callback, so nothing opens if the login check never
            // reports success.
            loginManager.checkLogin(StatementStarter(context, type))
        }

        private class StatementStarter(
            private val context: Context,
            private val type: String
        ) : LoginCallback {
            override fun onSuccess() {
                val intent = Intent(context, StatementActivity::class.java)
                intent.putExtra(EXTRA_TYPE, type)
                context.startActivity(intent)
            }
        }
    }

    override fun initLayout(view: View) {
        super.initLayout(view)
        mySetStatusBarColor02()
        if (ThemeUtils.isDarkMode) {
            appNavBar.setBackground(R.color.dark_theme)
        } else {
            appNavBar.setBackground(R.color.day_theme)
        }
        // Must run before initView, since the title and adapter both read mType.
        initArguments()
        initView()
        // The screen shows the loading state until one of the presenter callbacks replaces it.
        setState(IStateView.ViewState.LOADING)
    }

    private fun initArguments() {
        // A missing extra becomes the text "null", which gives an empty title and falls through to
        // the else branches below.
        mType = intent.getStringExtra(EXTRA_TYPE).toString()
    }

    override fun onLoadData() {
        super.onLoadData()
        presenter.loadStatements(this, mType)
    }

    fun initView() {
        appNavBar.setTitle(when (mType) {
            "daily" -> getString(R.string.service_day)
            "monthly" -> getString(R.string.service_month)
            "fundMonthly" -> getString(R.string.service_fund_month)
            else -> ""
        })
        initRecyclerView()
    }

    private fun initRecyclerView() {
        rvStatement.layoutManager = LinearLayoutManager(this)
        mAdapter = StatementAdapter(this, mType)
        // The clicked row is looked up again in the adapter's current data, so the position must
        // match the list last given to setNewData.
        mAdapter.setOnItemClickListener{_, _, position ->
            EmailPdfActivity.launch(this, mAdapter.data[position])
        }
        rvStatement.adapter = mAdapter
        rvStatement.addItemDecoration(RecyclerDividerConfig.Builder().setColor(R.color.rv_divider_color).build())
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_statement
    }

    override fun onFetchStatementListSuccess(list: List<Statement>) {
        setState(IStateView.ViewState.SUCCESS)
        // Hides the blank panel, which an earlier empty result may have left visible.
        rlBlank.visibility = View.GONE
        rvStatement.visibility = View.VISIBLE
        mAdapter.setNewData(list)
    }

    override fun onFetchStatementListError() {
        setState(IStateView.ViewState.ERROR)
    }

    override fun onFetchStatementListEmpty() {
        setState(IStateView.ViewState.SUCCESS)
        rvStatement.visibility = View.GONE
        rlBlank.visibility = View.VISIBLE
        // Only "daily" gets its own message; "monthly", "fundMonthly" and any other type all show
        // the monthly text.
        tvBlank.text = if ("daily" == mType)
            getString(R.string.blank_daily_statement) else getString(R.string.blank_monthly_statement)
    }

    override fun getStatisticsName(): String {
        // Uses the same labels as the title; an unknown type falls back to the class name.
        return when (mType) {
            "daily" -> getString(R.string.service_day)
            "monthly" -> getString(R.string.service_month)
            "fundMonthly" -> getString(R.string.service_fund_month)
            else -> javaClass.simpleName
        }
    }

    override fun useNewArchitecture(): Boolean = true
}
