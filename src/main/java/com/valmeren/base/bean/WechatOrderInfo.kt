/*
 * Carries the fields of a WeChat payment request as nullable strings; even timestamp is kept as
 * text.
 */
package com.valmeren.base.bean

open class WechatOrderInfo {
    var appid: String? = null        //appid
    var nonceStr: String? = null        //随机字符串
    var partnerId: String? = null        //商户客户号
    var prepayId: String? = null        //预支付ID
    var sign: String? = null        //签名
    var timestamp: String? = null           //时间戳
}
