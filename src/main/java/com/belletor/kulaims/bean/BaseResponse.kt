/*
 * Generic API reply that wraps a status code, message, success flag and optional result.
 */
package com.belletor.kulaims.bean

data class BaseResponse<T>(
    var code: String,
    var msg: String?,
    var success: Boolean,
    var resultObj: T?
) {
    fun isSuccess(): Boolean {
        return success
    }
}
