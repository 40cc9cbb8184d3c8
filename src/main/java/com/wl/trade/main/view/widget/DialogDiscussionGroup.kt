/*
 * Shows a dialog with one service advisor's name, contact number and QR code, picked from the
 * advisor JSON array in the app configuration by the last digit of the customer number. onStart
 * sizes the window, and initView wires the copy, save-QR and close actions before loading the
 * advisor. Copy puts the shown number on the clipboard. Save renders the QR image view to a
 * bitmap, dismisses the dialog and passes the bitmap to ImageSaveUtils. Any failure while reading
 * the advisor entry dismisses the dialog.
 */
package com.wl.trade.main.view.widget

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.widget.LinearLayout
import com.westock.common.ui.BaseDialogFragment
import com.westock.common.utils.LogUtils
import com.westock.common.utils.imageloader.ImageLoader
import com.wl.trade.R
import com.wl.trade.appconfig.AppConfigManager
import com.wl.trade.main.util.ImageSaveUtils
import com.wl.trade.main.util.ToastUtils
import com.wl.trade.main.util.TradeTimeUtils
import kotlinx.android.synthetic.main.discussion_group_dialog.*
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.json.JSONArray
import org.json.JSONObject

class DialogDiscussionGroup : BaseDialogFragment() {

    override fun onStart() {
        super.onStart()
        // Returns early when no dialog exists yet, so the window setup below runs only once there
        // is a dialog.
        val dialog = dialog ?: return
        val dm = DisplayMetrics()
        mWindow?.setBackgroundDrawableResource(android.R.color.transparent)
        activity!!.windowManager.defaultDisplay.getMetrics(dm)
        // The width is 90% of the screen, e.g. 1080 px gives 972 px, and the height wraps the
        // content.
        dialog.window!!.setLayout((dm.widthPixels * 0.90).toInt(), LinearLayout.LayoutParams.WRAP_CONTENT)
    }

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        tv_copy.onClick {
            ToastUtils.show(getString(R.string.copyed))
            // Copies the text currently shown, which loadServiceAdvisor set from the entry's
            // "phone" field.
            val wxNum = tv_wx_num_.text.toString()
            copyToClipboard(wxNum)
        }
        tv_user_info_action.onClick {
            // The bitmap is taken from the QR view's measured size while it is still shown, before
            // the dismiss below.
            val bitmap = com.qiniu.util.ViewUtils.createBitmap(iv_qr_code, iv_qr_code.measuredWidth, iv_qr_code.measuredHeight)
            val qrCodeName = "${getString(R.string.exclusive_customer_service_qr_code)}${System.currentTimeMillis()}.png"
            this@DialogDiscussionGroup.dismiss()
            ImageSaveUtils.saveImage(mActivity, mActivity.findViewById<LinearLayout>(R.id.rootView), bitmap, qrCodeName, getString(R.string.exclusive_customer_service_qr_code), false)
        }
        iv_close.onClick { dismiss() }
        loadServiceAdvisor()
    }

    private fun loadServiceAdvisor() {
        val custNo = TradeTimeUtils.getCustNo()
        // The last digit of the customer number selects the advisor entry
        val index = if (custNo == "") {
            // An empty customer number falls back to the first entry.
            0
        } else {
            var lastNumberStr = custNo.substring(custNo.length - 1)
            val lastNumber = lastNumberStr.toInt()
            // Digits 0–3 give index 0, 4–6 give 1 and 7–9 give 2, e.g. a number ending in 5
            // selects entry 1.
            if (0 <= lastNumber && 3 >= lastNumber) {
                0
            } else if (4 <= lastNumber && 6 >= lastNumber) {
                1
            } else {
                2
            }
        }

        try {
            // The array needs at least index+1 entries. An out-of-range index, a missing key or a
            // non-string value throws, and the catch dismisses the dialog.
            val serviceAdvisory = JSONArray(AppConfigManager.getConfigurations2().serviceAdvisor)
                    .get(index) as JSONObject
            val name = serviceAdvisory.get("name") as String
            val phone = serviceAdvisory.get("phone") as String
            val qrCode = serviceAdvisory.get("qrcode") as String
            tv_name.text = name
            tv_wx_num_.text = phone
            ImageLoader.loadImage(qrCode, R.drawable.ic_square_place_holder, iv_qr_code)
        } catch (e: Exception) {
            dismiss()
            LogUtils.d(e.message)
        }
    }

    fun copyToClipboard(num: String) {
        val clipboard = mContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("Label", num)
        clipboard.setPrimaryClip(clip)
    }

    override fun getLayoutResource(): Int = R.layout.discussion_group_dialog

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
