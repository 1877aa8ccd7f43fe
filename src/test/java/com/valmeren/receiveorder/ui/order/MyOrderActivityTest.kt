/*
 * Tests MyOrderActivity, which opens on the tab given by the position extra and shows each state
 * tab as a ViewPager2 page. pager and list are getters, so each read sees the current activity and
 * the list shown now. open must run before they are used, since activity is lateinit. The tests
 * add orders to BackendServer and drive the type-filter popup, pull-to-refresh and load-more, and
 * the pickup and delivery dialogs found by fragment tag. They then check the listed order numbers
 * and the server's records.
 */
package com.valmeren.receiveorder.ui.order

import android.content.Intent
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import backend.BackendServer
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonObject
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.valmeren.allloveserver.ui.main.logIn
import com.valmeren.allloveserver.ui.main.opened
import com.valmeren.allloveserver.ui.main.rows
import com.valmeren.allloveserver.ui.main.shownList
import com.valmeren.allloveserver.ui.main.waitFor
import com.valmeren.login.LoginTestKit
import com.valmeren.receiveorder.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testing.AppRule

/** My orders by state tab and by type, paging, and the rows' pickup action. */
@RunWith(RobolectricTestRunner::class)
class MyOrderActivityTest {

    @get:Rule
    val app = AppRule()

    private lateinit var activity: MyOrderActivity
    private val pager get() = activity.findViewById<ViewPager2>(R.id.view_pager_order)
    /**
     * The list can be null until the current page has been created, which is why callers use safe
     * calls.
     */
    private val list get() = shownList(activity.supportFragmentManager, pager)

    @Before
    fun logInFirst() {
        logIn()
        app.restartApp()
    }

    private fun open(position: Int) {
        val intent = Intent(RuntimeEnvironment.getApplication(), MyOrderActivity::class.java).putExtra("position", position)
        activity = Robolectric.buildActivity(MyOrderActivity::class.java, intent).setup().get()
    }

    /**
     * Only the last four characters, the seed sequence, are compared, so the sets do not depend on
     * the date inside the numbers.
     */
    private fun numbers() = list?.rows()?.map { it.takeLast(4) }?.toSet()

    @Test
    fun ordersByStateTabAndByType() {
        open(0)
        // Tab 0 lists all seven of the courier's seed orders, 0006 to 0012.
        waitFor("all my orders") { numbers() == setOf("0006", "0007", "0008", "0009", "0010", "0011", "0012") }

        activity.findViewById<TabLayout>(R.id.tab_layout_order_type).getTabAt(1)!!.select()
        // The wait needs both the pager on page 1 and that page's list narrowed to its two orders.
        waitFor("the in-service orders") { pager.currentItem == 1 && numbers() == setOf("0006", "0007") }

        activity.titleBinding!!.ivAction.performClick()
        waitFor("the type filter") { shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow?.isShowing == true }
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow!!.contentView
        val types = popup.findViewById<RecyclerView>(R.id.recycler_view_order_type)
        // The popup lists thirteen types. Waiting for all thirteen children ensures the rows are
        // laid out before one is clicked by index.
        waitFor("the types") { types.childCount == 13 }
        types.getChildAt(1).performClick()          // 取快递
        popup.findViewById<TextView>(R.id.tv_confirm).performClick()
        // Confirming the type filter returns to page 0 and narrows it to orders 0007 and 0009.
        waitFor("my express orders") { pager.currentItem == 0 && numbers() == setOf("0007", "0009") }
    }

    /** One more order of the seed courier's, done, taken at this time. */
    private fun addDoneOrder(takeOrderTime: String) = BackendServer.addOrder(JsonObject().apply {
        // Type 0, state 4, the seed village and deliverer 10001 make this one of the logged-in
        // courier's done orders. The returned value is the new order's number.
        addProperty("type", 0); addProperty("state", 4); addProperty("villageId", "V001"); addProperty("village", "阳光花园")
        addProperty("delivererId", "10001"); addProperty("takeOrderTime", takeOrderTime); addProperty("earning", 2.0)
    })

