/*
 * Pairs a flag string with a mutable checked state, which is unchecked by default.
 */
package com.valmeren.login.entity

open class QuickFlagInfo {
    var flag: String? = null
    var checked = false
}
