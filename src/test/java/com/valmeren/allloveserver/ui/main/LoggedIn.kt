package com.valmeren.allloveserver.ui.main

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.exception.NoRouteFoundException
import com.alibaba.android.arouter.launcher.ARouter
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

/** Asked of the router: the screen started is the one ARouter's route table gives for the path. */
fun opened(path: String): Boolean {
    val started = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).nextStartedActivity ?: return false
    val postcard = ARouter.getInstance().build(path)
    try { LogisticsCenter.completion(postcard) } catch (e: NoRouteFoundException) { return false }
    return started.component?.className == postcard.destination?.name
}
