/*
 * Holds one key map from RSAUtil.initKey, created on first use and shared, and returns its private
 * and public keys as bytes.
 */
package com.wl.trade.rsa

import com.westock.common.utils.RSAUtil

object RsaKeys {
    private val keyMap: Map<String, Any> = RSAUtil.initKey()

    fun getPrivateKey(): ByteArray {
        return RSAUtil.getPrivateKey(keyMap)
    }

    @Throws(Exception::class)
    fun getPublicKey(): ByteArray {
        return RSAUtil.getPublicKey(keyMap)
    }
}
