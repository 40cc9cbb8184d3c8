/*
 * Builds a stock profile screen with three sections: company overview, stock splits and
 * executives. Each section is filled by its own repository request and shown in its own
 * RecyclerView. On layout, the fragment reads the IndividualBean from its arguments, attaches the
 * adapters, starts the three requests and then wires the section tabs and the detail links. Every
 * request and every detail link depends on stockBean. Each callback calls back into the fragment,
 * which either fills an adapter with at most five rows or hides the section when it has nothing to
 * show. Views are looked up through an id-keyed cache that is emptied when the view is destroyed.
 */
package com.wl.trade.quotation.view.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.RadioGroup
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.westock.common.baseclass.BasePresenter
import com.wl.trade.R
import com.wl.trade.barite.net.ApiSubscriber
import com.wl.trade.main.BaseFragment
import com.wl.trade.main.bean.IndividualBean
import com.wl.trade.main.constant.MarketType
import com.wl.trade.quotation.event.SwitchEvent
import com.wl.trade.quotation.repo.F10Repo
import com.wl.trade.quotation.repo.bean.CompanyInfoBean
import com.wl.trade.quotation.repo.bean.CorporateActionsStockSplitsBean
import com.wl.trade.quotation.repo.bean.ExecutiveListBean
import com.wl.trade.quotation.repo.impl.F10RepoImpl
import com.wl.trade.quotation.view.activity.CompanyExecutivesActivity
import com.wl.trade.quotation.view.activity.CompanyOverviewActivity
import com.wl.trade.quotation.view.activity.CompanyStockSplitActivity
import com.wl.trade.quotation.view.adapter.CompanyExecutivesListAdapter
import com.wl.trade.quotation.view.adapter.CompanyOverviewAdapter
import com.wl.trade.quotation.view.adapter.StockSplitListAdapter
import org.greenrobot.eventbus.EventBus

class StockProfileFragment : BaseFragment<BasePresenter<*>>() {
    private val mCompanyOverviewAdapter by lazy { CompanyOverviewAdapter() }
    private val mCompanyExecutivesListAdapter by lazy { CompanyExecutivesListAdapter() }
    private val mStockSplitListAdapter by lazy { StockSplitListAdapter() }
    private val mSelfStockRepo: F10Repo by lazy { F10RepoImpl() }

    /**
     * Stays null until readArguments runs. While it is null, each load method does nothing.
     */
    private var stockBean: IndividualBean? = null
    /**
     * This is the on-screen top of the scroll view, where 0 means it has not been measured yet. A
     * scroll view that truly sits at 0 is therefore measured again on every tab change.
     */
    private var scrollBaseY = 0
    /**
     * Created on first use in getCachedView. Only views that were found are stored here, so an id
     * that was missing is looked up again on the next call.
     */
    private var viewCache: HashMap<Int, View?>? = null

    override fun initLayout(view: View?) {
        super.initLayout(view)
        // Order matters: stockBean must be set before the loads, and the adapters must be attached
        // before any callback can deliver rows.
        readArguments()
        setupRecyclerViews()
        onLoadData()
        initEvents()
    }

    private fun initEvents() {
        (getCachedView(R.id.mRadioGroup) as RadioGroup).setOnCheckedChangeListener { _, checkedId ->
            var location = IntArray(2)
            // Each tab measures the on-screen position of its section title. If the id is not one
            // of these three, location stays [0, 0], and the scroll then moves up by the whole
            // baseline.
            when(checkedId){
                R.id.mRadioButton01-> (getCachedView(R.id.tv_company_overview_title) as AppCompatTextView).getLocationOnScreen(location)
                R.id.mRadioButton02-> (getCachedView(R.id.tv_stock_split_title) as AppCompatTextView).getLocationOnScreen(location)
                R.id.mRadioButton03-> (getCachedView(R.id.tv_companyExecutives_title) as AppCompatTextView).getLocationOnScreen(location)
            }
            // location[1] is the title's screen Y, which scrollToOffset converts into a distance
            // relative to the scroll view.
            scrollToOffset(location[1])
        }

        (getCachedView(R.id.tv_CompanyOverview_desc) as TextView).setOnClickListener {
            context?.let {
                // stockBean is passed as is, so the detail screens get the same instrument that
                // this fragment loaded.
                CompanyOverviewActivity.start(it, stockBean)
            }
        }
        (getCachedView(R.id.tv_desc) as TextView).setOnClickListener {
            context?.let {
                CompanyExecutivesActivity.newActivity(it, stockBean)
            }
        }
        (getCachedView(R.id.tv_StockSplit_desc) as TextView).setOnClickListener {
            context?.let {
                CompanyStockSplitActivity.newActivity(it, stockBean)
            }
        }
    }


