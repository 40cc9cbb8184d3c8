/*
 * Shows the release records of a single IPO allotment by reusing MyReleaseRecordActivity's
 * request, list and reload-on-account-change, overriding only the request type and the title. Its
 * launcher puts just the order number; the type comes from the override rather than from an extra.
 */
package com.wl.trade.trade.view.activity

import android.content.Context
import android.content.Intent
import com.wl.trade.R
import com.wl.trade.common.event.AccountChangedEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The records of one allotment of IPO shares (opened from a row of the frozen shares): the shares
 * allotted, those released so far and how, and those still waiting. The release-record screen
 * for the allotment stockOrderNo.
 */
class MyAllocationDetailActivity : MyReleaseRecordActivity() {

    companion object {
        /** Records of one allotment. */
        private const val TYPE_ONE_ALLOTMENT = "2"

        /**
         * A null context opens nothing; a null order number is sent as an empty string, so
         * onLoadData always finds a string extra.
         */
        @JvmStatic
        fun startActivity(context: Context?, stockOrderNo: String?) {
            if (context == null) {
                return
            }
            val intent = Intent(context, MyAllocationDetailActivity::class.java)
            intent.putExtra(EXTRA_ORDER_NO, stockOrderNo ?: "")
            context.startActivity(intent)
        }
    }

    /**
     * Replaces the parent's lazy intent read: both recordAdapter and the records request take this
     * value, so they always agree on "2".
     */
    override val type = TYPE_ONE_ALLOTMENT
    override val titleRes = R.string.f13_allocation_detail_title

    /** Declared here too: the subscriber index names this class's own handler. */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    override fun onEventMainThread(event: AccountChangedEvent) {
        // Only forwards to the parent, which reloads the records for the newly chosen account.
        super.onEventMainThread(event)
    }
}
