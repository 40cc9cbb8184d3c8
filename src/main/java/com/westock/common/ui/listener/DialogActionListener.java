package com.westock.common.ui.listener;

import com.westock.common.ui.dialog.ConfirmListener;

/**
 * The confirm action of a dialog; the same callback as {@link ConfirmListener}, so a dialog that
 * takes a ConfirmListener takes this one too.
 */
public interface DialogActionListener extends ConfirmListener {
}
