/*
 * Helpers for the auth screen tests. openRoute navigates as the app does and takes the intent that
 * navigation started. It checks the intent targets the expected class and builds that activity
 * through setup. pickPhoto taps a slot, intercepts the image picker it starts and answers it with
 * a real JPEG file.
 */
package com.valmelor.auth

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.donkingliang.imageselector.ImageSelectorActivity
import com.valmeren.allloveserver.ui.main.waitFor
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Opens a route as the app's screens do (ARouter from the application) and builds the screen it started. */
fun <T : Activity> openRoute(path: String, type: Class<T>, extras: (com.alibaba.android.arouter.facade.Postcard) -> Unit = {}): T {
    // The extras lambda can add arguments to the Postcard before navigation.
    ARouter.getInstance().build(path).also(extras).navigation()
    // nextStartedActivity removes the intent it returns, so each call reads only the start its own
    // navigation caused.
    val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
    assertEquals(type.name, intent.component!!.className)
    return Robolectric.buildActivity(type, intent).setup().get()
}

/** Taps a photo slot and answers the picker it opens with a fresh JPEG. */
fun pickPhoto(activity: Activity, slot: View) {
    slot.performClick()
    waitFor("the picker") { shadowOf(activity).peekNextStartedActivityForResult() != null }
    val started = shadowOf(activity).nextStartedActivityForResult
    assertEquals(ImageSelectorActivity::class.java.name, started.intent.component!!.className)
    val file = File(RuntimeEnvironment.getApplication().cacheDir, "card_${System.nanoTime()}.jpg")
    file.outputStream().use { Bitmap.createBitmap(64, 40, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GRAY) }.compress(Bitmap.CompressFormat.JPEG, 90, it) }
    // The picker's answer is a one-path list under select_result, delivered with RESULT_OK.
    shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, Intent().putStringArrayListExtra("select_result", arrayListOf(file.absolutePath)))
    // Clears the picker's start so that a following openRoute reads only the intent it caused.
    shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities()
}
