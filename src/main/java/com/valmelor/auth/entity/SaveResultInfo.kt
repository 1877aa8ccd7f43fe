/*
 * Holds a saved order's number, description, expiry and amount.
 */
package com.valmelor.auth.entity

open class SaveResultInfo {
    var desc: String? = null
    var orderNo: String? = null
    var expireTime: Int? = null
    var payAmount: Double? = 0.0
}
