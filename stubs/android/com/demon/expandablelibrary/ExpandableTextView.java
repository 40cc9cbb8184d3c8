/*
 * Stand-in for the expandable text view of com.demon.expandablelibrary, written for this project
 * because no registry here serves that library. A TextView that shows its content cut to a few
 * lines and expands or collapses it when tapped. The app's one call (obfuscated as u(text,
 * expanded)) sets the content and whether it starts expanded; setContent is this stand-in's name
 * for it, as the library's own name could not be confirmed.
 */
package com.demon.expandablelibrary;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

public class ExpandableTextView extends AppCompatTextView {

    private static final int COLLAPSED_LINES = 3;

    private boolean expanded;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setEllipsize(TextUtils.TruncateAt.END);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                applyExpanded(!expanded);
            }
        });
        applyExpanded(false);
    }

    /** Shows this content, expanded in full or collapsed to a few lines. */
    public void setContent(CharSequence content, boolean expanded) {
        setText(content);
        applyExpanded(expanded);
    }

    private void applyExpanded(boolean expanded) {
        this.expanded = expanded;
        setMaxLines(expanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
    }
}
