/*
 * Only a namespace: the private constructor blocks instances, and DialogListener declares nothing
 * beyond OnDialogClickListener's two methods.
 */
package com.westock.common.ui;

import com.westock.common.ui.dialog.OnDialogClickListener;

/**
 * Holds the listener type of the common confirm dialogs.
 */
public final class CommonDialog {

    private CommonDialog() {
    }

    /** The confirm and cancel buttons; any setter taking an OnDialogClickListener accepts it. */
    public interface DialogListener extends OnDialogClickListener {
    }
}
