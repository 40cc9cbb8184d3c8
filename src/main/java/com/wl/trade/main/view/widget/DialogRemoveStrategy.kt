/*
 * Asks the user to confirm removing a strategy, showing its title and date, and reports the choice
 * to mListener. The caller must call setStrategyInfo before the views are bound, because the texts
 * are written only in bindViews.
 */
package com.wl.trade.main.view.widget

import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.westock.common.ui.BaseDialogFragment
import com.wl.trade.R

class DialogRemoveStrategy : BaseDialogFragment(), View.OnClickListener {

    /**
     * Both stay null until setStrategyInfo runs; a null value leaves the layout's own text in
     * place.
     */
    private var strategyTitle: String? = null
    private var strategyDate: String? = null

    /**
     * 按钮点击分发
     */
    override fun onClick(view: View?) {
        // Either button reports to the listener first and then closes; clicks from other views are
        // ignored.
        when (view?.id) {
            R.id.remove_strategy_cancel_tv -> {
                //点击取消
                mListener?.onCancel()
                dismissDialog()
            }
            R.id.remove_strategy_confirm_tv -> {
                mListener?.onConfirm()
                dismissDialog()
            }
        }
    }

    /**
     * 设置弹框的宽高
     */
    override fun onStart() {
        super.onStart()
        if (getCurrentDialog() != null) {
            mWindow?.setBackgroundDrawableResource(android.R.color.transparent)
            val dm = DisplayMetrics()
            activity?.windowManager?.defaultDisplay?.getMetrics(dm)
            // Width is 72% of the screen width, e.g. 777 px on a 1080 px display; height wraps the
            // content.
            mWindow?.setLayout((dm.widthPixels * 0.72).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    /**
     * 绑定视图
     */
    override fun bindViews() {
        super.bindViews()
        requireView().findViewById<TextView>(R.id.remove_strategy_cancel_tv).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.remove_strategy_confirm_tv).setOnClickListener(this)
        // Title and date are filled only at this point, so values set afterwards are not shown.
        updateStrategyViews()
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_remove_entrust_ipo_strategy_layout
    }

    /**
     * 更新策略相关视图
     */
    private fun updateStrategyViews() {
        strategyTitle?.let {
            requireView().findViewById<TextView>(R.id.remove_strategy_title_tv)?.text = it
        }

        strategyDate?.let {
            requireView().findViewById<TextView>(R.id.remove_strategy_date_tv)?.text = it
        }
    }


    /**
     * 设置策略相关信息
     */
    fun setStrategyInfo(title: String?, date: String) {
        strategyTitle = title
        strategyDate = date
    }
}
