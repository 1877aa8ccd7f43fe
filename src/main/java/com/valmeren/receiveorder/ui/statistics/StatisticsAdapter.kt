/*
 * Fills each item_statidtics row from a StatisticsInfo.DataBean: the type name from
 * StatisticsInfo.getOrderTypeName, the order count as text, and the revenue.
 */
package com.valmeren.receiveorder.ui.statistics

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valmeren.receiveorder.R
import com.valmeren.receiveorder.entity.StatisticsInfo

class StatisticsAdapter : BaseQuickAdapter<StatisticsInfo.DataBean, BaseViewHolder>(R.layout.item_statidtics) {
    override fun convert(holder: BaseViewHolder, item: StatisticsInfo.DataBean) {
        holder.setText(R.id.tv_type, StatisticsInfo.getOrderTypeName(item.orderType))
            .setText(R.id.tv_num, item.orderNum.toString())
            .setText(R.id.tv_income_value, "${'￥'}${item.orderRevenue}")
    }
}
