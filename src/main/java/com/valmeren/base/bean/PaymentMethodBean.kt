/*
 * Holds one payment option's fields plus a settable checked flag. PaymentType lists the string
 * codes "1" to "4" that payType carries.
 */
package com.valmeren.base.bean

open class PaymentMethodBean {
    var id = 0
    var payName: String? = null  // 支付方式名称
    var payType: String? = null  // 支付类型：1.微信、2.支付宝、3.银行卡、4.信任额度
    var payIcon: String? = null  // 支付方式：图标
    var channelId: String? = null
    var account: String? = null  // 账户
    var fictitiousId : String? = null // 信任id
    var fictitiousNumber : Double? = null // 可用额度

    /**
     * This is a selection flag rather than payment data; it starts false.
     */
    var checked = false

    enum class PaymentType(val value: String) {
        /**
         * 微信
         */
        WECHAT("1"),

        /**
         * 支付宝
         */
        ALIPAY("2"),

        /**
         * 银行卡
         */
        BANK("3"),

        CREDIT("4");

    }
}
