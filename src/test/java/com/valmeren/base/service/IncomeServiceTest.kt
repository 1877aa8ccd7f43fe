/*
 * Checks the income ticker service over EventBus. A start message carries both totals and an
 * hourly speed, each report is recorded as total/current, and the clock is advanced on the paused
 * main looper. After the later message, no further report may arrive.
 */
package com.valmeren.base.service

import android.os.Bundle
import android.os.Looper
import android.os.Message
import income.IncomeReporter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The income ticker adds a second's share of the hourly speed to both totals each second, until told to stop. */
@RunWith(RobolectricTestRunner::class)
class IncomeServiceTest {

    private val reports = mutableListOf<String>()

    @Subscribe
    fun onReport(message: Message) {
        if (message.what == IncomeReporter.REPORT) {
            // Only report messages are kept; the start and stop messages posted by the test reach
            // this subscriber too and are ignored.
            reports += message.data.getString("totalIncome") + "/" + message.data.getString("curIncome")
        }
    }

    @After
    fun unregister() = EventBus.getDefault().unregister(this)

    @Test
    fun totalsGrowEachSecondUntilStopped() {
        val service = Robolectric.buildService(IncomeService::class.java).create()
        EventBus.getDefault().register(this)
        EventBus.getDefault().post(Message.obtain().apply {
            what = 2
            data = Bundle().apply { putDouble("totalIncome", 10.0); putDouble("curIncome", 1.0); putDouble("speed", 7200.0) }
        })
        val looper = shadowOf(Looper.getMainLooper())
        looper.idle()
        looper.idleFor(Duration.ofSeconds(1))
        EventBus.getDefault().post(Message.obtain().apply { what = 3 })
        looper.idleFor(Duration.ofSeconds(5))
        // A speed of 7200 an hour is 2 a second, so each report adds 2 to both: 10/1 becomes 12/3,
        // then 14/5. Exactly two reports are expected, and none during the five seconds after the
        // later message.
        assertEquals(listOf("12.000/3.000", "14.000/5.000"), reports)
        service.destroy()
    }
}
