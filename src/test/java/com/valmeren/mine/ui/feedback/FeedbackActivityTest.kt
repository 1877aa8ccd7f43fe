/*
 * Covers the feedback form: a problem type picked from four, the text, and pictures returned by
 * the image picker and uploaded one by one. Submitting sends one feedback event to BackendServer
 * with the type name, the text and the picture URLs joined by commas, then starts the success page
 * and finishes. The second test checks that the submit button is enabled only when both a type and
 * text are present.
 */
package com.valmeren.mine.ui.feedback

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import com.donkingliang.imageselector.ImageSelectorActivity
import com.valmeren.allloveserver.ui.main.logIn
import com.valmeren.allloveserver.ui.main.waitFor
import com.valmeren.mine.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testing.AppRule
import java.io.File
import java.time.Duration

/** A feedback with a type, text and two pictures reaches the stand-in and the success page opens. */
@RunWith(RobolectricTestRunner::class)
class FeedbackActivityTest {

    @get:Rule
    val app = AppRule()

    @Before
    fun logInWithStorageGranted() {
        logIn()
        app.restartApp()
        // Storage is granted up front for the picture picking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    private fun open(): FeedbackActivity {
        val screen = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        // Four problem types must load before a row can be picked.
        waitFor("the problem types") { screen.findViewById<RecyclerView>(R.id.recycler_view_type).adapter!!.itemCount == 4 }
        return screen
    }

    /**
     * Lays the list out at 1080x1920 with unspecified measure specs so the holder at [position]
     * exists.
     */
    private fun row(list: RecyclerView, position: Int): View {
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** Taps "add" and returns a picture from the picker. */
    private fun pick(screen: FeedbackActivity, name: String, color: Int) {
        val file = File(RuntimeEnvironment.getApplication().cacheDir, name)
        // Each picture is a small JPEG of its own colour written to the cache dir, so each picked
        // path names a distinct real file.
        file.outputStream().use { Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // taps closer than that are one tap to the screen
        screen.findViewById<View>(R.id.layout_add).performClick()
        waitFor("the picker") { shadowOf(screen).peekNextStartedActivityForResult() != null }
        val started = shadowOf(screen).nextStartedActivityForResult
        // The add row must start ImageSelectorActivity; its result carries the path under
        // select_result.
        assertEquals(ImageSelectorActivity::class.java.name, started.intent.component!!.className)
        shadowOf(screen).receiveResult(started.intent, Activity.RESULT_OK,
            Intent().putStringArrayListExtra("select_result", arrayListOf(file.absolutePath)))
    }

    @Test
    fun feedbackWithTypeTextAndTwoPicturesReachesTheStandIn() {
        val screen = open()
        row(screen.findViewById(R.id.recycler_view_type), 0).performClick()
        screen.findViewById<EditText>(R.id.edit_content).setText("接单大厅刷新太慢")
        // The counter is text length over the 500 limit: the 8 characters typed give 8/500.
        assertEquals("8/500", screen.findViewById<TextView>(R.id.text_count).text.toString())
        pick(screen, "a.jpg", Color.RED)
        pick(screen, "b.jpg", Color.BLUE)
        // Pictures reach imagesAdapter only after they upload, so two entries mean both uploads
        // finished.
        waitFor("two uploaded pictures") { screen.imagesAdapter.data.size == 2 }

        val confirm = screen.findViewById<TextView>(R.id.text_confirm)
        assertTrue(confirm.isEnabled)
        confirm.performClick()
        waitFor("the success page") { shadowOf(screen).peekNextStartedActivity()?.component?.className == FeedbackSuccessActivity::class.java.name }
        assertEquals(FeedbackSuccessActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        assertTrue(screen.isFinishing)
        val sent = BackendServer.events("feedback").single()
        // Row 0 was picked, and the event carries that type's name rather than its position.
        assertEquals("功能异常", sent.get("problem").asString)
        assertEquals("接单大厅刷新太慢", sent.get("problemContent").asString)
        // Split on commas and trimmed, the URLs must equal the adapter's list in the same order,
        // and BackendServer must hold an upload for each.
        val urls = sent.get("problemImages").asString.split(",").map { it.trim() }
        assertEquals(screen.imagesAdapter.data, urls)
        urls.forEach { assertNotNull(it, BackendServer.upload(it)) }
    }

    @Test
    fun withoutTypeOrTextSubmitStaysOffAndNothingIsSent() {
        val screen = open()
        val confirm = screen.findViewById<TextView>(R.id.text_confirm)
        val text = screen.findViewById<EditText>(R.id.edit_content)
        text.setText("没有选择类型")
        // Text alone leaves submit off until a type is picked; clearing the text turns it off
        // again.
        assertFalse(confirm.isEnabled)
        row(screen.findViewById(R.id.recycler_view_type), 1).performClick()
        assertTrue(confirm.isEnabled)
        text.setText("")
        assertFalse(confirm.isEnabled)
        confirm.performClick()
        waitFor("idle") { true }
        assertTrue(BackendServer.events("feedback").isEmpty())
    }
}
