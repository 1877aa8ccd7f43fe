/*
 * Tests the /base/webActivity screen by calling the JSHandle bridge object the way page script
 * would, then checking the screen, stored data and started intents. WebPage.open logs the seed
 * courier in, navigates through ARouter from a plain host activity and builds the resulting
 * BaseWebActivity. Each call runs on one shared looper thread and then drains the main looper, so
 * effects are visible when it returns. started() pops started intents in order. lastScript() reads
 * the WebView's last loaded URL, which is where script sent back to the page lands.
 */
package com.valmeren.base.base

import android.Manifest
import android.content.Intent
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import app.config.EnvConfig
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.valmeren.allloveserver.ui.main.logIn
import com.valmeren.allloveserver.ui.main.waitFor
import com.valmeren.base.R
import com.valmeren.base.net.ApiManager
import com.valmeren.base.net.BaseApi
import com.valmeren.base.util.DataManager
import com.valmeren.login.ui.login.LoginActivity
import com.valmeren.receiveorder.ui.order.MyOrderActivity
import com.yzq.zxinglibrary.android.CaptureActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowWebView
import testing.AppRule

/** /base/webActivity loads its page; the page's JS bridge calls reach the app. */
@RunWith(RobolectricTestRunner::class)
class BaseWebActivityTest {

    @get:Rule
    val app = AppRule()

    @Test
    fun pageLoadsAndItsBridgeCallsReachTheApp() {
        val url = EnvConfig.ApiUrls.instance.getBaseUrl() + "h5/notice.html"
        val page = WebPage.open(app, url)
        assertEquals("系统通知", page.activity.titleBinding!!.tvTitle.text.toString())
        assertEquals(url, page.web.lastLoadedUrl)

        // getUserData answers a JSON string. Its name and id come from the profile that open
        // stored, and its token must equal the one DataManager holds.
        val user = JSONObject(page.call { it.getUserData() })
        assertEquals("李师傅", user.getString("userName"))
        assertEquals("10001", user.getString("userId"))
        assertEquals(DataManager.getToken(), user.getString("userToken"))

        page.call { it.changeTitleBar(false) }
        assertEquals(View.GONE, page.activity.titleBinding!!.appBar.visibility)
        page.call { it.changeTitleBar(true) }
        assertEquals(View.VISIBLE, page.activity.titleBinding!!.appBar.visibility)

        page.call { it.openActivityByLocalRoute("/receiveOrder/myOrder", "{\"position\":2}") }
        val route = page.started()
        assertEquals(MyOrderActivity::class.java.name, route.component!!.className)
        assertEquals("{\"position\":2}", route.getStringExtra("extra"))

        // The route intent was already popped, so the next started intent must be the login screen
        // that the token error opened.
        page.call { it.userTokenError() }
        assertEquals("", DataManager.getToken())
        val login = page.started()
        assertEquals(LoginActivity::class.java.name, login.component!!.className)
        assertTrue(login.getBooleanExtra("tokenException", false))
    }

    @Test
    fun scannedCodeIsHandedBackToThePage() {
        val page = WebPage.open(app, EnvConfig.ApiUrls.instance.getBaseUrl() + "h5/scan.html")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        page.call { it.codeScan() }
        val scan = page.started()
        val scanner = Robolectric.buildActivity(CaptureActivity::class.java, scan).setup().get()
        // The scanner's views are read by position: the content root's first child is a group
        // holding the text field first and the submit view second.
        val form = scanner.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        (form.getChildAt(0) as EditText).setText("LK10001'A")
        form.getChildAt(1).performClick()
        // The scanner's result code and data are delivered to the web activity as the answer to
        // the scan intent it started.
        val answer = shadowOf(scanner)
        shadowOf(page.activity).receiveResult(scan, answer.resultCode, answer.resultIntent)
        // The typed apostrophe must come back escaped inside the single-quoted script argument, so
        // the page's string literal stays closed.
        waitFor("the code on the page") { page.lastScript() == "javascript:resultCodeScan('LK10001\\'A')" }
    }

