/*
 * Plays a single video full screen from intent extras, passing progress, silence, seek and
 * full-screen flags to MyVideoView before playUrl. CancelAdapt opts the activity out of AutoSize
 * adaptation. When the portrait flag is absent, a worker thread reads the video's size. Through
 * PosterHandler's handler it then locks portrait for tall videos and sensor landscape otherwise.
 * Back clicks finish the activity, and finish releases the view.
 */
package com.valmeren.base.player

import android.content.pm.ActivityInfo
import android.media.MediaMetadataRetriever
import android.media.MediaMetadataRetriever.METADATA_KEY_DURATION
import android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT
import android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.valmeren.base.R
import com.valmeren.base.util.PosterHandler
import com.valmeren.base.widget.MyVideoView
import me.jessyan.autosize.internal.CancelAdapt

class FullPlayerActivity:AppCompatActivity(),CancelAdapt {
    private var currentProgress = 0
    private var isPortrait = false
    private var url = ""
    private var silence = false
    /**
     * Calls findViewById on every access, so it works only after setContentView.
     */
    private val my_video_view get() = findViewById<MyVideoView>(R.id.my_video_view)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activirty_full_player)
        currentProgress = intent.getIntExtra("currentProgress", 0)
        // A progress of 0, also the default, means no seek; only positive values are passed on.
        if (currentProgress > 0) {
            my_video_view?.setCurrentProgress(currentProgress)
        }

        isPortrait = intent.getBooleanExtra("isPortrait", false)
        // url must be set before initVideoOrientation, whose worker opens it as the data source.
        if (intent.getStringExtra("url") != null) {
            // url stays "" when the extra is absent.
            url = intent.getStringExtra("url")!!
        }

        // A forced portrait skips metadata probing; otherwise the orientation is set
        // asynchronously after playback starts.
        if (isPortrait) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } else {
            initVideoOrientation()
        }
        silence = intent.getBooleanExtra("silence", false)
        my_video_view?.setSilence(silence)
        my_video_view?.setIsFull(true)
        my_video_view?.playUrl(url)
        // Seeking is enabled unless the caller passes false.
        val seekEnable = intent.getBooleanExtra("seekEnable", true)
        my_video_view?.setSeekEnable(seekEnable)
        my_video_view?.setOnVideoBackClickListener(object : MyVideoView.VideoBackClickListener {
            override fun onVideoBack(currentProgress: Int, silence: Boolean) {
                // The progress and silence passed back by the view are ignored here.
                finish()
            }
        })
    }

    /**
     * get video direction
     */
    private fun initVideoOrientation() {
        val retr = MediaMetadataRetriever()
        // Opening the data source and metadata extraction run on a worker thread. The orientation is applied later, when the
        // handler runs the posted task.
        VideoOrientationThread(retr, this@FullPlayerActivity).start()

    }

    /**
     * A nested, non-inner class; it reaches the activity only through the passed reference and can
     * read its private url.
     */
    class VideoOrientationThread(retriever: MediaMetadataRetriever, activity: FullPlayerActivity) : Thread() {
        private var videoWidth = 0F
        private var videoHeight = 0F
        private var duration = 0F
        private val retriever = retriever
        private val activity = activity
        override fun run() {
            super.run()
            try {
                // use one of overloaded setDataSource() functions to set your data source
                retriever.setDataSource(activity.url, HashMap<String, String>())
                // extractMetadata returns null for a missing key, and the !! throws, so the catch
                // below handles it.
                duration = retriever.extractMetadata(METADATA_KEY_DURATION)!!.toFloat()
                videoWidth = retriever.extractMetadata(METADATA_KEY_VIDEO_WIDTH)!!.toFloat()
                videoHeight = retriever.extractMetadata(METADATA_KEY_VIDEO_HEIGHT)!!.toFloat()
            } catch (ex: Exception) {
                // With both reset to 0, applyOrientation chooses landscape, since 0 > 0 is false;
                // duration is not reset.
                videoWidth = 0F
                videoHeight = 0F
            } finally {
                "视频的宽：  $videoWidth"
                "视频的高：  $videoHeight"
                "视频的长度：  $duration"

                // Runs applyOrientation on the handler's thread. For example, a 1080 wide by 1920
                // high video gives 1920 > 1080, which selects portrait.
                PosterHandler.instance.handler!!.post { activity.applyOrientation(videoHeight, videoWidth, activity) }

                // Safe to release after posting, because the posted task captures only float
                // values.
                retriever.release()
            }
        }
    }

    /**
     * Sets the orientation on the activity passed in, which here is always this same instance.
     */
    private fun applyOrientation(videoHeight: Float, videoWidth: Float, activity: FullPlayerActivity) {
        if (videoHeight > videoWidth) {
            //portrait video
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } else {
            //landscape video
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        }
    }

    override fun finish() {
        // Releases the player before the activity finishes, on back clicks and on any other
        // finish() call.
        my_video_view.release()
        super.finish()
    }


}
