/*
 * Exercises the wallet record screen. The month picker is driven by setting WheelView values and
 * calling their change listeners through Robolectric shadows. The adapter's onChanged calls are
 * counted, so a wait can tell a later reload from the current month's first load. The first test
 * follows a paid withdrawal through the month list, the confirm-receipt dialog and the detail
 * screen. It checks each step against values computed from the same day offsets as the server's
 * seed logs. The second test checks that a picker scrolled and then cancelled leaves the next
 * pull-to-refresh on the month already shown.
 */
package com.valmeren.mine.ui.walletrecord

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.contrarywind.view.WheelView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.valmeren.allloveserver.ui.main.logIn
import com.valmeren.allloveserver.ui.main.opened
import com.valmeren.allloveserver.ui.main.waitFor
import com.valmeren.mine.MineTestKit.dialogView
import com.valmeren.mine.MineTestKit.row
import com.valmeren.mine.MineTestKit.tap
import com.valmeren.mine.R
import com.valmeren.mine.ui.withdrawdetail.WithdrawDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testing.AppRule
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/** The records of a month with its income; confirm receipt of a paid withdrawal; its detail. */
@RunWith(RobolectricTestRunner::class)
class WalletRecordActivityTest {

    @get:Rule
    val app = AppRule()

    @Test
    fun monthRecordsConfirmReceiptAndDetail() {
        logIn()
        app.restartApp()
        val activity = Robolectric.buildActivity(WalletRecordActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view_list)
        // The cast gives access to the adapter's data list of record beans, which later steps read
        // and index.
        val adapter = list.adapter as WalletRecordAdapter
        // the current month (the seed has a log today) is shown before another is picked, whose load is then counted
        waitFor("the current month's records") { adapter.data.isNotEmpty() }
        // onChanged fires on a whole-list notifyDataSetChanged, not on range notifications, so
        // loads counts full reloads after this point.
        var loads = 0
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() { override fun onChanged() { loads++ } })

