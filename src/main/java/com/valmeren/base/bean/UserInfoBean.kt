package com.valmeren.base.bean

open class UserInfoBean {
    var inviteCode: String? = null //邀请码
    var money: Double? = null  //可提现金额
    /**
     * This is a flag for whether a password was set, unlike the String password in UserBean.
     */
    var password: Boolean?=null  //是否设置过密码

    var phone: String? = null  //手机号码
    var portrait: String? = null  //微信头像
    var realAuth: Boolean?=null  //是否实名认证

    var realName: String? = null  //真实姓名
    var todayMoney: Double? = null  //当日收益
    var totalMoney: Double?= null //总收益

    /**
     * This is a String here, while UserDTO holds userId as Int?.
     */
    var userId: String? = null  //用户ID
    var username: String? = null //用户名称
    var wxOpenId: String? = null  //微信ID

    var hasPayCode: Boolean? = null//是否有支付密码
}
