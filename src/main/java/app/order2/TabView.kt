/*
 * View side of the tabs: shows them, selects one by index and resets them.
 */
package app.order2

import com.valmeren.receiveorder.entity.OrderTypeInfo

interface TabView {
    fun showTabs(data: ArrayList<OrderTypeInfo>)
    fun selectTab(index: Int)
    fun resetTabs()
}
