/*
 * Pushes a video message from ImServer into an order chat, taps it, and checks VideoActivity. The
 * clip's bytes are stored on BackendServer first so the message's URL can be fetched.
 * VideoActivity must copy exactly those bytes into filesDir under the message's name and hand that
 * path to its VideoView. Playback starts once the prepared callback is fired by hand.
 */
package com.valmeren.message.ui.video

import android.view.View
import android.widget.VideoView
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import backend.ImServer
import com.valmeren.allloveserver.ui.main.waitFor
import com.valmeren.message.R
import com.valmeren.message.ui.chat.button
import com.valmeren.message.ui.chat.connectCourier
import com.valmeren.message.ui.chat.openChatOfOrder
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.AppRule
import java.io.File

/** A video message of the chat opens VideoActivity, which caches the file from the stand-in and plays it. */
@RunWith(RobolectricTestRunner::class)
class VideoActivityTest {

    @get:Rule
    val app = AppRule()

    @Test
    fun aVideoMessageIsCachedAndPlayed() {
        connectCourier(app)
        // it.toByte() wraps past 127, so the 2048 bytes repeat a pattern that any truncated or
        // shifted copy breaks.
        val bytes = ByteArray(2048) { it.toByte() }
        val url = BackendServer.storeUpload("im/clip.mp4", bytes, "video/mp4")
        val chat = openChatOfOrder {
            // The push runs in openChatOfOrder's before hook, after the conversation exists and
            // before the chat activity is built, so the message is there when the chat loads.
            ImServer.push("10001", "u2002", "王先生", 4,
                "{\"video\":{\"url\":\"$url\",\"duration\":3000,\"name\":\"clip.mp4\"},\"thumbnail\":{\"url\":\"$url.jpg\"}}")
        }
        val list = chat.findViewById<RecyclerView>(R.id.msg_list)
        waitFor("the video message") { list.adapter!!.itemCount == 1 }
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        // The click goes to the parent of the view showing [视频], the bubble around that label, and
        // must start VideoActivity with the message URL as VIDEO_PATH.
        list.findViewHolderForAdapterPosition(0)!!.itemView.button("[视频]").let { it.parent as View }.performClick()
        val started = shadowOf(chat).nextStartedActivity
        assertEquals(url, started.getStringExtra("VIDEO_PATH"))

        val video = Robolectric.buildActivity(VideoActivity::class.java, started).setup().get()
        // The cache file is clip.mp4, the name given in the message, under the video activity's
        // filesDir.
        val cached = File(video.filesDir, "clip.mp4")
        val view = video.findViewById<VideoView>(R.id.videoview_video)
        waitFor("the cached video") { shadowOf(view).videoPath == cached.absolutePath }
        assertArrayEquals(bytes, cached.readBytes())
        // Robolectric's VideoView never prepares by itself; firing onPrepared by hand is what
        // starts the playback checked next.
        shadowOf(view).onPreparedListener.onPrepared(null)
        assertTrue(view.isPlaying)
    }
}
