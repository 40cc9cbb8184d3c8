/*
 * Base64-encodes text as UTF-8 on a single line for a request body; null gives "" rather than an
 * encoding.
 */
package com.westock.common.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Wraps a secret (a password, a one-time token) for the sign-in request body: Base64 of its UTF-8
 * bytes, with no line breaks. This is transport encoding agreed with the sign-in service, not
 * secrecy: the connection is what protects it.
 */
public final class EncryptUtils {

    private EncryptUtils() {
    }

    public static String encrypt(String text) {
        if (text == null) {
            return "";
        }
        // NO_WRAP leaves out the newlines that Base64.DEFAULT inserts every 76 characters.
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
