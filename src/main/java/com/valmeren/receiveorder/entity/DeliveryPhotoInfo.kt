package com.valmeren.receiveorder.entity

import multiitem.ItemTypeProvider

class DeliveryPhotoInfo : ItemTypeProvider {
    var type = 0
    var path: String = ""
    /**
     * Reports type as the item type; it is 0 unless set.
     */
    override val itemType: Int
        get() = type
}
