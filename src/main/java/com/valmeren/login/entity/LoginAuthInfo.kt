/*
 * Holds a login token and, for WeChat login, the WeChat account fields together with the user's
 * details. register is nullable but starts as false.
 */
package com.valmeren.login.entity

import com.valmeren.base.bean.UserInfoBean

open class LoginAuthInfo {
    var token: String? = null
    var wechatLoginDto: WechatLoginDtoDataBean? = null


    class WechatLoginDtoDataBean {
        var openId: String? = null
        var portrait: String? = null
        var username: String? = null
        var wxUnionId: String? = null
        var register: Boolean? = false
        var userDetail: UserInfoBean? = null
    }
}
