/*
 * Rewrites request paths before sending. Paths under a fixed set of prefixes get "/wxb" prepended;
 * all other paths, and the rest of the URL, are kept as they are.
 */
package com.valmeren.base.net

import okhttp3.Interceptor
import okhttp3.Response

class PathInterceptor : Interceptor{
    override fun intercept(chain: Interceptor.Chain): Response {
        val request =  chain.request()
        val requestUrl  = request.url
        var urlPath = requestUrl.toUrl().path
        // For example, /user/info becomes /wxb/user/info, while /wxb/user/info is left alone
        // because it matches none of the prefixes.
        if (urlPath.startsWith("/delivery/") || urlPath.startsWith("/tk/") || urlPath.startsWith("/base/")||
            urlPath.startsWith("/user/")|| urlPath.startsWith("/order/")){
            urlPath = "/wxb" + urlPath
        }
        val newPathUrlBuilder = requestUrl.newBuilder().encodedPath(urlPath).build()
        val newRequest = request.newBuilder().url(newPathUrlBuilder).build()
        return chain.proceed(newRequest)
    }
}
