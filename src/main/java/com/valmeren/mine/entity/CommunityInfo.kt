/*
 * Holds a community's address details, elevator flag, device count, and bind and service times;
 * every field starts null.
 */
package com.valmeren.mine.entity

class CommunityInfo {
    var village: String? = null
    var address: String? = null// 小区地址
    var detailAddress: String? = null// 详细地址
    var elevator: Boolean? = null // 是否有电梯
    var equipmentNum: String? = null// 设备数
    var bindTime: String? = null// 绑定时间
    var serviceTime: String? = null// 服务时间
}
