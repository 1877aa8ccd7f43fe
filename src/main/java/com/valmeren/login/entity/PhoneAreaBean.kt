/*
 * An area-code entry with a code and a name. It is Serializable, so it can be passed in an Intent
 * or Bundle. type defaults to 4, apart from CityInfo's 2, so the two differ by itemType.
 */
package com.valmeren.login.entity

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

open class PhoneAreaBean : Serializable, MultiItemEntity {
    var code = ""
    var name: String? = null
    var type = 4
    override val itemType: Int
        get() = type

    override fun toString(): String {
        return "AreaBean(code='$code', name=$name, type=$type)"
    }

}
