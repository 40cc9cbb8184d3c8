/*
 * Shows a stock limit notice with a single confirm button that notifies mListener and closes the
 * dialog. setNotice must be called before the views are bound, because the notice text is written
 * only in bindViews.
 */
package com.wl.trade.main.view.widget

import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import butterknife.BindView
import butterknife.OnClick
import com.westock.common.ui.BaseDialogFragment
import com.wl.trade.R
import com.wl.trade.main.bean.NoticeInfoListBean

class DialogStockLimitNotice : BaseDialogFragment() {

    @BindView(R.id.limit_notice_content_tv)
    @JvmField
    var limitNoticeContentTv: FontTextView? = null
    /**
     * Stays null until setNotice runs; while it is null, the content view keeps its layout text.
     */
    private var notice: NoticeInfoListBean.DataBean? = null

    /**
     * 绑定视图
     */
    override fun bindViews() {
        super.bindViews()
        updateContent()
    }

    /**
     * 点击事件处理
     */
    @OnClick(R.id.limit_notice_confirm_tv)
    fun onViewClicked(view: View) {
        // The guard repeats the @OnClick id, so only the confirm view triggers the listener.
        if (view.id == R.id.limit_notice_confirm_tv) {
            //点击确定
            mListener?.onConfirm()
            dismissDialog()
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
            // Width is 70% of the screen width, e.g. 756 px on a 1080 px display.
            mWindow?.setLayout((dm.widthPixels * 0.7).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.dialog_stock_limit_notice_layout
    }

    /**
     * 更新内容
     */
    private fun updateContent() {
        notice?.let {
            limitNoticeContentTv?.text = it.content
        }
    }

    fun setNotice(notice: NoticeInfoListBean.DataBean?) {
        this.notice = notice
    }
}
