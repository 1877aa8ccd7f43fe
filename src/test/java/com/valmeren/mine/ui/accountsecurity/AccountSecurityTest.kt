/*
 * Drives one signed-in courier through the account security screens against BackendServer: the
 * phone is changed by confirming a code on the old number and then on a new one, a payment
 * password is set on the new number, and sign-out is tried twice. Each step waits on what
 * BackendServer or the screen reports, so the order matters: the masked number checked on the
 * second screen exists only after both phone checks, and the password screen needs a verify hash
 * from a checked code.
 */
package com.valmeren.mine.ui.accountsecurity

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import backend.BackendServer
import com.valmeren.allloveserver.ui.main.logIn
import com.valmeren.allloveserver.ui.main.opened
import com.valmeren.allloveserver.ui.main.waitFor
import com.valmeren.base.net.ApiManager
import com.valmeren.base.net.BaseApi
import com.valmeren.base.util.DataManager
import com.valmeren.login.LoginTestKit.lastToast
import com.valmeren.login.ui.login.LoginActivity
import com.valmeren.mine.MineTestKit.dialogView
import com.valmeren.mine.MineTestKit.tap
import com.valmeren.mine.MineTestKit.typeOnKeypad
import com.valmeren.mine.R
import com.valmeren.mine.net.MineApi
import com.valmeren.mine.ui.checkphone.CheckPhoneActivity
import com.valmeren.mine.ui.password.PaymentPasswordActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testing.AppRule

/** Change the phone through the old then the new phone's code; set a payment password; sign out. */
@RunWith(RobolectricTestRunner::class)
class AccountSecurityTest {

    @get:Rule
    val app = AppRule()

    /**
     * Opens the screen and waits until its phone field shows [phone] in masked form, e.g.
     * 13800000000 as 138****0000, which tells that the bind info has arrived.
     */
    private fun security(phone: String): AccountSecurityActivity {
        val activity = Robolectric.buildActivity(AccountSecurityActivity::class.java).setup().get()
        waitFor("the bind info") { activity.findViewById<TextView>(R.id.text_phone_number).text.toString() == phone }
        return activity
    }

    /** The check phone screen of this type: a code sent to [phone] is typed and confirmed. */
    private fun checkPhone(type: Int, phone: String, typedPhone: Boolean = false): CheckPhoneActivity {
        // The type extra picks the mode of the screen; only the new-phone step types the number,
        // while the other steps send the code to the number the screen already holds.
        val activity = Robolectric.buildActivity(CheckPhoneActivity::class.java, Intent().putExtra("type", type)).setup().get()
        if (typedPhone) activity.findViewById<EditText>(R.id.edit_phone).setText(phone)
        activity.findViewById<TextView>(R.id.btn_code).performClick()
        // Waits until BackendServer has recorded a code for that number, then types that same
        // code.
        waitFor("the code") { BackendServer.lastSmsCode(phone) != null }
        activity.findViewById<EditText>(R.id.edit_check_code).setText(BackendServer.lastSmsCode(phone))
        activity.findViewById<TextView>(R.id.text_confirm).performClick()
        // The screen finishing is taken as the code having been accepted.
        waitFor("the check") { activity.isFinishing }
        return activity
    }

    @Test
    fun changePhoneSetPaymentPasswordAndSignOut() {
        logIn()
        app.restartApp()
        val first = security("138****0000")
        first.findViewById<View>(R.id.layout_phone).performClick()
        assertTrue(opened("/mine/checkPhone"))
        // The old number must pass first; only then does the screen open the check again for the
        // new number, as the next assertion shows.
        checkPhone(CheckPhoneActivity.CheckPhoneType.CHECK_OLD_PHONE.value, "13800000000")
        assertTrue(opened("/mine/checkPhone"))
        checkPhone(CheckPhoneActivity.CheckPhoneType.REPLACE_NEW_PHONE.value, "13900000001", typedPhone = true)

        // the new phone shows; the payment password is set after its code is checked
        val second = security("139****0001")
        second.findViewById<View>(R.id.layout_payment_password).performClick()
        assertTrue(opened("/mine/checkPhone"))
        checkPhone(CheckPhoneActivity.CheckPhoneType.SET_PAYMENT_PASSWORD.value, "13900000001")
        assertTrue(opened("/mine/payPasswordActivity"))
        // the hash the check hands on, asked of the server for the screen started here
        ApiManager.createService(BaseApi::class.java).sendSmsCode("13900000001").blockingFirst()
        // A fresh code for the new number is sent and checked straight through the API, and the
        // hash it returns is handed to the password screen as verifyHash.
        val hash = ApiManager.createService(MineApi::class.java).checkPhoneCode("13900000001", BackendServer.lastSmsCode("13900000001")!!).blockingFirst().resultObj.toString()
        val password = Robolectric.buildActivity(PaymentPasswordActivity::class.java, Intent().putExtra("verifyHash", hash)).setup().get()
        typeOnKeypad(password.dialogView("input"), "1234567") // the seventh digit is dropped
        password.findViewById<TextView>(R.id.text_confirm).performClick()
        waitFor("the saved password") { password.isFinishing }
        assertEquals("设置成功", lastToast())
        // The password is proven by use: a withdrawal paying with the first six typed digits,
        // 123456, must come back with code 0.
        val withdrawal = hashMapOf<String, Any>("amount" to "10", "payCode" to "123456", "withdrawChannel" to "ALI")
        assertEquals(0, ApiManager.createService(MineApi::class.java).submitWithdraw(withdrawal).blockingFirst().resultObj!!.code)

        // sign out: cancelled, the session stays; confirmed, back to the login screen
        second.findViewById<View>(R.id.layout_sign_out).performClick()
        second.dialogView("hintSignOut").findViewById<TextView>(com.valmeren.base.R.id.cancel_text).performClick()
        waitFor("the dialog to close") { second.supportFragmentManager.findFragmentByTag("hintSignOut") == null }
        assertTrue(DataManager.getToken().isNotEmpty())
        assertFalse(second.isFinishing)
        // tap() rather than performClick(): the row was clicked moments ago, and tap() first lets
        // a second pass so the debounced click goes through.
        second.findViewById<View>(R.id.layout_sign_out).tap()
        second.dialogView("hintSignOut").findViewById<TextView>(com.valmeren.base.R.id.confirm_text).performClick()
        waitFor("the sign out") { second.isFinishing }
        // The login screen is read from the application's queue of started activities, since the
        // sign-out starts it from the finishing screen.
        assertEquals("", DataManager.getToken())
        assertEquals(LoginActivity::class.java.name, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.component!!.className)
    }
}
