/*
 * An immutable, serializable address record with every field nullable, so equality and copy come
 * from the data class.
 */
package com.valmeren.base.bean

import java.io.Serializable

data class AddressBean(
    val id: Int?,
    val userId: Int?,
    val createAt: String?,
    val consignee: String?,
    val mobile: String?,
    val provinces: String?,
    val detail: String?,
    val isDefault: Int?,
    val province: String?,
    val city: String?,
    val district: String?

) : Serializable
