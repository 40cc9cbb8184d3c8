/*
 * Shows the frozen allocation records for one stock, passed in as an intent extra, in a list with
 * three filter tabs and four sortable column headers. Each tab click, the first load and each
 * order event call getStockAllocateList with a type of 0, 1 or 2; a success replaces both
 * freezeListDeta and the adapter data. Column sorts rebuild the adapter list either from
 * freezeListDeta or from what is on screen, and sort type 1 puts back freezeListDeta as it is. Tab
 * selection lives only in the views' isSelected flags, which the event handlers read back to
 * reload the open tab.
 */
package com.wl.trade.trade.view.activity

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.westock.common.baseclass.BasePresenter
import com.westock.common.ui.stateview.IStateView
import com.wl.trade.R
import com.wl.trade.adapter.FrozenDetailAdapter
import com.wl.trade.main.BaseActivity
import com.wl.trade.main.bean.StockAllocateListBean
import com.wl.trade.barite.net.ApiSubscriber
import com.wl.trade.app.data.net.RetrofitClient
import com.wl.trade.widget.PriceUpDownView
import com.wl.trade.widget.date.SortKeyUtil
import kotlinx.android.synthetic.main.activity_freeze_list_details.*
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import com.wl.trade.n.order.CountHolder
import com.wl.trade.n.order.TradeMarker
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 冻结列表
 */
class FreezeListDetailsActivity:BaseActivity<BasePresenter<*>>() {
    companion object {
        /**
         * Key under which newInstance stores the stock code and getStockAllocateList reads it
         * back, so both sides must use this constant.
         */
        const val STOCK_CODE = "STOCKCODE"
        @JvmStatic
        fun newInstance(context: Context, stockCode: String) {
            val intent = Intent(context, FreezeListDetailsActivity::class.java)
            intent.putExtra(STOCK_CODE, stockCode)
            context.startActivity(intent)
        }

    }

    /**
     * Records as the server ordered them in the last non-empty response. An empty response leaves
     * this and the adapter unchanged and only swaps which view is visible. A response with null
     * data or null records is not counted as empty, because null == 0 is false, so it takes the
     * else branch and stores null here.
     */
    private var freezeListDeta: List<StockAllocateListBean.RecordsBean>? = null

    //冻结列表适配器
    private val freezeListDetailsAdapter: FrozenDetailAdapter by lazy {
        // Created on first use in initRecyclerView; every list change after that goes through
        // setNewData on this one instance.
        FrozenDetailAdapter()
    }



