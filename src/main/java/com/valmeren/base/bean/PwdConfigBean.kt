/*
 * Wraps one flag, hasPassCode, which defaults to false when omitted.
 */
package com.valmeren.base.bean

data class PwdConfigBean(
    var hasPassCode : Boolean = false
)
