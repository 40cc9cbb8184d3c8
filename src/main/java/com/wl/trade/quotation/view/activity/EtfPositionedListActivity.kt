/*
 * Shows the holdings list for one asset id and list type; start puts both into the intent and
 * initLayout reads them once. The first load and every pull-to-refresh go through onLoadData to
 * presenter.refresh, and scrolling to the end goes to presenter.loadMore with the same id and
 * type. The presenter answers through the EtfPositionedView callbacks: a first page replaces the
 * adapter data and sets the page state, and a later page appends rows and settles the adapter's
 * load-more footer.
 */
package com.wl.trade.quotation.view.activity

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.westock.common.ui.stateview.IStateView
import com.wl.trade.R
import com.wl.trade.main.BaseActivity
import com.wl.trade.main.view.EtfPositionedView
import com.wl.trade.quotation.presenter.EtfPositionedListPresenter
import com.wl.trade.quotation.repo.bean.EtfPositionedInfoBean
import com.wl.trade.quotation.view.adapter.EtfPositionAdapter
import kotlinx.android.synthetic.main.activity_etf_positioned_list.*

/**
 * The full list behind an ETF's holdings: the stocks it holds or the industries it is spread over
 * (InputType), each with its share, paged 30 at a time, with pull-to-refresh.
 */
class EtfPositionedListActivity : BaseActivity<EtfPositionedListPresenter>(), EtfPositionedView {

    /** What the list shows: the ETF's stocks or its industries. */
    enum class InputType {
        ALL_STOCKS, ALL_INDUSTRIES
    }

    // Built on first use in initLayout and the only adapter the list ever has; every callback
    // below writes into it.
    private val mAdapter by lazy { EtfPositionAdapter() }
    private var assetId: String? = null
    private var inputType: InputType? = null

    companion object {
        private const val KEY_ASSET_ID = "asset_id"
        private const val KEY_INPUT_TYPE = "input_type"

        @JvmStatic
        fun start(context: Context, assetId: String?, type: InputType) {
            val intent = Intent(context, EtfPositionedListActivity::class.java)
            intent.putExtra(KEY_ASSET_ID, assetId)
            // The enum travels as a Serializable, which is how initLayout reads it back.
            intent.putExtra(KEY_INPUT_TYPE, type)
            context.startActivity(intent)
        }
    }

    override fun getLayoutResource(): Int = R.layout.activity_etf_positioned_list

    override fun useNewArchitecture(): Boolean = true

    override fun initLayout(contentView: View) {
        super.initLayout(contentView)
        assetId = intent.getStringExtra(KEY_ASSET_ID)
        // Both stay null when the activity is opened without start; a null inputType titles the
        // page as all stocks and still reaches the presenter as null.
        inputType = intent.getSerializableExtra(KEY_INPUT_TYPE) as InputType?
        appNavBar?.setTitle(getString(if (inputType == InputType.ALL_INDUSTRIES) R.string.news_etf_all_industries else R.string.news_etf_all_stocks))
        rv_etf_positioned.layoutManager = LinearLayoutManager(this)
        rv_etf_positioned.adapter = mAdapter
        // The RecyclerView is passed along so the adapter can watch the scroll and ask for the
        // next page; the presenter answers through the onMore callbacks below.
        mAdapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                presenter?.loadMore(this@EtfPositionedListActivity, assetId, inputType)
            }
        }, rv_etf_positioned)
        refresh_etf_positioned.setRefreshHeader(getRefreshHeader())
        refresh_etf_positioned.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                onLoadData()
            }
        })
    }

    override fun onLoadData() {
        super.onLoadData()
        presenter?.refresh(this, assetId, inputType)
    }

    override fun resetRefreshStatus() {
        refresh_etf_positioned?.finishRefresh()
    }

    override fun onPositionedList(list: MutableList<out EtfPositionedInfoBean>) {
        setState(IStateView.ViewState.SUCCESS)
        // Copies the out-projected list into a new ArrayList of the base type and replaces
        // whatever rows were shown.
        mAdapter.setNewData(ArrayList<EtfPositionedInfoBean>(list))
    }

    override fun onPositionedListEmpty() {
        mAdapter.setNewData(ArrayList())
        setState(IStateView.ViewState.EMPTY)
    }

    override fun onPositionedListError() {
        // Unlike the empty case, rows already shown are not cleared here.
        setState(IStateView.ViewState.ERROR)
    }

    override fun onMorePositionedList(list: List<out EtfPositionedInfoBean>) {
        mAdapter.addData(ArrayList<EtfPositionedInfoBean>(list))
        // Ends this load-more round so the adapter may ask for the next page.
        mAdapter.loadMoreComplete()
    }

    override fun onNoMorePositioned() {
        mAdapter.loadMoreEnd()
    }

    // An empty later page ends paging the same way as a no-more answer.
    override fun onMorePositionedListEmpty() {
        mAdapter.loadMoreEnd()
    }

    override fun onMorePositionedListError() {
        // Shows the adapter's failed footer instead of ending paging, so the page can be asked for
        // again.
        mAdapter.loadMoreFail()
    }
}
