/*
 * Computes the request signature in one pass. The key and the body are both encoded as UTF-8, a
 * new Mac is created on every call, and the digest is hex-encoded by hand. Crypto provider and key
 * failures become an IllegalStateException, so callers have no checked exception to catch.
 */
package com.wl.trade.main.util;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The SIGN header of the fund requests: HMAC-SHA256 of the (normalized) request body, keyed with
 * the trade session's sign key (TradeTimeUtils.getSignKey()), as lowercase hex.
 */
public class SignUtils {

    public static String sign(String body) {
        String key = TradeTimeUtils.getSignKey();
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            // A null body is signed as the empty body.
            byte[] digest = mac.doFinal((body == null ? "" : body).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Writes the high nibble first, each through Character.forDigit, which gives
                // lowercase letters: a byte of -1 becomes "ff" and 10 becomes "0a".
                hex.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return hex.toString();
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            // An IllegalArgumentException from the key spec is wrapped the same way as the checked
            // errors.
            throw new IllegalStateException("cannot sign the request", e);
        }
    }
}
