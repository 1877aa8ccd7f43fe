/*
 * Binds each ServiceAreaInfo to an item_service_area row and shows its village in tv_type. Only a
 * checked value of exactly true makes the text selected and bold; any other value makes it
 * unselected and normal weight.
 */
package com.valmeren.receiveorder.dialog

import android.graphics.Typeface
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valmeren.receiveorder.R
import com.valmeren.receiveorder.entity.ServiceAreaInfo

class ServiceAreaAdapter : BaseQuickAdapter<ServiceAreaInfo, BaseViewHolder>(R.layout.item_service_area) {

    override fun convert(holder: BaseViewHolder, item: ServiceAreaInfo) {
        val tv: TextView = holder.getView(R.id.tv_type)
        tv.text = item.village
        // Both branches set selection and typeface because recycled rows keep the previous item's
        // state.
        if (item.checked == true) {
            tv.isSelected = true
            tv.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        } else {
            tv.isSelected = false
            tv.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        }
    }
}
