/*
 * Shows a dialog with a customer-service advisor's name, contact number and QR code, and lets the
 * user copy the number or save the QR image. initView wires the copy, save and close buttons, then
 * calls loadAdvisorInfo. That method picks one of three entries from the configured advisor JSON
 * array and fills the views. onStart sizes the window once the dialog exists.
 */
package com.wl.trade.main.view.widget

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.westock.common.ui.BaseDialogFragment
import com.westock.common.utils.LogUtils
import com.westock.common.utils.imageloader.ImageLoader
import com.wl.trade.R
import com.wl.trade.appconfig.AppConfigManager
import com.wl.trade.main.util.ImageSaveUtils
import com.wl.trade.main.util.ToastUtils
import com.wl.trade.main.util.TradeTimeUtils
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.json.JSONArray
import org.json.JSONObject

class DialogDiscussionGroup02 : BaseDialogFragment() {

    private fun loadAdvisorInfo() {
        // Index into the advisor array; it stays 0 when the customer number is empty.
        var service2 = 0
        val custNo = TradeTimeUtils.getCustNo()
        if (custNo != "") {
            // 根据客户号末位选择顾问
            val numStr = custNo.substring(custNo.length - 1)
            // The last digit buckets customers: 0–3 gives 0, 4–6 gives 1 and 7–9 gives 2, so a
            // number ending in 5 maps to the second advisor.
            val numLast = Integer.parseInt(numStr)
            try {
                if (numLast in 0..3) {
                    service2 = 0
                } else if (numLast in 4..6) {
                    service2 = 1
                } else {
                    service2 = 2
                }
            } catch (e: Exception) {
                dismissDialog()
                LogUtils.d(e.message)
                return
            }
        }
        try {
            val jsonArrayAdvisor = JSONArray(AppConfigManager.getConfigurations2().homeServiceAdvisor)
            // get and the casts below throw if the array is shorter than the chosen index or a
            // field is not a string, which lands in the catch that dismisses the dialog.
            val jsonObject = jsonArrayAdvisor.get(service2) as JSONObject
            val name = jsonObject.get("name") as String
            val phone = jsonObject.get("phone") as String
            val qrcode = jsonObject.get("qrcode") as String

            requireView().findViewById<TextView>(R.id.tv_name).text = name
            requireView().findViewById<TextView>(R.id.tv_wx_num_).text = phone
            ImageLoader.loadImage(qrcode, R.drawable.ic_square_place_holder, requireView().findViewById<ImageView>(R.id.iv_qr_code))
        } catch (e: Exception) {
            dismissDialog()
            LogUtils.d(e.message)
        }

    }

    /**
     * 设置弹框的宽高
     */
    override fun onStart() {
        super.onStart()
        val dialog = getCurrentDialog()
        if (dialog != null) {
            val dm = DisplayMetrics()
            mWindow?.setBackgroundDrawableResource(android.R.color.transparent)
            activity!!.windowManager.defaultDisplay.getMetrics(dm)
            // Width is 90% of the screen width, e.g. 972 px on a 1080 px wide display; height
            // follows the content.
            dialog.window!!.setLayout((dm.widthPixels * 0.9).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        requireView().findViewById<TextView>(R.id.tv_copy).onClick {
            //点击复制

            ToastUtils.show(getString(R.string.copyed))
            val num = requireView().findViewById<TextView>(R.id.tv_wx_num_)
            // Copies whatever loadAdvisorInfo put into the number view, which is the advisor's
            // phone field.
            copyToClipboard(num.text.toString())
        }
        //点击保存二维码
        requireView().findViewById<TextView>(R.id.tv_user_info_action).onClick {
            val qr = requireView().findViewById<ImageView>(R.id.iv_qr_code)
            // Uses the view's measured size, so the saved image matches the QR as laid out on
            // screen.
            val bitmap = com.qiniu.util.ViewUtils.createBitmap(qr, qr.measuredWidth, qr.measuredHeight)
            // Appending the current time in milliseconds keeps each saved file name distinct.
            val fileName = "${getString(R.string.exclusive_customer_service_qr_code)}" + "${System.currentTimeMillis()}" + ".png"
            dismissDialog()
            ImageSaveUtils.saveBitmap(mActivity, mActivity.findViewById<LinearLayout>(R.id.rootView), bitmap, fileName, "${getString(R.string.exclusive_customer_service_qr_code)}", false)
        }

        requireView().findViewById<ImageView>(R.id.iv_close).onClick {
            dismissDialog()
        }

        // Runs after the listeners are set; if it dismisses the dialog, the buttons are never
        // reached.
        loadAdvisorInfo()
    }

    fun copyToClipboard(num: String) {
        val clipboardManager = mContext.getSystemService(
                Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The clip carries the number as plain text under the fixed label "Label".
        val clipData = ClipData.newPlainText("Label", num)
        clipboardManager.setPrimaryClip(clipData)
    }

    override fun getLayoutId(): Int = R.layout.discussion_group_dialog

}
