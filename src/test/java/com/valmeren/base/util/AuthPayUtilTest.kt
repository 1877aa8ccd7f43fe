/*
 * Sends auth answers straight to AuthPayUtil.Ali's handler as what 2 messages and collects the
 * objects of EventBus messages with what 5. The looper is then drained once, so both answers are
 * handled before the check.
 */
package com.valmeren.base.util

import android.os.Looper
import android.os.Message
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Alipay's auth answer gives its auth code to the screens (event 5) only when it succeeded. */
@RunWith(RobolectricTestRunner::class)
class AuthPayUtilTest {

    private val codes = mutableListOf<Any?>()

    @Subscribe
    fun onEvent(message: Message) {
        if (message.what == 5) codes += message.obj
    }

    @After
    fun unregister() = EventBus.getDefault().unregister(this)

    @Test
    fun authCodeOfASuccessfulAnswerIsPosted() {
        EventBus.getDefault().register(this)
        val handler = AuthPayUtil.Ali.handler
        // The two answers differ only in resultStatus. Only the one with status {9000} may post
        // its auth code A1B2, so the list holds a single entry.
        for (status in listOf("{9000}", "{6001}")) {
            val answer = mapOf("resultStatus" to status, "memo" to "{}",
                "result" to "{success=true&result_code=200&auth_code=A1B2&alipay_open_id=X9}")
            handler.sendMessage(Message.obtain(handler, 2, answer))
        }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf<Any?>("A1B2"), codes)
    }
}
