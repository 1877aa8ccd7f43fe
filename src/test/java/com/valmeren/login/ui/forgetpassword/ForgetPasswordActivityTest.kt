/*
 * Walks the forgot-password path from the login screen's password page. The tap there starts
 * ForgetPasswordActivity, which is built from the captured intent and given a phone, a
 * slider-checked SMS code and a new password, and must finish. The same password page, still held
 * from before, then logs in with the new password. The final check passes only if the reset
 * reached the server.
 */
package com.valmeren.login.ui.forgetpassword

import backend.BackendServer
import com.valmelor.qm_login.R
import com.valmeren.base.util.DataManager
import com.valmeren.login.LoginTestKit.PHONE
import com.valmeren.login.LoginTestKit.choose
import com.valmeren.login.LoginTestKit.openLogin
import com.valmeren.login.LoginTestKit.page
import com.valmeren.login.LoginTestKit.slideCaptcha
import com.valmeren.login.LoginTestKit.tap
import com.valmeren.login.LoginTestKit.type
import com.valmeren.login.LoginTestKit.waitFor
import com.valmeren.login.entity.LoginConfigInfo.LoginType
import com.valmeren.login.ui.loginbycheckcode.CheckCodeLoginFragment
import com.valmeren.login.ui.loginbypassowrd.PasswordLoginFragment
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testing.AppRule

/** "forgot password" on the password page sets a new password by SMS code. */
@RunWith(RobolectricTestRunner::class)
class ForgetPasswordActivityTest {

    @get:Rule
    val app = AppRule()

    @Test
    fun newPasswordSetWithTheCodeWorksAtTheNextLogin() {
        val activity = openLogin(app)
        choose(activity.page<CheckCodeLoginFragment>(), LoginType.PASSWORD)
        val page = activity.page<PasswordLoginFragment>().requireView()
        page.tap(R.id.text_forget_password)
        // Robolectric does not launch started activities itself; the intent queued by the tap is
        // taken from the application shadow and built into a real activity on the next line.
        val opened = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val reset = Robolectric.buildActivity(ForgetPasswordActivity::class.java, opened).setup().get()

        val form = reset.window.decorView
        form.type(R.id.edit_phone, PHONE)
        form.tap(R.id.btn_code)
        // Unlike Mine's screen in SetPasswordTest, this form asks for the slider before a code is
        // sent; ontoMark = true is the slide that lands on the mark.
        slideCaptcha(ontoMark = true)
        waitFor("the code") { BackendServer.lastSmsCode(PHONE) != null }
        form.type(R.id.edit_check_code, BackendServer.lastSmsCode(PHONE)!!)
        form.type(R.id.edit_password_forget, "newpass88")
        form.type(R.id.edit_password_again, "newpass88")
        form.tap(R.id.text_login)
        waitFor("the new password") { reset.isFinishing }

        // page is the view fetched before the reset screen opened; it still works because the
        // login activity was never finished.
        page.tap(R.id.layout_hint)
        page.type(R.id.edit_phone, PHONE)
        page.type(R.id.edit_password, "newpass88")
        page.tap(R.id.text_login)
        waitFor("login") { activity.isFinishing }
        assertTrue(DataManager.isLoggedIn())
    }
}
