/*
 * Runs each response through RSA private-key decryption: after the request proceeds, the body is
 * read in full as text and decrypted, and the response is rebuilt around the result.
 */
package com.valmeren.base.net

import com.valmeren.base.util.RSAUtils
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody
import java.nio.charset.Charset

class DecryptInterceptor : Interceptor{
    override fun intercept(chain: Interceptor.Chain): Response {
        return chain.proceed(chain.request()).decryptResponse()
    }
    fun Response.decryptResponse(): Response {
        if (body != null){
            val body = body!!
            // Requesting Long.MAX_VALUE buffers the whole body, so the cloned buffer below holds
            // all of it.
            val source = body.source().apply { request(Long.MAX_VALUE) }
            val bufferClone = source.buffer.clone()
            val charset = Charset.defaultCharset()
            val contentType = body.contentType()!!
            val originalBody = bufferClone.readString(contentType.charset(charset)!!)
            val decryptStr = try {
                // decrypt the body with the RSA private key
                RSAUtils.decryptByPrivateKey(originalBody,RSAUtils.loadPrivateKey("YOUR_RSA_PRIVATE_KEY"))
            } catch (e: Exception) {
                e.printStackTrace()
                // If decryption throws, the raw body text is passed on unchanged.
                originalBody
            }
            // The new body keeps the original content type.
            val responseBody = ResponseBody.create(contentType, decryptStr)
            return newBuilder().body(responseBody).build()
        }
        return this
    }
}
