package com.valmeren.base.bean

import java.io.Serializable

class CertificationAuthBean: Serializable {
    //结果信息
    var result: String? = null

    //剩余人脸次数
    var surplusAuthNum = 0

    //总共可认证次数
    var surplusTotalAuthNum = 0

    //认证费用
    var authPrice: Double? = null

    //认证次数
    var authIdCardNum = 0

    //正面
    var cardForward: String? = null

    //反面
    var cardBackend: String? = null

    //正面(带人脸照片)
    var cardWithFace: String? = null

    //姓名
    var realName: String? = null

    //身份证
    var idCard: String? = null

    /**
     * Unlike most fields here, orderNo has no description.
     */
    var orderNo: String? = null

    //认证类型 : 实名认证 ||"VERIFIED"     人脸认证 ||"AUTHENTICATION"
    var authType: String? = null

    /**
     * 认证结果
     */
    var authStatus = 0

    /**
     * 支付状态
     */
    var payStatus: Int? = 0

    /**
     * 支付金额
     */
    var payAmount: Double? = 0.0

    /**
     * Each value equals its constant's name, and authType is meant to hold one of these strings.
     */
    enum class AuthType(val value: String) {
        VERIFIED("VERIFIED"), AUTHENTICATION("AUTHENTICATION");
    }
}
