package com.valmeren.mine.net

import com.valmeren.base.bean.BaseResponse
import com.valmeren.base.bean.PersonalAuthInfo
import com.valmeren.mine.entity.AuthInfo
import com.valmeren.mine.entity.CommonProblemInfo
import com.valmeren.mine.entity.CommunityInfo
import com.valmeren.mine.entity.DeviceInfo
import com.valmeren.mine.entity.OrderNumInfo
import com.valmeren.mine.entity.ProblemTypeInfo
import com.valmeren.mine.entity.ThirdAccountInfo
import com.valmeren.mine.entity.WalletRecordInfo
import com.valmeren.mine.entity.WithdrawApplyResultInfo
import com.valmeren.mine.entity.WithdrawConfigInfo
import com.valmeren.mine.entity.WithdrawDetailInfo
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query
import io.reactivex.Observable

/**
 * Every call returns its payload inside BaseResponse, wrapped in Observable.
 */
interface MineApi {

    //  获取订单状态个数统计
    @GET("order/serviceOrder/deliverer/stateNum")
    fun loadOrderStateNum(): Observable<BaseResponse<OrderNumInfo>>

    //  获取设备清单
    @GET("user/equipment/app/v3")
    fun queryDeviceList(@Query("equipmentStatus") equipmentStatus: String = "", @Query("lowerElectricity") lowerElectricity: Boolean?,
                        @Query("key") key: String = "", @Query("pageIndex") pageIndex: Int, @Query("length") length: Int = 10)
            : Observable<BaseResponse<DeviceInfo>>

    //  退出登录
    @POST("login/login/loginOut")
    fun logout(): Observable<BaseResponse<Any>>

    //  获取问题类型
    @POST("user/problem/listProblemEnums")
    fun listProblemTypes(): Observable<BaseResponse<ArrayList<ProblemTypeInfo>>>

    //  添加问题
    @POST("user/problem/add")
    fun addProblem(@Body params: HashMap<String, Any?>): Observable<BaseResponse<Any>>

    //  获取所有楼栋信息
    @GET("user/personVillage/deliver/villageByPerson")
    fun listVillages(): Observable<BaseResponse<ArrayList<CommunityInfo>>>

    //  微信账户绑定
    @PUT("delivery/bindChannel/bindWeixin")
    fun bindWeixin(@Body params: HashMap<String, Any>): Observable<BaseResponse<Any>>

    //  获取微信账户信息
    @GET("delivery/bindChannel/loadBindWeixin")
    fun loadWeixinAccount(): Observable<BaseResponse<ThirdAccountInfo>>

    //  绑定手机号
    @POST("delivery/user/bindPhone")
    fun bindPhone(@Body params: HashMap<String, Any?>): Observable<BaseResponse<Any>>

    //  获取支付宝绑定账户信息
    @GET("delivery/bindChannel/loadBindAlipay")
    fun loadAlipayAccount(): Observable<BaseResponse<ThirdAccountInfo>>

    //  支付宝账户绑定
    @PUT("delivery/bindChannel/bindAlipay")
    fun bindAlipay(@Body params: HashMap<String, Any>): Observable<BaseResponse<Any>>

    //  实名认证
    @GET("delivery/user/loadCurUserRealAuth")
    fun loadRealAuth(): Observable<BaseResponse<AuthInfo>>

    //  获取绑定信息(根据个人信息判断绑定情况，实现微信，手机号绑定情况)
    @GET("delivery/user/loadCurBindInfo")
    fun loadCurrentBindInfo(): Observable<BaseResponse<PersonalAuthInfo>>

    //  根据手机号和验证码确定商户信息
    @GET("delivery/user/checkPhoneCode")
    fun checkPhoneCode(@Query("phone") phone: String, @Query("verifyCode") verifyCode: String): Observable<BaseResponse<Any>>

    //  获取常见问题分类列表
    @GET("cms/commonProblem/public/app/page")
    fun listCommonProblems(): Observable<BaseResponse<ArrayList<CommonProblemInfo>>>

    //  获取钱包提现相关配置
    @GET("delivery/userWallet/applyWithdrawView")
    fun loadWithdrawConfig(): Observable<BaseResponse<WithdrawConfigInfo>>

    //  获取银行卡绑定账户信息
    @GET("delivery/bindChannel/loadBindBank")
    fun loadBankAccount(): Observable<BaseResponse<ThirdAccountInfo>>


    //  银行卡账户绑定
    @PUT("delivery/bindChannel/bindBank")
    fun bindBank(@Body params: HashMap<String, Any>): Observable<BaseResponse<Any>>

    //  保存收款码信息
    @PUT("delivery/user/savePayCode")
    fun savePayCode(@Body params: HashMap<String, Any>): Observable<BaseResponse<Any>>

    //  提交提现申请
    @PUT("delivery/withdrawApply/submitDeliveryWithdraw")
    fun submitWithdraw(@Body params: HashMap<String, Any>): Observable<BaseResponse<WithdrawApplyResultInfo>>

    //  查询钱包记录
    @GET("delivery/userWalletLogs")
    fun queryWallerRecord(@Query("date") date: String, @Query("pageIndex") pageIndex: Int, @Query("length") length: Int = 10): Observable<BaseResponse<WalletRecordInfo>>

    //  提现详情查看
    @GET("delivery/withdrawApply/withdrawView")
    fun loadWithdrawDetail(@Query("applyNo") applyNo: String): Observable<BaseResponse<WithdrawDetailInfo>>

    //  确认提现完成
    @GET("delivery/withdrawApply/comfirmWithdraw")
    fun confirmWithdraw(@Query("applyNo") applyNo: String): Observable<BaseResponse<Any>>

}
