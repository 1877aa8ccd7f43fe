/*
 * Binds one device record to a row, copying its code, contact and install-location fields and bind
 * time into text views. An exception panel appears only when the record carries an error message.
 */
package com.valmeren.mine.ui.device

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valmeren.mine.R
import com.valmeren.mine.entity.DeviceInfo

class DeviceListAdapter : BaseQuickAdapter<DeviceInfo.Page.Record, BaseViewHolder>(R.layout.item_device) {
    override fun convert(holder: BaseViewHolder, item: DeviceInfo.Page.Record) {
        holder.setText(R.id.tv_device_code_number,item.code)
        holder.setText(R.id.tv_phone_number,item.phone)//手机号
        holder.setText(R.id.tv_location_area,item.installAddress)//所在区域
        holder.setText(R.id.tv_detail_address,item.installDetails)//详细地址
        holder.setText(R.id.tv_door_number,item.houseNumber)//门牌号
        holder.setText(R.id.tv_community_name,item.installVillage)//小区名称
        holder.setText(R.id.tv_bind_time,item.bindTime)//绑定时间
        // A null or empty errorMsg hides the panel with setGone, so it takes no space. Any other
        // text shows the panel with that message as the reason.
        if (item.errorMsg.isNullOrEmpty()){
            holder.setGone(R.id.layout_exception,true)
        }else{
            holder.setVisible(R.id.layout_exception,true)
            holder.setText(R.id.tv_exception_reason,item.errorMsg)
        }
    }
}
