/*
 * Exercises password login from the login screen, with each test switching from the code page with
 * choose first. The tests cover the agreement dialog that comes before a login when layout_hint
 * was not tapped, and a login that stores the session and routes to the main screen. They also
 * cover a wrong password whose server message is toasted while the screen stays. Two races
 * recreate the activity right after the dialog is confirmed, once for a login and once for the
 * WeChat switch.
 */
package com.valmeren.login.ui.loginbypassowrd

import android.os.Looper
import android.view.View
import com.valmelor.qm_login.R
import com.valmeren.base.util.DataManager
import com.valmeren.login.LoginTestKit.PHONE
import com.valmeren.login.LoginTestKit.choose
import com.valmeren.login.LoginTestKit.lastToast
import com.valmeren.login.LoginTestKit.lostRoutes
import com.valmeren.login.LoginTestKit.openLogin
import com.valmeren.login.LoginTestKit.openedMain
import com.valmeren.login.LoginTestKit.page
import com.valmeren.login.LoginTestKit.tap
import com.valmeren.login.LoginTestKit.type
import com.valmeren.login.LoginTestKit.waitFor
import com.valmeren.login.entity.LoginConfigInfo.LoginType
import com.valmeren.login.ui.loginbycheckcode.CheckCodeLoginFragment
import dialog.ConfirmDialog
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testing.AppRule
import java.time.Duration

/** Password login from the login screen. */
@RunWith(RobolectricTestRunner::class)
class PasswordLoginFragmentTest {

    @get:Rule
    val app = AppRule()

    @Test
    fun unagreedLoginAsksFirstThenStoresTokenAndOpensMain() {
        val activity = openLogin(app)
        // Taken before the login so openedMain can later look in it for the route to the main
        // screen.
        val lost = lostRoutes()
        choose(activity.page<CheckCodeLoginFragment>(), LoginType.PASSWORD)
        val page = activity.page<PasswordLoginFragment>().requireView()
        page.type(R.id.edit_phone, PHONE)
        page.type(R.id.edit_password, "abc12345")
        // No layout_hint tap, so this press must stop at a ConfirmDialog with nothing logged in;
        // the cast fails if the latest dialog is of another type.
        page.tap(R.id.text_login)

        val dialog = ShadowDialog.getLatestDialog() as ConfirmDialog
        assertTrue(dialog.isShowing)
        assertFalse(DataManager.isLoggedIn())
        // Only confirming the dialog lets the login go on; the activity finishing is the sign it
        // ended.
        dialog.findViewById<View>(R.id.btn_confirm).performClick()

        waitFor("login") { activity.isFinishing }
        assertTrue(DataManager.isLoggedIn())
        assertTrue(lost.toString(), openedMain(lost))
    }

    @Test
    fun wrongPasswordShowsTheServersMessage() {
        val activity = openLogin(app)
        choose(activity.page<CheckCodeLoginFragment>(), LoginType.PASSWORD)
        val page = activity.page<PasswordLoginFragment>().requireView()
        page.tap(R.id.layout_hint)
        page.type(R.id.edit_phone, PHONE)
        // abc12399 differs from the abc12345 the other tests log in with, so the server must
        // answer with its wrong-credentials text.
        page.type(R.id.edit_password, "abc12399")
        page.tap(R.id.text_login)

        waitFor("the server's answer") { lastToast() == "账号或密码错误" }
        assertFalse(DataManager.isLoggedIn())
        // A refused login must leave the screen open, unlike the success path where the activity
        // finishes.
        assertFalse(activity.isFinishing)
    }

    @Test
    fun screenGoneRightAfterAgreeingToLogInDoesNotCrash() {
        val activity = openLogin(app)
        choose(activity.page<CheckCodeLoginFragment>(), LoginType.PASSWORD)
        val page = activity.page<PasswordLoginFragment>().requireView()
        page.type(R.id.edit_phone, PHONE)
        page.type(R.id.edit_password, "abc12345")
        page.tap(R.id.text_login)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_confirm).performClick()

        // the phone turns at once: the screen is destroyed (and made anew) before the delayed tick and login
        activity.recreate()
        // One second of main-looper time lets the delayed login fire after the old instance is
        // destroyed; passing means it threw nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(activity.isDestroyed)
    }

    @Test
    fun screenGoneRightAfterAgreeingToWechatDoesNotCrash() {
        val activity = openLogin(app)
        choose(activity.page<CheckCodeLoginFragment>(), LoginType.PASSWORD)
        // WeChat asks for the agreement first; the screen goes before the delayed switch
        choose(activity.page<PasswordLoginFragment>(), LoginType.WECHAT)
        // Confirming the WeChat agreement queues the delayed switch that the recreate below has to
        // outrun.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_confirm).performClick()

        activity.recreate()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(activity.isDestroyed)
    }
}
