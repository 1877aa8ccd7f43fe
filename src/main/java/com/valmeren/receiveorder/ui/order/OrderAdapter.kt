/*
 * Binds one order record per row of the order list: address, order time, earning split into whole
 * and fractional parts, pickup addresses parsed from JSON, and an action label chosen by the order
 * state. The inHall flag, fixed at construction, decides whether finished orders switch to the
 * completed price layout with its flag.
 */
package com.valmeren.receiveorder.ui.order

import com.blankj.utilcode.util.LogUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.valmeren.base.util.UIHelper
import com.valmeren.receiveorder.R
import com.valmeren.receiveorder.entity.OrderInfo
import com.valmeren.receiveorder.entity.OrderTypeInfo

class OrderAdapter(private val inHall: Boolean = false) : BaseQuickAdapter<OrderInfo.RecordsDataBean, BaseViewHolder>(R.layout.item_order) {
    /**
     * One Gson instance is reused for every bind.
     */
    private var gson = Gson()
    override fun convert(holder: BaseViewHolder, item: OrderInfo.RecordsDataBean) {
        // Visibility is reset at the start of each bind because rows are recycled, and a finished
        // order's row hides tv_menu.
        holder.setVisible(R.id.tv_menu, true)
        holder.setText(R.id.tv_address, item.village + "(" + item.area + item.detailAddress + (if (item.houseNumber.isNullOrEmpty()) "" else item.houseNumber) + ")")
        holder.setText(R.id.tv_time, String.format(context.resources.getString(R.string.place_an_order_time_text), item.createTime))
        // Fallback value used if formatting throws; it shows as "0" and ".0".
        var price = "0.0"
        try {
            price = UIHelper.formatDecimalOneDigit(item.earning)
            // The formatted earning is split on the dot, so "12.5" shows as "12" and ".5".
            holder.setText(R.id.tv_price_int_normal, price.split(".")[0])
            holder.setText(R.id.tv_price_double_normal, "." + price.split(".")[1])


            // pickUpInfo is parsed as a JSON list. A null pickUpAddress throws and lands in the
            // catch, so the take-address text is cleared.
            val addressList: ArrayList<OrderInfo.PickUpInfoBean> = gson.fromJson(item.pickUpInfo, PickUpAddressListType().type)
            LogUtils.i("addressList:$addressList")
            val address = ArrayList<String>()
            for (i in addressList.indices) {
                address.add(addressList[i].pickUpAddress!!)
            }
            holder.setText(R.id.tv_take_address, address.joinToString("\n"))
        } catch (e: Exception) {
            e.printStackTrace()
            holder.setText(R.id.tv_take_address, "")
            // The prices are set again so that a failure in formatting still shows the "0.0"
            // fallback; a failure during address parsing only repeats the formatted value.
            holder.setText(R.id.tv_price_int_normal, price.split(".")[0])
            holder.setText(R.id.tv_price_double_normal, "." + price.split(".")[1])
        }
        // Default layout: the normal price is shown and the completed price and flag are hidden;
        // the else branch below swaps these for finished orders.
        holder.setVisible(R.id.layout_price_normal, true)
        holder.setGone(R.id.layout_price_complete, true)
        holder.setGone(R.id.tv_complete_flag, true)
        when (item.state) {
            OrderTypeInfo.TabState.WAIT_RECEIVE_ORDER.value -> {
                holder.setText(R.id.tv_menu, context.resources.getString(R.string.receive_order_now))

            }
            OrderTypeInfo.TabState.IN_SERVICE.value -> {
                holder.setText(R.id.tv_menu, context.resources.getString(R.string.confirm_take_goods))
            }
            OrderTypeInfo.TabState.WAIT_HANDLER.value -> {
                holder.setText(R.id.tv_menu, context.resources.getString(R.string.confirm_delivery))
            }
            else -> {
                // Any state other than the three action states gets no action button; outside the
                // hall the row shows the earning in the completed layout with its flag.
                holder.setGone(R.id.tv_menu, true)
                if (!inHall) {
                    holder.setVisible(R.id.layout_price_complete, true)
                    holder.setGone(R.id.layout_price_normal, true)
                    holder.setText(R.id.tv_price_int_complete, price.split(".")[0])
                    holder.setText(R.id.tv_price_double_complete, "." + price.split(".")[1])
                    holder.setVisible(R.id.tv_complete_flag, true)
                }
            }
        }

    }

    /**
     * Subclassing TypeToken keeps the generic List type at runtime so Gson can build
     * PickUpInfoBean elements.
     */
    class PickUpAddressListType : TypeToken<List<OrderInfo.PickUpInfoBean>>()
}
