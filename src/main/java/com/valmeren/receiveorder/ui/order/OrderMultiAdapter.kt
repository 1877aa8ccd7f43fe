/*
 * Binds order rows in a list, picking a layout for each row from its item type and filling it in
 * convert. convert first resets the views it touches, then fills the time, overweight mark, tip,
 * earning, action button and address, and ends with fields for each order kind. Two constructor
 * flags steer it: inHall switches between the hall price and tip views and the completed-style
 * ones, and tabState forces the overweight mark on the wait-handler tab. Express rows decode their
 * pick-up list from JSON with the shared Gson and PickUpInfoListType.
 */
package com.valmeren.receiveorder.ui.order

import com.blankj.utilcode.util.LogUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.Gson
import com.valmeren.base.util.UIHelper
import com.valmeren.receiveorder.R
import com.valmeren.receiveorder.entity.OrderInfo
import com.valmeren.receiveorder.entity.OrderTypeInfo

class OrderMultiAdapter(
    private val inHall: Boolean,
    private val tabState: Int
) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(null) {
    /**
     * One Gson instance is reused for every express row instead of being built on each bind.
     */
    private val gson = Gson()

    /**
     * Each order kind's type value is mapped to a layout, so a row's itemType must be one of these
     * values. The six service kinds share item_order_other_service, so they differ only through
     * the nested when at the end of convert.
     */
    init {
        addItemType(
            OrderTypeInfo.TabType.EXPRESS.value,
            R.layout.item_order_express
        )
        addItemType(
            OrderTypeInfo.TabType.TAKE.value,
            R.layout.item_order_take
        )
        addItemType(
            OrderTypeInfo.TabType.SEND.value,
            R.layout.item_order_send
        )
        addItemType(
            OrderTypeInfo.TabType.BUY.value,
            R.layout.item_order_buy
        )
        addItemType(
            OrderTypeInfo.TabType.PET.value,
            R.layout.item_order_pet
        )
        addItemType(
            OrderTypeInfo.TabType.PAYMENT.value,
            R.layout.item_order_payment
        )
        addItemType(
            OrderTypeInfo.TabType.DRY_CLEANING.value,
            R.layout.item_order_other_service
        )
        addItemType(
            OrderTypeInfo.TabType.MAINTENANCE.value,
            R.layout.item_order_other_service
        )
        addItemType(
            OrderTypeInfo.TabType.HOUSEKEEPING.value,
            R.layout.item_order_other_service
        )
        addItemType(
            OrderTypeInfo.TabType.PULL_GOODS.value,
            R.layout.item_order_other_service
        )
        addItemType(
            OrderTypeInfo.TabType.UNLOCK.value,
            R.layout.item_order_other_service
        )
        addItemType(
            OrderTypeInfo.TabType.HOME_CARE.value,
            R.layout.item_order_other_service
        )
    }


    /**
     * Holders are reused between rows, so the menu, price, complete-flag, overweight and tip views
     * are reset to a known state before any branch changes them. The cast to RecordsDataBean
     * throws ClassCastException for any other MultiItemEntity.
     */
    override fun convert(holder: BaseViewHolder, item: MultiItemEntity) {
        holder.setVisible(R.id.tv_menu, true)
        holder.setVisible(R.id.layout_price_normal, true)
        holder.setGone(R.id.layout_price_complete, true)
        holder.setGone(R.id.tv_complete_flag, true)//订单完成标识
        item as OrderInfo.RecordsDataBean
        holder.setText(R.id.tv_time, item.createTime)
        // On the wait-handler tab the overweight icon always shows; on other tabs it shows only
        // when weightDefaultState is 0, so any other value hides it.
        if (tabState == OrderTypeInfo.TabState.WAIT_HANDLER.value) {//待处理订单显示超重标识
            holder.setVisible(R.id.iv_overweight, true)
        } else {
            if (item.weightDefaultState == 0) {//根据接口返回显示超重标识
                holder.setVisible(R.id.iv_overweight, true)
            } else {
                holder.setGone(R.id.iv_overweight, true)
            }
        }
        // Both tip layouts start hidden; a null or empty tip skips this block and leaves them hidden.
        holder.setGone(R.id.layout_small_fee, true)
        holder.setGone(R.id.layout_small_fee_complete, true)
        item.tip?.let {
            if (it.isNotEmpty()) {//显示小费
                holder.setText(
                    R.id.tv_small_fee,
                    String.format(context.resources.getString(R.string.item_small_fee_text), item.tip)
                )
                holder.setText(
                    R.id.tv_small_fee_complete,
                    String.format(context.resources.getString(R.string.item_small_fee_text), item.tip)
                )
                if (!inHall) {//不在订单大厅
                    if (it.toDouble() > 0) {//有数值才显示小费
                        holder.setVisible(R.id.layout_small_fee_complete, true)
                    } else {
                        holder.setGone(R.id.layout_small_fee_complete, true)
                    }
                    holder.setGone(R.id.layout_small_fee, true)
                } else {//订单大厅
                    if (it.toDouble() > 0) {//有数值才显示小费
                        holder.setVisible(R.id.layout_small_fee, true)
                    } else {
                        holder.setGone(R.id.layout_small_fee, true)
                    }
                    holder.setGone(R.id.layout_small_fee_complete, true)
                }
            }
        }
        // Starts at "0.0" so that, if formatting throws, the catch still has a value with a dot to
        // split, showing "0" and ".0".
        var earning = "0.0"
        try {
            item.earning
            earning = UIHelper.formatDecimalOneDigit(item.earning)
            // The formatted earning is shown as two views split on the dot: "12.5" gives "12" and
            // ".5". If the string has no dot, index 1 throws.
            holder.setText(
                R.id.tv_price_int_normal,
                earning.split(".")[0]
            )
            holder.setText(
                R.id.tv_price_double_normal,
                "." + earning.split(".")[1]
            )
        } catch (e: Exception) {
            e.printStackTrace()
            holder.setText(
                R.id.tv_price_int_normal,
                earning.split(".")[0]
            )
            holder.setText(
                R.id.tv_price_double_normal,
                "." + earning.split(".")[1]
            )
        }
        // Outside the hall the normal price block is swapped for the completed one, filled with
        // the same two parts, and the completion flag is shown.
        if (!inHall) {
            holder.setVisible(R.id.layout_price_complete, true)
            holder.setGone(R.id.layout_price_normal, true)
            holder.setText(
                R.id.tv_price_int_complete,
                earning.split(".")[0]
            )
            holder.setText(
                R.id.tv_price_double_complete,
                "." + earning.split(".")[1]
            )
            holder.setVisible(R.id.tv_complete_flag, true)//订单完成标识
        }

        // The state picks the action button text, and for wait-take and wait-delivery also the
        // flag text. Any other state hides the button. Whether the flag shows was decided above by
        // inHall.
        val orderState = item.state
        if (orderState == OrderTypeInfo.OrderState.WAIT_RECEIVE_ORDER.value) {
            holder.setText(R.id.tv_menu, context.resources.getString(R.string.receive_order_now))
        } else if (orderState == OrderTypeInfo.OrderState.WAIT_TAKE_GOODS.value) {
            holder.setText(R.id.tv_menu, context.resources.getString(R.string.confirm_take_goods))
            holder.setText(
                R.id.tv_complete_flag,
                context.resources.getString(com.valmeren.base.R.string.wait_take_goods)
            )
        } else if (orderState == OrderTypeInfo.OrderState.WAIT_DELIVERY.value) {
            holder.setText(R.id.tv_menu, context.resources.getString(R.string.confirm_delivery))
            holder.setText(
                R.id.tv_complete_flag,
                context.resources.getString(com.valmeren.base.R.string.wait_delivery)
            )
        } else {
            holder.setGone(R.id.tv_menu, true)
        }

        // Builds "village(area + detail + house number)". For example "A", "B", "C", "3" gives
        // "A(BC3)". A null or empty house number adds nothing, but null village, area or detail
        // appear as the text "null".
        holder.setText(
            R.id.tv_address,
            item.village + "(" + item.area + item.detailAddress + (if (item.houseNumber.isNullOrEmpty()) "" else item.houseNumber) + ")"
        )
        // itemViewType is the item type registered in init, so each branch fills only the views
        // present in that kind's layout.
        when (holder.itemViewType) {
            OrderTypeInfo.TabType.EXPRESS.value -> {
                // pickUpInfo holds a JSON list of pick-up entries, decoded into PickUpInfoBean
                // objects.
                try {
                    val addressList: ArrayList<OrderInfo.PickUpInfoBean> =
                        gson.fromJson(
                            item.pickUpInfo,
                            PickUpInfoListType().type
                        )
                    LogUtils.i("addressList:$addressList")
                    val takeAddressList = arrayListOf<String>()
                    for (i in addressList.indices) {
                        // Each pick-up address goes on its own line. Malformed JSON or a null
                        // address throws, and the catch clears `tv_take_address`.
                        takeAddressList.add(addressList[i].pickUpAddress!!)
                    }
                    holder.setText(
                        R.id.tv_take_address,
                        takeAddressList.joinToString("\n")
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                    holder.setText(R.id.tv_take_address, "")
                }
            }
            // Take and send rows show shop name and address joined, and item info as
            // "types/weightKG", for example "Documents/2.0KG".
            OrderTypeInfo.TabType.TAKE.value -> {
                holder.setText(R.id.tv_take_address, item.shopName + item.shopAddress)
                holder.setText(R.id.tv_item_info, item.itemTypes + "/" + item.newWeight + "KG")
            }
            OrderTypeInfo.TabType.SEND.value -> {
                holder.setText(R.id.tv_item_info, item.itemTypes + "/" + item.newWeight + "KG")
                holder.setText(R.id.tv_take_address, item.shopName + item.shopAddress)
            }
            OrderTypeInfo.TabType.BUY.value -> {
                // Only a buyType of 1 shows the shop. Any other value, including null, shows the
                // neighborhood wording.
                if (item.buyType == 1) {
                    holder.setText(R.id.tv_take_address, item.shopName + item.shopAddress)
                } else {
                    holder.setText(
                        R.id.tv_take_address,
                        context.resources.getString(R.string.buy_type_neighborhood)
                    )
                }
                if (!item.describe.isNullOrEmpty()) {
                    holder.setVisible(R.id.tv_remark, true)
                    holder.setText(R.id.tv_remark, item.describe)
                } else {
                    holder.setGone(R.id.tv_remark, true)
                }
            }
            else -> {
                // Pet, payment and every service kind land here. They show the remark only when it
                // is non-empty, then reword the button and flag for service orders, overwriting
                // the texts set from the state above.
                if (!item.describe.isNullOrEmpty()) {
                    holder.setVisible(R.id.tv_remark, true)
                    holder.setText(R.id.tv_remark, item.describe)
                } else {
                    holder.setGone(R.id.tv_remark, true)
                }
                if (orderState == OrderTypeInfo.OrderState.WAIT_RECEIVE_ORDER.value) {
                    holder.setText(R.id.tv_menu, context.resources.getString(R.string.receive_order_now))
                } else if (orderState == OrderTypeInfo.OrderState.WAIT_TAKE_GOODS.value) {
                    holder.setText(R.id.tv_menu, context.resources.getString(R.string.open_service))
                    holder.setText(
                        R.id.tv_complete_flag,
                        context.resources.getString(com.valmeren.base.R.string.wait_service)
                    )
                } else if (orderState == OrderTypeInfo.OrderState.WAIT_DELIVERY.value) {
                    holder.setText(R.id.tv_menu, context.resources.getString(R.string.confirm_complete))
                    holder.setText(R.id.tv_complete_flag, context.resources.getString(com.valmeren.base.R.string.in_service))
                } else {
                    holder.setGone(R.id.tv_menu, true)
                }

                // Only the kind-specific field is set. Service kinds get a fixed label, because
                // they share one layout.
                when (holder.itemViewType) {
                    OrderTypeInfo.TabType.PAYMENT.value -> {
                        holder.setText(R.id.tv_payment_items, item.payItem)
                    }
                    OrderTypeInfo.TabType.PET.value -> {
                        holder.setText(R.id.tv_pet_type, item.petType)
                        holder.setText(R.id.tv_service_type, item.petServiceType)
                    }
                    OrderTypeInfo.TabType.DRY_CLEANING.value -> {
                        holder.setText(R.id.tv_service_type, "衣物干洗")
                    }
                    OrderTypeInfo.TabType.MAINTENANCE.value -> {
                        holder.setText(R.id.tv_service_type, "家电维修")
                    }
                    OrderTypeInfo.TabType.HOUSEKEEPING.value -> {
                        holder.setText(R.id.tv_service_type, "家政保洁")
                    }
                    OrderTypeInfo.TabType.PULL_GOODS.value -> {
                        holder.setText(R.id.tv_service_type, "搬家拉货")
                    }
                    OrderTypeInfo.TabType.UNLOCK.value -> {
                        holder.setText(R.id.tv_service_type, "开锁服务")
                    }
                    OrderTypeInfo.TabType.HOME_CARE.value -> {
                        holder.setText(R.id.tv_service_type, "居家照护")
                    }
                }
            }
        }
    }
}
