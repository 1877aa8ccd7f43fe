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
import retrofit2.http.Body as a_2
import retrofit2.http.GET as f_2
import retrofit2.http.POST as o_2
import retrofit2.http.PUT as p_2
import retrofit2.http.Query as t_2
import io.reactivex.Observable as h_2

/**
 * Every call returns its payload inside BaseResponse, wrapped in h_2.
 */
interface MineApi {

    //  获取订单状态个数统计
    @f_2("order/serviceOrder/deliverer/stateNum")
    fun loadOrderStateNum(): h_2<BaseResponse<OrderNumInfo>>

    //  获取设备清单
    @f_2("user/equipment/app/v3")
    fun queryDeviceList(@t_2("equipmentStatus") equipmentStatus: String = "", @t_2("lowerElectricity") lowerElectricity: Boolean?,
                        @t_2("key") key: String = "", @t_2("pageIndex") pageIndex: Int, @t_2("length") length: Int = 10)
            : h_2<BaseResponse<DeviceInfo>>

    //  退出登录
    @o_2("login/login/loginOut")
    fun logout(): h_2<BaseResponse<Any>>

    //  获取问题类型
    @o_2("user/problem/listProblemEnums")
    fun listProblemTypes(): h_2<BaseResponse<ArrayList<ProblemTypeInfo>>>

    //  添加问题
    @o_2("user/problem/add")
    fun addProblem(@a_2 params: HashMap<String, Any?>): h_2<BaseResponse<Any>>

    //  获取所有楼栋信息
    @f_2("user/personVillage/deliver/villageByPerson")
    fun listVillages(): h_2<BaseResponse<ArrayList<CommunityInfo>>>

    //  微信账户绑定
    @p_2("delivery/bindChannel/bindWeixin")
    fun bindWeixin(@a_2 params: HashMap<String, Any>): h_2<BaseResponse<Any>>

    //  获取微信账户信息
    @f_2("delivery/bindChannel/loadBindWeixin")
    fun loadWeixinAccount(): h_2<BaseResponse<ThirdAccountInfo>>

    //  绑定手机号
    @o_2("delivery/user/bindPhone")
    fun bindPhone(@a_2 params: HashMap<String, Any?>): h_2<BaseResponse<Any>>

    //  获取支付宝绑定账户信息
    @f_2("delivery/bindChannel/loadBindAlipay")
    fun loadAlipayAccount(): h_2<BaseResponse<ThirdAccountInfo>>

    //  支付宝账户绑定
    @p_2("delivery/bindChannel/bindAlipay")
    fun bindAlipay(@a_2 params: HashMap<String, Any>): h_2<BaseResponse<Any>>

    //  实名认证
    @f_2("delivery/user/loadCurUserRealAuth")
    fun loadRealAuth(): h_2<BaseResponse<AuthInfo>>

    //  获取绑定信息(根据个人信息判断绑定情况，实现微信，手机号绑定情况)
    @f_2("delivery/user/loadCurBindInfo")
    fun loadCurrentBindInfo(): h_2<BaseResponse<PersonalAuthInfo>>

    //  根据手机号和验证码确定商户信息
    @f_2("delivery/user/checkPhoneCode")
    fun checkPhoneCode(@t_2("phone") phone: String, @t_2("verifyCode") verifyCode: String): h_2<BaseResponse<Any>>

    //  获取常见问题分类列表
    @f_2("cms/commonProblem/public/app/page")
    fun listCommonProblems(): h_2<BaseResponse<ArrayList<CommonProblemInfo>>>

    //  获取钱包提现相关配置
    @f_2("delivery/userWallet/applyWithdrawView")
    fun loadWithdrawConfig(): h_2<BaseResponse<WithdrawConfigInfo>>

    //  获取银行卡绑定账户信息
    @f_2("delivery/bindChannel/loadBindBank")
    fun loadBankAccount(): h_2<BaseResponse<ThirdAccountInfo>>


    //  银行卡账户绑定
    @p_2("delivery/bindChannel/bindBank")
    fun bindBank(@a_2 params: HashMap<String, Any>): h_2<BaseResponse<Any>>

    //  保存收款码信息
    @p_2("delivery/user/savePayCode")
    fun savePayCode(@a_2 params: HashMap<String, Any>): h_2<BaseResponse<Any>>

    //  提交提现申请
    @p_2("delivery/withdrawApply/submitDeliveryWithdraw")
    fun submitWithdraw(@a_2 params: HashMap<String, Any>): h_2<BaseResponse<WithdrawApplyResultInfo>>

    //  查询钱包记录
    @f_2("delivery/userWalletLogs")
    fun queryWallerRecord(@t_2("date") date: String, @t_2("pageIndex") pageIndex: Int, @t_2("length") length: Int = 10): h_2<BaseResponse<WalletRecordInfo>>

    //  提现详情查看
    @f_2("delivery/withdrawApply/withdrawView")
    fun loadWithdrawDetail(@t_2("applyNo") applyNo: String): h_2<BaseResponse<WithdrawDetailInfo>>

    //  确认提现完成
    @f_2("delivery/withdrawApply/comfirmWithdraw")
    fun confirmWithdraw(@t_2("applyNo") applyNo: String): h_2<BaseResponse<Any>>

}
