package com.valmeren.allloveserver.ui.main

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.valmeren.base.net.ApiManager
import com.valmeren.base.net.BaseApi
import com.valmeren.base.util.DataManager
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf

/** Logs a courier of the stand-in (the seed courier unless named) in through the app's own login request and stores the tokens as the login screen does. */
fun logIn(phone: String = "13800000000") {
    DataManager.putBoolean("AGREE_PRIVACY", true)
    val params = hashMapOf<String, Any>("account" to phone, "password" to "abc12345", "loginTypesEnum" to "PASSWORD")
    DataManager.saveLoginInfo(ApiManager.createService(BaseApi::class.java).login(params).blockingFirst().resultObj!!)
}

/** Runs the main thread (and its clock, for animations) until the app's requests have answered and the condition holds. */
fun waitFor(what: String, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (true) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
        if (condition()) return
        assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
        Thread.sleep(20)
    }
}

/** The order numbers a list shows, in order. */
fun RecyclerView.rows(): List<String> = (0 until (adapter?.itemCount ?: 0)).mapNotNull {
    (adapter as com.chad.library.adapter.base.BaseQuickAdapter<*, *>).data.getOrNull(it)
        ?.let { bean -> (bean as com.valmeren.receiveorder.entity.OrderInfo.RecordsDataBean).orderNo }
}

/** The order list of the page a pager of OrderFragment pages shows (FragmentStateAdapter tags its pages "f" + position). */
fun shownList(fragments: androidx.fragment.app.FragmentManager, pager: androidx.viewpager2.widget.ViewPager2): RecyclerView? =
    fragments.findFragmentByTag("f" + pager.currentItem)?.view?.findViewById(com.valmeren.receiveorder.R.id.recycler_view_list)

/** Asked of the router: a screen started, or a path it reported as not (yet) in its tables. */
fun opened(paths: List<String>, path: String): Boolean {
    val started = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).nextStartedActivity
    return started?.component != null || paths.any { path in it }
}

/** ARouter's log, where it reports the paths it could not route. */
class RecordingLogger(val lines: MutableList<String>) : com.alibaba.android.arouter.facade.template.ILogger {
    override fun showLog(isShowLog: Boolean) {}
    override fun showStackTrace(isShowStackTrace: Boolean) {}
    override fun debug(tag: String?, message: String?) { lines += "$message" }
    override fun info(tag: String?, message: String?) { lines += "$message" }
    override fun warning(tag: String?, message: String?) { lines += "$message" }
    override fun error(tag: String?, message: String?) { lines += "$message" }
    override fun error(tag: String?, message: String?, e: Throwable?) { lines += "$message" }
    override fun monitor(message: String?) {}
    override fun isMonitorMode() = false
    override fun getDefaultTag() = "ARouter"
}
