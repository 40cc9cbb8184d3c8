/*
 * Builds bottom sheet dialogs for picking an item from a list. Each method inflates the given
 * layout, sets it as the content of a BottomSheetDialog, looks up fixed view ids inside it, and
 * fills a wheel picker or a RecyclerView adapter. Three of the methods report the choice through a
 * ValueCallback with an int code and the chosen item, then dismiss the dialog. The executive
 * profile method only shows a horizontally paged list and reports nothing. No state is shared
 * between calls, because each dialog's state lives in locals captured by its listeners.
 */
package com.wl.trade.widget

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.wl.trade.R
import com.wl.trade.callback.ValueCallback
import com.wl.trade.quotation.repo.bean.CoinTypeBean
import com.wl.trade.quotation.repo.bean.CurrencyBean
import com.wl.trade.quotation.repo.bean.ExecutiveProfileBean
import com.wl.trade.quotation.repo.bean.FinancialReportAnnualReportStageBean
import com.wl.trade.quotation.view.adapter.CoinTypeAdapter
import com.wl.trade.quotation.view.adapter.CurrencySelectAdapter
import com.wl.trade.quotation.view.adapter.ExecutiveProfileAdapter

object PickerDialogs {

    private var cachedInstance: PickerDialogs? = null

    /**
     * Always hands back this same object. The first call stores it in cachedInstance under a class
     * lock, and later calls read the stored value.
     */
    fun getInstance(): PickerDialogs? {
        if (cachedInstance == null) {
            synchronized(PickerDialogs::class.java) {
                if (cachedInstance == null) {
                    cachedInstance = PickerDialogs
                }
            }
        }
        return cachedInstance
    }

