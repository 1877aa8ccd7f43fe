/*
 * Runs the logged-in main screen under a fixed xxhdpi 360 by 760 dp configuration, with
 * BackendServer's latest version set before start. It waits for the hall's four waiting orders and
 * today's count of 4. It checks that the home tab is selected and one userRecord was sent, then
 * dismisses the update dialog and saves a screenshot. It then switches to the mine tab, waits for
 * the profile nickname, saves a second screenshot and switches back. png draws the window's decor
 * view onto a white bitmap and writes it out as a PNG.
 */
package com.valmeren.allloveserver.ui.main

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import backend.BackendServer
import com.valmeren.allloveserver.R
import com.valmeren.login.widget.MyViewPager
import com.valmeren.mine.ui.mine.MineFragment
import com.valmeren.receiveorder.ui.hall.HallFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import testing.AppRule
import java.io.File
import java.io.FileOutputStream

/** After login the main screen shows the order hall and checks for a new version; the bottom tabs switch between hall and mine. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h760dp-xxhdpi")
class MainActivityTest {

    @get:Rule
    val app = AppRule()

    @Test
    fun mainShowsHallThenMineAndSendsItsStartRecords() {
        logIn()
        app.restartApp()
        BackendServer.setLatestVersion(999, "9.9.9", false)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val pager = activity.findViewById<MyViewPager>(R.id.view_pager_main)
        // getItem(0) and getItem(1) return the hall and mine fragments the pager shows, so waits
        // on them see the live views.
        val hall = pager.adapter!!.let { (it as PagerAdapter).getItem(0) } as HallFragment
        val mine = (pager.adapter as PagerAdapter).getItem(1) as MineFragment

        waitFor("the hall's waiting orders") {
            // The hall's list lives in its own pager of child fragments, so shownList is given the
            // hall's childFragmentManager rather than the activity's.
            shownList(hall.childFragmentManager, hall.requireView().findViewById(R.id.view_pager_hall))?.rows()?.size == 4
        }
        waitFor("today's figures") { hall.requireView().findViewById<TextView>(R.id.tv_today_receive_value).text == "4" }
        assertEquals(0, pager.currentItem)
        assertTrue(activity.findViewById<TextView>(R.id.tv_navi_home).isSelected)
        // Exactly one userRecord event must exist, so a start record sent twice fails here.
        assertEquals(1, BackendServer.events("userRecord").size)
        // update is a lambda, so each poll rereads the shown dialogs and takes the first
        // AlertDialog still showing.
        val update = { ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().firstOrNull { it.isShowing } }
        waitFor("the update dialog") { update() != null }
        update()!!.dismiss()
        png(activity, "main-hall.png")

        activity.findViewById<TextView>(R.id.tv_navi_mine).performClick()
        waitFor("the mine tab's profile") { mine.view?.findViewById<TextView>(R.id.tv_nickname)?.text == "李师傅" }
        assertEquals(1, pager.currentItem)
        assertTrue(activity.findViewById<TextView>(R.id.tv_navi_mine).isSelected)
        assertFalse(activity.findViewById<TextView>(R.id.tv_navi_home).isSelected)
        png(activity, "main-mine.png")

        activity.findViewById<TextView>(R.id.tv_navi_home).performClick()
        assertEquals(0, pager.currentItem)
    }

    /** What the screen shows, saved as the start command saves it (target/, or -Dstart.png.dir=DIR). */
    private fun png(activity: Activity, name: String) {
        val root = activity.window.decorView
        // coerceAtLeast(1) keeps createBitmap from throwing when the decor view has not been laid
        // out and measures 0.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        // White is drawn first, so transparent areas come out white rather than clear.
        Canvas(bitmap).apply { drawColor(Color.WHITE); root.draw(this) }
        // The directory defaults to target relative to the working directory, and mkdirs on the
        // absolute parent creates it before the stream opens.
        val file = File(System.getProperty("start.png.dir", "target"), name)
        file.absoluteFile.parentFile?.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
