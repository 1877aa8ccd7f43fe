/*
 * Builds one shared Retrofit on first use of retrofitInstance and hands out service proxies from
 * it. Its OkHttp client uses 20-second connect, read and write timeouts and runs the application
 * interceptors in the order added: base-URL rewrite, headers, token, then HttpInterceptor. Body
 * logging is enabled only in debug builds.
 */
package com.valmeren.base.net

import app.config.EnvConfig.ApiUrls
import com.blankj.utilcode.util.AppUtils
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

object ApiManager {
    private var retrofit: Retrofit? = null
    val retrofitInstance: Retrofit
        get() {
            // The lock is taken only while retrofit is still null; later calls return the cached
            // instance without locking.
            if (retrofit == null) {
                synchronized(ApiManager::class.java) {
                    val builder = OkHttpClient.Builder()
                    builder.connectTimeout(20000, TimeUnit.MILLISECONDS)
                        .readTimeout(20000, TimeUnit.MILLISECONDS)
                        .writeTimeout(20000, TimeUnit.MILLISECONDS)
                        .retryOnConnectionFailure(true) //错误重连
                    // OkHttp runs application interceptors in the order they are added, so the
                    // base-URL rewrite happens before the header and token interceptors see the
                    // request.
                    builder.addInterceptor(ChangeBaseUrlInterceptor())
                    builder.addInterceptor(HeaderInterceptor())
                    builder.addInterceptor(TokenInterceptor())
                    builder.addInterceptor(HttpInterceptor())
                    val loggingInterceptor = HttpLoggingInterceptor()
                    loggingInterceptor.setLevel(
                        if (AppUtils.isAppDebug()) HttpLoggingInterceptor.Level.BODY
                        else HttpLoggingInterceptor.Level.NONE
                    )
                    // As a network interceptor, the logger sees the request as it goes onto the
                    // wire, after all application interceptors have changed it.
                    builder.addNetworkInterceptor(loggingInterceptor)
                    val client = builder.build()
                    retrofit = Retrofit.Builder()
                        .baseUrl(ApiUrls.instance.getBaseUrl())
                        .client(client)
                        .addConverterFactory(GsonConverterFactory.create())
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .build()
                }
            }
            return retrofit!!
        }

    fun <T> createService(clazz: Class<T>): T {
        return retrofitInstance.create(clazz)
    }

    /**
     * Returns the object itself; create below is an alias for createService.
     */
    val instance get() = this

    fun <T> create(clazz: Class<T>): T = createService(clazz)
}
