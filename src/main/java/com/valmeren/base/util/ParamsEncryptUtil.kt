/*
 * Builds a signed query string. Four fixed parameters go into a TreeMap so they iterate in key
 * order, become both a key=value& string and a bare key-value concatenation, and the latter,
 * wrapped on both sides with the secret, is signed through RSAEncrypt. The signature is appended
 * as the last parameter.
 */
package com.valmeren.base.util

import java.util.TreeMap

/**
 * @desc 参数签名工具
 */
object ParamsEncryptUtil {
    private const val SECRET_KEY_PROD = "YOUR_SECRET_KEY"
    private const val APP_KEY = "YOUR_APP_KEY"
    val instance get() = this
    // 添加数据签名
    fun buildSignedParams(timestamp: Long): String {
        //参数封装
        val queryMap1 = TreeMap<String, Any>()
        // TreeMap sorts keys alphabetically, which fixes the order appKey, signMethod, timestamp,
        // v that both strings depend on.
        queryMap1["appKey"] = APP_KEY
        queryMap1["v"] = "1.0"
        queryMap1["timestamp"] = timestamp
        queryMap1["signMethod"] = "RSA2"
        //参数拼接
        val sb1 = StringBuffer()
        //参数拼接
        val sb2 = StringBuffer()
        // sb1 becomes "appKey=K&signMethod=RSA2&timestamp=T&v=1.0&". sb2 becomes
        // "appKeyKsignMethodRSA2timestampTv1.0".
        for ((key, value) in queryMap1) {
            sb1.append(key)
            sb1.append("=")
            sb1.append(value)
            sb1.append("&")
            sb2.append(key)
            sb2.append(value)
        }
        // The secret is added before and after the concatenation, and only this wrapped string is
        // signed.
        val encryptText= "$SECRET_KEY_PROD$sb2$SECRET_KEY_PROD"
        // Throws if RSAEncrypt.sign returns null.
        val sign = rsaSign(encryptText)!!
        // The result is sb1's "…&v=1.0&" followed by "sign=<signature>".
        return sb1.append("sign=$sign").toString()
    }
    fun rsaSign(params: String): String? {
        return RSAEncrypt.sign(params)
    }
}
