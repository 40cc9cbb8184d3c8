/*
 * Both methods are abstract, so every implementer must handle cancel too.
 */
package com.westock.common.ui.dialog;

/**
 * The two buttons of a confirm dialog.
 */
public interface OnDialogClickListener {
    void onConfirm();

    void onCancel();
}
