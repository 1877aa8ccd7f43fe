/*
 * Holds the authorization quota, price, payment state and real-name identity data returned by the
 * server.
 */
package com.valmelor.auth.entity

/**
 * 查询购买剩余授权数量
 */
open class AuthConfigInfo {
    var authPrice: Double? = null
    //剩余可用
    var surplusAuthNum = 0
    //已授权
    var surplusTotalAuthNum = 0
    var authStatus = 0
        /**
         * Can only be assigned inside the class.
         */
        private set
    var payStatus = 0
    var orderNo: String? = null
    //实名身份信息
    var realName: String? = null
    var idCard: String? = null
    //实名认证数量
    var authIdCardNum = 0
    var result: String? = null
    //实际支付金额
    var payAmount: Double? = null
}
