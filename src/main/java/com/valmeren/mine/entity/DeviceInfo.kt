/*
 * Carries device statistics alongside one page of device records. Fault counts, low-battery counts
 * and a grand total sit at the top level, while page holds the paging metadata and the record
 * list. Because these are data classes, equality and copy work field by field on the constructor
 * properties.
 */
package com.valmeren.mine.entity

data class DeviceInfo(
        var errorElectricity: Int? = null,// 故障设备数
        var lowerElectricity: Int? = null,// 电量过低
        var page: Page? = null,
        var total: Int? = null// 设备总数
) {
    /**
     * Paging counts here are strings, while the outer totals are Int.
     */
    data class Page(
            var countId: Any? = null,
            var current: String? = null,// current
            var maxLimit: Any? = null,
            var optimizeCountSql: Boolean? = null,// 是否优化countSql
            var orders: List<Any>? = null,
            var pages: String? = null,// 总页数
            var records: List<Record>? = null,// 记录
            var searchCount: Boolean? = null,// 是否查询记录
            var size: String? = null,// size
            var total: String? = null// 总记录数
    ) {
        /**
         * Each record is one device, and electricity is kept as a string rather than a number.
         */
        data class Record(
                var bindTime: String? = null,// 绑定时间
                var code: String? = null,// 设备编号
                var electricity: String? = null,// 电量
                var errorMsg: String? = null,// 设备状态
                var houseNumber: String? = null,// 房号
                var installAddress: String? = null,// 设备所在小区
                var installDetails: String? = null,// 安装详情
                var installVillage: String? = null,// 安装小区
                var phone: String? = null//手机号码
        )
    }
}
