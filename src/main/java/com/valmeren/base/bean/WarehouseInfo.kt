/*
 * Serializable model of one warehouse item. Its Int type field is matched against
 * WarehouseType.value, which assigns 0, 1 and 2.
 */
package com.valmeren.base.bean

import java.io.Serializable

open class WarehouseInfo : Serializable {
    enum class WarehouseType(val value: Int) {
        SEED(0),
        RAW_MATERIAL(1),
        FINISHED_PRODUCT(2);
    }

    var code: String? = null                  //源状仓产品编码
    var img: String? = null                    //源状仓产品图片
    var name: String? = null                   //源状仓名称
    /**
     * Quantities are strings, so any arithmetic must parse them first.
     */
    var number: String? = null                 //源状仓数量
    var type: Int? = null                      //源状仓类型  0红麹  1 白曲  2美酒
    var complimentaryQuantity: String? = null  //源状仓赠送数量
    var logo:String? = null
}
