/*
 * Key model whose type doubles as its multi-item adapter view type.
 */
package com.valmeren.mine.entity

import com.chad.library.adapter.base.entity.MultiItemEntity

class KeyboardInfo : MultiItemEntity {
    var type = 0
    var value = ""
    override val itemType: Int
        get() = type
}
