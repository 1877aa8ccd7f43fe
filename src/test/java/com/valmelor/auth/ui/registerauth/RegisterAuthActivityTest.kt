/*
 * Opens /auth/register without logging in and checks that the routed activity's titleBinding is
 * set once the page is open and shows the register-auth title.
 */
package com.valmelor.auth.ui.registerauth

import android.widget.TextView
import com.valmelor.auth.openRoute
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.AppRule

/** /auth/register opens its page. */
@RunWith(RobolectricTestRunner::class)
class RegisterAuthActivityTest {

    @get:Rule
    val app = AppRule()

    @Test
    fun theRegisterRouteOpensItsPage() {
        val page = openRoute("/auth/register", RegisterAuthActivity::class.java)
        assertEquals("注册认证", page.titleBinding!!.tvTitle.text.toString())
    }
}
