package com.valmeren.base.net

import backend.BackendServer
import com.valmeren.base.bean.BaseResponse
import com.valmeren.base.bean.UserInfoBean
import com.valmeren.base.util.DataManager
import com.valmeren.base.waitUntil
import com.valmeren.login.ui.login.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testing.AppRule

/** J11: an expired token is refreshed and the call repeated; a revoked session logs the user out. */
@RunWith(RobolectricTestRunner::class)
class TokenInterceptorTest {

    @get:Rule
    val app = AppRule()

    private val api get() = ApiManager.createService(BaseApi::class.java)

    @Before
    fun logIn() {
        val login = api.login(hashMapOf(
            "loginTypesEnum" to "PASSWORD", "account" to "13800000000", "password" to "abc12345")).blockingFirst()
        DataManager.saveLoginInfo(login.resultObj)
    }

    /** Calls the user's profile as the chat connector does; the answer, or null on an error. */
    private fun loadUserInfo(): Pair<BaseResponse<UserInfoBean?>?, String?> {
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
        val oldToken = DataManager.token
        BackendServer.expireTokens()
        val (response, error) = loadUserInfo()
        assertEquals(null, error)
        assertEquals("13800000000", response!!.resultObj!!.phone)
        assertNotEquals(oldToken, DataManager.token)
        assertTrue(DataManager.isLoggedIn())
    }

    @Test
    fun revokedSessionClearsTheLoginAndOpensLogin() {
        BackendServer.revokeSessions()
        val (_, error) = loadUserInfo()
        assertEquals("500432", error)
        assertEquals("", DataManager.token)
        val application = shadowOf(RuntimeEnvironment.getApplication())
        waitUntil("the login page") {
            val started = application.peekNextStartedActivity()
            started?.component?.className == LoginActivity::class.java.name && started.getBooleanExtra("tokenException", false)
        }
    }
}
