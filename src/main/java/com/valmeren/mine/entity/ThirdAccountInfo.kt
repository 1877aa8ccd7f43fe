/*
 * Linked payout account details; all five fields are nullable strings that start as null, so check
 * them before display.
 */
package com.valmeren.mine.entity

open class ThirdAccountInfo {
    var accountImg: String? = null  //  账户图片
    var accountName: String? = null //  账户名称
    var accountNameExtra: String? = null    //  账户名称扩展字段
    var account: String? = null //  账户
    var userName: String? = null    //  绑定用户的名称
}
