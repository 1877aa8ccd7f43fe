/*
 * Holds one record of account details, amounts, status and timestamps as mutable, nullable
 * properties with no logic of its own; every property defaults to null, so any subset can be set
 * and the rest stay null.
 */
package com.valmeren.mine.entity

/**
 * Because every constructor parameter has a default, Kotlin on the JVM also generates a
 * no-argument constructor; as a data class, equals, hashCode, toString and copy cover all
 * properties, so changing any var after insertion into a hash-based collection changes its
 * hashCode.
 */
data class WithdrawDetailInfo(
    var accountAliImg: String? = null,
    var accountAliNum: String? = null,
    var accountAliUser: String? = null,
    var accountBcKaihuhang: String? = null,
    var accountBcNum: String? = null,
    var accountBcUser: String? = null,
    var accountBcZhihang: String? = null,
    var accountWxImg: String? = null,
    var adress: String? = null,
    var applyNo: String? = null,
    var applyType: String? = null,
    var arrivalMoney: Double? = null,
    var comfirmTime: String? = null,
    var commission: Double? = null,
    var commissionMoney: Double? = null,
    var createTime: String? = null,
    var dealCertificate: String? = null,
    var dealNotes: String? = null,
    var dealTime: String? = null,
    var dealUserId: String? = null,
    var dealUserIdentity: String? = null,
    var dealUserIdentityName: String? = null,
    var dealUserPhone: String? = null,
    var dltFlg: Boolean? = null,
    var id: String? = null,
    var money: Double? = null,
    var phone: String? = null,
    var platform: Int? = null,
    var portrait: String? = null,
    var status: Int? = null,
    var surplusMoney: Double? = null,
    var title: String? = null,
    var updateTime: String? = null,
    var userId: String? = null,
    var username: String? = null,
    var version: Int? = null
)
