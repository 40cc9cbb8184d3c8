/*
 * Each call decodes the key bytes with KeyFactory, builds a fresh Cipher, and encrypts or decrypts
 * the whole input in one doFinal; nothing is cached between calls.
 */
package com.westock.common.utils;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA with a key pair kept by the app (see RSAUtil): what the private key encrypts only the
 * public key decrypts. Keys are the encoded forms, PKCS#8 for the private key and X.509 for the
 * public one.
 */
public final class CryptoUtils {

    private static final String ALGORITHM = "RSA";
    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    private CryptoUtils() {
    }

    /**
     * With PKCS1 padding, one block holds at most the key size in bytes minus 11, for example 117
     * bytes for a 1024-bit key; longer data makes doFinal throw.
     */
    public static byte[] encryptByPrivateKey(byte[] data, byte[] privateKey) throws Exception {
        PrivateKey key = KeyFactory.getInstance(ALGORITHM).generatePrivate(new PKCS8EncodedKeySpec(privateKey));
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return cipher.doFinal(data);
    }

    /**
     * Bad key bytes, a wrong key or corrupted data surface as exceptions through the throws
     * Exception clause.
     */
    public static byte[] decryptByPublicKey(byte[] data, byte[] publicKey) throws Exception {
        PublicKey key = KeyFactory.getInstance(ALGORITHM).generatePublic(new X509EncodedKeySpec(publicKey));
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, key);
        return cipher.doFinal(data);
    }
}
