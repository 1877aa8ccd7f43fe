/*
 * Drives the login screen's first page, which logs in with an SMS code. One test shows the code is
 * issued only after a slide that lands on the mark, and that it then logs in and routes to the
 * main screen. One shows a code the server never issued is refused with the server's message. The
 * last recreates the activity right after the agreement dialog is confirmed, and the delayed login
 * must not crash on the destroyed screen.
 */
package com.valmeren.login.ui.loginbycheckcode

import android.os.Looper
import android.view.View
import backend.BackendServer
import com.valmelor.qm_login.R
import com.valmeren.base.util.DataManager
import com.valmeren.login.LoginTestKit.PHONE
import com.valmeren.login.LoginTestKit.lastToast
import com.valmeren.login.LoginTestKit.lostRoutes
import com.valmeren.login.LoginTestKit.openLogin
import com.valmeren.login.LoginTestKit.openedMain
import com.valmeren.login.LoginTestKit.page
import com.valmeren.login.LoginTestKit.slideCaptcha
import com.valmeren.login.LoginTestKit.tap
import com.valmeren.login.LoginTestKit.type
import com.valmeren.login.LoginTestKit.waitFor
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testing.AppRule
import java.time.Duration

/** SMS-code login, the first page of the login screen. */
@RunWith(RobolectricTestRunner::class)
class CheckCodeLoginFragmentTest {

    @get:Rule
    val app = AppRule()

    @Test
    fun codeSentAfterTheSliderLogsIn() {
        val activity = openLogin(app)
        // lostRoutes is taken before logging in so openedMain can later find the route to the main
        // screen in it; its text serves as the assertion message.
        val lost = lostRoutes()
        val page = activity.page<CheckCodeLoginFragment>().requireView()
        page.tap(R.id.layout_hint)
        page.type(R.id.edit_phone, PHONE)
        page.tap(R.id.btn_code)
        slideCaptcha(ontoMark = false)
        // The always-true condition makes this wait a pause before asserting that the missed slide
        // issued no code.
        waitFor("a missed slide") { true }
        assertNull(BackendServer.lastSmsCode(PHONE))
        slideCaptcha(ontoMark = true)

        waitFor("the code") { BackendServer.lastSmsCode(PHONE) != null }
        page.type(R.id.edit_check_code, BackendServer.lastSmsCode(PHONE)!!)
        page.tap(R.id.text_login)

        waitFor("login") { activity.isFinishing }
        assertTrue(DataManager.isLoggedIn())
        assertTrue(lost.toString(), openedMain(lost))
    }

    @Test
    fun codeTheServerDidNotIssueIsRefused() {
        val activity = openLogin(app)
        val page = activity.page<CheckCodeLoginFragment>().requireView()
        page.tap(R.id.layout_hint)
        page.type(R.id.edit_phone, PHONE)
        // A code typed without tapping btn_code, so the server has issued none for PHONE and must
        // refuse it.
        page.type(R.id.edit_check_code, "000000")
        page.tap(R.id.text_login)

        waitFor("the server's answer") { lastToast() == "验证码错误或已过期" }
        assertFalse(DataManager.isLoggedIn())
    }

    @Test
    fun screenGoneRightAfterAgreeingDoesNotCrash() {
        val activity = openLogin(app)
        val page = activity.page<CheckCodeLoginFragment>().requireView()
        page.type(R.id.edit_phone, PHONE)
        page.type(R.id.edit_check_code, "000000")
        page.tap(R.id.text_login)
        // No layout_hint tap here, so the login first raises the agreement dialog; confirming it
        // starts the delayed step that the recreate below races.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_confirm).performClick()

        // the phone turns at once: the screen is destroyed (and made anew) before the delayed tick and login
        activity.recreate()
        // One second of main-looper time lets the delayed tick run after the old instance is gone;
        // the test passes if nothing throws and that instance is destroyed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(activity.isDestroyed)
    }
}
