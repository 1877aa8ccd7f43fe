package app.order2

import android.app.Activity
import android.content.Context
import com.valmeren.receiveorder.entity.OrderInfo

/**
 * Implementations must also be a LifecycleProvider, because the presenter casts the view to one
 * for every request.
 */
interface OrderListView {
    fun getActivity(): Activity
    fun getKeyword(): String
    fun getViewContext(): Context
    fun getState(): String
    /**
     * Chooses between hall orders, filtered by getAreaId, and own orders, filtered by getState,
     * getType, getKeyword and getSortOrder.
     */
    fun isInHall():Boolean
    fun getType(): String
    fun getAreaId(): String
    fun getSortOrder(): String
    fun setLoadMoreEnabled(enable:Boolean)
    fun setRefreshEnabled(enable:Boolean)
    fun finishRefresh()
    fun finishLoadMore()
    fun setOrders(data: ArrayList<OrderInfo.RecordsDataBean>)
    fun appendOrders(data: ArrayList<OrderInfo.RecordsDataBean>)
}
