/*
 * Photo entry whose mutable type, default 0, is reported directly as its adapter item type.
 */
package com.valmeren.receiveorder.entity

import com.chad.library.adapter.base.entity.MultiItemEntity

class DeliveryPhotoInfo : MultiItemEntity {
    var type = 0
    var path: String = ""
    override val itemType: Int
        get() = type
}
