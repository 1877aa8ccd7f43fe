/*
 * Drives the wallet screen under Robolectric against the in-process BackendServer. Each test logs
 * in, restarts the app, builds WalletActivity and waits for the balance to load. It then enters an
 * amount, taps confirm and types on the password dialog, which it finds each time by the fragment
 * tag withdrawPassword. Results are checked on screen (the hint, toasts, the opened route) and
 * against the balance the server stores for the logged-in phone number. The last test rebuilds the
 * activity to check that the dialog keeps its amount.
 */
package com.valmeren.mine.ui.wallet

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import com.valmeren.allloveserver.ui.main.logIn
import com.valmeren.allloveserver.ui.main.opened
import com.valmeren.allloveserver.ui.main.waitFor
import com.valmeren.login.LoginTestKit.lastToast
import com.valmeren.mine.MineTestKit.dialogView
import com.valmeren.mine.MineTestKit.tap
import com.valmeren.mine.MineTestKit.typeOnKeypad
import com.valmeren.mine.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testing.AppRule

/** A withdrawal within the rules, with the right payment password, lowers the balance. */
@RunWith(RobolectricTestRunner::class)
class WalletActivityTest {

    /**
     * AppRule supplies restartApp, which each test calls right after logIn and before building any
     * activity.
     */
    @get:Rule
    val app = AppRule()

    @Test
    fun withdrawWithinTheRulesWithTheRightPassword() {
        logIn()
        app.restartApp()
        val activity = Robolectric.buildActivity(WalletActivity::class.java).setup().get()
        val balance = activity.findViewById<TextView>(R.id.text_balance)
        val types = activity.findViewById<RecyclerView>(R.id.recycler_view_wallet)
        // No field is used before this wait: it needs both the server balance of 268.50 on screen
        // and all three withdrawal types bound in the list.
        waitFor("the config") { balance.text.toString() == "268.50" && types.adapter?.itemCount == 3 }
        val price = activity.findViewById<EditText>(R.id.edit_price)
        val confirm = activity.findViewById<TextView>(R.id.text_confirm)

        // more than the balance: the screen refuses it without asking for the password
        price.setText("300")
        // The hint appears as soon as 300 is set against a balance of 268.50, before confirm is
        // tapped.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.tv_insufficient_balance).visibility)
        confirm.tap()
        assertEquals("可提现余额不足", lastToast())
        // No fragment with the password tag exists, so the refusal happened before the password
        // step.
        assertNull(activity.supportFragmentManager.findFragmentByTag("withdrawPassword"))

        // a wrong password: the server's message, the balance stays
        price.setText("100")
        confirm.tap()
        // 111111 is sent as the wrong password. The dialog is looked up again by its tag rather
        // than kept in a variable.
        typeOnKeypad(activity.dialogView("withdrawPassword"), "111111")
        waitFor("the answer") { lastToast() == "支付密码错误" }
        // A rejected password leaves the server balance at its starting 268.5.
        assertEquals(268.5, BackendServer.balance("13800000000"), 0.001)

        // asked again: the right one goes through to the success page
        typeOnKeypad(activity.dialogView("withdrawPassword"), "147258")
        // The second attempt reuses the dialog that is still shown after the rejection.
        waitFor("the success page") { opened("/mine/withdrawSuccess") }
        // 268.5 minus the 100 withdrawn leaves 168.5. The delta of 0.001 absorbs floating-point
        // error.
        assertEquals(168.5, BackendServer.balance("13800000000"), 0.001)
    }

    @Test
    fun aSeventhKeyAfterThePasswordDoesNotSubmitTheWithdrawalTwice() {
        logIn()
        app.restartApp()
        val activity = Robolectric.buildActivity(WalletActivity::class.java).setup().get()
        waitFor("the config") { activity.findViewById<TextView>(R.id.text_balance).text.toString() == "268.50" }
        activity.findViewById<EditText>(R.id.edit_price).setText("100")
        activity.findViewById<TextView>(R.id.text_confirm).tap()

        // a quick thumb: the six digits and one more key before the dialog has gone
        typeOnKeypad(activity.dialogView("withdrawPassword"), "1472581")
        // The seventh key arrives after six digits have already been typed into the dialog.
        waitFor("the success page") { opened("/mine/withdrawSuccess") }
        // The sleep and the always-true wait give a second submission, if one were sent, time to
        // reach the server and be processed on the main looper before the balance is read.
        Thread.sleep(500)
        waitFor("any later answer") { true }
        // 168.5 means exactly one withdrawal of 100. Two submissions would leave 68.5.
        assertEquals(168.5, BackendServer.balance("13800000000"), 0.001)
    }

    @Test
    fun thePasswordDialogStillShowsItsAmountAfterTheScreenTurns() {
        logIn()
        app.restartApp()
        val wallet = Robolectric.buildActivity(WalletActivity::class.java).setup()
        waitFor("the config") { wallet.get().findViewById<TextView>(R.id.text_balance).text.toString() == "268.50" }
        wallet.get().findViewById<EditText>(R.id.edit_price).setText("100")
        wallet.get().findViewById<TextView>(R.id.text_confirm).tap()
        wallet.get().dialogView("withdrawPassword")

        // recreate destroys and rebuilds the activity as a rotation would. The dialog fragment is
        // restored by the fragment manager under the same tag.
        wallet.recreate()
        // The amount typed as 100 is expected back as 100.0 in the restored dialog's price field.
        assertEquals("100.0", wallet.get().dialogView("withdrawPassword").findViewById<TextView>(R.id.tv_withdraw_price).text.toString())
    }
}
