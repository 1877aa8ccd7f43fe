/*
 * The result of a WeChat login: a nullable status, plus profile fields such as the name, union and
 * open ids, phone and scope.
 */
package com.valmeren.login.entity

open class WechatLoginBean {
    var status: Boolean? = null
    var data: DataBean? = null


    open class DataBean {
        var username: String? = null
        var portrait //头像
                : String? = null
        var unionId: String? = null
        var openId: String? = null
        var phone: String? = null
        var scope: String? = null
    }
}
