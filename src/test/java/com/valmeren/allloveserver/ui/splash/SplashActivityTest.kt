package com.valmeren.allloveserver.ui.splash

import android.content.Intent
import com.alibaba.android.arouter.facade.template.ILogger
import com.alibaba.android.arouter.launcher.ARouter
import com.valmeren.allloveserver.R
import com.valmeren.base.base.AppContext
import com.valmeren.base.util.DataManager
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
import com.valmeren.allloveserver.ui.main.MainActivity
import testing.AppRule
import org.robolectric.shadows.ShadowDialog

/** J1: the launcher's first start asks for the privacy terms, then goes on to login. */
@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    @get:Rule
    val app = AppRule()

    private fun launch() = Robolectric.buildActivity(SplashActivity::class.java,
        Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get()

    @Test
    fun firstStartAgreeSavesFlagSetsUpSdksAndAsksForLogin() {
        val activity = launch()
        val dialog = ShadowDialog.getLatestDialog() as PrivacyDialog
        assertTrue(dialog.isShowing)
        assertFalse(activity.isFinishing)

        val paths = mutableListOf<String>()
        ARouter.setLogger(RecordingLogger(paths))
        dialog.findViewById<android.view.View>(R.id.agreeBtn).performClick()

        assertTrue(DataManager.isPrivacyAgreed())
        assertNotNull(AppContext.wxApi)
        assertFalse(dialog.isShowing)
        assertTrue(paths.toString(), paths.any { "/login/login" in it })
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
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(MainActivity::class.java.name, started.component?.className)
    }

    /** ARouter reports each path it could not route here; the login and main screens come later. */
    private class RecordingLogger(val lines: MutableList<String>) : ILogger {
        override fun showLog(isShowLog: Boolean) {}
        override fun showStackTrace(isShowStackTrace: Boolean) {}
        override fun debug(tag: String?, message: String?) { lines += "$message" }
        override fun info(tag: String?, message: String?) { lines += "$message" }
        override fun warning(tag: String?, message: String?) { lines += "$message" }
        override fun error(tag: String?, message: String?) { lines += "$message" }
        override fun error(tag: String?, message: String?, e: Throwable?) { lines += "$message" }
        override fun monitor(message: String?) {}
        override fun isMonitorMode() = false
        override fun getDefaultTag() = "ARouter"
    }
}
