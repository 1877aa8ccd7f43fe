/*
 * Immutable mini program record where only appId and route are required; every other field may be
 * null.
 */
package com.valmeren.base.bean

data class MiniAppInfo(
    val id: Int?,
    val appletsId: String?,
    val appletsName: String?,
    val appletsSubject: String?,
    val advertisementStatus: Int?,
    val createTime: String?,
    val appId: String,
    val secret: String?,
    val route: String,
)
