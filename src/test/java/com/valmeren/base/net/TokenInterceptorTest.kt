/*
 * Exercises token handling through the real BaseApi against the test backend. One test expires
 * tokens and checks that a single profile call still succeeds with a new stored token. The others
 * open MainActivity and switch to the mine tab, whose three requests must all recover from expired
 * tokens. When sessions are revoked instead, the stored token must be cleared and only
 * LoginActivity intents may be started. started() drains the started intents, so each call sees
 * only intents started since the last one.
 */
package com.valmeren.base.net

import android.content.ComponentName
import android.content.Intent
import android.content.pm.ActivityInfo
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import backend.BackendServer
import com.valmeren.allloveserver.R
import com.valmeren.allloveserver.ui.main.MainActivity
import com.valmeren.allloveserver.ui.main.PagerAdapter
import com.valmeren.allloveserver.ui.main.logIn
import com.valmeren.allloveserver.ui.main.waitFor
import com.valmeren.base.bean.BaseResponse
import com.valmeren.base.bean.UserInfoBean
import com.valmeren.base.util.DataManager
import com.valmeren.base.waitUntil
import com.valmeren.login.ui.login.LoginActivity
import com.valmeren.login.widget.MyViewPager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testing.AppRule

/** An expired token is refreshed and the call repeated, by each of a tab's calls; a revoked session logs the user out. */
@RunWith(RobolectricTestRunner::class)
class TokenInterceptorTest {

    @get:Rule
    val app = AppRule()

    /**
     * The getter creates a fresh service proxy on each access.
     */
    private val api get() = ApiManager.createService(BaseApi::class.java)

    @Before
    fun loggedIn() = logIn()

    /** Calls the user's profile as the chat connector does; the answer, or null on an error. */
    private fun loadUserInfo(): Pair<BaseResponse<UserInfoBean?>?, String?> {
        // A success stores the response with a null code, and an error stores a null response with
        // the code. The wait ends once either has happened.
        var result: Pair<BaseResponse<UserInfoBean?>?, String?>? = null
        RxRequest.handleResult(api.loadCurrentUserInfo()).subscribe(object : HttpObserver<UserInfoBean?>(false) {
            override fun onSuccess(baseResponse: BaseResponse<UserInfoBean?>?) { result = baseResponse to null }
            override fun showError(code: String, message: String?) { result = null to code }
        })
        waitUntil("the answer") { result != null }
        return result!!
    }

    @Test
    fun expiredTokenIsRefreshedAndTheCallRepeated() {
        // The token is read before expiry so the test can prove that the refresh replaced it.
        val oldToken = DataManager.token
        BackendServer.expireTokens()
        val (response, error) = loadUserInfo()
        assertEquals(null, error)
        assertEquals("13800000000", response!!.resultObj!!.phone)
        assertNotEquals(oldToken, DataManager.token)
        assertTrue(DataManager.isLoggedIn())
    }

    /** The main screen after the login, once its hall tab has loaded. */
    private fun openMain(): MainActivity {
        app.restartApp()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val hall = (activity.findViewById<MyViewPager>(R.id.view_pager_main).adapter as PagerAdapter).getItem(0)
        // The hall's today figure reading 4 marks that tab's load as finished, so the tests' later
        // requests are not mixed with the hall's.
        waitFor("the hall's figures") { hall.view?.findViewById<TextView>(R.id.tv_today_receive_value)?.text == "4" }
        return activity
    }

    /** Switches to the mine tab, which asks the server three things at once. */
    private fun MainActivity.openMineTab(): Fragment {
        findViewById<View>(R.id.tv_navi_mine).performClick()
        return (findViewById<MyViewPager>(R.id.view_pager_main).adapter as PagerAdapter).getItem(1)
    }

    /** The screens the app started so far. */
    private fun started() = generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }.toList()

    @Test
    fun everyExpiredCallOfATabIsRefreshed() {
        val main = openMain()
        BackendServer.expireTokens()
        val mine = main.openMineTab()
        val text = { id: Int -> mine.view?.findViewById<TextView>(id)?.text?.toString() }
        // The nickname and the two figures come from three separate requests. Seeing all three
        // filled means every expired call was repeated.
        waitFor("the profile and figures") { text(R.id.tv_nickname) == "李师傅" && text(R.id.tv_today_receive_value) == "4" && text(R.id.tvOrderTip4) == "7" }
        assertTrue(DataManager.isLoggedIn())
        // Passes only when none of the started intents opened LoginActivity.
        assertEquals(emptyList<String>(), started().map { it.component?.className }.filter { it == LoginActivity::class.java.name })
    }

    @Test
    fun revokedSessionClearsTheLoginAndOpensOneLoginScreen() {
        val main = openMain()
        BackendServer.revokeSessions()
        main.openMineTab()
        val logins = mutableListOf<Intent>()
        // Each poll drains new starts into logins, so intents from calls that fail at different
        // times are all collected.
        waitFor("the login page") { logins.addAll(started()); DataManager.token == "" && logins.isNotEmpty() }
        assertTrue(logins.all { it.component?.className == LoginActivity::class.java.name && it.getBooleanExtra("tokenException", false) })
        // every call's forced logout opens the same single login screen
        val application = RuntimeEnvironment.getApplication()
        val login = application.packageManager.getActivityInfo(ComponentName(application, LoginActivity::class.java), 0)
        // The manifest's singleTask launch mode makes the repeated login starts share one
        // LoginActivity instance.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, login.launchMode)
    }
}
