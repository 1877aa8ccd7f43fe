/*
 * Holds one bound service area; checked defaults to false but is nullable.
 */
package com.valmeren.receiveorder.entity

class ServiceAreaInfo {
    var address: String? = null
    var bindTime: String? = null
    var village: String? = null
    var villageId: String? = null
    var checked : Boolean? = false
}