    @Test
    fun pullsRefreshEachTimeAndPagingStopsAtTheLastPage() {
        // Eight orders dated 2020 plus the seven seed orders make fifteen, so the first page of
        // ten is full.
        repeat(8) { addDoneOrder("2020-01-0${it + 1} 10:00:00") }
        open(0)
        waitFor("the first page") { list?.rows()?.size == 10 }
        // f0 is the tag ViewPager2's fragment adapter gives the page at position 0.
        val layout = activity.supportFragmentManager.findFragmentByTag("f0")!!.requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
        // Each added order is dated 2099, later than every other, so it is first only if the pull
        // reloaded the list from the start.
        for (time in listOf("2099-01-01 10:00:00", "2099-01-02 10:00:00")) {
            val added = addDoneOrder(time)
            layout.autoRefresh()
            waitFor("the pull bringing in $added") { list?.rows()?.first() == added && layout.state == RefreshState.None }
        }
        layout.autoLoadMore()
        // Fifteen orders plus the two added make seventeen: ten on the first page and seven on the
        // second.
        waitFor("the second page") { list?.rows()?.size == 17 && layout.state == RefreshState.None }
        layout.autoLoadMore()
        // The third page is empty, which ends paging with the no-more-data toast.
        waitFor("the empty third page's hint") { LoginTestKit.lastToast() == "没有更多数据了" && layout.state == RefreshState.None }
        // Seventeen distinct numbers in seventeen rows show that no reload or load-more appended
        // duplicates.
        assertEquals(17, list!!.rows().toSet().size)
        assertEquals(17, list!!.rows().size)
    }

    @Test
    fun confirmedPickupMovesTheOrderOn() {
        // Position 1 opens on the in-service tab.
        open(1)
        waitFor("the in-service orders") { numbers() == setOf("0006", "0007") }
        // The row is found by its sequence, since the position of 0007 depends on the server's
        // ordering.
        val position = list!!.rows().indexOfFirst { it.endsWith("0007") }
        val orderNo = list!!.rows()[position]
        list!!.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<TextView>(R.id.tv_menu).performClick()
        waitFor("the confirm dialog") { activity.supportFragmentManager.findFragmentByTag("takeConfirm")?.view != null }
        (activity.supportFragmentManager.findFragmentByTag("takeConfirm") as DialogFragment).requireView().findViewById<TextView>(com.valmeren.base.R.id.confirm_text).performClick()
        waitFor("the order leaving the tab") { numbers() == setOf("0006") }
        // Confirming pickup sets state 3 on the server and removes the order from the in-service
        // tab.
        assertEquals(3, BackendServer.order(orderNo)!!.get("state").asInt)

        // on the waiting tab, direct delivery goes on to the delivery photos
        activity.findViewById<TabLayout>(R.id.tab_layout_order_type).getTabAt(2)!!.select()
        // Tab 2 is where the picked-up order is listed next.
        waitFor("the order on the waiting tab") { pager.currentItem == 2 && list?.rows()?.contains(orderNo) == true }
        list!!.findViewHolderForAdapterPosition(list!!.rows().indexOf(orderNo))!!.itemView.findViewById<TextView>(R.id.tv_menu).performClick()
        waitFor("the delivery menu") { activity.supportFragmentManager.findFragmentByTag("deliveryConfirm")?.view != null }
        val menu = activity.supportFragmentManager.findFragmentByTag("deliveryConfirm")!!.requireView()
            .findViewById<RecyclerView>(com.valmeren.base.R.id.recycler_view_type)
        // The delivery menu has two choices. Child 0 is the one that routes to the upload screen.
        waitFor("the menu rows") { menu.childCount == 2 }
        menu.getChildAt(0).performClick()
        assertTrue(opened("/receiveOrder/uploadDelivery"))
    }
}
