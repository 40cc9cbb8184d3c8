package com.qiniu.quotation.fragments

import android.os.Bundle
import android.view.View
import com.qiniu.chart.callback.ChartDataCallback
import com.qiniu.chart.controller.ChartController
import com.wl.trade.R
import com.wl.trade.main.BaseFragment2
import com.wl.trade.main.bean.StockBaseBean
import com.wl.trade.main.constant.MarketType
import com.wl.trade.mine.presenter.GroupStockPresenter
import com.wl.trade.mine.view.AttentionView
import java.util.HashMap

class NewBaseStockChartModuleFragment : BaseFragment2<GroupStockPresenter>(), ChartDataCallback,
    ChartController.ChartListener, AttentionView
{
	companion object
	{
		/**
		 * Create the fragment's instance
		 */
		fun newInstance(type: MarketType, stockType: Int?, stockBaseBean: StockBaseBean, isShowPanel: Boolean,
		                jumpToBigStock: Boolean): NewBaseStockChartModuleFragment
		{
			val instance = NewBaseStockChartModuleFragment()
			val args = Bundle()
			// A null stockType is stored as a null entry under this key.
			args.putSerializable("STOCK_TYPE", stockType)
			args.putSerializable("MARKET_TYPE", type)
			args.putSerializable("STOCK_BASE_BEAN", stockBaseBean)
			args.putBoolean("KEY_IS_SHOW_PANEL", isShowPanel)
			args.putBoolean("KEY_JUMP_TO_BIG_STOCK", jumpToBigStock)
			instance.arguments = args
			return instance
		}
	}

	private var viewCache: HashMap<Int, View?>? = null

	fun clearCachedViews()
	{
		if (viewCache != null) viewCache!!.clear()
	}

	// Looks a view up once from the fragment's root view and caches the result, even when it is null
	fun findCachedView(id: Int): View? 
	{
		if (viewCache == null) viewCache = HashMap()
		var view = viewCache!!.get(id)
		if (view == null)
		{
			val rootView = this.view
			// Before onCreateView or after onDestroyView there is no root view, so nothing is
			// cached and null is returned.
			if (rootView == null) return null
			view = rootView.findViewById(id)
			// A null lookup is stored too, so a later call for the same id finds null in the map
			// and searches the root view again.
			viewCache!!.put(id, view)
		}
		return view
	}

	override fun getLayoutResource() = R.layout.new_fragment_base_stock_chart_module


	override fun hideLoading() {}

	override fun onDestroyView()
	{
		super.onDestroyView()
		// Cached views belong to the destroyed view hierarchy; clearing them keeps a recreated
		// view from being served stale references.
		clearCachedViews()
	}

	// Density-dependent values are computed on first use, because resources are unavailable until
	// the fragment is attached. At density 3.0 this gives 30 px.
	private val lazyHelper = lazy { (10f * resources.displayMetrics.density).toInt() }
	fun getTopMargin(): Int = lazyHelper.value

	private val bottomMargin = lazy { (10f * resources.displayMetrics.density).toInt() }
	fun getBottomMargin(): Int = bottomMargin.value

	private val ratio = lazy { 20f }
	fun getLabelSpacing(): Float = ratio.value

	// At density 2.0 this is 500 px.
	private val height = lazy { (250f * resources.displayMetrics.density).toInt() }
	private fun getHeight(): Int = height.value

	private val kdjKColor = lazy { (2f * resources.displayMetrics.density).toInt() }
	private fun getPadding(): Int = kdjKColor.value

	private val stockLinkTypeColor = lazy { (2f * resources.displayMetrics.density).toInt() }
	fun getWidth(): Int = stockLinkTypeColor.value

	private val flatColor = lazy { resources.getColor(R.color.stock_flat_color) }
	fun getFlatColor(): Int = flatColor.value

}
