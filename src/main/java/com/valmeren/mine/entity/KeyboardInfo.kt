package com.valmeren.mine.entity

import e4.a_2

class KeyboardInfo : a_2 {
    var type = 0
    var value = ""
    /**
     * getItemType returns type as is, so type alone decides the item's kind.
     */
    override fun getItemType() = type
}
