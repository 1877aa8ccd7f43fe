/*
 * Tests the order hall, the first page of MainActivity's pager. HallFragment holds a ViewPager2 of
 * order lists, and shownList picks the current page's list from the fragment's child fragment
 * manager. The list lambda therefore finds it afresh on every call. Orders are compared by their
 * last four characters, so the sets do not depend on the date inside the numbers. The area choice
 * goes through a PopupWindow taken from the application shadow. A grab is checked both on the
 * pager tab and in the server's order record.
 */
package com.valmeren.receiveorder.ui.hall

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import backend.BackendServer
import com.valmeren.allloveserver.ui.main.MainActivity
import com.valmeren.allloveserver.ui.main.PagerAdapter
import com.valmeren.allloveserver.ui.main.logIn
import com.valmeren.allloveserver.ui.main.rows
import com.valmeren.allloveserver.ui.main.shownList
import com.valmeren.allloveserver.ui.main.waitFor
import com.valmeren.login.widget.MyViewPager
import com.valmeren.receiveorder.R
import com.valmeren.receiveorder.net.ReceiveOrderApi
import com.valmeren.base.net.ApiManager
import org.robolectric.shadows.ShadowToast
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testing.AppRule

/** The hall lists the waiting orders of the chosen service area; a grabbed order moves to the next tab. */
@RunWith(RobolectricTestRunner::class)
class HallFragmentTest {

    @get:Rule
    val app = AppRule()

    @Test
    fun chosenAreaListsItsWaitingOrdersAndGrabbingMovesOneOn() {
        logIn()
        app.restartApp()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // getItem(0) of the main pager's adapter is the hall fragment.
        val hall = (activity.findViewById<MyViewPager>(com.valmeren.allloveserver.R.id.view_pager_main).adapter as PagerAdapter).getItem(0) as HallFragment
        val pager = hall.requireView().findViewById<ViewPager2>(R.id.view_pager_hall)
        val list = { shownList(hall.childFragmentManager, pager) }
        // All four waiting orders are listed before any area is chosen.
        waitFor("all areas' waiting orders") { list()?.rows()?.map { it.takeLast(4) }?.toSet() == setOf("0001", "0002", "0003", "0004") }

        hall.requireView().findViewById<TextView>(R.id.tv_area).performClick()
        waitFor("the service areas") { shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow?.isShowing == true }
        val areas = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow!!.contentView.findViewById<RecyclerView>(R.id.recycler_view_service_area)
        // The area popup has four rows. Row 1 is the area whose waiting orders are 0001 and 0003.
        waitFor("the area rows") { areas.childCount == 4 }
        areas.getChildAt(1).performClick()
        waitFor("阳光花园's waiting orders") { list()?.rows()?.map { it.takeLast(4) }?.toSet() == setOf("0001", "0003") }
        assertEquals("阳光花园", hall.requireView().findViewById<TextView>(R.id.tv_area).text)

        // The holder and the number are both read from the first row before the click, so they
        // refer to the same order.
        val row = list()!!.findViewHolderForAdapterPosition(0)!!.itemView
        val orderNo = list()!!.rows()[0]
        row.findViewById<TextView>(R.id.tv_menu).performClick()
        // A grab moves the pager to page 1, and the list on that page must contain the grabbed
        // number.
        waitFor("the grabbed order on the in-service tab") { pager.currentItem == 1 && list()?.rows()?.contains(orderNo) == true }
        // The server stores state 2 and the logged-in courier's id 10001 for the grabbed order.
        assertEquals(2, BackendServer.order(orderNo)!!.get("state").asInt)
        assertEquals("10001", BackendServer.order(orderNo)!!.get("delivererId").asString)
    }

    @Test
    fun anOrderTakenMeanwhileIsRefusedAndStaysOnTheWaitingTab() {
        logIn()
        app.restartApp()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val hall = (activity.findViewById<MyViewPager>(com.valmeren.allloveserver.R.id.view_pager_main).adapter as PagerAdapter).getItem(0) as HallFragment
        val pager = hall.requireView().findViewById<ViewPager2>(R.id.view_pager_hall)
        val list = { shownList(hall.childFragmentManager, pager) }
        waitFor("the waiting orders") { list()?.rows()?.size == 4 }
        val orderNo = list()!!.rows()[0]
        // Taking the order through the API, outside the UI, changes it on the server while the
        // hall still lists it.
        ApiManager.createService(ReceiveOrderApi::class.java).takeOrder(hashMapOf("orderNo" to orderNo)).blockingFirst()

        list()!!.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tv_menu).performClick()
        // The refusal is only visible as a toast, so the wait is on the count of shown toasts.
        waitFor("the server's answer") { ShadowToast.shownToastCount() > 0 }
        // texts collects every TextView in the toast's view, and the list must hold only the
        // server's message.
        assertEquals(listOf("手慢了，订单已被接走"), texts(ShadowToast.getLatestToast().view))
        // The pager stays on page 0 when the grab is refused.
        assertEquals(0, pager.currentItem)
    }

    /** blankj's ToastUtils shows its text in a view of its own. */
    private fun texts(view: View?): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
