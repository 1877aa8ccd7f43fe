package com.valmeren.message.ui.messagelist

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valmeren.message.R
import com.valmeren.message.entity.MessageListBean
import chat.StringTruncator
import com.chad.library.adapter.base.entity.MultiItemEntity
import java.text.SimpleDateFormat

class MessageListAdapter :
    BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>() {

    enum class MessageType(val value: Int) {
        SYSTEM(1),
        DEVICE(2),
        ORDER(3),
        OFFICIAL(4),
        ACTIVITY(5),
        URGENT(6)

    }

    /**
     * pushTime is shown as year.month.day hour:minute in the default locale and time zone.
     */
    private val dateFormat = SimpleDateFormat("yyyy.MM.dd HH:mm")

    init {
        addItemType(MessageType.SYSTEM.value, R.layout.item_sys_msg)
        // ORDER and DEVICE share item_order_msg and the other types share item_sys_msg, so convert
        // may only bind ids found in both layouts.
        addItemType(MessageType.ORDER.value, R.layout.item_order_msg)
        addItemType(MessageType.DEVICE.value, R.layout.item_order_msg)
        addItemType(MessageType.OFFICIAL.value, R.layout.item_sys_msg)
        addItemType(MessageType.ACTIVITY.value, R.layout.item_sys_msg)
        addItemType(MessageType.URGENT.value, R.layout.item_sys_msg)
    }

    override fun convert(holder: BaseViewHolder, item: MultiItemEntity) {
        val typeItem = item as MessageListBean
        // Every item must be a MessageListBean with non-null data, or convert throws.
        val itemData = typeItem.data!!
        holder.setText(R.id.tv_time, dateFormat.format(itemData.pushTime))
        holder.setText(R.id.tv_title, itemData.msgTitle)
        holder.setText(R.id.tv_content_1, StringTruncator.truncate(itemData.msgContent, 200))

    }


}