        // the month of the seed's paid withdrawal (two days ago), chosen with the picker
        val paidDay = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, -2) }
        // Tapping the header shows the picker as a plain Dialog, taken as the latest one shown.
        activity.findViewById<TextView>(R.id.tv_time).tap()
        val picker = ShadowDialog.getLatestDialog()
        // Calendar.MONTH is zero-based while the month wheel is not, so 1 is added. For example,
        // MONTH 0 is set as 1.
        for ((id, value) in listOf(R.id.year to paidDay.get(Calendar.YEAR), R.id.month to paidDay.get(Calendar.MONTH) + 1)) {
            val wheel = picker.findViewById<WheelView>(id)
            val old = wheel.value
            // Assigning value does not notify anyone, so the shadow's listener is called by hand
            // with the old and new values, as a scroll would do.
            wheel.value = value
            shadowOf(wheel).onValueChangeListener.onValueChange(wheel, old, value)
        }
        picker.findViewById<TextView>(R.id.text_confirm).performClick()

        // the seed's logs of that month, newest first, and the income among them
        val day = { offset: Int -> Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, offset) } }
        // Each pair is a day offset from today and that log's income, null when the log has none.
        // Filtering to the picked month keeps a subset. For example, on the 9th, offsets 0 to -8
        // stay, -10 falls in the previous month, and the income is 4.5 + 30 = 34.5.
        val seed = listOf(0 to 4.5, -1 to 30.0, -2 to null, -4 to null, -8 to null, -10 to 7.0)
            .filter { day(it.first).get(Calendar.MONTH) == paidDay.get(Calendar.MONTH) }
        // Requiring a reload as well as the filtered count stops a stale current-month list of the
        // same size from passing.
        waitFor("the month's records") { loads > 0 && adapter.data.size == seed.size }
        // The header shows the picked month of the paid day, formatted as year then month.
        assertEquals(SimpleDateFormat("yyyy年MM月", Locale.ROOT).format(paidDay.time), activity.findViewById<TextView>(R.id.tv_time).text.toString())
        // Null incomes count as zero and the sum is formatted to two decimals. In the example of
        // the 9th, this reads 34.50.
        assertEquals("本月收入：￥%.2f".format(seed.sumOf { it.second ?: 0.0 }), activity.findViewById<TextView>(R.id.tv_income).text.toString())

        // confirm receipt on the paid row
        val paid = adapter.data.indexOfFirst { it.dealStatus == 2 }
        // The expected number is W, then the paid day as yyyyMMdd, then 0003. The !! relies on
        // this row carrying an applyNo.
        val paidNo = adapter.data[paid].applyNo!!
        assertEquals("W" + SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(paidDay.time) + "0003", paidNo)
        // tv_menu on the paid row opens the dialog tagged confirmReceipt. Its confirm button id
        // comes from the base module's resources.
        list.row(paid).findViewById<TextView>(R.id.tv_menu).performClick()
        activity.dialogView("confirmReceipt").findViewById<TextView>(com.valmeren.base.R.id.confirm_text).performClick()
        // The adapter's bean at the same position moves from status 2 to 4 once the server
        // answers. The row view is then fetched again by position.
        waitFor("the confirmed state") { adapter.data[paid].dealStatus == 4 }
        assertEquals("已确认", list.row(paid).findViewById<TextView>(R.id.tv_state).text.toString())

        // the row opens its detail, which the server now gives as confirmed
        list.row(paid).performClick()
        // Only the route is recorded, so the detail activity is built by hand with the row's bean
        // as the data extra.
        assertTrue(opened("/mine/withdrawDetail"))
        val detail = Robolectric.buildActivity(WithdrawDetailActivity::class.java, Intent().putExtra("data", adapter.data[paid])).setup().get()
        // The detail counts as loaded once its order number equals paidNo.
        waitFor("the detail") { detail.findViewById<TextView>(R.id.tv_withdraw_order_number).text.toString() == paidNo }
        assertEquals("已确认收款", detail.findViewById<TextView>(R.id.tv_state).text.toString())
        // The account line is the payment channel followed by the logged-in phone number in
        // brackets.
        assertEquals("支付宝(13800000000)", detail.findViewById<TextView>(R.id.tv_withdraw_account).text.toString())
    }

    @Test
    fun aMonthScrolledToButCancelledIsNotLoadedByARefresh() {
        logIn()
        app.restartApp()
        val activity = Robolectric.buildActivity(WalletRecordActivity::class.java).setup().get()
        val adapter = activity.findViewById<RecyclerView>(R.id.recycler_view_list).adapter as WalletRecordAdapter
        val header = activity.findViewById<TextView>(R.id.tv_time)
        waitFor("the current month's records") { adapter.data.isNotEmpty() }
        // The header text and row count together capture the month shown before the picker is
        // touched.
        val month = header.text.toString() to adapter.data.size
        var loads = 0
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() { override fun onChanged() { loads++ } })

        // the year wheel scrolled back a year (no records then), and the picker cancelled
        header.tap()
        val picker = ShadowDialog.getLatestDialog()
        val year = picker.findViewById<WheelView>(R.id.year)
        // The year wheel is lowered by one first, so value + 1 is the old year passed to the
        // listener. For example, 2024 becomes 2023 and the listener gets 2024 to 2023.
        year.value = year.value - 1
        shadowOf(year).onValueChangeListener.onValueChange(year, year.value + 1, year.value)
        // Cancel closes the picker, so the scrolled-to year must not become the month that is
        // loaded.
        picker.findViewById<TextView>(R.id.text_cancel).performClick()

        val layout = activity.findViewById<SmartRefreshLayout>(R.id.refresh_layout)
        // autoRefresh runs the same load as a pull. The wait also needs the layout back in
        // RefreshState.None, so the refresh has fully finished.
        layout.autoRefresh()
        waitFor("the pull's records") { loads > 0 && layout.state == RefreshState.None }
        // The same header and count as before show that the refresh reloaded the shown month, not
        // the year left on the wheel.
        assertEquals(month, header.text.toString() to adapter.data.size)
    }
}
