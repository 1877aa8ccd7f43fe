/*
 * Holds optional texts for the user agreement, privacy policy and account cancellation.
 */
package com.valmeren.base.bean

class HtmlBodyInfo {
    //用户协议
    var userAgreement: String? = null

    //隐私政策
    var privacyPolicy: String? = null

    //账号注销
    var unsubscribe: String? = null
}
