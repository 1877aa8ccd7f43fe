/*
 * Declares two Retrofit endpoints returning RxJava Observables: one posts a parameter map to
 * loginBindPhone, and the other sends a code query parameter to checkWxUser and yields a
 * WechatLoginBean.
 */
package com.valmeren.login.net

import com.valmeren.base.bean.BaseResponse
import com.valmeren.login.entity.WechatLoginBean
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import io.reactivex.Observable

interface LoginApi {

    @POST("delivery/user/loginBindPhone")
    fun bindPhoneLogin(@Body params: HashMap<String, Any>): Observable<BaseResponse<Any>>


    @GET("delivery/user/checkWxUser")
    fun checkWechatUser(@Query("code") code: String?): Observable<BaseResponse<WechatLoginBean>>

}
