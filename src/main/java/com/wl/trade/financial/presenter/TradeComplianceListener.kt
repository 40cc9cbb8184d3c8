package com.wl.trade.financial.presenter

import com.westock.common.ui.dialog.OnDialogClickListener

/**
 * Listener for the trade compliance dialog; both actions do nothing.
 */
class TradeComplianceListener : OnDialogClickListener {

    /**
     * Empty callbacks let the compliance dialog close without any further action in the presenter.
     */
    override fun onCancel() {
    }

    override fun onConfirm() {
    }
}
