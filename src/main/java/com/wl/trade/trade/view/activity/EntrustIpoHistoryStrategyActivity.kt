/*
 * Lists the closed IPO strategy products. onLoadData asks IpoHistoryStrategyPresenter for them,
 * and the presenter answers through the IpoHistoryView callbacks, which fill the adapter or show
 * the empty text. A successful reply replaces the whole list. An error shows the empty text only
 * when no rows are held, so rows from an earlier load stay visible.
 */
package com.wl.trade.trade.view.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.wl.trade.R
import com.wl.trade.adapter.IpoHistoryStrategyAdapter
import com.wl.trade.main.BaseActivity
import com.wl.trade.n.view.IpoHistoryView
import com.wl.trade.trade.model.bean.IpoHistoryProductInfoBean
import com.wl.trade.trade.presenter.IpoHistoryStrategyPresenter

/**
 * The IPO strategy products the user held and that have closed, with their performance (opened
 * from the trade tab's strategy list).
 */
class EntrustIpoHistoryStrategyActivity : BaseActivity<IpoHistoryStrategyPresenter>(), IpoHistoryView {

    companion object {
        @JvmStatic
        fun startActivity(context: Context?) {
            // With a null context nothing is started.
            context?.startActivity(Intent(context, EntrustIpoHistoryStrategyActivity::class.java))
        }
    }

    /**
     * Created on first use in initLayout, once the activity exists.
     */
    private val historyAdapter by lazy { IpoHistoryStrategyAdapter() }

    override fun getLayoutResource(): Int = R.layout.activity_f13_entrust_ipo_history_strategy

    override fun useNewArchitecture(): Boolean = true

    override fun getRootViewBackgroundColorResId(): Int = R.color.ui_bg_window

    override fun initLayout(view: View?) {
        super.initLayout(view)
        appNavBar.setTitle(getString(R.string.f13_ipo_history_strategy_title))
        // The list must be in the layout; !! fails at once if it is not.
        val list = findViewById<RecyclerView>(R.id.rv_entrust_ipo_history)!!
        list.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        list.adapter = historyAdapter
    }

    override fun onLoadData() {
        presenter?.loadHistoryStrategy(this)
    }

    override fun onHistoryStrategySuccess(ipoHistoryProductInfoBean: IpoHistoryProductInfoBean) {
        findViewById<TextView>(R.id.tv_entrust_ipo_history_empty)!!.visibility = View.GONE
        // Copied into a new list, so the adapter holds its own list instead of the bean's.
        historyAdapter.setNewData(ArrayList(ipoHistoryProductInfoBean.result))
    }

    override fun onHistoryStrategyError() {
        // The rows of an earlier successful load are kept on error, and the empty text covers only
        // a list that never filled.
        if (historyAdapter.data.isEmpty()) {
            findViewById<TextView>(R.id.tv_entrust_ipo_history_empty)!!.visibility = View.VISIBLE
        }
    }

    override fun onHistoryStrategyEmpty() {
        // Rows from an earlier load are cleared before the empty text is shown.
        historyAdapter.setNewData(ArrayList())
        findViewById<TextView>(R.id.tv_entrust_ipo_history_empty)!!.visibility = View.VISIBLE
    }
}
