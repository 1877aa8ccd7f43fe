/*
 * Logs each request's path and its response body under the OkHttp tag, then passes the response on
 * untouched.
 */
package com.valmeren.base.net

import com.blankj.utilcode.util.LogUtils
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody

class HttpInterceptor : Interceptor {
    private val tag = "OkHttp"
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response: Response = chain.proceed(request)
        // peekBody copies at most 1 MiB without consuming the body, so callers can still read it
        // in full; a longer body is logged truncated.
        val responseBody: ResponseBody = response.peekBody(1024L * 1024)
        LogUtils.iTag(tag,
            "okhttp request Url : ${request.url.toUrl().path}",
            "okhttp response : ${responseBody.string()}")
        return response
    }
}
