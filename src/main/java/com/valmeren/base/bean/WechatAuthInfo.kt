package com.valmeren.base.bean

/**
 * This has the same fields as WechatUserInfo. register is false when absent.
 */
class WechatAuthInfo {
    var openId: String? = null //openId
    var portrait: String? = null //头像图片
    var unionId: String? = null  //ID 唯一标识
    var userDetail: UserBean? = null //用户详细信息
    var username: String? = null //用户名称
    var register: Boolean?  = false //是否注册过
}
