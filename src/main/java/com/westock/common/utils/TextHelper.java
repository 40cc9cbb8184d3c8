/*
 * Static text helpers for list rows. A blank check treats white space as empty, and name
 * formatting is built on it. HTML rendering picks the two-argument Html.fromHtml on Android N and
 * later. Plain-text and number clean-ups are built on these.
 */
package com.westock.common.utils;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;

/**
 * Text checks and clean-ups for names, titles and notices shown in lists.
 */
public final class TextHelper {

    private TextHelper() {
    }

    /** Whether the text is null, empty or only white space. */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.toString().trim().isEmpty();
    }

    /** A stock name for a row: trimmed, inner runs of white space made one space; "--" when blank. */
    public static String formatName(String name) {
        // The blank check runs before trim, so a null name never reaches the trim below.
        if (isEmpty(name)) {
            return "--";
        }
        return name.trim().replaceAll("\\s+", " ");
    }

    /** Same as {@link #formatName(String)}. */
    public static String toDisplayName(String name) {
        return formatName(name);
    }

    /** A notice or message written in simple HTML, as styled text; "" for null. */
    @SuppressWarnings("deprecation")
    public static Spanned fromHtml(String html) {
        String source = html == null ? "" : html;
        // FROM_HTML_MODE_LEGACY keeps the block spacing of the older one-argument call, so the
        // output matches on every API level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(source);
    }

    /** Same as {@link #fromHtml(String)}. */
    public static Spanned format(String html) {
        return fromHtml(html);
    }

    /** A title as plain text: markup and entities resolved, white space trimmed. */
    public static String formatText(String text) {
        // The text is trimmed after rendering because block tags such as p leave newlines at the
        // ends of the styled text.
        return fromHtml(text).toString().trim();
    }

    /** A shown number reduced to its characters: white space and grouping commas removed ("+1,234 " gives "+1234"). */
    public static String normalize(String text) {
        if (text == null) {
            return "";
        }
        // Only white space and commas are removed; signs, dots and percent signs stay.
        return text.replaceAll("[\\s,]", "");
    }
}
