package com.valmeren.receiveorder.ui.orderdetail

import android.os.Looper
import org.robolectric.Shadows.shadowOf
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/** The seed courier's orders (log in with com.valmeren.allloveserver.ui.main.logIn). */
object Courier {
    /** A seed order number: "SO" + the day (today + offset) + the sequence. */
    fun orderNo(seq: Int, dayOffset: Int = 0): String {
        val day = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, dayOffset) }
        return "SO" + SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(day.time) + "%04d".format(seq)
    }

    /** Runs the main looper until the condition holds (network and uploads answer on other threads). */
    fun await(what: String, timeoutMs: Long = 20000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!condition()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }
}
