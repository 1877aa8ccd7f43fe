/*
 * Checks the settings screen and the about screen with BackendServer offering version 1.0.1
 * against the app's 1.0.0. The first test seeds a 4096-byte cache file, checks that clearing drops
 * the shown size to 0B and deletes the file, then follows each row's route; the second taps the
 * version row and waits for the update dialog naming 1.0.1.
 */
package com.valmeren.mine.ui.setting

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import backend.BackendServer
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.valmeren.allloveserver.ui.main.logIn
import com.valmeren.allloveserver.ui.main.opened
import com.valmeren.allloveserver.ui.main.waitFor
import com.valmeren.mine.R
import com.valmeren.mine.ui.about.AboutActivity
import com.valmeren.mine.ui.feedback.FeedbackActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testing.AppRule
import java.io.File

/** The settings rows open their screens, clearing the cache empties it, and the update check reports the stand-in's version. */
@RunWith(RobolectricTestRunner::class)
class SettingActivityTest {

    @get:Rule
    val app = AppRule()

    @Before
    fun loggedInWithANewerVersionOnTheStandIn() {
        logIn()
        app.restartApp()
        // Version code 101 named 1.0.1, newer than the 1.0.0 the about screen shows.
        BackendServer.setLatestVersion(101, "1.0.1", false)
    }

    /**
     * Runs after each test so the Glide set up with no disk cache does not carry into the next
     * one.
     */
    @After
    fun imageLoaderAsBefore() = Glide.tearDown()

    @Test
    fun rowsOpenTheirScreensAndClearingEmptiesTheCache() {
        // the avatar's image loader keeps no disk cache here, so nothing else writes to the cache while it is cleared
        Glide.tearDown()
        // The disk cache factory returns null, so Glide gets no disk cache.
        Glide.init(RuntimeEnvironment.getApplication(), GlideBuilder().setDiskCache { null })
        // 4096 bytes, so the shown cache size cannot be 0B before clearing.
        val cached = File(RuntimeEnvironment.getApplication().cacheDir, "old.bin").apply { writeBytes(ByteArray(4096)) }
        val screen = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        val cache = screen.findViewById<TextView>(R.id.tv_cache)
        assertNotEquals("0B", cache.text.toString())
        // The tip shows once the update check has seen the newer version.
        waitFor("the update tip") { screen.findViewById<View>(R.id.layout_tip).visibility == View.VISIBLE }

        screen.findViewById<View>(R.id.layout_clear).performClick()
        assertEquals("0B", cache.text.toString())
        assertFalse(cached.exists())

        for ((row, path) in listOf(R.id.layout_account_security to "/mine/accountSecurity",
                R.id.layout_service_community to "/mine/serviceCommunity", R.id.layout_about to "/mine/aboutUs")) {
            screen.findViewById<View>(row).performClick()
            // The path is the assertion message, so a failure names the route.
            assertTrue(path, opened(path))
        }
        screen.findViewById<View>(R.id.layout_feedback).performClick()
        // Feedback is started directly as FeedbackActivity, not through a route.
        assertEquals(FeedbackActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
    }

    @Test
    fun aboutShowsTheVersionAndItsCheckOffersTheStandInsVersion() {
        val about = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        assertEquals("1.0.0", about.findViewById<TextView>(R.id.tv_version).text.toString())
        about.findViewById<View>(R.id.layout_version).performClick()
        waitFor("the update dialog") {
            ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().any {
                it.isShowing && it.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)?.text == "发现新版本 1.0.1"
            }
        }
    }
}
