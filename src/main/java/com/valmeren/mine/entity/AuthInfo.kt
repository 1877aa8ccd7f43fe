package com.valmeren.mine.entity

/**
 * Every field is nullable and stays null until assigned.
 */
open class AuthInfo {
    var realAuth: String? = null// 是否已认证
    var phone: String? = null// 电话
    var idCard: String? = null// 身份证号码
    var realName: String? = null// 真实姓名
    var realAuthTime: String? = null// 认证时间
}
