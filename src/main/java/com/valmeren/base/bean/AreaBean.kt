/*
 * A serializable region entry for province, city and district lists, whose type field doubles as
 * the adapter item type.
 */
package com.valmeren.base.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

import java.io.Serializable

open class AreaBean : Serializable, MultiItemEntity {
    var id = 0                  //省市区的id

    var name: String? = null
    var city: String? = null
    var province: String? = null
    var parentId: Int? = 0
    var grade: Int = 0

    var whetherReceive:Int? = 0 //是否收件地址
    var userId:Int? = 0
    var select: Boolean = false

    var type: Int = 0           //省市区分类

    /**
     * Returns type directly, so setting type to a different level changes the view type a
     * multi-item adapter chooses.
     */
    override val itemType: Int
        get() = type

    override fun toString(): String {
        return "AreaBean(id=$id, name=$name, city=$city, province=$province, parentId=$parentId, grade=$grade, whetherReceive=$whetherReceive, userId=$userId, select=$select, type=$type)"
    }

}
