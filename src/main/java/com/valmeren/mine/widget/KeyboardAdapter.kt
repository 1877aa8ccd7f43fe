/*
 * Binds the keys of a numeric keypad list, where each item reports one of three item types. The
 * init block maps each type to its own layout. convert writes a key's text only for normal keys.
 * Empty and delete keys show their layouts unchanged.
 */
package com.valmeren.mine.widget

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valmeren.mine.R
import com.valmeren.mine.entity.KeyboardInfo

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * 数字键盘适配器
 */
class KeyboardAdapter : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>() {

    /**
     * Each enum value is registered as a view type, so every type an item reports picks its layout
     * from here.
     */
    init {
        addItemType(KeyboardItemType.NORMAL.value, R.layout.item_keyboard_normal)
        addItemType(KeyboardItemType.EMPTY.value, R.layout.item_keyboard_empty)
        addItemType(KeyboardItemType.DELETE.value, R.layout.item_keyboard_delete)
    }

    override fun convert(holder: BaseViewHolder, item: MultiItemEntity) {
        when (item.itemType) {
            KeyboardItemType.NORMAL.value -> {
                // Any item that reports the NORMAL type must be a KeyboardInfo for this cast to
                // hold.
                val keyboardInfo = item as KeyboardInfo
                holder.setText(R.id.tv_value, keyboardInfo.value)
            }
        }
    }

    /**
     * 代码键盘RecycleView item 类型
     *
     * @property value 类型值
     */
    enum class KeyboardItemType(val value: Int) {

        /**
         * Normal 普通Item
         */
        NORMAL(0),

        /**
         * Empty Item占位
         */
        EMPTY(1),

        /**
         * Delete 删除item
         */
        DELETE(2)
    }
}
