/*
 * A login callback that starts the IPO application screen once login succeeds, using the values
 * held since construction. It carries the stock code, the action and the applied quantity as
 * intent extras, so the screen opens with the same choice the user made before logging in.
 */
package com.wl.trade.ipo.view.activity

import android.content.Context
import android.content.Intent
import com.wl.trade.main.callback.LoginCallback

/**
 * Opens the IPO application screen once the trade login asked for by
 * IpoApplyingActivity.startActivity has succeeded: the IPO's code, the action ("0" apply, "1"
 * change an application) and, for a change, the shares already applied for.
 */
class IpoApplyLoginCallback(
        private val context: Context,
        private val stockCode: String,
        private val action: String,
        private val applyCount: String
) : LoginCallback {

    /**
     * The extra keys are literal strings here, so they must stay the same as the names the
     * application screen reads.
     */
    override fun onSuccess() {
        val intent = Intent(context, IpoApplyingActivity::class.java)
        intent.putExtra("stock_code", stockCode)
        intent.putExtra("ACTION", action)
        intent.putExtra("APPLY_COUNT", applyCount)
        // Started from the context given at construction, with no extra intent flags.
        context.startActivity(intent)
    }
}
