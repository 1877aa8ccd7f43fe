/*
 * Builds the statistics screen's time-range and order-type tabs, and fetches statistics for a
 * chosen range. loadTimeTabs writes each range as a pair of yyyy.MM.dd day strings. loadStatistics
 * turns such a pair into full-day timestamps through formatStartTime and formatEndTime before
 * calling ReceiveOrderApi, and only a non-null result reaches the view.
 */
package app.statistics

import android.os.Build
import androidx.annotation.RequiresApi
import com.blankj.utilcode.util.LogUtils
import com.valmeren.base.bean.BaseResponse
import com.valmeren.base.net.ApiManager
import com.valmeren.base.net.HttpObserver
import com.valmeren.base.net.RxRequest
import com.valmeren.receiveorder.entity.OrderTypeInfo
import com.valmeren.receiveorder.entity.StatisticsInfo
import com.valmeren.receiveorder.entity.StatisticsTimeTabInfo
import com.valmeren.receiveorder.net.ReceiveOrderApi
import com.trello.rxlifecycle2.LifecycleProvider
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.time.format.DateTimeFormatter

class StatisticsPresenterImpl(val view: StatisticsView) : StatisticsPresenter {

    /**
     * Taken once, when the presenter is built, so every tab is counted from that day even if the
     * screen stays open past midnight. LocalDate needs API 26, hence the annotation.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    val currentDate = LocalDate.now()

    override fun loadStatistics(startTime: String, endTime: String) {
        val call =
            ApiManager.createService(ReceiveOrderApi::class.java).queryServiceOrderStatistics(formatStartTime(startTime), formatEndTime(endTime))
        // The view object must also implement LifecycleProvider, or this cast throws
        // ClassCastException before any request is sent.
        RxRequest.bindLifecycle(call, view as LifecycleProvider<Any>)
            .subscribe(object : HttpObserver<StatisticsInfo>() {
                override fun onSuccess(bean: BaseResponse<StatisticsInfo>?) {
                    bean?.resultObj?.let {
                        view.showStatistics(it)
                    }
                }
            })
    }

    /**
     * Four entries in a fixed order, each with the same start and end strings: an all-types entry
     * with type -1, then TAKE, BUY and SEND by their TabType values.
     */
    override fun loadOrderTypes(mStartTime: String, mEndTime: String) {
        val orderTypes = ArrayList<OrderTypeInfo>()
        val typeInfo1 = OrderTypeInfo()
        typeInfo1.name = "全部"
        typeInfo1.type = -1
        typeInfo1.startTime = mStartTime
        typeInfo1.endTime = mEndTime
        orderTypes.add(typeInfo1)

        val typeInfo2 = OrderTypeInfo()
        typeInfo2.name = "代取快递"
        typeInfo2.type = OrderTypeInfo.TabType.TAKE.value
        typeInfo2.startTime = mStartTime
        typeInfo2.endTime = mEndTime
        orderTypes.add(typeInfo2)

        val typeInfo3 = OrderTypeInfo()
        typeInfo3.name = "代买商品"
        typeInfo3.type = OrderTypeInfo.TabType.BUY.value
        typeInfo3.startTime = mStartTime
        typeInfo3.endTime = mEndTime
        orderTypes.add(typeInfo3)

        val typeInfo4 = OrderTypeInfo()
        typeInfo4.name = "代寄快递"
        typeInfo4.type = OrderTypeInfo.TabType.SEND.value
        typeInfo4.startTime = mStartTime
        typeInfo4.endTime = mEndTime
        orderTypes.add(typeInfo4)

        view.showOrderTypes(orderTypes)
    }

    /**
     * Parses a yyyy.MM.dd day and rewrites it as yyyy-MM-dd 23:59:59, the last second of that day.
     * If parsing fails, the stack trace is printed and the input is returned unchanged with
     * 23:59:59 appended.
     */
    override fun formatEndTime(time: String): String {
        try {
            val formatTime =
                SimpleDateFormat("yyyy.MM.dd").parse(time)
            val timeFormat = SimpleDateFormat("yyyy-MM-dd").format(formatTime)
            return "$timeFormat 23:59:59"
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return "$time 23:59:59"
    }

    @RequiresApi(Build.VERSION_CODES.O)
    override fun loadTimeTabs() {
        LogUtils.i("当前日期：${formatDate(currentDate)}")
        val result = ArrayList<StatisticsTimeTabInfo>()
        val tabInfo1 = StatisticsTimeTabInfo()
        tabInfo1.name = "今日"
        // Start and end are the same day here; formatStartTime and formatEndTime later stretch it
        // to the whole day.
        tabInfo1.starTime = formatDate(currentDate)
        tabInfo1.endTime = formatDate(currentDate)
        result.add(tabInfo1)

        val tabInfo2 = StatisticsTimeTabInfo()
        tabInfo2.name = "昨日"
        val yesterday = currentDate.minusDays(1)
        tabInfo2.starTime = formatDate(yesterday)
        tabInfo2.endTime = formatDate(yesterday)
        result.add(tabInfo2)

        val tabInfo3 = StatisticsTimeTabInfo()
        tabInfo3.name = "近7天"
        val sevenDaysAgo = currentDate.minusDays(7)
        tabInfo3.starTime = formatDate(sevenDaysAgo)
        tabInfo3.endTime = formatDate(currentDate)
        result.add(tabInfo3)

        val tabInfo4 = StatisticsTimeTabInfo()
        tabInfo4.name = "近30天"
        val thirtyDaysAgo = currentDate.minusDays(30)
        tabInfo4.starTime = formatDate(thirtyDaysAgo)
        tabInfo4.endTime = formatDate(currentDate)
        result.add(tabInfo4)

        val tabInfo5 = StatisticsTimeTabInfo()
        tabInfo5.name = "近3个月"
        println("当前日期: $currentDate")

        // 获取前2个月的日期（以获得3个月的数据）
        val twoMonthsAgo = currentDate.minusMonths(2)
        println("前2个月的日期: $twoMonthsAgo")
        // 获取前2个月的第一天
        val startOfThreeMonths = twoMonthsAgo.withDayOfMonth(1)
        println("前2个月的第一天: $startOfThreeMonths")
        tabInfo5.starTime = formatDate(startOfThreeMonths)
        tabInfo5.endTime = formatDate(currentDate)
        result.add(tabInfo5)

        view.showTimeTabs(result)
    }

    @RequiresApi(Build.VERSION_CODES.O)
    fun formatDate(date: LocalDate): String {
        val formatter = DateTimeFormatter.ofPattern("yyyy.MM.dd")
        return date.format(formatter)
    }

    /**
     * Uses the same parse and fallback as formatEndTime, but sets the time to 00:00:00, the first
     * second of the day.
     */
    override fun formatStartTime(time: String): String {
        try {
            val formatTime =
                SimpleDateFormat("yyyy.MM.dd").parse(time)
            val timeFormat = SimpleDateFormat("yyyy-MM-dd").format(formatTime)
            return "$timeFormat 00:00:00"
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return "$time 00:00:00"
    }
}
