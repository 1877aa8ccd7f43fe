/*
 * Binds each OrderTypeInfo to an item_order_type_filter row, putting its name in tv_type and
 * mirroring its checked flag as the view's selected state.
 */
package com.valmeren.receiveorder.dialog

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valmeren.receiveorder.R
import com.valmeren.receiveorder.entity.OrderTypeInfo

class OrderTypeFilterAdapter : BaseQuickAdapter<OrderTypeInfo, BaseViewHolder>(R.layout.item_order_type_filter) {

    override fun convert(holder: BaseViewHolder, item: OrderTypeInfo) {
        holder.getView<TextView>(R.id.tv_type)?.let {
            it.text = item.name
            it.isSelected = item.checked
        }
    }
}
