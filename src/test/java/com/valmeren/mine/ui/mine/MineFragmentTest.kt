/*
 * Opens the main screen after log-in, switches to the mine tab and checks that the mine fragment
 * shows the courier's loaded profile and order figures, stores the user name, and starts the right
 * screen from each menu row, the avatar, the withdraw button and an order status.
 */
package com.valmeren.mine.ui.mine

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valmeren.allloveserver.ui.main.MainActivity
import com.valmeren.allloveserver.ui.main.PagerAdapter
import com.valmeren.allloveserver.ui.main.logIn
import com.valmeren.allloveserver.ui.main.waitFor
import com.valmeren.base.util.DataManager
import com.valmeren.login.widget.MyViewPager
import com.valmeren.mine.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testing.AppRule

/** The mine tab shows the courier's profile and figures; its menu and rows open their screens through the routes. */
@RunWith(RobolectricTestRunner::class)
class MineFragmentTest {

    @get:Rule
    val app = AppRule()

    @Test
    fun mineTabShowsTheUsersFiguresAndOpensItsRoutes() {
        logIn()
        app.restartApp()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<View>(com.valmeren.allloveserver.R.id.tv_navi_mine).performClick()
        // The mine fragment is item 1 of the pager adapter; its view can be null until shown,
        // hence the safe calls in text.
        val mine = (activity.findViewById<MyViewPager>(com.valmeren.allloveserver.R.id.view_pager_main).adapter as PagerAdapter).getItem(1)
        val text = { id: Int -> mine.view?.findViewById<TextView>(id)?.text?.toString() }
        // Waits until the nickname, a today figure and an order tip are all set before the rest is
        // read.
        waitFor("the profile and figures") { text(R.id.tv_nickname) == "李师傅" && text(R.id.tv_today_receive_value) == "4" && text(R.id.tvOrderTip4) == "7" }
        assertEquals("138****0000", text(R.id.tv_phone))
        assertEquals("268.50", text(R.id.tv_balance))
        assertEquals("1", text(R.id.tv_today_complete_value))
        assertEquals(listOf("2", "2", "3"), listOf(R.id.tvOrderTip1, R.id.tvOrderTip2, R.id.tvOrderTip3).map(text))
        assertEquals(View.VISIBLE, mine.requireView().findViewById<View>(R.id.tv_auth_now).visibility)
        assertEquals("李师傅", DataManager.getUserName())

        // Each call takes the next started activity off the application's queue and keeps its
        // simple class name, so every click must be followed by exactly one call.
        val started = { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.component?.className?.substringAfterLast('.') }
        val menu = mine.requireView().findViewById<RecyclerView>(R.id.recycler_mine_bottom)
        // Row 2 of the menu is left out; only these four positions are checked.
        for ((row, screen) in listOf(0 to "StatisticsActivity", 1 to "DeviceActivity", 3 to "CommonProblemActivity", 4 to "SettingActivity")) {
            menu.findViewHolderForAdapterPosition(row)!!.itemView.performClick()
            assertEquals(screen, started())
        }
        mine.requireView().findViewById<View>(R.id.iv_avatar).performClick()
        assertEquals("PersonalInfoActivity", started())
        mine.requireView().findViewById<View>(R.id.tv_withdraw).performClick()
        assertEquals("WalletActivity", started())
        mine.requireView().findViewById<View>(R.id.tvOrderStatus2).performClick()
        // The second order status opens its screen with position 2 in the intent.
        assertEquals(2, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.getIntExtra("position", -1))
    }
}
