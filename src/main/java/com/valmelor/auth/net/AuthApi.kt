package com.valmelor.auth.net

import com.valmelor.auth.entity.SaveResultInfo
import com.valmelor.auth.entity.ValidationResultsBean
import com.valmeren.base.bean.BaseResponse
import com.valmeren.base.bean.CertificationAuthBean
import com.valmeren.base.bean.UpLoadVoucherBean
import td.a_2
import td.f_2
import td.o_2
import td.t_2
import ub.h_2

/**
 * Every call returns its body wrapped in BaseResponse; Any is the body type where callers read no
 * payload. getUploadVoucher sends type "IMAGE" unless the caller passes another value.
 */
interface AuthApi {

    /**
     * 实名认证校验结果
     */
    @f_2("third/auth/verify/v2/describe")
    fun getVerifyDescribe(
        @t_2("code") code: Int,
        @t_2("certifyId") certifyId: String
    ): h_2<BaseResponse<ValidationResultsBean>>

    /**
     * 获取上传凭证
     */
    @f_2("third/file/getUploadVoucher")
    fun getUploadVoucher(@t_2("type") type: String = "IMAGE"): h_2<BaseResponse<UpLoadVoucherBean>>


    /**
     * 实名认证 后台
     */
    @o_2("third/auth/v2/backend")
    fun postBackendAuth(@a_2 params: HashMap<String, Any>): h_2<BaseResponse<Any>>

    /**
     * 提交认证信息
     */
    @f_2("third/auth/verify")
    fun verifyAuth(
        @t_2("idCard") idCard: String,
        @t_2("metaInfo") metaInfo: String,
        @t_2("name") name: String,
        @t_2("orderNo") orderNo: String
    ): h_2<BaseResponse<Any>>

    /**
     * 续费用户认证
     */
    @o_2("third/auth/v2/renewUserAuth")
    fun renewUserAuth(@a_2 params: HashMap<String, Any>): h_2<BaseResponse<SaveResultInfo>>

    /**
     * 兑换认证
     */
    @o_2("third/auth/redeemAuth")
    fun redeemAuth(): h_2<BaseResponse<Any>>

    /**
     * 获取认证信息
     */
    @f_2("third/auth/v2/info")
    fun getAuthInfo(@t_2("userId") userId: String): h_2<BaseResponse<CertificationAuthBean>>


    /**
     * Takes the code as a String, unlike getVerifyDescribe's Int code, and its path sits under
     * gpt/ rather than third/.
     */
    @f_2("gpt/redeemDetails/checkBenefitCardCode")
    fun checkBenefitCardCode(@t_2("code") code: String): h_2<BaseResponse<Any>>
}
