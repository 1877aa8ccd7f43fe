/*
 * Receives the presenter's results: order-type tabs, statistics for one range, and the preset
 * time-range tabs, each as a whole.
 */
package app.statistics

import com.valmeren.receiveorder.entity.OrderTypeInfo
import com.valmeren.receiveorder.entity.StatisticsInfo
import com.valmeren.receiveorder.entity.StatisticsTimeTabInfo

interface StatisticsView {
    fun showOrderTypes(data: ArrayList<OrderTypeInfo>)
    fun showStatistics(data: StatisticsInfo)
    fun showTimeTabs(data: ArrayList<StatisticsTimeTabInfo>)
}
