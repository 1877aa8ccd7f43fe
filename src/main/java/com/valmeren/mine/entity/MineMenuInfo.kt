package com.valmeren.mine.entity

open class MineMenuInfo {
    enum class MenuType(val value: Int) {
        //  数据统计
        DATA_STATISTICS(0),

        //  设备清单
        DEVICE_LIST(1),

        //  客服
        CUSTOMER_SERVICE(2),

        //  常见问题
        COMMON_PROBLEM(3),

        //  设置
        SETTING(4)
    }

    var icon = 0    //  图标
    var menu: String? = ""   //  名称
    /**
     * Holds a MenuType value, not the enum; the default 0 equals DATA_STATISTICS.
     */
    var type = 0    //  类型
    var tipFlag = false //  tip展示标记
    var tipNum = 0  //  tip中展示的数量
}
