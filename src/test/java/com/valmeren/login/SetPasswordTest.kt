/*
 * Sets a new login password on Mine's password screen with an SMS code sent to the phone kept in
 * DataManager, then proves it works by logging in with that password on the login screen. The two
 * halves share only the backend's account state and PHONE. The first screen must have finished
 * before the login screen opens.
 */
package com.valmeren.login

import backend.BackendServer
import com.valmeren.base.util.DataManager
import com.valmeren.login.LoginTestKit.PHONE
import com.valmeren.login.LoginTestKit.choose
import com.valmeren.login.LoginTestKit.openLogin
import com.valmeren.login.LoginTestKit.page
import com.valmeren.login.LoginTestKit.tap
import com.valmeren.login.LoginTestKit.type
import com.valmeren.login.LoginTestKit.waitFor
import com.valmeren.login.entity.LoginConfigInfo.LoginType
import com.valmeren.login.ui.loginbycheckcode.CheckCodeLoginFragment
import com.valmeren.login.ui.loginbypassowrd.PasswordLoginFragment
import com.valmeren.mine.R
import com.valmeren.mine.ui.password.LoginPasswordActivity
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testing.AppRule

/** Mine's login-password screen, through login.SetPasswordPresenterImpl: code to the stored phone, new password. */
@RunWith(RobolectricTestRunner::class)
class SetPasswordTest {

    @get:Rule
    val app = AppRule()

    @Test
    fun passwordSetWithTheCodeWorksAtTheNextLogin() {
        // The password screen is given no typed phone here, so the stored value must be written
        // before the activity is built, under the key that screen reads.
        DataManager.putString("user_phone", PHONE)
        val screen = Robolectric.buildActivity(LoginPasswordActivity::class.java).setup().get()
        val form = screen.window.decorView
        form.tap(R.id.btn_code)
        // The code is read back from BackendServer rather than from the UI; lastSmsCode stays null
        // until a code was issued for PHONE, so this wait is what makes the !! below hold.
        waitFor("the code") { BackendServer.lastSmsCode(PHONE) != null }
        form.type(R.id.edit_check_code, BackendServer.lastSmsCode(PHONE)!!)
        form.type(R.id.edit_password_forget, "mine2024a")
        form.type(R.id.edit_password_again, "mine2024a")
        form.tap(R.id.text_confirm)
        // The screen finishing is the only success sign checked here; the login below then shows
        // the server kept the new password.
        waitFor("the new password") { screen.isFinishing }

        val login = openLogin(app)
        // The login screen opens on the code page; choose switches to the password page, which is
        // looked up only after the switch.
        choose(login.page<CheckCodeLoginFragment>(), LoginType.PASSWORD)
        val page = login.page<PasswordLoginFragment>().requireView()
        // Without this tap, as PasswordLoginFragmentTest's first test shows, a login press first
        // stops at a confirm dialog instead of logging in.
        page.tap(R.id.layout_hint)
        page.type(R.id.edit_phone, PHONE)
        page.type(R.id.edit_password, "mine2024a")
        page.tap(R.id.text_login)
        waitFor("login") { login.isFinishing }
        assertTrue(DataManager.isLoggedIn())
    }
}
