/*
 * Lists an order's pick-up stations, each row with its own inner list of codes.
 */
package com.valmeren.receiveorder.ui.orderdetail

import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.extensions.loadBlurImage
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valmeren.receiveorder.R
import com.valmeren.receiveorder.entity.OrderInfo

/**
 * The pick-up stations of an express order: logo, address and its pick-up codes.
 */
class StationAdapter : BaseQuickAdapter<OrderInfo.PickUpInfoBean, BaseViewHolder>(R.layout.item_post_station) {
    override fun convert(holder: BaseViewHolder, item: OrderInfo.PickUpInfoBean) {
        holder.getView<ImageView>(R.id.iv_station_icon).loadBlurImage(item.pickUpLogo, radius = 5)
        holder.setText(R.id.tv_station_address, item.pickUpAddress)
        val codes = holder.getView<RecyclerView>(R.id.recycler_view_pickup_code)
        // Each bind creates a new layout manager and a new code adapter, so a recycled row never
        // keeps the codes of the station it showed before.
        codes.layoutManager = LinearLayoutManager(context)
        codes.adapter = PickUpCodeAdapter().apply { setList(item.pickUpCodes) }
    }

    /**
     * Lists the pick-up codes of one station, one text row per code.
     */
    class PickUpCodeAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_pickup_code) {
        override fun convert(holder: BaseViewHolder, item: String) {
            holder.setText(R.id.tv_code, item)
        }
    }
}
