package app.order2

import android.app.Activity
import android.content.Context
import com.valmeren.receiveorder.entity.OrderInfo

/**
 * Implementations must also be a LifecycleProvider, because the presenter casts the view to one
 * for every request.
 */
interface OrderListView {
    fun getHostActivity(): Activity
    fun getViewContext(): Context
    fun getState(): String
    /**
     * Chooses between hall orders, filtered by getState and community (village ids), and own
     * orders, filtered by getState, getType, getStartTime and getEndTime.
     */
    fun isInHall():Boolean
    fun getType(): String
    val community: String
    fun getStartTime(): String
    fun getEndTime(): String
    fun setLoadMoreEnabled(enable:Boolean)
    fun setRefreshEnabled(enable:Boolean)
    fun finishRefresh()
    fun clearOrders()
    fun setOrders(data: ArrayList<OrderInfo.RecordsDataBean>)
    fun appendOrders(data: ArrayList<OrderInfo.RecordsDataBean>)
}