    override fun onLoadData() {

        // All three requests are started together and complete independently, so the sections can
        // fill in any order.
        loadCompanyInfo()
        loadExecutives()
        loadStockSplits()
    }

    private fun loadCompanyInfo() {
        stockBean?.let { instrument ->
            addSubscription(mSelfStockRepo.getCompanyInfo( instrument.marketType,
                    instrument.assetId).subscribe(CompanyInfoCallback(context, this)))
        }
    }

    private fun loadStockSplits() {
        // The three empty strings and "asc" are passed to the repository exactly as written.
        stockBean?.let { instrument ->
            addSubscription(mSelfStockRepo.getCorporateStockSplits( instrument.marketType,  instrument.assetId,"","","","asc").subscribe(StockSplitCallback(context, this)))
        }
    }

    private fun loadExecutives() {
        // Only this request is explicitly switched to the Android main thread before
        // ExecutiveCallback updates the adapter.
        stockBean?.let { instrument ->
            addSubscription(mSelfStockRepo.getExecutiveList(instrument.assetId).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(ExecutiveCallback(context, this)))
        }
    }

    private fun readArguments() {
        // This throws if the fragment was built without arguments or if the key holds another
        // type. newInstance stores the bean under this same key.
        val bean = arguments!!.getSerializable("STOCK_BASE_BEAN") as IndividualBean
        this.stockBean = bean
    }

    private fun setupRecyclerViews() {
        (getCachedView(R.id.rv_company_overview_list) as RecyclerView).layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        (getCachedView(R.id.rv_company_overview_list) as RecyclerView).adapter = mCompanyOverviewAdapter

        (getCachedView(R.id.rv_stock_split_list) as RecyclerView).layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        (getCachedView(R.id.rv_stock_split_list) as RecyclerView).adapter = mStockSplitListAdapter

        (getCachedView(R.id.rv_company_executives_list) as RecyclerView).layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        (getCachedView(R.id.rv_company_executives_list) as RecyclerView).adapter = mCompanyExecutivesListAdapter

    }

    private fun applyCompanyInfo(item: CompanyInfoBean) {
        val list = ArrayList<Pair<String, String>>()
        // Rows are label/value pairs chosen by market. HK shows companyName, chairman, listingDate
        // and business, while any other market shows company, country, listingDate and description
        // under the matching labels.
        list.add(Pair(context?.getString(R.string.keys_09).toString(), if (stockBean?.marketType == MarketType.HK) item.companyName else  item.company))
        list.add(Pair(if (stockBean?.marketType == MarketType.HK) context?.getString(R.string.keys_10).toString()   else  context?.getString(R.string.keys_77).toString(),  if (stockBean?.marketType == MarketType.HK) item.chairman else  item.country))
        list.add(Pair(context?.getString(R.string.keys_11).toString(), item.listingDate))
        list.add(Pair(context?.getString(R.string.keys_14).toString (),  if (stockBean?.marketType == MarketType.HK) item.business else  item.description))
        mCompanyOverviewAdapter.setNewData(list)
    }

    private fun applyStockSplits(items: List<CorporateActionsStockSplitsBean>) {
        if (items.isNotEmpty()) {
            // Removes the empty-placeholder footer that an earlier hideStockSplitsIfEmpty may have
            // added.
            clearStockSplitAdapter()
           // The link to the full split list is made visible only for HK instruments.
           if (stockBean?.marketType == MarketType.HK&&items.isNotEmpty())  (getCachedView(R.id.tv_StockSplit_desc) as TextView).visibility = View.VISIBLE
            // At most five rows are shown. For example, 8 items become subList(0, 5) and 3 items
            // stay as all 3.
            mStockSplitListAdapter.setNewData(items.subList(0, if (items.size <= 5) items.size else 5))
        } else {
            hideStockSplitsIfEmpty()
        }
    }

    private fun applyExecutives(bean: ExecutiveListBean) {
        if (bean.list.isNotEmpty()) {
            clearExecutivesAdapter()
            // The same five-row cap applies here: a list of 12 executives shows only the first 5.
            mCompanyExecutivesListAdapter.setNewData(bean.list.subList(0, if (bean.list.size <= 5) bean.list.size else 5))
        } else {
            hideExecutivesIfEmpty()
        }
    }



    private fun clearExecutivesAdapter() {
        mCompanyExecutivesListAdapter.removeAllFooterView()
    }

    private fun clearStockSplitAdapter() {
        mStockSplitListAdapter.removeAllFooterView()
    }

