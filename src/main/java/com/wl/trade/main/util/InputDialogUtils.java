/*
 * Builds an AlertDialog around a single-line EditText created for this one call and shows it at
 * once. The only result path is the OK button's click handler, which reads the field at that
 * moment and passes it to the listener. Cancel is given no handler, so it just closes the dialog
 * and the listener hears nothing.
 */
package com.wl.trade.main.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.wl.trade.R;

/** A dialog with one line of text to enter, started with a text; OK hands the trimmed text on. */
public class InputDialogUtils {

    public interface OnInputListener {
        void onInput(String input);
    }

    public static void showInputDialog(Activity activity, String title, String text, final OnInputListener listener) {
        // A null or finishing activity returns before anything is built, so no dialog is attached
        // to an activity that is going away and the listener is never called.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final EditText editText = new EditText(activity);
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        editText.setSingleLine(true);
        if (text != null) {
            editText.setText(text);
            // The cursor goes to the end so typing appends; text.length() is always a valid
            // position for the text just set.
            editText.setSelection(text.length());
        }
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setView(editText)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            // Read at click time, so the listener gets what the user typed.
                            // Trimming means blank input arrives as "", and a null listener lets
                            // OK simply close.
                            listener.onInput(editText.getText().toString().trim());
                        }
                    }
                })
                .show();
    }
}
