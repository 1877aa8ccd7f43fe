/*
 * Checks every successful HTTP response body as a BaseResponse envelope and reacts to its code.
 * The body is fully buffered and read from a clone, so the caller can still read it. On code
 * 100424 it posts a refresh-token login with its own OkHttpClient. If that login returns 100200
 * with a result, the new login is stored in DataManager and the original request is retried
 * through the chain with fresh headers. On 500432, from either call, the user info is cleared and
 * the app routes to /login/login. All other cases return the original response unchanged.
 */
package com.valmeren.base.net

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.valmeren.base.bean.BaseResponse
import com.valmeren.base.bean.LoginSuccessBean
import com.valmeren.base.util.DataManager
import app.config.EnvConfig
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import com.alibaba.android.arouter.launcher.ARouter
import java.nio.charset.Charset

class TokenInterceptor : Interceptor {
    /**
     * One Gson instance both parses response envelopes and serializes the refresh parameters.
     */
    private val gson = Gson()
    /**
     * Created once per interceptor and reused for every refresh call.
     */
    private val refreshClient = OkHttpClient()
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        // Only 2xx responses are inspected; error statuses are returned as they are.
        if (response.isSuccessful) {
            val source = response.body!!.source()
            // Loads the whole body into the source's buffer, so the clone below sees all of it
            // without consuming what the caller will read.
            source.request(Long.MAX_VALUE)
            val buffer = source.buffer
            var charset = Charset.defaultCharset()
            val contentType = response.body!!.contentType()
            if (contentType != null) {
                // charset(default) returns the default when the content type has no charset
                // parameter, so the !! only guards the platform type.
                charset = contentType.charset(charset)!!
            }
            val bodyString = buffer.clone().readString(charset)
            // Non-JSON bodies throw and empty bodies parse to null; both return the original
            // response untouched.
            val baseResponse: BaseResponse<*> = try {
                gson.fromJson(bodyString, BaseResponse::class.java)
            } catch (e: Exception) {
                null
            } ?: return response
            if (baseResponse.code == "100424") {
                //token over time
                val params = HashMap<String, Any>()
                params["loginTypesEnum"] = "REFRESH_TOKEN"
                // Serialized as {"loginTypesEnum":"REFRESH_TOKEN","refreshToken":...}, using the
                // refresh token currently held in DataManager.
                params["refreshToken"] = DataManager.instance.refreshToken
                val jsonToString = gson.toJson(params).toRequestBody("application/json".toMediaType())
                // The refresh call carries the current, expired credentials in the same header set
                // that the retry uses below.
                val request: Request = Request.Builder()
                    .url(EnvConfig.ApiUrls.instance.getBaseUrl() + "login/login/user")
                    .header("Authorization", "${DataManager.instance.tokenType} ${DataManager.instance.token}")
                    .header("app-id", EnvConfig.AppConstants.instance.getSecretKey())
                    .header("appId", EnvConfig.AppConstants.instance.getTemplateId())
                    .header("userId", DataManager.instance.userId)
                    .header("l-b-version", AppUtils.getAppVersionName())
                    .post(jsonToString).build()
                // A separate client has no interceptors, so the refresh call cannot re-enter this
                // interceptor.
                val response2 = refreshClient.newCall(request).execute()
                // An IOException from execute() is not caught here, so it propagates out of
                // intercept.
                if (response2.isSuccessful) {
                    val response2Body = response2.body!!
                    // string() reads the whole refresh body and closes it.
                    val string = response2Body.string()
                    LogUtils.i("Response: $string")
                    try {
                        // The TypeToken keeps the generic argument, so resultObj is built as a
                        // LoginSuccessBean instead of a generic map.
                        val loginResponseBean: BaseResponse<LoginSuccessBean> =
                            gson.fromJson(string, object : TypeToken<BaseResponse<LoginSuccessBean?>?>() {}.type)
                        // A 500432 from the refresh login is handled the same way as one from the
                        // original call.
                        if (loginResponseBean.code == "500432") {
                            if (!loginResponseBean.msg.isNullOrEmpty()) {
                                ToastUtils.showShort(loginResponseBean.msg)
                            }
                            DataManager.instance.clearUserInfo()
                            ARouter.getInstance().build("/login/login")
                                .withBoolean("tokenException", true).navigation()
                        } else if (loginResponseBean.code == "100200") {
                            // A null resultObj falls through, and the expired original response is
                            // returned.
                            val loginSuccessBean = loginResponseBean.resultObj
                            if (null != loginSuccessBean) {
                                // Must run before the headers are rebuilt, since every header
                                // value below is read back from DataManager.
                                DataManager.instance.saveLoginInfo(loginSuccessBean)
                                //重新获得请求
                                val builder = chain.request().newBuilder()
                                // chain.request() is the original request; header() replaces any
                                // existing value instead of adding a second one.
                                builder.header("Authorization", "${DataManager.instance.tokenType} ${DataManager.instance.token}")
                                builder.header("app-id", EnvConfig.AppConstants.instance.getSecretKey())
                                builder.header("appId", EnvConfig.AppConstants.instance.getTemplateId())
                                builder.header("userId", DataManager.instance.userId)
                                builder.header("l-b-version", AppUtils.getAppVersionName())
                                // chain.proceed goes to the next interceptor, so the retry is not
                                // checked here again. Its response replaces the expired one, which
                                // is closed first.
                                response.close()
                                return chain.proceed(builder.build())
                            }
                        }
                    } catch (e: Exception) {
                        // Parse failures are only logged; control falls through to return the
                        // original response.
                        e.printStackTrace()
                        LogUtils.i("error:${e.message}")
                    }
                } else {
                    // An unsuccessful refresh is closed and the original response is returned.
                    response2.close()
                }
            } else if (baseResponse.code == "500432") {
                if (!baseResponse.msg.isNullOrEmpty()) {
                    ToastUtils.showShort(baseResponse.msg)
                }
                DataManager.instance.clearUserInfo()
                ARouter.getInstance().build("/login/login")
                    .withBoolean("tokenException", true).navigation()
            }
        }
        // Reached on every path without a retry; the body is still intact because only a clone was
        // read.
        return response
    }
}
