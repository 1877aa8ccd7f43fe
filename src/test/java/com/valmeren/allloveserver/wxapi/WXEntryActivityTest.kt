/*
 * Tests the WeChat login path by delivering WeChat's auth answer the way the SDK does. answerAuth
 * builds a SendAuth.Resp with the given code and BaseAuthUtils.wxState, and sends it through
 * MMessageActV2 to this package. It then builds WXEntryActivity from the intent that the send
 * started. A known user's code ends the login with the main route opened. A new user's code brings
 * up BindingPhoneDialog, which needs an SMS code from BackendServer before login finishes.
 * Choosing WeChat on the login page only toasts that WeChat is not installed.
 */
package com.valmeren.allloveserver.wxapi

import android.os.Bundle
import android.view.View
import android.widget.EditText
import backend.BackendServer
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.valmelor.qm_login.R
import com.valmeren.base.util.BaseAuthUtils
import com.valmeren.base.util.DataManager
import com.valmeren.login.LoginTestKit.choose
import com.valmeren.login.LoginTestKit.lastToast
import com.valmeren.login.LoginTestKit.lostRoutes
import com.valmeren.login.LoginTestKit.openLogin
import com.valmeren.login.LoginTestKit.openedMain
import com.valmeren.login.LoginTestKit.page
import com.valmeren.login.LoginTestKit.tap
import com.valmeren.login.LoginTestKit.waitFor
import com.valmeren.login.entity.LoginConfigInfo.LoginType
import com.valmeren.login.ui.loginbycheckcode.CheckCodeLoginFragment
import dialog.BindingPhoneDialog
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
import org.robolectric.shadows.ShadowDialog
import testing.AppRule

/** WeChat answers the login screen's auth request through WXEntryActivity. */
@RunWith(RobolectricTestRunner::class)
class WXEntryActivityTest {

    @get:Rule
    val app = AppRule()

    @Test
    fun knownWechatUserIsLoggedIn() {
        val login = openLogin(app)
        // lost is captured before the answer is sent, and its text becomes the failure message if
        // openedMain returns false.
        val lost = lostRoutes()
        val entry = answerAuth("WXCODE-BOUND")
        // WXEntryActivity finishes right after handing the answer on; the login itself completes
        // later on the login screen.
        assertTrue(entry.isFinishing)

        waitFor("login") { login.isFinishing }
        assertTrue(DataManager.isLoggedIn())
        assertTrue(lost.toString(), openedMain(lost))
    }

    @Test
    fun unknownWechatUserBindsAPhoneAndIsLoggedIn() {
        val login = openLogin(app)
        answerAuth("WXCODE-NEW")
        waitFor("the bind dialog") { ShadowDialog.getLatestDialog() is BindingPhoneDialog }
        val dialog = ShadowDialog.getLatestDialog() as BindingPhoneDialog
        // The bind dialog alone logs nobody in; the flag only turns true after binding.
        assertFalse(DataManager.isLoggedIn())

        dialog.findViewById<EditText>(R.id.edit_phone).setText("13900000001")
        dialog.findViewById<View>(R.id.btn_code).performClick()
        // The dialog's code request answers asynchronously, so the code is read from the server
        // only once it exists.
        waitFor("the code") { BackendServer.lastSmsCode("13900000001") != null }
        dialog.findViewById<EditText>(R.id.edit_check_code).setText(BackendServer.lastSmsCode("13900000001"))
        dialog.findViewById<View>(R.id.text_bind).performClick()

        waitFor("login") { login.isFinishing }
        assertFalse(dialog.isShowing)
        assertTrue(DataManager.isLoggedIn())
    }

    @Test
    fun wechatOnTheLoginPageAsksWechatWhichIsNotInstalledHere() {
        val login = openLogin(app)
        val page = login.page<CheckCodeLoginFragment>()
        page.requireView().tap(R.id.layout_hint)
        choose(page, LoginType.WECHAT)

        assertEquals("您的设备未安装微信客户端", lastToast())
        assertFalse(login.isFinishing)
    }

    /** Sends the auth answer the way WeChat does: an intent to this app's WXEntryActivity. */
    private fun answerAuth(code: String): WXEntryActivity {
        val context = RuntimeEnvironment.getApplication()
        val answer = Bundle()
        SendAuth.Resp().apply {
            errCode = BaseResp.ErrCode.ERR_OK
            this.code = code
            // state echoes BaseAuthUtils.wxState, as WeChat returns the state that the auth
            // request sent.
            state = BaseAuthUtils.wxState
        }.toBundle(answer)
        answer.putString("wx_token_key", "com.tencent.mm.openapi.token")
        MMessageActV2.send(context, MMessageActV2.Args().apply {
            targetPkgName = context.packageName
            content = "weixin://sendresp"
            bundle = answer
        })
        // MMessageActV2.send starts an activity in this app. Its intent is taken from the
        // application's queue and used to build WXEntryActivity.
        val intent = shadowOf(context).nextStartedActivity
        return Robolectric.buildActivity(WXEntryActivity::class.java, intent).setup().get()
    }
}
