/*
 * A TypeToken that gives Gson the generic type for a pick-up info list.
 */
package com.valmeren.receiveorder.ui.order

import com.google.gson.reflect.TypeToken
import com.valmeren.receiveorder.entity.OrderInfo

class PickUpInfoListType : TypeToken<List<OrderInfo.PickUpInfoBean>>() {

}
