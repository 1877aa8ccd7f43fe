/*
 * A generic server envelope: string code, optional message, success flag and typed payload.
 */
package com.valmeren.base.bean

data class BaseResponse<T>(
    var code: String,
    var msg: String?,
    var success: Boolean,
    var resultObj: T
)
