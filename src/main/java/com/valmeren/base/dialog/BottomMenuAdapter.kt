/*
 * Binds each menu string to a row and shows the divider under every row but the last.
 */
package com.valmeren.base.dialog

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valmeren.base.R

class BottomMenuAdapter :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_menu_type) {

    override fun convert(holder: BaseViewHolder, item: String) {
        // With 3 items, rows 0 and 1 keep the line and row 2 hides it.
        if (holder.layoutPosition >= data.size - 1) {
            holder.setGone(R.id.line, true)
        } else {
            holder.setVisible(R.id.line, true)
        }
        holder.setText(R.id.tv_menu,item)
    }
}
