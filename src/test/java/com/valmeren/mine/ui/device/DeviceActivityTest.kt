/*
 * Exercises the device list screen, whose tabs each hold a DeviceListFragment told apart by its
 * type argument. The all-devices tab loads 10 of 12 devices, pages up to 12 and then reports the
 * end with a toast; a code search narrows it to one normal device; the low battery and fault tabs
 * list one device each, matching the counts in their titles.
 */
package com.valmeren.mine.ui.device

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.tabs.TabLayout
import com.valmeren.allloveserver.ui.main.logIn
import com.valmeren.allloveserver.ui.main.waitFor
import com.valmeren.mine.MineTestKit.row
import com.valmeren.mine.R
import com.valmeren.mine.entity.DeviceInfo
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import testing.AppRule

/** Each device tab lists its devices, a search by code narrows the list, paging stops at the last page; a normal device has no fault box. */
@RunWith(RobolectricTestRunner::class)
class DeviceActivityTest {

    @get:Rule
    val app = AppRule()

    @Before
    fun loggedIn() {
        logIn()
        app.restartApp()
    }

    /**
     * Finds the tab's fragment by the type in its arguments rather than by its position.
     */
    private fun DeviceActivity.fragment(type: Int) =
        supportFragmentManager.fragments.filterIsInstance<DeviceListFragment>().first { it.arguments?.getInt("type") == type }

    private fun DeviceActivity.page(type: Int): View = fragment(type).requireView()

    /**
     * Reads the codes from the adapter's data, not from the views, so rows off screen count too.
     */
    private fun View.codes(): List<String?> =
        (findViewById<RecyclerView>(R.id.recycler_view_list).adapter as BaseQuickAdapter<*, *>).data.map { (it as DeviceInfo.Page.Record).code }

    @Test
    fun tabsListTheirDevicesSearchNarrowsAndPagingStopsAtTheLastPage() {
        val screen = Robolectric.buildActivity(DeviceActivity::class.java).setup().get()
        val all = screen.page(0)
        waitFor("the first page") { all.codes().size == 10 }
        // The total shows 12 while only 10 are listed, so a second page is still owed.
        assertEquals("12", all.findViewById<TextView>(R.id.tv_device_num).text.toString())
        val tabs = screen.findViewById<TabLayout>(R.id.tab_layout_device)
        val title = { i: Int -> tabs.getTabAt(i)!!.customView!!.findViewById<TextView>(R.id.text_navi_type).text.toString() }
        assertEquals(listOf("电量低(1)", "设备故障(1)"), listOf(title(1), title(2)))

        screen.fragment(0).getPresenter().loadMore()
        waitFor("the second page") { all.codes().size == 12 }
        // A third load with all 12 shown yields no rows, only the end-of-data toast; the set size
        // then checks that paging added no duplicates.
        screen.fragment(0).getPresenter().loadMore()
        waitFor("the end of the list") { ShadowToast.getLatestToast()?.view?.findViewById<TextView>(android.R.id.message)?.text?.toString() == "没有更多数据了" }
        assertEquals(12, all.codes().toSet().size)

        all.findViewById<EditText>(R.id.edit_code).setText("LK10004")
        all.findViewById<View>(R.id.btn_search).performClick()
        waitFor("the search") { all.codes() == listOf("LK10004") }
        // a normal device shows no fault box
        val row = all.findViewById<RecyclerView>(R.id.recycler_view_list).row(0)
        assertEquals("LK10004", row.findViewById<TextView>(R.id.tv_device_code_number).text.toString())
        assertEquals(View.GONE, row.findViewById<View>(R.id.layout_exception).visibility)

        tabs.getTabAt(1)!!.select()
        // Selecting a tab brings up its page; each wait ends when the list matches the single
        // device its title counted.
        waitFor("the low battery tab") { screen.page(1).codes() == listOf("LK10002") }
        tabs.getTabAt(2)!!.select()
        waitFor("the fault tab") { screen.page(2).codes() == listOf("LK10003") }
    }
}
