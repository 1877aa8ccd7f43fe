/*
 * Binds each CommunityInfo to one row of the service community list by copying its fields into the
 * row's text views.
 */
package com.valmeren.mine.ui.servicecommunity

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valmeren.mine.R
import com.valmeren.mine.entity.CommunityInfo

class ServiceCommunityAdapter : BaseQuickAdapter<CommunityInfo, BaseViewHolder>(R.layout.item_service_community) {
    override fun convert(holder: BaseViewHolder, item: CommunityInfo) {
        holder.setText(R.id.tv_community_name, item.village)
            .setText(R.id.tv_location_area, item.address)
            .setText(R.id.tv_detail_address, item.detailAddress)
            .setText(R.id.tv_bind_time, item.bindTime)
            .setText(R.id.tv_service_time, item.serviceTime)
            .setText(R.id.tv_device_total_num, item.equipmentNum)
            .setText(R.id.tv_community_elevator, if(item.elevator == true) "有" else "无")
    }
}
