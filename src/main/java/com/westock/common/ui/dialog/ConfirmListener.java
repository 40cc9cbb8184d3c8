/*
 * A one-method interface, so a lambda can serve as the listener.
 */
package com.westock.common.ui.dialog;

/**
 * The confirm button of a dialog that has only that action to report.
 */
public interface ConfirmListener {
    void onConfirm();
}
