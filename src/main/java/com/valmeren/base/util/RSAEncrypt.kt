/*
 * Produces an RSA signature over a string: the Base64 private key is decoded into a PKCS#8 key
 * spec, turned into a private key, and used to sign the input's UTF-8 bytes, with the signature
 * returned through Base64Util.encode.
 */
package com.valmeren.base.util

import java.security.InvalidKeyException
import java.security.KeyFactory
import java.security.NoSuchAlgorithmException
import java.security.Signature
import java.security.SignatureException
import java.security.spec.InvalidKeySpecException
import java.security.spec.PKCS8EncodedKeySpec

object RSAEncrypt {
    /**
     * Java callers get overloads that omit the trailing parameters, so they receive the same
     * defaults as Kotlin callers.
     */
    @JvmOverloads
    @Throws(
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        SignatureException::class,
        InvalidKeySpecException::class
    )
    fun sign(
        input: String,
        pivateKey: String? = "YOUR_BASE64_PKCS8_RSA_PRIVATE_KEY",
        algorithm: String? = null
    ): String {
        val priPKCS8 =
            PKCS8EncodedKeySpec(Base64Util.decode(pivateKey))
        val keyf = KeyFactory.getInstance("RSA")
        val priKey = keyf.generatePrivate(priPKCS8)
        // A null algorithm selects SHA256WithRSA; any other name must be known to an installed
        // provider, or getInstance throws NoSuchAlgorithmException.
        val signature = Signature.getInstance(algorithm ?: "SHA256WithRSA")
        signature.initSign(priKey)
        // A verifier must encode the same string as UTF-8 for the signature to match.
        signature.update(input.toByteArray(Charsets.UTF_8))
        val signed = signature.sign()
        return Base64Util.encode(signed).toString()
    }
}
