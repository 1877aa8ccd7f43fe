/*
 * Holds order statistics: totals kept as strings and a per-type breakdown list. A companion
 * function labels type codes using OrderTypeInfo.TabType values.
 */
package com.valmeren.receiveorder.entity

open class StatisticsInfo {

    companion object{
        /**
         * Uses the same codes as OrderTypeInfo.getOrderTypeName, but codes 5 to 12 get a "社区帮-"
         * prefix. For example, 5 gives "社区帮-宠物服务", while 0 gives plain "取快递". Null or unknown
         * codes give "其他".
         */
        fun getOrderTypeName(type:Int?): String {
            return when (type) {
                OrderTypeInfo.TabType.EXPRESS.value -> "取快递"
                OrderTypeInfo.TabType.TAKE.value -> "帮我取"
                OrderTypeInfo.TabType.SEND.value -> "帮我送"
                OrderTypeInfo.TabType.BUY.value -> "帮我买"
                OrderTypeInfo.TabType.PET.value -> "社区帮-宠物服务"
                OrderTypeInfo.TabType.PAYMENT.value -> "社区帮-物业缴费"
                OrderTypeInfo.TabType.DRY_CLEANING.value -> "社区帮-衣物干洗"
                OrderTypeInfo.TabType.MAINTENANCE.value -> "社区帮-家电维修"
                OrderTypeInfo.TabType.HOUSEKEEPING.value -> "社区帮-家政保洁"
                OrderTypeInfo.TabType.PULL_GOODS.value -> "社区帮-搬家拉货"
                OrderTypeInfo.TabType.UNLOCK.value -> "社区帮-开锁服务"
                OrderTypeInfo.TabType.HOME_CARE.value -> "社区帮-居家照护"
                else -> "其他"
            }
        }
    }

    var orderCompletedQuantity: String? = null
    var ordersSumReceived: String? = null
    var sumRevenue: String? = null
    /**
     * Each entry holds one order type's count and revenue, with orderType holding a TabType code.
     */
    var voList: List<DataBean>? = null

    open class DataBean {
        var orderRevenue: String? = null
        var orderType: Int? = 0
        var orderNum: Int? = 0
    }
}
