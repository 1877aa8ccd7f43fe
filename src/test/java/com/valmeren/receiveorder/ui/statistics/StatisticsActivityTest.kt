/*
 * Checks the statistics screen against figures recomputed from the backend's seed orders. Expected
 * reads seven of the courier's orders and counts them for a day range, and assertShows compares
 * those counts with the screen's totals and per-type rows. The test checks today's tab first. It
 * then picks a range from ten days ago to yesterday in the date dialog through pick, waits for the
 * figures to reload, and checks them along with the range's order list.
 */
package com.valmeren.receiveorder.ui.statistics

import com.valmeren.allloveserver.ui.main.logIn
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import com.contrarywind.view.WheelView
import com.google.android.material.tabs.TabLayout
import com.valmeren.receiveorder.R
import androidx.viewpager2.widget.ViewPager2
import com.valmeren.allloveserver.ui.main.rows
import com.valmeren.allloveserver.ui.main.shownList
import com.valmeren.receiveorder.ui.orderdetail.Courier
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import testing.AppRule
import java.util.Calendar

/** The totals and per-type rows of a time tab and of a custom range match the courier's orders. */
@RunWith(RobolectricTestRunner::class)
class StatisticsActivityTest {

    @get:Rule
    val app = AppRule()

    @Before
    fun courierLoggedIn() {
        logIn()
        app.restartApp()
    }

    /** The seed's orders of the courier, counted the way the screen's figures are defined. */
    private class Expected(fromDay: Int, toDay: Int) {
        /**
         * Received counts orders taken in the range. Completed and revenue count only orders in
         * state 4 that were finished in it, so an order taken in range but finished outside it
         * adds to received alone.
         */
        var received = 0
        var completed = 0
        var revenue = 0.0
        /**
         * Keyed by order type and sorted ascending, so assertShows expects the adapter's rows in
         * ascending type order. Each value is the number of orders taken and the earnings of
         * orders finished; a type that only has a finish in range gets a count of 0.
         */
        val perType = sortedMapOf<Int, Pair<Int, Double>>()

        init {
            // Pairs of sequence and day offset: orders 6 to 10 are numbered today, 11 yesterday
            // and 12 ten days before.
            val seq = listOf(6 to 0, 7 to 0, 8 to 0, 9 to 0, 10 to 0, 11 to -1, 12 to -10)
            for ((n, day) in seq) {
                val o = BackendServer.order(Courier.orderNo(n, day))
                val type = o.get("type").asInt
                if (inRange(o.get("takeOrderTime")?.asString, fromDay, toDay)) {
                    received++
                    perType[type] = (perType[type]?.first ?: 0) + 1 to (perType[type]?.second ?: 0.0)
                }
                if (o.get("state").asInt == 4 && inRange(o.get("finishTime")?.asString, fromDay, toDay)) {
                    completed++
                    revenue += o.get("earning").asDouble
                    perType[type] = (perType[type]?.first ?: 0) to (perType[type]?.second ?: 0.0) + o.get("earning").asDouble
                }
            }
        }

        private fun inRange(time: String?, fromDay: Int, toDay: Int): Boolean {
            if (time == null) return false
            // day(-1) takes the yyyyMMdd digits of an order number for yesterday. The time's first
            // ten characters lose their dashes to the same eight digits, so string comparison
            // orders days correctly, and both bounds are inclusive.
            val day = { off: Int -> Courier.orderNo(0, off).substring(2, 10) }
            val d = time.substring(0, 10).replace("-", "")
            return d >= day(fromDay) && d <= day(toDay)
        }
    }

    private fun assertShows(activity: StatisticsActivity, expected: Expected) {
        assertEquals(expected.received.toString(), activity.findViewById<TextView>(R.id.tv_receive_order_num).text.toString())
        assertEquals(expected.completed.toString(), activity.findViewById<TextView>(R.id.tv_complete_num).text.toString())
        // Revenue is parsed from the text and compared with a 0.001 tolerance, because the summed
        // earnings are doubles.
        assertEquals(expected.revenue, activity.findViewById<TextView>(R.id.tv_accumulated_profit_value).text.toString().toDouble(), 0.001)
        @Suppress("UNCHECKED_CAST")
        val rows = (activity.findViewById<RecyclerView>(R.id.recycler_view_list).adapter as StatisticsAdapter).data
        assertEquals(expected.perType.keys.toList(), rows.map { it.orderType })
        assertEquals(expected.perType.values.map { it.first }, rows.map { it.orderNum })
        assertEquals(expected.perType.values.map { it.second }, rows.map { it.orderRevenue!!.toDouble() })
    }

    @Test
    fun todayAndCustomRangeShowTheCouriersFigures() {
        val activity = Robolectric.buildActivity(StatisticsActivity::class.java).setup().get()
        // The wait ends only on a non-zero count, so it presumes that today holds at least one
        // taken order.
        Courier.await("today's figures") { activity.findViewById<TextView>(R.id.tv_receive_order_num).text != "0" }
        assertShows(activity, Expected(0, 0))

        // custom range: ten days ago .. yesterday, picked bound by bound
        pick(activity, R.id.tv_start_time, -10)
        pick(activity, R.id.tv_end_time, -1)
        val tabs = activity.findViewById<TabLayout>(R.id.tab_layout_time)
        assertEquals(tabs.tabCount - 1, tabs.selectedTabPosition)
        val expected = Expected(-10, -1)
        Courier.await("the range's figures") { activity.findViewById<TextView>(R.id.tv_receive_order_num).text == expected.received.toString() }
        assertShows(activity, expected)

        // the "all" list of the range holds the orders of every type taken in it
        val pager = activity.findViewById<ViewPager2>(R.id.view_pager_order)
        // Order numbers carry the seed day, not the take time: order 8 is numbered today, yet it
        // is expected in this range's list.
        val taken = setOf(Courier.orderNo(8), Courier.orderNo(11, -1), Courier.orderNo(12, -10))
        // Compared as sets, so the list's order does not matter; the value is null until the
        // list's page is shown, which keeps the wait going.
        Courier.await("the range's orders") { shownList(activity.supportFragmentManager, pager)?.rows()?.toSet() == taken }
        assertEquals(0, pager.currentItem)
    }

    private fun pick(activity: StatisticsActivity, field: Int, dayOffset: Int) {
        activity.findViewById<TextView>(field).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        val day = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, dayOffset) }
        dialog.findViewById<WheelView>(R.id.year).value = day.get(Calendar.YEAR)
        // Calendar.MONTH counts from 0, so January is set as 1 on the wheel.
        dialog.findViewById<WheelView>(R.id.month).value = day.get(Calendar.MONTH) + 1
        dialog.findViewById<WheelView>(R.id.day).value = day.get(Calendar.DAY_OF_MONTH)
        dialog.findViewById<TextView>(R.id.text_confirm).performClick()
    }
}
