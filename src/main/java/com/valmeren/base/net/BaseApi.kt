/*
 * Declares the Retrofit endpoints shared by the app, each returning an RxJava Observable of
 * BaseResponse. Paths resolve against ApiManager's base URL. The Gson converter turns HashMap
 * bodies into JSON objects, while verifyNewVersion's RequestBody is sent as given. Retrofit drops
 * a null query value, so getPaymentChannels sends no payType when given null, and Kotlin callers
 * that omit getUploadVoucher's argument send type=IMAGE.
 */
package com.valmeren.base.net

import com.valmeren.base.bean.BaseResponse
import com.valmeren.base.bean.HtmlBodyInfo
import com.valmeren.base.bean.LoginSuccessBean
import com.valmeren.base.bean.PaymentMethodBean
import com.valmeren.base.bean.ToDayDeliveryInfo
import com.valmeren.base.bean.UpLoadVoucherBean
import com.valmeren.base.bean.UpdateVersionBean
import com.valmeren.base.bean.UserBean
import com.valmeren.base.bean.UserInfoBean
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

/**
 * Proxies come from ApiManager.createService(BaseApi::class.java); nothing goes over the network
 * until the returned Observable is subscribed.
 */
interface BaseApi {
    /**
     * The Kotlin parameter named type is sent as the code query parameter.
     */
    @GET("delivery/user/checkGrantOnService")
    fun checkGrantOnService(@Query("code") type: String): Observable<BaseResponse<Any>>

    /**
     * app添加机器启动次数
     */
    @POST("base/version/add/machine")
    fun addMachineRecord(@Body params: java.util.HashMap<String, Any>): Observable<BaseResponse<Any>>

    /**
     * 解绑设备
     */
    @POST("user/equipment/app/unblanking")
    fun unblankEquipment(@Query("code") code1: String): Observable<BaseResponse<Any>>

    /**
     * A PUT whose map is serialized into a JSON object body.
     */
    @PUT("base/version/add/users")
    fun addUserRecord(@Body params: java.util.HashMap<String, Any>): Observable<BaseResponse<Any>>

    /**
     * 登录
     */
    @POST("login/login/user")
    fun login(@Body params: java.util.HashMap<String, Any>): Observable<BaseResponse<LoginSuccessBean>>

    /**
     * 获取协议内容
     */
    @GET("base/agreement/config")
    fun getAgreementConfig(): Observable<BaseResponse<HtmlBodyInfo>>

    /**
     * 获取用户信息
     */
    @GET("delivery/user/loadCurUserInfo")
    fun loadCurrentUserInfo(): Observable<BaseResponse<UserInfoBean?>>

    /**
     * 获取上传凭证
     */
    @GET("third/file/getUploadVoucher")
    fun getUploadVoucher(@Query("type") userId: String? = "IMAGE"): Observable<BaseResponse<UpLoadVoucherBean>>


    /**
     * 发送验证码
     */
    @POST("third/verifycode/smsCodeApp/v2")
    fun sendSmsCode(@Query("phone") phone: String): Observable<BaseResponse<Any>>

    /**
     * Same shape as addUserRecord: a PUT whose map becomes a JSON body.
     */
    @PUT("base/version/add/downloads")
    fun addDownloadRecord(@Body params: java.util.HashMap<String, Any>): Observable<BaseResponse<Any>>

    /**
     * 获取用户信息
     */
    @GET("winery/userPo/getUserInfo")
    fun getUserInfo(): Observable<BaseResponse<UserBean.UserDTO>>

    /**
     * 查询支付类型
     */
    @GET("payment/channel/pay/way")
    fun getPaymentChannels(@Query("payType") payType: Int?, @Query("clientType") clientType: String): Observable<BaseResponse<ArrayList<PaymentMethodBean>>>

    /**
     * 忘记密码请求修改
     */
    @GET("delivery/user/forgotPassword")
    fun forgotPassword(
        @Query("phone") phone: String, @Query("code") code: String, @Query("password") password: String
    ): Observable<BaseResponse<Any>>

    /**
     * app 升级
     */
    @POST("base/version/verifyNewVersion")
    fun verifyNewVersion(@Body body: RequestBody): Observable<BaseResponse<UpdateVersionBean>>

    @GET("order/serviceOrder/deliverer")
    fun getDelivererInfo(): Observable<BaseResponse<ToDayDeliveryInfo>>

    /**
     * The pushId argument is sent under the query name code, not pushId.
     */
    @GET("delivery/message/createTicket")
    fun createTicket(@Query("code") pushId: String): Observable<BaseResponse<Any>>

    /**
     * A POST with no body; both code and the electricity level travel as query parameters.
     */
    @POST("user/equipment/app/linkBluetooth")
    fun linkBluetooth(
        @Query("code") code: String, @Query("electricity") electricity: Int
    ): Observable<BaseResponse<Any>>
}
