package com.valmeren.base

import android.os.Looper
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until cond holds: the app's calls answer on other threads first. */
fun waitUntil(what: String, cond: () -> Boolean) {
    val end = System.currentTimeMillis() + 15_000
    while (!cond()) {
        shadowOf(Looper.getMainLooper()).idle()
        check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
        Thread.sleep(20)
    }
}