    private fun scrollToOffset(targetY: Int) {
        // The scroll view's on-screen top is measured once and used as the baseline
        if (scrollBaseY == 0) {
            val location = IntArray(2)
            (getCachedView(R.id.mNestedScrollView) as NestedScrollView)
                    .getLocationOnScreen(location)
            scrollBaseY = location[1]
        }

        // This is the distance from the scroll view's top to the title. For a title at screen Y
        // 900 and a baseline of 200, both the fling and the smoothScrollBy get 700.
        val offset = targetY - scrollBaseY
        (getCachedView(R.id.mNestedScrollView) as NestedScrollView).fling(offset)
        (getCachedView(R.id.mNestedScrollView) as NestedScrollView).smoothScrollBy(0, offset)
    }

    private fun hideExecutivesIfEmpty() {
        // The section is hidden only while the adapter holds no rows. Because of this, a later
        // error or finish does not remove rows that were already shown.
        if (mCompanyExecutivesListAdapter.getData().isEmpty()) {
            (getCachedView(R.id.cl_companyExecutives_title) as ConstraintLayout).visibility = View.GONE
            (getCachedView(R.id.tv_desc) as TextView).visibility = View.GONE
            // The footer from headEmpty is what clearExecutivesAdapter removes once data arrives.
            mCompanyExecutivesListAdapter.setFooterView(headEmpty())
        }
    }

    private fun hideStockSplitsIfEmpty() {
        // The same rule holds here: an empty result is ignored if earlier rows are still in the
        // adapter.
        if (mStockSplitListAdapter.getData().isEmpty()) {
            (getCachedView(R.id.cl_StockSplit_Top_Title) as ConstraintLayout).visibility = View.GONE
            mStockSplitListAdapter.setFooterView(headEmpty())
        }
    }

    fun clearViewCache() {
        viewCache?.let {
            it.clear()
        }
    }

    /**
     * Returns the cached view if there is one. Otherwise it searches the current view hierarchy
     * and caches the result. It returns null before the view exists or when the id is absent from
     * the layout.
     */
    fun getCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = hashMapOf()
        }
        var v = viewCache!![id]
        v?.let {
            return v
        }
        v = view?.findViewById<View>(id) ?: return null
        viewCache!![id] = v
        return v
    }

    @LayoutRes
    override fun getLayoutResource(): Int
        = R.layout.fragment_stock_profile

    override fun isLazyLoadEnabled(): Boolean {
        return false
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cached views belong to the destroyed hierarchy. Without clearing them, a recreated view
        // would keep resolving ids to the old, detached views.
        clearViewCache()
    }

    internal class CompanyInfoCallback(context: Context?, private val fragment: StockProfileFragment) : ApiSubscriber<CompanyInfoBean>(context) {
        override fun onSuccess(item: CompanyInfoBean?) {
            // A null body is ignored, so the overview rows stay unchanged.
            item?.let { fragment.applyCompanyInfo(it) }
        }

        /**
         * Both the finish and error handlers are empty, so when this request fails the overview
         * section is left exactly as it was.
         */
        override fun onFinish() {

        }

        override fun onError(e: Throwable) {

        }
    }

    internal class StockSplitCallback(context: Context?, private val fragment: StockProfileFragment) : ApiSubscriber<List<CorporateActionsStockSplitsBean>?>(context) {
        override fun onFinish() {
            // Runs after every completion. It covers a success with a null list, which onSuccess
            // skips, leaving the section hidden with its placeholder.
            fragment.hideStockSplitsIfEmpty()
        }

        override fun onSuccess(items: List<CorporateActionsStockSplitsBean>?) {
            items?.let { fragment.applyStockSplits(it) }
        }

        override fun onError(e: Throwable) {
            // On failure the section is hidden only if no split rows have been loaded.
            fragment.hideStockSplitsIfEmpty()
        }
    }

    private class ExecutiveCallback internal constructor(context: Context?, private val fragment: StockProfileFragment) : ApiSubscriber<ExecutiveListBean>(context) {
        override fun onSuccess(bean: ExecutiveListBean?) {
            bean?.let { fragment.applyExecutives(it) }
        }

        override fun onFinish() {
            // Runs after every completion, so a null body or an empty list still ends with the
            // section hidden.
            fragment.hideExecutivesIfEmpty()
        }

        override fun onError(e: Throwable) {
            fragment.hideExecutivesIfEmpty()
        }
    }

    companion object {
        @JvmStatic
        fun newInstance( bean: IndividualBean): StockProfileFragment {
            val args = Bundle()
            // This key must match the one used in readArguments.
            args.putSerializable("STOCK_BASE_BEAN", bean)
            val fragment = StockProfileFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun refreshData() {
        super.refreshData()
        // After the base refresh, a SwitchEvent(true) is posted on the default bus. This method
        // does not reload the three sections.
        EventBus.getDefault().post(SwitchEvent(true))
    }
}
