/*
 * Generates a 2048-bit RSA key pair and stores both keys in a map under two fixed strings. The two
 * getters read those same strings back and return each key's standard encoded bytes. A map passed
 * to a getter must therefore come from initKey or hold Key values under the same strings.
 */
package com.westock.common.utils;

import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

/**
 * Makes the app's RSA key pair (2048 bits) and hands out the encoded halves.
 */
public final class RSAUtil {

    /**
     * These strings are the only link between initKey and the getters, so a change to one must be
     * matched in the getter that reads it.
     */
    private static final String PUBLIC_KEY = "RSAPublicKey";
    private static final String PRIVATE_KEY = "RSAPrivateKey";

    private RSAUtil() {
    }

    /** A new key pair, under the keys this class reads back. */
    public static Map<String, Object> initKey() throws NoSuchAlgorithmException {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair pair = generator.generateKeyPair();
        Map<String, Object> keyMap = new HashMap<>(2);
        keyMap.put(PUBLIC_KEY, pair.getPublic());
        keyMap.put(PRIVATE_KEY, pair.getPrivate());
        return keyMap;
    }

    /** The private key in PKCS#8 form. */
    public static byte[] getPrivateKey(Map<String, Object> keyMap) {
        return ((Key) keyMap.get(PRIVATE_KEY)).getEncoded();
    }

    /** The public key in X.509 form. */
    public static byte[] getPublicKey(Map<String, Object> keyMap) {
        return ((Key) keyMap.get(PUBLIC_KEY)).getEncoded();
    }
}
