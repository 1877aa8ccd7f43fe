/*
 * Checks that RxRequest.bindLifecycle ties a BaseApi agreement-config request to an
 * AgreementWebActivity. Two screens send the same request, one already destroyed, and only the
 * live screen's observer may record an answer.
 */
package com.valmeren.base.net

import android.content.Intent
import com.valmeren.base.base.AgreementWebActivity
import com.valmeren.base.bean.BaseResponse
import com.valmeren.base.bean.HtmlBodyInfo
import com.valmeren.base.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testing.AppRule

/** A request bound to a screen answers while the screen lives, and not after it is closed. */
@RunWith(RobolectricTestRunner::class)
class RxRequestTest {

    @get:Rule
    val app = AppRule()

    @Test
    fun boundRequestStopsWithItsScreen() {
        val answers = mutableListOf<String>()
        // On success, each request records its screen's hashCode, so the list shows which screen
        // answered.
        fun request(screen: AgreementWebActivity) = RxRequest.bindLifecycle(
            ApiManager.createService(BaseApi::class.java).getAgreementConfig(), screen
        ).subscribe(object : HttpObserver<HtmlBodyInfo>(false) {
            override fun onSuccess(baseResponse: BaseResponse<HtmlBodyInfo>?) { answers += "${screen.hashCode()}" }
        })
        val open = Robolectric.buildActivity(AgreementWebActivity::class.java, Intent().putExtra("body", "x")).setup()
        val closed = Robolectric.buildActivity(AgreementWebActivity::class.java, Intent().putExtra("body", "x")).setup()
        // The second screen goes through pause, stop and destroy before its request is bound.
        closed.pause().stop().destroy()
        request(closed.get())
        request(open.get())
        waitUntil("the open screen's answer") { answers.isNotEmpty() }
        Thread.sleep(500)
        waitUntil("the rest") { true }
        // Exactly one entry, the open screen's, is expected.
        assertEquals(listOf("${open.get().hashCode()}"), answers)
    }
}
