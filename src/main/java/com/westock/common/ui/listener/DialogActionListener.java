package com.westock.common.ui.listener;

import com.westock.common.ui.dialog.ConfirmListener;

/**
 * The confirm and cancel actions of a dialog; a ConfirmListener, so a dialog that takes a
 * ConfirmListener takes this one too (and tells it of a cancel where it has a cancel button).
 */
public interface DialogActionListener extends ConfirmListener {

    /** The dialog was cancelled. */
    default void onCancel() {
    }
}
