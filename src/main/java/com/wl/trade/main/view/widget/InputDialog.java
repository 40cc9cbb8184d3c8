/*
 * Builds, in code, the body of a text-input dialog as a vertical stack: a single-line field, a tip
 * line that stays hidden until a tip is set, and a remember box that shows only in password mode.
 * The constructor fixes the mode once. Callers may then set a length limit or a tip. After the
 * user confirms, they read back the trimmed text and the box state.
 */
package com.wl.trade.main.view.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wl.trade.R;

/**
 * The content of an input dialog (put into a {@link CommonDialog} by the caller): one text field
 * with a starting text and a hint, an optional tip under it, and in password mode a hidden input
 * with a "remember the password" box.
 */
public class InputDialog extends LinearLayout {
    /**
     * The one field the user types into; getEtInput hands it out so callers can change it further.
     */
    private final EditText etInput;
    private final TextView tvTip;
    private final CheckBox cbRemember;

    public InputDialog(Context context, String content, String hint) {
        this(context, content, hint, false);
    }

    /** With password true the input is hidden and the "remember" box shows. */
    public InputDialog(Context context, String content, String hint, boolean password) {
        super(context);
        setOrientation(VERTICAL);
        int pad = dp(20);
        setPadding(pad, dp(12), pad, dp(12));

        etInput = new EditText(context);
        etInput.setSingleLine(true);
        etInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        etInput.setHint(hint);
        etInput.setHintTextColor(getResources().getColor(R.color.gray_hint));
        if (password) {
            etInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        // The text is set before the cursor is moved, because setSelection needs an index within
        // the text already shown.
        etInput.setText(content);
        // A null or empty content skips the cursor move, since content.length() would fail on null
        // and there is nothing to move past.
        if (!TextUtils.isEmpty(content)) {
            // Puts the cursor after the starting text, so typing appends to it (content "abc"
            // gives index 3).
            etInput.setSelection(content.length());
        }
        addView(etInput, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        tvTip = new TextView(context);
        tvTip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tvTip.setTextColor(getResources().getColor(R.color.text_color_gray_06));
        // Hidden until setTip gives it text.
        tvTip.setVisibility(GONE);
        LayoutParams tipParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        tipParams.topMargin = dp(8);
        addView(tvTip, tipParams);

        cbRemember = new CheckBox(context);
        cbRemember.setText(R.string.h10_remember_password);
        cbRemember.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        cbRemember.setVisibility(password ? VISIBLE : GONE);
        addView(cbRemember, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    /** At most this many characters can be typed. */
    public void setEtMaxLength(int maxLength) {
        // Replaces every earlier filter, so only the last limit set applies; a limit of 0 lets
        // nothing be typed.
        etInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    /** The typed text without surrounding blanks. */
    public String getInputContent() {
        // For example, "  123 " comes back as "123", and input of blanks only comes back as "".
        return etInput.getText().toString().trim();
    }

    public EditText getEtInput() {
        return etInput;
    }

    /** A line under the input; none when empty. */
    public void setTip(String tip) {
        tvTip.setText(tip);
        tvTip.setVisibility(TextUtils.isEmpty(tip) ? View.GONE : View.VISIBLE);
    }

    /** Whether "remember the password" is ticked (always false outside password mode). */
    public boolean getCheckState() {
        // The visibility check ties the result to password mode: outside it the box is never
        // shown, so the result is false.
        return cbRemember.getVisibility() == VISIBLE && cbRemember.isChecked();
    }
}
