/*
 * Adds authorization and app identification headers to every outgoing request. The token and user
 * id come from DataManager and the app keys from EnvConfig, and both are read on each call.
 */
package com.valmeren.base.net

import app.config.EnvConfig
import com.blankj.utilcode.util.AppUtils
import com.valmeren.base.util.DataManager
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class HeaderInterceptor : Interceptor{
    override fun intercept(chain: Interceptor.Chain): Response {
        val builder: Request.Builder = chain.request().newBuilder()
        val dataManager = DataManager
        // header() replaces any existing value; the token type and the token are joined by one
        // space.
        builder.header("Authorization", "${dataManager.tokenType} ${dataManager.token}")
        val appConstants = EnvConfig.AppConstants.instance
        builder.header("app-id", appConstants.secretKey)
            .header("appId", appConstants.templateId)
            .header("userId", dataManager.userId)
            .header("l-b-version", AppUtils.getAppVersionName())
        return chain.proceed(builder.build())
    }
}
