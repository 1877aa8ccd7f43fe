/*
 * Holds today's and overall order counts and earnings, all as nullable strings.
 */
package com.valmeren.base.bean

class ToDayDeliveryInfo {
    var todayFinishNum: String? = null
    var todayOrderNum: String? = null
    var totalEarnings: String? = null
    var totalOrderNum: String? = null
}
