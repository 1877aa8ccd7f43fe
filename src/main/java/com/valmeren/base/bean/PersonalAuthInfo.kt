package com.valmeren.base.bean

/**
 * Flags are nullable; test with == true, since null is neither true nor false.
 */
open class PersonalAuthInfo {
    /**
     * alipay : false
     * bank : true
     * password : false
     * paycode : false
     * weixin : true
     */
    var alipay: Boolean? = null
    var bank: Boolean? = null
    var password: Boolean? = null
    var paycode: Boolean? = null
    var phone: String? = null
    var weixin: Boolean? = null

}
