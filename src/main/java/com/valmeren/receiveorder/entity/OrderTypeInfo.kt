/*
 * Maps numeric order-type codes to Chinese display labels, and defines enums for tab, order-state
 * and order-type codes. It also holds one order entry or filter: its name, village, time range,
 * state and type codes, and checked and inHall flags. The class is Serializable, so instances can
 * be written with Java serialization.
 */
package com.valmeren.receiveorder.entity

import java.io.Serializable

class OrderTypeInfo : Serializable {
    companion object{
        /**
         * The type is matched against each TabType value. A null or unmatched code, such as 1 (no
         * TabType uses it), returns "其他".
         */
        fun getOrderTypeName(type:Int?): String {
            return when (type) {
                TabType.EXPRESS.value -> "取快递"
                TabType.TAKE.value -> "帮我取"
                TabType.SEND.value -> "帮我送"
                TabType.BUY.value -> "帮我买"
                TabType.PET.value -> "宠物服务"
                TabType.PAYMENT.value -> "物业缴费"
                TabType.DRY_CLEANING.value -> "衣物干洗"
                TabType.MAINTENANCE.value -> "家电维修"
                TabType.HOUSEKEEPING.value ->"家政保洁"
                TabType.PULL_GOODS.value ->"搬家拉货"
                TabType.UNLOCK.value ->"开锁服务"
                TabType.HOME_CARE.value ->"居家照护"
                else -> "其他"
            }
        }
    }

    /**
     * ALL is 0 and is only a tab filter. OrderState has no 0, so a state of 0 matches no
     * OrderState.
     */
    enum class TabState(val value:Int) {
        ALL(0), WAIT_RECEIVE_ORDER(1),IN_SERVICE(2),WAIT_HANDLER(3),COMPLETE(4)
    }

    enum class OrderState(val value:Int) {
        WAIT_RECEIVE_ORDER(1),WAIT_TAKE_GOODS(2),WAIT_DELIVERY(3),COMPLETE(4)
    }

    enum class TabType(val value:Int){
        /**
         * The codes skip 1: EXPRESS is 0 and TAKE starts at 2.
         */
        EXPRESS(0), TAKE(2),SEND(3),BUY(4),PET(5),PAYMENT(6),DRY_CLEANING(7),MAINTENANCE(8),HOUSEKEEPING(9),PULL_GOODS(10),UNLOCK(11),HOME_CARE(12)
    }

    var inHall = false
    var name: String? = null

    var village: String = ""
    var startTime: String = ""
    var endTime: String = ""

    /**
     * The default of 0 equals TabState.ALL.value, not any OrderState.
     */
    var state = 0 //订单状态
    var type = 0 //订单类型
    var checked = false //选中与否

    override fun toString(): String {
        return "OrderTypeInfo(name=$name, village=$village, startTime=$startTime, endTime=$endTime, state=$state, type=$type, checked=$checked)"
    }
}
