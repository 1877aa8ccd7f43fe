/*
 * Redirects a request to another host when it carries a baseUrl header. The header is removed, and
 * the URL's scheme, host and port are swapped while the path and query stay. Requests without the
 * header pass through untouched.
 */
package com.valmeren.base.net

import app.config.EnvConfig.ApiUrls
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

class ChangeBaseUrlInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        val oldHttpUrl = request.url
        val builder = request.newBuilder()
        val headerValues = request.headers("baseUrl")
        val newBaseUrl: HttpUrl?
        if (headerValues != null && headerValues.size > 0) {
            //有配置头，则删除原有的baseUrl
            builder.removeHeader("baseUrl")
            // The value weather picks a fixed external host, and any other value picks the
            // configured app base URL; only the first header value is read.
            newBaseUrl = if (headerValues[0] == "weather") {
                "https://restapi.amap.com/".toHttpUrlOrNull()
            } else {
                ApiUrls.instance.getBaseUrl().toHttpUrlOrNull()
            }
            newBaseUrl?.let {
                val newFullUrl = oldHttpUrl
                    .newBuilder()
                    .scheme(it.scheme)
                    .host(it.host)
                    .port(it.port)
                    .build()
                request = builder.url(newFullUrl).build()
                return chain.proceed(request)
            }
            // Reached when the new base fails to parse; the request goes on as it arrived.
            return chain.proceed(request)
        } else {
            return chain.proceed(request)
        }
    }
}
