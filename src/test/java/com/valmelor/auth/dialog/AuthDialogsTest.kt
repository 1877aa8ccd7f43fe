/*
 * Shows two auth dialogs over the register auth page, which is opened through openRoute. The
 * auth-code test logs in first, types a code, taps confirm and waits for the refusal text. The
 * confirm callback must not fire, and the dialog must stay open. The payment-mode test taps one
 * row, expects that row's view id back, and then waits for the dialog to close itself.
 */
package com.valmelor.auth.dialog

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.valmelor.auth.openRoute
import com.valmelor.auth.ui.registerauth.RegisterAuthActivity
import com.valmelor.qm_auth.R
import com.valmeren.allloveserver.ui.main.logIn
import com.valmeren.allloveserver.ui.main.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.AppRule

/** The auth-code and payment-mode dialogs (nothing opens them yet: shown over an auth page). */
@RunWith(RobolectricTestRunner::class)
class AuthDialogsTest {

    @get:Rule
    val app = AppRule()

    @Test
    fun theAuthCodeDialogRefusesACodeWithTheServersMessage() {
        // Logs in and restarts the app before opening the page; the payment-mode test skips this
        // step.
        logIn()
        app.restartApp()
        val host = openRoute("/auth/register", RegisterAuthActivity::class.java)
        val confirmed = mutableListOf<String?>()
        val dialog = InputAuthCodeDialog().apply {
            setOnConfirmClickListener(object : InputAuthCodeDialog.ConfirmCallback { override fun onConfirm(input: String?) { confirmed += input } })
        }
        dialog.show(host.supportFragmentManager, "code")
        waitFor("the dialog") { dialog.view != null }
        dialog.requireView().findViewById<EditText>(R.id.edit_code).setText("QY8K2D01")
        dialog.requireView().findViewById<View>(R.id.btn_confirm).performClick()
        // The refusal arrives asynchronously, so the test waits until the reason text is filled
        // in.
        waitFor("the refusal") { dialog.requireView().findViewById<TextView>(R.id.tv_reason).text.isNotEmpty() }
        assertEquals("兑换码QY8K2D01无效或已使用", dialog.requireView().findViewById<TextView>(R.id.tv_reason).text.toString())
        assertTrue(confirmed.isEmpty())
        assertTrue(dialog.isAdded)
    }

    @Test
    fun thePaymentModeDialogHandsBackTheRowChosen() {
        val host = openRoute("/auth/register", RegisterAuthActivity::class.java)
        val chosen = mutableListOf<Int>()
        val dialog = SelectPaymentModeDialog().apply {
            setOnViewClickListener(object : SelectPaymentModeDialog.ViewClickCallback { override fun onViewClick(id: Int) { chosen += id } })
        }
        dialog.show(host.supportFragmentManager, "pay")
        waitFor("the dialog") { dialog.view != null }
        dialog.requireView().findViewById<View>(R.id.layout_active_code).performClick()
        // The click is reported at once, with the tapped row's view id.
        assertEquals(listOf(R.id.layout_active_code), chosen)
        // The dialog is removed later, not within the click, so its removal is awaited.
        waitFor("the dialog to close") { !dialog.isAdded }
    }
}
