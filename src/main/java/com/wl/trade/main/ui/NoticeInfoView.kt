/*
 * View callbacks that receive either a loaded notice list or an error message.
 */
package com.wl.trade.main.ui

import com.westock.common.baseclass.IBaseView
import com.wl.trade.main.bean.NoticeInfoListBean

interface NoticeInfoView: IBaseView {
    fun showNoticeInfo(notices: NoticeInfoListBean)
    fun showNoticeError(error: String)
}
