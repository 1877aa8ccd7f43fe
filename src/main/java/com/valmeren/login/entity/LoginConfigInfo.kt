/*
 * Describes one login configuration: its allowed login type strings, priority, enabled flag,
 * description text and id.
 */
package com.valmeren.login.entity

import java.util.ArrayList

open class LoginConfigInfo {
    var loginType: ArrayList<String>? = null
    var priority: Int? = null
    var enable: Int? = null
    var loginDescribe: String? = null
    var configId: String? = null


    /**
     * Each kind carries a short string code in value that differs from the constant name. For
     * example, CODE has the value "VERIFY".
     */
    enum class LoginType(val value: String) {
        PASSWORD("PWD"),
        WECHAT("WX"),
        CODE("VERIFY")
    }

    override fun toString(): String {
        return "LoginConfigInfo(loginType=$loginType, priority=$priority, enable=$enable, loginDescribe=$loginDescribe, configId=$configId)"
    }
}
