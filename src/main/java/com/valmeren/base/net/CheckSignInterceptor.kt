/*
 * Rewrites each outgoing request into a signed form. Query parameters, or else a non-empty body,
 * are RSA-encrypted into one param value appended to the URL after parameters signed with the
 * current time in milliseconds. That same time, joined with the user id and phone from
 * DataManager, is encrypted into headers alongside the token, so the URL signature and the headers
 * share one timestamp.
 */
package com.valmeren.base.net

import com.blankj.utilcode.util.LogUtils
import com.google.gson.Gson
import com.valmeren.base.util.DataManager
import com.valmeren.base.util.ParamsEncryptUtil
import com.valmeren.base.util.RSAUtils
import okhttp3.Interceptor
import okhttp3.RequestBody
import okhttp3.Response
import okio.Buffer
import java.io.IOException
import java.net.URLDecoder
import java.nio.charset.Charset

class CheckSignInterceptor : Interceptor {

    private var gson = Gson()

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        var param = ""
        var newUrl: String
        val map = HashMap<String, String>()
        val sign = System.currentTimeMillis()
        val originalRequest = chain.request()
        val request = originalRequest.newBuilder()
        val requestBody = originalRequest.body
        val httpUrl = originalRequest.url
        try {
            // Example: ?a=1&b=2 with spaces removed becomes the map {a=1, b=2}, whose JSON is
            // encrypted into param. A part with no = throws, and the outer catch leaves param
            // empty.
            if (httpUrl.toString().contains("?")) {
                map.clear()
                val queries = httpUrl.toString().split("?")[1]
                if (queries.isNotEmpty()) {
                    val query = queries.substring(0, queries.length)
                    val split: List<String> = query.replace(" ", "").split("&")
                    for (s in split) {
                        map[s.split("=")[0]] = s.split("=")[1]
                    }
                }
                if (!map.isEmpty()) {
                    try {
                        val metaInfo = map["metaInfo"]
                        // metaInfo is URL-decoded before serialization, so the encrypted JSON
                        // holds the decoded text; if decoding fails, the raw value is kept.
                        if (metaInfo != null) {
                            map["metaInfo"] = URLDecoder.decode(metaInfo)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    //url拼参
                    param = "&param=" + RSAUtils.encryptByPublicKey(gson.toJson(map))
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (requestBody != null) {
            try {
                LogUtils.d("mRequestBody:$requestBody")
                val buffer = Buffer()
                requestBody.writeTo(buffer)
                // UTF-8 is the fallback; contentType.charset returns the declared charset or this
                // default, which is why the !! holds.
                var charset = Charset.forName("UTF-8")
                val contentType = requestBody.contentType()
                if (contentType != null) {
                    charset = contentType.charset(charset)!!
                    LogUtils.d("charset:$charset")
                }
                val bodyString = buffer.readString(charset)
                if (bodyString != null && bodyString.isNotEmpty()) {
                    // A non-empty body overwrites any param already built from the query.
                    param = "&param=" + RSAUtils.encryptByPublicKey(bodyString)
                    val body: RequestBody = RequestBody.create(
                        originalRequest.body!!.contentType(), "{}"
                    )
                    // method on the shared builder swaps the body for "{}" with the same content
                    // type, so the request sent below carries the real body only inside param; the
                    // Request built here is discarded.
                    val build = request
                        .method(originalRequest.method, body)
                        .build()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // 带上一串参数，放入url的后边
        if (httpUrl.toString().contains("?")) {
            // The signed parameters join with & when the URL already has a query and with ?
            // otherwise, and param is added after them.
            newUrl =
                httpUrl.toString() + "&" + ParamsEncryptUtil.instance.buildSignedParams(sign)
        } else {
            newUrl = httpUrl.toString() + "?" + ParamsEncryptUtil.instance.buildSignedParams(
                sign
            )
        }
        if (param.isNotEmpty()) {
            newUrl = newUrl + param
        }
        try {
            val loginType = originalRequest.header("loginType")
            // Any non-empty loginType header adds loginType=2 to the URL, whatever the header's
            // value; the header itself is still sent.
            if (loginType != null && loginType.isNotEmpty()) {
                newUrl += "&loginType=2"
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val d = DataManager.instance
        // addHeader appends, so a header of the same name already on the request is sent twice
        // rather than replaced.
        val newRequest = request
            .addHeader("token", d.getToken())
            .addHeader("VALIDATED", RSAUtils.encryptByPublicKey(d.getUserId() + "#" + sign))
            .addHeader("FILTERVALIDATED", RSAUtils.encryptByPublicKey(d.getUserPhone() + "#" + sign))
            .addHeader("id", d.getUserId())
            .addHeader("userId", d.getUserId())
            .addHeader("phone", RSAUtils.encryptByPublicKey(d.getUserPhone()))
            .addHeader("appKey", "YOUR_APP_KEY")
            .url(newUrl)
            .build()
        return chain.proceed(newRequest)
    }
}