    /**
     * The user scrolls a wheel of report stage labels, and the end button reports the bean at the
     * chosen index. The exit button closes the dialog without calling back.
     */
    fun showAnnualReportStagePicker(context: Context, @LayoutRes layoutId: Int, mFinancialReportAnnualReportStageDataListBean: List<FinancialReportAnnualReportStageBean.FinancialReportAnnualReportStageDataBean>, mOnClickListener: ValueCallback) {
        // Index chosen in the picker; stays -1 until the picker reports a selection
        var selected = -1
        // Labels are copied in list order, so a wheel index maps straight back to the bean at that
        // index in the source list.
        val list: MutableList<String?> = ArrayList(10)
        for (financialReportAnnualReportStageDataBean in mFinancialReportAnnualReportStageDataListBean) {
            list.add(financialReportAnnualReportStageDataBean.label)
        }
        val contentView = View.inflate(context, layoutId, null)
        val dialog = BottomSheetDialog(context, R.style.progress_dialog)
        dialog.setContentView(contentView)
        // Views are looked up through the dialog after setContentView. A layout without these ids
        // yields null, and the safe calls then skip that wiring.
        val picker = dialog.findViewById<EasyPickerView?>(R.id.epv_list)
        val endView = dialog.findViewById<TextView?>(R.id.tvEnd)
        endView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // If the user never scrolls the wheel, nothing is reported. For example, with
                // stages labelled A, B and C and the wheel settled on index 1, the callback gets
                // code 1 and the bean labelled B.
                if (selected != -1) {
                    mOnClickListener.onValue(1, mFinancialReportAnnualReportStageDataListBean[selected])
                }
                dialog.dismiss()
            }
        })
        val exitView = dialog.findViewById<TextView?>(R.id.tvExit)
        picker?.setDataList(list)
        picker?.setOnScrollChangedListener(object : EasyPickerView.OnScrollChangedListener {
            override fun onSelected(element: Int) {
                // Only the latest reported index is kept, so the end button always uses the last
                // position the wheel stopped on.
                selected = element
            }

            override fun onScrolled(i: Int) {}
        })
        dialog.show()
        exitView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                dialog.dismiss()
            }
        })
    }

    /**
     * Shows coin types in a vertical list. A tap marks only the tapped item as checked and reports
     * its position and item.
     */
    fun showCoinTypePicker(context: Context, @LayoutRes layoutId: Int, list: ArrayList<CoinTypeBean?>, mOnClickListener: ValueCallback) {
        val contentView = View.inflate(context, layoutId, null)
        val dialog = BottomSheetDialog(context, R.style.progress_dialog)
        dialog.setContentView(contentView)
        val coinTypeAdapter = CoinTypeAdapter()
        val recycler = dialog.findViewById<RecyclerView?>(R.id.rv_list)
        recycler?.setLayoutManager(LinearLayoutManager(context, RecyclerView.VERTICAL, false))
        recycler?.setAdapter(coinTypeAdapter)
        coinTypeAdapter.setNewData(list)
        coinTypeAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                // Every item is cleared first so that exactly one item carries ck = true after the
                // tap.
                for (domain in coinTypeAdapter.data) {
                    (domain as CoinTypeBean).ck = false
                }
                (coinTypeAdapter.data[position] as CoinTypeBean).ck = true
                // The full redraw refreshes the checked state of all rows, not just the tapped
                // one.
                coinTypeAdapter.notifyDataSetChanged()
                val `object` = coinTypeAdapter.data[position]
                // Unlike the other pickers, the code passed here is the tapped position rather
                // than a fixed 1.
                mOnClickListener.onValue(position, `object`)
                dialog.dismiss()
            }
        })
        dialog.show()
    }

    /**
     * Lists the currencies held in the bean's toCurrencies list. A tap reports the item with code
     * 1, then moves the checked flag onto it.
     */
    fun showCurrencyPicker(context: Context, @LayoutRes layoutId: Int, mCurrencyBean: CurrencyBean, mOnClickListener: ValueCallback) {
        val contentView = View.inflate(context, layoutId, null)
        val dialog = BottomSheetDialog(context, R.style.progress_dialog)
        dialog.setContentView(contentView)
        val recycler = dialog.findViewById<RecyclerView?>(R.id.rv_list)
        val currencyAdapter = CurrencySelectAdapter()
        recycler?.setLayoutManager(LinearLayoutManager(context, RecyclerView.VERTICAL, false))
        recycler?.setAdapter(currencyAdapter)
        currencyAdapter.setNewData(mCurrencyBean.toCurrencies)
        currencyAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                val o = currencyAdapter.data[position]
                // The callback runs before the checked flags are rewritten, so it sees the items'
                // old checked state.
                mOnClickListener.onValue(1, o)
                var index = 0
                for (currencyBean in currencyAdapter.data) {
                    val domain = currencyBean as CurrencyBean.ToCurrenciesBean
                    // The post-increment compares before it counts up. With position 2 and three
                    // items, the indices tested are 0, 1 and 2, so only the third item is checked.
                    domain.setCK(position == index++)
                }
                currencyAdapter.notifyDataSetChanged()
                dialog.dismiss()
            }
        })
        dialog.show()
    }

    /**
     * Opens a horizontal list of executive profiles at selectedPosition. There is no callback and
     * no close control beyond the dialog's own.
     */
    fun showExecutiveProfilePicker(context: Context, @LayoutRes layoutId: Int, list: List<ExecutiveProfileBean>, selectedPosition: Int) {
        val contentView = View.inflate(context, layoutId, null)
        val dialog = BottomSheetDialog(context, R.style.progress_dialog)
        dialog.setContentView(contentView)
        val recycler = dialog.findViewById<RecyclerView?>(R.id.rv_list)
        val adapter = ExecutiveProfileAdapter()
        recycler?.setLayoutManager(LinearLayoutManager(context, RecyclerView.HORIZONTAL, false))
        recycler?.setAdapter(adapter)
        recycler?.scrollToPosition(selectedPosition)
        val helper = PagingScrollHelper()
        // The helper is attached to the recycler and given a listener that ignores page changes.
        helper.setUpRecyclerView(recycler)
        helper.setOnPageChangeListener(PagingNoopListener)
        adapter.setNewData(list)
        dialog.show()
    }
}
