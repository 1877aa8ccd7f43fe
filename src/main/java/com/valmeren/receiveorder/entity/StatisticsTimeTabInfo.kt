/*
 * Holds one named statistics time range as nullable strings.
 */
package com.valmeren.receiveorder.entity

class StatisticsTimeTabInfo {
    var endTime : String? = null
    var name : String? = null
    var starTime : String? = null
}