    /**
     * 获取冻结数据列表
     */
    private fun getStockAllocateList(type:Int) {
        // Each call starts a new request for the current stock code and filter type, and
        // addSubscription keeps it. Earlier requests are not cancelled here, so the response that
        // arrives last decides what is shown.
        val api = RetrofitClient.getService().getStockAllocateList(intent.getStringExtra(STOCK_CODE),type)
        addSubscription(
            api.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ApiSubscriber<StockAllocateListBean>(this@FreezeListDetailsActivity) {
                    // A failure only changes the page state; freezeListDeta and the adapter keep
                    // whatever the last success left.
                    override fun onError(e: Throwable) {
                        setState(IStateView.ViewState.ERROR)
                    }

                    override fun onSuccess(data: StockAllocateListBean?) {
                        // Only a non-null records list with zero items counts as no data.
                        if (data?.records?.size == 0){
                            //无数据
                            rm_list.visibility = View.GONE
                            positionBlankStatus.visibility = View.VISIBLE
                         }else{
                            rm_list.visibility = View.VISIBLE
                            positionBlankStatus.visibility = View.GONE
                            // Stored before the adapter is filled so that sort type 1 and the
                            // three column sorts that read this field all see the new load.
                            freezeListDeta =  data?.records
                            freezeListDetailsAdapter.setNewData(data?.records)
                        }

                    }
                })
        )

    }

    private fun initBut(){
        // tvAll starts selected because initLayout calls onLoadData, which loads type 0, right
        // after this.
        tvAll.isSelected = true
        tvTz.isSelected = false
        tvZs.isSelected = false
        //全部
        tvAll.setOnClickListener{
            tvAll.isSelected = true
            tvTz.isSelected = false
            tvZs.isSelected = false
            // Each tab sets exactly one of the three flags, so the event handlers can work out the
            // open tab later. The mapping is tvAll to 0, tvTz to 1 and tvZs to 2.
            getStockAllocateList(0)
        }
        tvZs.setOnClickListener{
            tvAll.isSelected = false
            tvTz.isSelected = false
            tvZs.isSelected = true
            getStockAllocateList(2)
        }
        tvTz.setOnClickListener{
            tvAll.isSelected = false
            tvTz.isSelected = true
            tvZs.isSelected = false
            getStockAllocateList(1)
        }
    }

    /**
     * 列表初始化
     */
    private fun initRecyclerView() {
        positionBlankStatus.setBlankContent(getString(R.string.empty_default))
        positionBlankStatus.setTvBtnShow(false)
        rm_list.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        rm_list.adapter = freezeListDetailsAdapter
        freezeListDetailsAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                // The position indexes the adapter's current data, so it matches the order on
                // screen even after a column sort.
                val data = freezeListDetailsAdapter.data[position]
                MyAllocationDetailActivity.startActivity(this@FreezeListDetailsActivity,data.stockOrderNo.toString())
            }
        })
    }

    override fun initLayout(rootView: View) {

        appNavBar.setTitle(getString(R.string.keys_111))
        appNavBar.setBackground(R.color.ui_bg_trade_window)
        // The right-hand bar action opens MyReleaseRecordActivity with fixed arguments, whatever
        // tab or sort is active.
        appNavBar.setRightAction(R.drawable.ic_right_look_record,View.OnClickListener {
            MyReleaseRecordActivity.startActivity(this@FreezeListDetailsActivity,"1","")
        })
        mySetStatusBarColor()

        //初始化列表
        initRecyclerView()
        //初始化button
        initBut()

        // Loads type 0 to match the tvAll selection made in initBut.
        onLoadData()


        //列标题
        pdv_trade_stock_name.setTitle(getString(R.string.trade_stock_name))
        pdv_trade_position_entrust_price_amount.setTitle(getString(R.string.key_135))

        pdv_trade_position_price_market_value.setTitle(getString(R.string.allocation_no))
        pdv_trade_position_profit.setTitle(getString(R.string.allocation_time))



        // Stock name header. All four header callbacks first reset the other three headers, so at
        // most one column shows a sort state. They then treat type 0 as ascending, 1 as the server
        // order and 2 as descending.
        pdv_trade_stock_name.setCallback(object : PriceUpDownView.PriceUpDownCallback{
            override fun onSortChanged(type: Int) {
                //重置数量列
                if (!pdv_trade_position_entrust_price_amount.isReset()) {
                    pdv_trade_position_entrust_price_amount.reset()
                }

                //重置单号列
                if (!pdv_trade_position_price_market_value.isReset()) {
                    pdv_trade_position_price_market_value.reset()
                }

                //重置时间列
                if (!pdv_trade_position_profit.isReset()) {
                    pdv_trade_position_profit.reset()
                }

                when(type){
                    0 -> {
                        //默认A-z正序
                        val new = freezeListDetailsAdapter.data.toMutableList().sortedWith(ByStockNameAsc())
                        freezeListDetailsAdapter.setNewData(new)
                    }
                    // Restores the server order. This puts freezeListDeta itself into the adapter,
                    // not a copy, and the same holds in the other three callbacks.
                    1 -> {
                        //原数据
                        freezeListDetailsAdapter.setNewData(freezeListDeta)
                    }
                    2 -> {
                        //Z-a排序
                        val new = freezeListDetailsAdapter.data.toMutableList().sortedWith(ByStockNameDesc())
                        freezeListDetailsAdapter.setNewData(new)
                    }

                }
            }
        })

        // Allocation quantity header. It always sorts a fresh copy of freezeListDeta, so the
        // result does not depend on any earlier sort. If freezeListDeta is null, the list becomes
        // empty.
        pdv_trade_position_entrust_price_amount.setCallback(object : PriceUpDownView.PriceUpDownCallback{
            override fun onSortChanged(type: Int) {
                //重置标题
                if (!pdv_trade_stock_name.isReset()) {
                    pdv_trade_stock_name.reset()
                }

                //重置单号列
                if (!pdv_trade_position_price_market_value.isReset()) {
                    pdv_trade_position_price_market_value.reset()
                }

                //重置时间列
                if (!pdv_trade_position_profit.isReset()) {
                    pdv_trade_position_profit.reset()
                }
                when(type){
                    0 -> {
                        //按分配数量正序
                        val new:MutableList<StockAllocateListBean.RecordsBean> = ArrayList()
                        freezeListDeta?.let { new.addAll(it.sortedWith(ByAllocateTotalAsc())) }
                        freezeListDetailsAdapter.setNewData(new)
                    }
                    1 -> {
                        //原数据
                        freezeListDetailsAdapter.setNewData(freezeListDeta)
                    }
                    2 -> {
                        //降序
                        val new:MutableList<StockAllocateListBean.RecordsBean> = ArrayList()
                        freezeListDeta?.let { new.addAll(it.sortedWith(ByAllocateTotalDesc())) }
                        freezeListDetailsAdapter.setNewData(new)
                    }
                }

            }
        })

        // Order number header. Its sort follows the same pattern as the quantity column, keyed on
        // stockOrderNo.
        pdv_trade_position_price_market_value.setCallback(object : PriceUpDownView.PriceUpDownCallback{
            override fun onSortChanged(type: Int) {
                //重置标题
                if (!pdv_trade_stock_name.isReset()) {
                    pdv_trade_stock_name.reset()
                }

                //重置数量列
                if (!pdv_trade_position_entrust_price_amount.isReset()) {
                    pdv_trade_position_entrust_price_amount.reset()
                }

                //重置时间列
                if (!pdv_trade_position_profit.isReset()) {
                    pdv_trade_position_profit.reset()
                }
                when(type){
                    0 -> {
                        //按单号正序
                        val new:MutableList<StockAllocateListBean.RecordsBean> = ArrayList()
                        freezeListDeta?.let { new.addAll(it.sortedWith(ByStockOrderNoAsc())) }
                        freezeListDetailsAdapter.setNewData(new)
                    }
                    1 -> {
                        //原数据
                        freezeListDetailsAdapter.setNewData(freezeListDeta)
                    }
                    2 -> {
                        //降序
                        val new:MutableList<StockAllocateListBean.RecordsBean> = ArrayList()
                        freezeListDeta?.let { new.addAll(it.sortedWith(ByStockOrderNoDesc())) }
                        freezeListDetailsAdapter.setNewData(new)
                    }
                }
            }
        })

        // Creation time header. Its sort follows the same pattern, keyed on createTime. Whether
        // this gives time order depends on the type of createTime.
        pdv_trade_position_profit.setCallback(object : PriceUpDownView.PriceUpDownCallback{
            override fun onSortChanged(type: Int) {
                //重置标题
                if (!pdv_trade_stock_name.isReset()) {
                    pdv_trade_stock_name.reset()
                }

                //重置数量列
                if (!pdv_trade_position_entrust_price_amount.isReset()) {
                    pdv_trade_position_entrust_price_amount.reset()
                }

                //重置单号列
                if (!pdv_trade_position_price_market_value.isReset()) {
                    pdv_trade_position_price_market_value.reset()
                }

                when(type){
                    0 -> {
                        //默认正序
                        val new:MutableList<StockAllocateListBean.RecordsBean> = ArrayList()
                        freezeListDeta?.let { new.addAll(it.sortedWith(ByCreateTimeAsc())) }
                        freezeListDetailsAdapter.setNewData(new)
                    }
                    1 -> {
                        //原数据
                        freezeListDetailsAdapter.setNewData(freezeListDeta)
                    }
                    2 -> {
                        //降序
                        val new:MutableList<StockAllocateListBean.RecordsBean> = ArrayList()
                        freezeListDeta?.let { new.addAll(it.sortedWith(ByCreateTimeDesc())) }
                        freezeListDetailsAdapter.setNewData(new)
                    }
                }
            }
        })

    }

    /**
     * Loads type 0 no matter which tab is selected.
     */
    override fun onLoadData() {
        getStockAllocateList(0)
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_freeze_list_details
    }

    override fun getStateViewBgColorRes(): Int {
        return R.color.ui_bg_trade_window
    }

    /** An order was placed: the shares it holds back change, so the open tab reloads. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOrderEntered(event: CountHolder) {
        // Reloads the open tab. tvTz is checked before tvZs, and the filter falls back to 0 when
        // neither is selected, which matches the tvAll tab.
        getStockAllocateList(if (tvTz.isSelected) 1 else if (tvZs.isSelected) 2 else 0)
    }

    /** An order was changed or cancelled: the open tab reloads. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOrderChanged(event: TradeMarker) {
        getStockAllocateList(if (tvTz.isSelected) 1 else if (tvZs.isSelected) 2 else 0)
    }

    override fun useEventBus():Boolean{
        return true
    }

    override fun useNewArchitecture(): Boolean {
        return true
    }

    @Suppress("UNCHECKED_CAST")
    private class ByStockNameAsc : Comparator<Any> {
        /**
         * Casts both arguments to RecordsBean, so these comparators only work on lists of those
         * records. The stock names are mapped through SortKeyUtil.sortKey, and the keys are
         * compared instead of the raw names.
         */
        override fun compare(o1: Any?, o2: Any?): Int = compareValues(
            SortKeyUtil.sortKey((o1 as StockAllocateListBean.RecordsBean).stockName),
            SortKeyUtil.sortKey((o2 as StockAllocateListBean.RecordsBean).stockName)
        )
    }

    @Suppress("UNCHECKED_CAST")
    private class ByStockNameDesc : Comparator<Any> {
        /**
         * The arguments are swapped, which reverses the order. With compareValues a null key
         * counts as smaller, so null keys come first in ascending sorts and last in this one.
         */
        override fun compare(o1: Any?, o2: Any?): Int = compareValues(
            SortKeyUtil.sortKey((o2 as StockAllocateListBean.RecordsBean).stockName),
            SortKeyUtil.sortKey((o1 as StockAllocateListBean.RecordsBean).stockName)
        )
    }

    @Suppress("UNCHECKED_CAST")
    private class ByAllocateTotalAsc : Comparator<Any> {
        /**
         * compareValues compares the two allocateTotalNum values by their own natural order. If
         * both are equal, the result is 0 and the stable sort keeps their input order.
         */
        override fun compare(o1: Any?, o2: Any?): Int = compareValues(
            (o1 as StockAllocateListBean.RecordsBean).allocateTotalNum,
            (o2 as StockAllocateListBean.RecordsBean).allocateTotalNum
        )
    }

    @Suppress("UNCHECKED_CAST")
    private class ByAllocateTotalDesc : Comparator<Any> {
        /**
         * Mirror of the ascending quantity comparator. For example, the quantities 5, null and 3
         * come out as 5, 3, null.
         */
        override fun compare(o1: Any?, o2: Any?): Int = compareValues(
            (o2 as StockAllocateListBean.RecordsBean).allocateTotalNum,
            (o1 as StockAllocateListBean.RecordsBean).allocateTotalNum
        )
    }

    @Suppress("UNCHECKED_CAST")
    private class ByStockOrderNoAsc : Comparator<Any> {
        /**
         * Orders by stockOrderNo by that field's natural order. A null number sorts before every
         * other number.
         */
        override fun compare(o1: Any?, o2: Any?): Int = compareValues(
            (o1 as StockAllocateListBean.RecordsBean).stockOrderNo,
            (o2 as StockAllocateListBean.RecordsBean).stockOrderNo
        )
    }

    @Suppress("UNCHECKED_CAST")
    private class ByStockOrderNoDesc : Comparator<Any> {
        override fun compare(o1: Any?, o2: Any?): Int = compareValues(
            (o2 as StockAllocateListBean.RecordsBean).stockOrderNo,
            (o1 as StockAllocateListBean.RecordsBean).stockOrderNo
        )
    }

    @Suppress("UNCHECKED_CAST")
    private class ByCreateTimeAsc : Comparator<Any> {
        override fun compare(o1: Any?, o2: Any?): Int = compareValues(
            (o1 as StockAllocateListBean.RecordsBean).createTime,
            (o2 as StockAllocateListBean.RecordsBean).createTime
        )
    }

    @Suppress("UNCHECKED_CAST")
    private class ByCreateTimeDesc : Comparator<Any> {
        /**
         * Newest first when createTime sorts the same way as time, and records with a null
         * createTime go to the end.
         */
        override fun compare(o1: Any?, o2: Any?): Int = compareValues(
            (o2 as StockAllocateListBean.RecordsBean).createTime,
            (o1 as StockAllocateListBean.RecordsBean).createTime
        )
    }
}
