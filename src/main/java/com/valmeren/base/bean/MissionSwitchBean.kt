/*
 * Immutable key/value switch record with audit fields; every property is nullable, and value and
 * manorEnabled are kept as strings.
 */
package com.valmeren.base.bean

data class MissionSwitchBean(
    val id: String?,
    val dltFlg: Boolean?,
    val createTime: String?,
    val updateTime: String?,
    val version: Int?,
    val key: String?,
    val name: String?,
    val value: String?,
    val manorEnabled: String?,
    val description: String?,
)
