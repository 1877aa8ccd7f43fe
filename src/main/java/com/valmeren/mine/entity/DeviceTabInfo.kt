/*
 * Describes one device tab by type, title and hint, with no nullable fields.
 */
package com.valmeren.mine.entity

class DeviceTabInfo {
    var type: Int = 0
    var name = ""// 标题
    var tip = ""// 提示
}