    @Test
    fun pickedImageIsHandedBackToThePage() {
        val page = WebPage.open(app, EnvConfig.ApiUrls.instance.getBaseUrl() + "h5/photo.html")
        val photo = java.io.File(page.activity.cacheDir, "shelf.png")
        photo.writeBytes(java.util.Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg=="))
        page.call { it.webRequestImage() }
        val pick = page.started()
        shadowOf(page.activity).receiveResult(pick, android.app.Activity.RESULT_OK, Intent().putStringArrayListExtra("select_result", arrayListOf(photo.path)))
        waitFor("the image on the page") { page.lastScript()?.startsWith("javascript:resultImgByBase64('data:image/png;base64,") == true }
    }

    @Test
    fun htmlBodyIsShownAndClosePageClosesIt() {
        // With body instead of url, the HTML is loaded through loadDataWithBaseURL, so the check
        // reads that call's data rather than lastLoadedUrl.
        val page = WebPage.open(app, body = "<p>今日配送提醒</p>")
        assertTrue(page.web.lastLoadDataWithBaseURL.data.contains("<p>今日配送提醒</p>"))
        page.call { it.closePage() }
        assertTrue(page.activity.isFinishing)
    }
}

/** A /base/webActivity screen opened as the message list opens it, and the page in it. */
class WebPage(val activity: BaseWebActivity) {
    val fragment = activity.supportFragmentManager.fragments.filterIsInstance<BaseWebFragment>().single()
    private val system = fragment.getWebView()!!.view as android.webkit.WebView
    val web: ShadowWebView = shadowOf(system)

    /** The page's JS calls arrive on the WebView's bridge thread (a looper thread); the app's answers then run on the main thread, which runs what the call posted before its answer is read. */
    fun <T> call(js: (BaseWebFragment) -> T): T {
        val bridge = web.getJavascriptInterface("JSHandle") as BaseWebFragment
        val answer = java.util.concurrent.CompletableFuture<T>()
        // A value and a thrown exception both complete the future, so a failing bridge method
        // fails the test at join instead of stalling the wait.
        Handler(javaBridge.looper).post { runCatching { js(bridge) }.fold(answer::complete, answer::completeExceptionally) }
        waitFor("the app's answer") { answer.isDone }
        // This extra drain runs main-thread work the bridge method posted, before the caller
        // inspects the screen.
        shadowOf(Looper.getMainLooper()).idle()
        return answer.join()
    }

    /** The JS the app last handed to the page. */
    fun lastScript(): String? = web.lastLoadedUrl

    /**
     * Each call pops the oldest started intent not yet read. With none left, the !! throws, so a
     * missing start fails the test here.
     */
    fun started(): Intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity!!

    companion object {
        /**
         * One bridge thread is started per test process and shared by every WebPage.
         */
        private val javaBridge = HandlerThread("JavaBridge").apply { start() }

        /** Logs the seed courier in (with the profile the mine tab stores), then opens the page. */
        fun open(app: AppRule, url: String? = null, body: String? = null): WebPage {
            logIn()
            // The profile is fetched synchronously with blockingFirst after logIn, so getUserData
            // can answer with the seed courier's name and id.
            DataManager.saveUserInfo(ApiManager.createService(BaseApi::class.java).loadCurrentUserInfo().blockingFirst().resultObj!!)
            app.restartApp()
            val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
            ARouter.getInstance().build("/base/webActivity").withString("title", "系统通知")
                .withSerializable("url", url).withString("body", body).navigation(host)
            // The intent ARouter started is taken back and used to build the real BaseWebActivity
            // through full setup.
            val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            val page = WebPage(Robolectric.buildActivity(BaseWebActivity::class.java, intent).setup().get())
            // This guards call's premise: the object page script reaches is the same fragment
            // whose state the tests read.
            assertSame(page.fragment, page.web.getJavascriptInterface("JSHandle"))
            return page
        }
    }
}
