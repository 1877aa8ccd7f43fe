/*
 * Declares the Retrofit endpoints for real-name authentication: reading auth info and upload
 * vouchers, posting backend, renewal and redeem requests, sending verification data and reading
 * the verification result. Each call returns an RxJava Observable wrapping BaseResponse, so no
 * request is sent until a caller subscribes. Paths are relative to the base URL of whichever
 * Retrofit instance builds this interface.
 */
package com.valmelor.auth.net

import com.valmelor.auth.entity.SaveResultInfo
import com.valmelor.auth.entity.ValidationResultsBean
import com.valmeren.base.bean.BaseResponse
import com.valmeren.base.bean.CertificationAuthBean
import com.valmeren.base.bean.UpLoadVoucherBean
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import io.reactivex.Observable

interface AuthApi {

    /**
     * 实名认证校验结果
     */
    @GET("third/auth/verify/v2/describe")
    fun getVerifyDescribe(
        @Query("code") code: Int,
        @Query("certifyId") certifyId: String
    ): Observable<BaseResponse<ValidationResultsBean>>

    /**
     * 获取上传凭证
     */
    @GET("third/file/getUploadVoucher")
    fun getUploadVoucher(@Query("type") type: String = "IMAGE"): Observable<BaseResponse<UpLoadVoucherBean>>


    /**
     * 实名认证 后台
     */
    @POST("third/auth/v2/backend")
    fun postBackendAuth(@Body params: HashMap<String, Any>): Observable<BaseResponse<Any>>

    /**
     * 提交认证信息
     */
    @GET("third/auth/verify")
    fun verifyAuth(
        @Query("idCard") idCard: String,
        @Query("metaInfo") metaInfo: String,
        @Query("name") name: String,
        @Query("orderNo") orderNo: String
    ): Observable<BaseResponse<Any>>

    /**
     * 续费用户认证
     */
    @POST("third/auth/v2/renewUserAuth")
    fun renewUserAuth(@Body params: HashMap<String, Any?>): Observable<BaseResponse<SaveResultInfo>>

    /**
     * 兑换认证
     */
    @POST("third/auth/redeemAuth")
    fun redeemAuth(): Observable<BaseResponse<Any?>>

    /**
     * 获取认证信息
     */
    @GET("third/auth/v2/info")
    fun getAuthInfo(@Query("userId") userId: String): Observable<BaseResponse<CertificationAuthBean>>


    @GET("gpt/redeemDetails/checkBenefitCardCode")
    fun checkBenefitCardCode(@Query("code") code: String?): Observable<BaseResponse<Any?>>
}
