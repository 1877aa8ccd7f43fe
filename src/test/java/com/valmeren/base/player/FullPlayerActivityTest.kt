/*
 * Drives the full-screen player from a web page: the bridge's playExampleVideo must start
 * FullPlayerActivity with the video URL. The player must then play it, pick portrait for a
 * taller-than-wide video and fill the video cache. Media metadata is registered on Robolectric's
 * shadows before anything reads the URL.
 */
package com.valmeren.base.player

import android.content.pm.ActivityInfo
import android.media.MediaMetadataRetriever
import android.view.View
import app.config.EnvConfig
import com.valmeren.allloveserver.ui.main.waitFor
import com.valmeren.base.R
import com.valmeren.base.base.WebPage
import com.valmeren.base.util.VideoCacheHelper
import com.valmeren.base.widget.MyVideoView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import testing.AppRule

/** The page's example video opens the full-screen player, which plays it through the video cache. */
@RunWith(RobolectricTestRunner::class)
class FullPlayerActivityTest {

    @get:Rule
    val app = AppRule()

    @Test
    fun exampleVideoPlaysFullScreenInItsOwnOrientation() {
        val url = EnvConfig.ApiUrls.instance.getBaseUrl() + "static/example.mp4"
        // What the phone's media engine would read from this video: 8 s, 720 wide, 1280 high.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), ShadowMediaPlayer.MediaInfo(8000, 0))
        // The retriever's duration, width and height answer for this exact URL. The width of 720
        // is below the height of 1280, which is why portrait is expected below.
        ShadowMediaMetadataRetriever.addMetadata(url, MediaMetadataRetriever.METADATA_KEY_DURATION, "8000")
        ShadowMediaMetadataRetriever.addMetadata(url, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "720")
        ShadowMediaMetadataRetriever.addMetadata(url, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1280")
        val page = WebPage.open(app, EnvConfig.ApiUrls.instance.getBaseUrl() + "h5/guide.html")

        // The bridge call starts the player rather than playing in the page, so the next started
        // intent carries the URL under url.
        page.call { it.playExampleVideo(url) }
        val intent = page.started()
        assertEquals(FullPlayerActivity::class.java.name, intent.component!!.className)
        assertEquals(url, intent.getStringExtra("url"))

        // The player is built from that same intent, and its video view must take the URL as its
        // source and already be playing after setup.
        val player = Robolectric.buildActivity(FullPlayerActivity::class.java, intent).setup().get()
        val video = player.findViewById<MyVideoView>(R.id.my_video_view)
        assertEquals(url, video.sourceUrl)
        assertEquals(true, video.getIsPlaying())
        assertEquals(View.VISIBLE, video.findViewById<View>(R.id.img_video_view_back).visibility)
        // The orientation is awaited rather than asserted at once, so it may be set after setup
        // returns.
        waitFor("the orientation of the video") { player.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT }
        waitFor("the video in the cache") { VideoCacheHelper.getCache().isCached(url) }

        // The view's back button is expected to finish the player activity.
        video.findViewById<View>(R.id.img_video_view_back).performClick()
        assertTrue(player.isFinishing)
    }
}
