/*
 * Starts SplashActivity with a launcher intent under three stored states: nothing stored, the
 * privacy flag stored, and the flag plus a user_token. With nothing stored, a PrivacyDialog shows,
 * and agreeing stores the flag, creates AppContext.wxApi, closes the dialog and starts
 * LoginActivity. With only the flag, no dialog shows and the splash finishes. With the token as
 * well, it starts MainActivity. DataManager values are written before restartApp, so the restarted
 * app starts with them.
 */
package com.valmeren.allloveserver.ui.splash

import android.content.Intent
import com.valmeren.allloveserver.R
import com.valmeren.base.base.AppContext
import com.valmeren.base.util.DataManager
import com.valmeren.login.ui.login.LoginActivity
import com.valmeren.allloveserver.ui.main.MainActivity
import dialog.PrivacyDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testing.AppRule
import org.robolectric.shadows.ShadowDialog

/** The launcher's first start asks for the privacy terms, then goes on to login. */
@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    @get:Rule
    val app = AppRule()

    /**
     * setup runs the activity through onCreate to onResume, so the dialog and any start have
     * happened before the checks.
     */
    private fun launch() = Robolectric.buildActivity(SplashActivity::class.java,
        Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get()

    @Test
    fun firstStartAgreeSavesFlagSetsUpSdksAndAsksForLogin() {
        val activity = launch()
        val dialog = ShadowDialog.getLatestDialog() as PrivacyDialog
        assertTrue(dialog.isShowing)
        assertFalse(activity.isFinishing)

        dialog.findViewById<android.view.View>(R.id.agreeBtn).performClick()

        assertTrue(DataManager.isPrivacyAgreed())
        // wxApi is only created after agreement, so its presence shows the SDKs were set up on
        // that path.
        assertNotNull(AppContext.wxApi)
        assertFalse(dialog.isShowing)
        assertEquals(LoginActivity::class.java.name, startedActivity())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun startWithFlagStoredShowsNoDialog() {
        DataManager.putBoolean("AGREE_PRIVACY", true)
        app.restartApp()
        val activity = launch()
        assertNull(ShadowDialog.getLatestDialog())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun logInStateChoosesMain() {
        DataManager.putBoolean("AGREE_PRIVACY", true)
        DataManager.putString("user_token", "token")
        app.restartApp()
        launch()
        assertEquals(MainActivity::class.java.name, startedActivity())
    }

    /**
     * The start is taken off the queue, so each test can read it once; the result is null when
     * nothing was started.
     */
    private fun startedActivity() = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.component?.className
}
