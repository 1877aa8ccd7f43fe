/*
 * A row entry for a multi-type list adapter: a grouping letter with its PhoneAreaBean list.
 * itemType follows the mutable type field, which defaults to 2.
 */
package com.valmeren.login.entity

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.util.ArrayList

open class CityInfo : MultiItemEntity {
    var type = 2
    var letter: String? = ""
    var list: ArrayList<PhoneAreaBean>? = null
    override val itemType: Int
        get() = type

    override fun toString(): String {
        return "CityInfo(type=$type, letter=$letter, list=$list)"
    }
}
