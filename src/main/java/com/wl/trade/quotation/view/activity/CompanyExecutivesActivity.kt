/*
 * Shows a stock's company executives. The stock bean arrives in the launch Intent, and its asset
 * id drives one list request. Each returned row then starts its own profile request, keyed by
 * asset id and executive name. Rows fill a vertical list while profiles collect in
 * mExecutiveProfileBean; tapping a row gathers those profiles in row order and opens a picker
 * dialog at the tapped index. A sticky EventBus subscription fills the header's price and change
 * labels, and pull-to-refresh reruns the same list-then-profiles chain.
 */
package com.wl.trade.quotation.view.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseViewHolder
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.westock.common.baseclass.BasePresenter
import com.westock.common.utils.NumberUtils2
import com.wl.trade.R
import com.wl.trade.StockCodeFormatter
import com.wl.trade.barite.net.ApiSubscriber
import com.wl.trade.quotation.repo.F10Repo
import com.wl.trade.quotation.repo.impl.F10RepoImpl
import com.wl.trade.main.BaseActivity
import com.wl.trade.main.bean.IndividualBean
import com.wl.trade.main.util.ColorUtils
import com.wl.trade.main.util.NumberFormatUtils
import com.wl.trade.main.util.StockTypeUtils
import com.wl.trade.quotation.event.IntParamEvent
import com.wl.trade.quotation.event.StockInfoEvent
import com.wl.trade.quotation.repo.bean.ExecutiveListBean
import com.wl.trade.quotation.repo.bean.ExecutiveProfileBean
import com.wl.trade.quotation.view.adapter.CompanyExecutivesAdapter
import com.wl.trade.quotation.view.adapter.CompanyExecutivesTabPlainAdapter
import com.wl.trade.widget.PickerDialogs
import kotlinx.android.synthetic.main.activity_company_executives.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CompanyExecutivesActivity : BaseActivity<BasePresenter<*>>() {

    /**
     * Serves both the executive list request and the per-name profile requests.
     */
    private val mSelfStockRepo: F10Repo by lazy { F10RepoImpl() }
    /**
     * Seven fixed labels, read from resources on first use and shown only in the horizontal tab
     * list.
     */
    private val topTabs by lazy {
        arrayOf(
            getString(R.string.keys_41),
            getString(R.string.keys_42),
            getString(R.string.keys_43),
            getString(R.string.keys_44),
            getString(R.string.keys_45),
            getString(R.string.keys_46),
            getString(R.string.keys_47)
        )
    }
    private val mCompanyExecutivesAdapter: CompanyExecutivesAdapter by lazy {
        CompanyExecutivesAdapter()
    }
    private val mCompanyExecutivesTabRightAdapter : CompanyExecutivesTabPlainAdapter by lazy {
        CompanyExecutivesTabPlainAdapter()
    }
    /**
     * Stays null until initReceiveArgument runs; both request paths do nothing while it is null.
     */
    private var mStockBaseBean : IndividualBean ? = null
    /**
     * Filled asynchronously with one entry per finished profile request, in arrival order rather
     * than row order, so a tap before all replies arrive sees fewer entries.
     */
    private var mExecutiveProfileBean : ArrayList<ExecutiveProfileBean> = arrayListOf()

    companion object {
        private const val KEY_STOCK_BASE_BEAN = "STOCK_BASE_BEAN"

        @JvmStatic
        fun newActivity(context: Context,data: IndividualBean?) {
            val intent = Intent(context, CompanyExecutivesActivity::class.java)
            val bundle = Bundle()
            bundle.putSerializable(KEY_STOCK_BASE_BEAN, data)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_company_executives
    }

    /**
     * The argument is read first because setNavBar and executiveList both use mStockBaseBean, and
     * the adapters are attached before the first load fills them.
     */
    override fun initLayout(contentView: View) {
        super.initLayout(contentView)
        initReceiveArgument()
        initRefreshLayout()
        setNavBar()
        onLoadData()
    }

    override fun onLoadData() {
        super.onLoadData()
        executiveList()
    }

    override fun useNewArchitecture(): Boolean {
        return true
    }

    override fun useEventBus(): Boolean {
        return true
    }

    /**
     * Results are observed on the main thread because onSuccess and onFinish update adapters and
     * footers.
     */
    private fun executiveList(){
        mStockBaseBean?.let {
            addSubscription(mSelfStockRepo.getExecutiveList(it.assetId).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(object :
                ApiSubscriber<ExecutiveListBean>(this){
                // Runs after both success and error, so the empty-state footer also appears when
                // success delivered a null result; it is added only while the adapter holds no
                // rows.
                override fun onFinish() {
                    setNoDataCompanyExecutivesListAdapterAdapterLayoutView()
                }

                override fun onSuccess(result: ExecutiveListBean?) {
                    result?.let {
                        setExecutiveListBean(it)
                    }
                }

                override fun onError(e: Throwable?) {
                    setNoDataCompanyExecutivesListAdapterAdapterLayoutView()
                }

            }))
        }

    }
    private fun executiveProfile(){
        var oldName = ""
        // Clearing before the fan-out keeps a refresh from stacking a second copy of each profile.
        mExecutiveProfileBean.clear()
        // Iterates the rows just set by setExecutiveListBean, so it must run after setNewData.
        mCompanyExecutivesAdapter.getData().forEach { listBean ->

            Log.e("dsadsa",listBean.name)
            mStockBaseBean?.let { stockBasex ->
                addSubscription(mSelfStockRepo.getExecutiveProfile(stockBasex.assetId, listBean.name).subscribe(object :
                    ApiSubscriber<ExecutiveProfileBean>(this){
                    override fun onFinish() {

                    }

                    override fun onSuccess(result: ExecutiveProfileBean?) {
                        result?.let { bean ->
                            bean.name = listBean.name
                            bean.oldName = oldName
                            mExecutiveProfileBean.add(bean)

                        }

                    }

                    override fun onError(e: Throwable?) {
                        // The log message is always a Unit's string form, since printStackTrace
                        // returns Unit; the trace itself goes to stderr. A failed profile stands
                        // as the name alone, so the picker still holds one entry per row.
                        Log.e("dsadsa",e?.let {
                            e?.printStackTrace()
                        }.toString())
                        mExecutiveProfileBean.add(ExecutiveProfileBean().apply { name = listBean.name })

                    }

                }))
            }
        }

    }
    private fun initReceiveArgument() {
        // Expects a non-null IndividualBean under KEY_STOCK_BASE_BEAN; the non-null cast throws if
        // the extra is absent or null.
        mStockBaseBean = intent.getSerializableExtra(KEY_STOCK_BASE_BEAN) as IndividualBean
    }


    private fun initRefreshLayout() {



        // Tabs scroll horizontally above the vertical executive list.
        rv_tab_right.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        rv_tab_right.adapter = mCompanyExecutivesTabRightAdapter
        mCompanyExecutivesTabRightAdapter.setNewData(topTabs.toList())





        rv_company_executives_list.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rv_company_executives_list.adapter = mCompanyExecutivesAdapter

        swipe_refreshLayout.setRefreshHeader(getRefreshHeader())
        swipe_refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // The refresh header closes at once, before the reload completes, and the reload
                // reuses onLoadData so the same list-then-profiles chain runs.
                swipe_refreshLayout.finishRefresh()
                onLoadData()
            }
        })

        val fee_right_title = tv_left_title
        fee_right_title.text = getString(R.string.keys_40)
        mCompanyExecutivesAdapter.setOnItemClickListener(object :
            com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(
                adapter: com.chad.library.adapter.base.BaseQuickAdapter<Any, BaseViewHolder>,
                view: View,
                position: Int
            ) {

                // The adapter position is passed on as the picker's starting index.
                showExecutiveProfile(position)
            }

        })

    }

    /**
     * Drops the empty-state footer once real rows arrive.
     */
    private fun remoNoDataCompanyExecutivesListAdapterAdapterLayoutView(){
        mCompanyExecutivesAdapter.removeAllFooterView()
    }

    /**
     * A refresh clears mExecutiveProfileBean before requesting the profiles again, so names seen
     * again do not gain extra matches in showExecutiveProfile.
     */
    private fun setExecutiveListBean(mExecutiveListBean: ExecutiveListBean ) {
        mExecutiveListBean.list.let {
            if (it.isNotEmpty()){
                // The footer is removed before new rows are set, so an earlier empty state does
                // not linger under the list.
                remoNoDataCompanyExecutivesListAdapterAdapterLayoutView()
                mCompanyExecutivesAdapter.bindRecyclerView(rv_tab_right)
                mCompanyExecutivesAdapter.setNewData(mExecutiveListBean.list)
                // Profiles are requested only for a non-empty list; an empty list shows the footer
                // instead.
                executiveProfile()
            }else{
                setNoDataCompanyExecutivesListAdapterAdapterLayoutView()

            }
        }


    }

    private fun setNavBar() {
        val header = header_bar
        val tvStockName02 = header.findViewById<AppCompatTextView>(R.id.tvStockName02)
        tvStockName02.text = getString(R.string.keys_39)

        // Posted each time the nav bar is set up, before the stock label is filled.
        EventBus.getDefault().post(IntParamEvent(1))

        // For a formatted code such as 00700 and name X, the label reads the code, two spaces,
        // then the name.
        tv_stock_name_id.text = "${mStockBaseBean?.assetId?.let { StockCodeFormatter.formatCode(it) }}" + "  " + mStockBaseBean?.stockName

    }

    private fun setNoDataCompanyExecutivesListAdapterAdapterLayoutView(){
        //如果没有数据
        if (mCompanyExecutivesAdapter.getData().isEmpty()) {
            mCompanyExecutivesAdapter.setFooterView(getNewNoDateLayout())
        }
    }
    /**
     * Rebuilds the picker list on every tap from whatever profiles have arrived so far.
     */
    private fun showExecutiveProfile(position : Int){
        val str = mCompanyExecutivesAdapter.getData()
        var listBeanList : ArrayList<ExecutiveProfileBean> = arrayListOf()
        // Walks rows first, so output follows row order: rows A, B with profiles stored as B, A
        // yield A, B. Two rows both named A, each with a stored profile, yield four entries,
        // because every row matches every profile of that name.
        str.forEach { data ->
            mExecutiveProfileBean.forEach {
                if (data.name == it.name){
                    listBeanList.add(it)
                }
            }
        }
        // The index lines up with the row only when each row contributed exactly one entry.
        PickerDialogs.getInstance()?.showExecutiveProfilePicker(this,
            R.layout.dialog_executive_profile_layout,listBeanList,position)
    }
    /**
     * Being sticky, the most recent StockInfoEvent posted before registration is delivered as soon
     * as the subscriber registers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(stockInfoEvent: StockInfoEvent) {
        when (stockInfoEvent.type) {
            // These types and 805, 806 take the same header update; types not listed are ignored.
            801, 802, 803, 804, 810 -> {
                updateTitleData(stockInfoEvent)
            }
            805, 806 -> {
                updateTitleData(stockInfoEvent)
            }
            // These types replace the stock code and name label with the event's exchange text.
            807, 809 -> {
                tv_stock_name_id.text = stockInfoEvent.exchange
            }
        }
    }
    private fun updateTitleData(stockInfoEvent: StockInfoEvent) {
        // Price appears only when currency is non-empty, formatted from the bean's market type,
        // status and currency.
        if (TextUtils.isEmpty(stockInfoEvent.currency)) {
            tvPricex.visibility = View.GONE
        } else {
            tvPricex.visibility = View.VISIBLE
            tvPricex.text = StockTypeUtils.formatPrice(mStockBaseBean?.marketType, stockInfoEvent.status, stockInfoEvent.currency)
            // Colour and arrow follow the sign of sector against 0.0; for example, sector "-1.5"
            // parses to -1.5 and takes the falling colour.
            tvPricex.setTextColor(ColorUtils.getChangeColor(NumberUtils2.parseDouble(stockInfoEvent.sector), 0.0))
            ColorUtils.setChangeIcon(NumberUtils2.parseDouble(stockInfoEvent.sector), 0.0, ivPRiceIconx)
        }
        if (TextUtils.isEmpty(stockInfoEvent.sector)) {
            tvChangePctx.visibility = View.GONE
        } else {
            if (TextUtils.isEmpty(stockInfoEvent.change)) {
                tvChangex.visibility = View.GONE
            } else {
                val quoteChange = StockCodeFormatter.formatChange(stockInfoEvent.change, stockInfoEvent.status, stockInfoEvent.code)
                // A sign is added only to non-negative values: "1.20" shows as "+1.20", while
                // "-0.50" stays as it is.
                if (quoteChange.contains("-")) {
                    tvChangex.text = quoteChange
                } else {
                    tvChangex.text = "+$quoteChange"
                }
            }
            tvChangePctx.visibility = View.VISIBLE
            tvChangex.visibility = View.VISIBLE
            // The percent is formatted from sector and signed by the same rule: "2.3%" becomes
            // "+2.3%".
            var quoteChangePct = NumberFormatUtils.formatPercent(stockInfoEvent.sector)
            tvChangePctx.text = if (quoteChangePct.contains("-")) {
                quoteChangePct
            } else {
                "+$quoteChangePct"
            }
            tvChangePctx.setTextColor(ColorUtils.getChangeColor(NumberUtils2.parseDouble(stockInfoEvent.sector), 0.0))
            // The change label's colour follows the sign of change itself, not sector, so the two
            // labels can differ when the values disagree.
            tvChangex.setTextColor(ColorUtils.getChangeColor(NumberUtils2.parseDouble(stockInfoEvent.change), 0.0))
        }
    }

}
