/*
 * Builds OkHttp JSON request bodies. encrypt reads the key from a system property on each call and
 * either sends the JSON text unchanged or wraps the Base64 result of encryptText in a one-field
 * object. encryptText hashes the key text into a 32-byte AES key, draws a fresh nonce, seals the
 * text with GCM and joins nonce and sealed bytes. The only shared state is the SecureRandom.
 */
package com.wl.trade.main.util;

import android.text.TextUtils;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Makes the JSON body of the fund requests. With a key configured (System property
 * {@code trade.crypto.key}, shared with the server), the JSON is encrypted with AES-256-GCM (key =
 * SHA-256 of the configured text, a random 12-byte nonce before the cipher text) and sent as
 * {"data": "<base64>"}; without a key the JSON goes as it is.
 */
public class JsonEncryptor {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final SecureRandom RANDOM = new SecureRandom();

    public static RequestBody encrypt(JSONObject json) {
        // A null object is sent as "{}", so callers always get a body.
        String plain = json == null ? "{}" : json.toString();
        // Read on every call, so setting or clearing the property takes effect from the next
        // request on.
        String key = System.getProperty("trade.crypto.key", "");
        if (TextUtils.isEmpty(key)) {
            return RequestBody.create(JSON, plain);
        }
        try {
            JSONObject wrapped = new JSONObject();
            wrapped.put("data", encryptText(plain, key));
            return RequestBody.create(JSON, wrapped.toString());
        } catch (GeneralSecurityException | JSONException e) {
            // Failures become an unchecked exception rather than a fallback, so with a key set the
            // JSON is never sent unencrypted.
            throw new IllegalStateException("cannot encrypt the request", e);
        }
    }

    static String encryptText(String plain, String key) throws GeneralSecurityException {
        byte[] keyBytes = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
        byte[] nonce = new byte[12];
        // Every message gets a new nonce, because GCM must never reuse a nonce under the same key.
        RANDOM.nextBytes(nonce);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"), new GCMParameterSpec(128, nonce));
        // doFinal appends the 16-byte (128-bit) tag after the cipher text, so a 10-byte body gives
        // 12 + 10 + 16 = 38 bytes before Base64.
        byte[] sealed = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
        byte[] out = new byte[nonce.length + sealed.length];
        System.arraycopy(nonce, 0, out, 0, nonce.length);
        System.arraycopy(sealed, 0, out, nonce.length, sealed.length);
        // NO_WRAP keeps the Base64 text free of line breaks inside the JSON string.
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }
}
