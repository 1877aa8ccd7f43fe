/*
 * A custom ConstraintLayout that plays a video URL through MediaPlayer on a SurfaceView, with an
 * overlay menu for play/pause, seeking, muting, full screen and saving the video to the gallery.
 * The MediaPlayer reads from a local caching proxy, so the same cached file can later be copied
 * into DCIM. playUrl wires everything up: it creates and prepares the player, starts playback and
 * installs the listeners. PreparedListener then sizes the surface, fills in the seek bar, resumes
 * from `current` and applies the mute state. Two coroutine loops on Dispatchers.IO share `paused`,
 * `current` and `touching` with the click listeners: one updates progress and the other hides the
 * menu. Values set through setUrl, setCurrentProgress, setSilence and setIsFull only take effect
 * when playUrl or onPrepared later reads them, and release ends the player and both loops.
 */
package com.valmeren.base.widget

import android.Manifest
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Paint
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Environment
import android.provider.MediaStore
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.danikula.videocache.CacheListener
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.VolumeUtils
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.valmeren.base.R
import com.valmeren.base.player.FullPlayerActivity
import com.valmeren.base.util.DataManager
import com.valmeren.base.util.LogUtil
import com.valmeren.base.util.PosterHandler
import com.valmeren.base.util.UIHelper
import com.valmeren.base.util.VideoCacheHelper
import java.io.File
import kotlin.math.ceil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MyVideoView : ConstraintLayout {
    /**
     * The original URL, used for cache lookups, for the download flow and as the "url" extra
     * passed to the full-screen activity.
     */
    var sourceUrl: String? = null
    /**
     * The local proxy address that MediaPlayer actually reads, so playback fills the cache for
     * sourceUrl.
     */
    private var proxyUrl = ""
    private var mediaPlayer: MediaPlayer? = null
    /**
     * Time of the previous surface tap, compared against the 500 ms window that separates a menu
     * toggle from a play/pause toggle.
     */
    private var lastClickTime: Long = 0

    /**
     * Both constructors inflate the same layout and record the current music-stream volume, so an
     * unmute before any mute restores the level the device had at creation.
     */
    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.layout_video_view, this)
        savedVolume = VolumeUtils.getVolume(AudioManager.STREAM_MUSIC)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.layout_video_view, this)
        savedVolume = VolumeUtils.getVolume(AudioManager.STREAM_MUSIC)
    }

    /**
     * Loop guard for runProgressLoop: once this is true, the loop exits at its next check, which
     * comes within 500 ms.
     */
    private var paused: Boolean = false
    /**
     * Length in milliseconds, read in onPrepared and used as the seek bar maximum.
     */
    private var duration: Int = 0
    /**
     * Position in milliseconds. Before preparation, a nonzero value is the resume point that
     * onPrepared seeks to. During playback it is refreshed every 500 ms, and it is handed to the
     * full-screen activity and to the back listener.
     */
    var current: Int = 0
    /**
     * Both loops run in this scope, and release cancels it, which ends them at their next delay.
     */
    private var scope: CoroutineScope? = MainScope()
    /**
     * True while a finger is on the menu or on the seek bar, which keeps autoHideMenu from hiding
     * the menu.
     */
    private var touching = false
    /**
     * A single instance, so the same object can be unregistered before it is registered again and
     * also in release.
     */
    private val cacheProgressListener = CacheProgressListener(this)

    fun getSurfaceView() = findViewById<SurfaceView>(R.id.surface_view)

    /**
     * Returns null until playUrl has created a player, and again after release.
     */
    fun getIsPlaying(): Boolean? = mediaPlayer?.isPlaying

    fun playUrl(url: String) {
        sourceUrl = url
        LogUtils.d("player source url:$sourceUrl")
        // Passing the proxy address to MediaPlayer stores the downloaded bytes locally, which is
        // what the download button later checks with isCached.
        proxyUrl = VideoCacheHelper.getCache().getProxyUrl(sourceUrl)
        LogUtils.d("proxyUrl:$proxyUrl")
        mediaPlayer = MediaPlayer()
        mediaPlayer?.setDataSource(proxyUrl)
        // prepare() is synchronous: it blocks the calling thread until the stream is ready and
        // throws if the source can't be opened.
        mediaPlayer?.prepare()
        mediaPlayer?.isLooping = true
        // The player gets its display only when the surface reports creation.
        getSurfaceView().holder?.addCallback(object : SurfaceHolder.Callback {
            override fun surfaceChanged(surfaceHolder: SurfaceHolder, format: Int, width: Int, height: Int) {
            }

            override fun surfaceCreated(surfaceHolder: SurfaceHolder) {
                mediaPlayer?.setDisplay(surfaceHolder)
            }

            override fun surfaceDestroyed(surfaceHolder: SurfaceHolder) {
            }
        })
        // This loop runs until the scope is cancelled, and each call to playUrl launches another
        // one.
        scope?.launch(Dispatchers.IO) { autoHideMenu() }
        play()
        // The icons follow the isFull value that setIsFull stored before this call.
        if (isFull) {
            findViewById<ImageView>(R.id.img_full_display)?.setImageResource(R.mipmap.ic_close_full)
            findViewById<ImageView>(R.id.img_video_view_back)?.visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.img_full_display)?.setImageResource(R.mipmap.ic_player_enlarge)
            findViewById<ImageView>(R.id.img_video_view_back)?.visibility = View.GONE
        }
        // This only sets the icon. The system volume itself is changed later by toggleVolume in
        // onPrepared.
        if (silence)
            findViewById<ImageView>(R.id.img_volume)?.setImageResource(R.mipmap.ic_mini_silent)
        else
            findViewById<ImageView>(R.id.img_volume)?.setImageResource(R.mipmap.ic_player_volume)
        // Any action other than ACTION_UP marks the menu as touched. Returning true consumes the
        // event so that the later events, including ACTION_UP, are delivered.
        findViewById<LinearLayout>(R.id.layout_menu)?.setOnTouchListener { _, motionEvent: MotionEvent? ->
            touching = motionEvent?.action != MotionEvent.ACTION_UP
            true
        }
        mediaPlayer?.setOnCompletionListener(ObjectCompletionListener())
        // On an error the player is stopped. Returning false tells MediaPlayer the error wasn't
        // handled, which leads it to call the completion listener.
        mediaPlayer?.setOnErrorListener { _, _, _ ->
            mediaPlayer?.stop()
            false
        }
        mediaPlayer?.setOnPreparedListener(PreparedListener())
        mediaPlayer?.setOnVideoSizeChangedListener(VideoSizeChangeListener())
        findViewById<SurfaceView>(R.id.surface_view)?.setOnClickListener(OnSurfaceViewClickListener())
        findViewById<ImageView>(R.id.img_play_state)?.setOnClickListener(OnPlayStateClickListener())
        findViewById<ImageView>(R.id.img_play)?.setOnClickListener(OnPlayClickListener())
        findViewById<ImageView>(R.id.img_full_display)?.setOnClickListener(OnFullDisplayClickListener())
        findViewById<ImageView>(R.id.img_video_view_back)?.setOnClickListener(OnVideoBackClickListener())
        findViewById<ImageView>(R.id.img_volume)?.setOnClickListener(OnVolumeClickListener())
        // Debouncing drops rapid repeat taps. Once all storage permissions are granted, a fully
        // cached video is saved at once; otherwise the listener waits for caching to reach 100%.
        ClickUtils.applySingleDebouncing(findViewById<ImageView>(R.id.img_download)) {
            XXPermissions.with(context)
                .permission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .request(object : OnPermissionCallback {

                    override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                        if (all) {
                            if (VideoCacheHelper.getCache().isCached(sourceUrl)) {
                                val cacheFile = VideoCacheHelper.getCache().getCacheFile(sourceUrl)
                                LogUtil.log("缓存path:$cacheFile")
                                saveToAlbum(context, cacheFile)
                            } else {
                                ToastUtils.showShort("视频下载中")
                                // The listener is removed before it is re-added, so repeated taps
                                // during a download keep a single registration of this listener.
                                VideoCacheHelper.getCache().unregisterCacheListener(cacheProgressListener)
                                VideoCacheHelper.getCache().registerCacheListener(cacheProgressListener, sourceUrl)
                            }

                        }
                    }

                    override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                        // A toast pointing to the settings appears only when the permission is
                        // permanently denied. An ordinary denial does nothing.
                        if (never) {
                            ToastUtils.showLong("该功能需要使用存储权限，请在应用设置>权限中开启存储权限")
                        }
                    }
                })
        }
    }

    /**
     * Mute flag, toggled by the volume button or preset by setSilence and then applied to the
     * system music stream by toggleVolume.
     */
    private var silence: Boolean = false//静音开关
    private var isFull = false//是否全屏

    /**
     * Records the mode and updates the icons and menu layout. Exceptions are caught here, for
     * example when the menu's params aren't ConstraintLayout params or the menu view is absent.
     */
    fun setIsFull(isFullDisplay: Boolean) {
        isFull = isFullDisplay
        try {
            val layoutMenu = findViewById<LinearLayout>(R.id.layout_menu)
            val params = layoutMenu.layoutParams as ConstraintLayout.LayoutParams
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            if (isFullDisplay) {
                findViewById<ImageView>(R.id.img_full_display)?.setImageResource(R.mipmap.ic_close_full)
                findViewById<ImageView>(R.id.img_video_view_back)?.visibility = View.VISIBLE
            } else {
                findViewById<ImageView>(R.id.img_full_display)?.setImageResource(R.mipmap.ic_player_enlarge)
                findViewById<ImageView>(R.id.img_video_view_back)?.visibility = View.GONE
                // Only the non-full branch adds the 10 px bottom margin and reassigns the params
                // to the menu.
                params.bottomMargin = 10
                findViewById<LinearLayout>(R.id.layout_menu)?.layoutParams = params
            }
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtils.d("error:" + e.message)
        }

    }

    private var seekEnable = true

    /**
     * Enables or disables dragging on the seek bar. The flag is also passed to the full-screen
     * activity as "seekEnable".
     */
    fun setSeekEnable(enable: Boolean) {
        seekEnable = enable
        findViewById<SeekBar>(R.id.progress).isEnabled = enable
    }

    /**
     * The music-stream level to restore on unmute. It is set at construction and again on each
     * mute.
     */
    private var savedVolume: Int = 0

    /**
     * Setting paused ends the progress loop, and the large center play button becomes visible
     * again.
     */
    fun pause() {
        mediaPlayer?.pause()
        findViewById<ImageView>(R.id.img_play)?.visibility = View.VISIBLE
        findViewById<ImageView>(R.id.img_play_state)?.setImageResource(R.mipmap.ic_mini_play)
        paused = true
    }

    /**
     * paused must be cleared before the launch; otherwise the new loop's while condition would
     * fail at once and it would exit.
     */
    fun play() {
        findViewById<ImageView>(R.id.img_play)?.visibility = View.GONE
        mediaPlayer?.start()
        paused = false
        findViewById<ImageView>(R.id.img_play_state)?.setImageResource(R.mipmap.ic_mini_pause)

        scope?.launch(Dispatchers.IO) { runProgressLoop() }
    }

    /**
     * A nested class holding the view explicitly. It ignores partial progress: with callbacks at
     * 40, 75 and 100 percent, only the 100 call unregisters it and saves the file.
     */
    private class CacheProgressListener(private val view: MyVideoView) :
        CacheListener {
        override fun onCacheAvailable(cacheFile: File?, url: String?, percentsAvailable: Int) {
            LogUtils.d("cacheFile:" + cacheFile?.absolutePath)
            LogUtils.d("url:$url")
            LogUtils.d("percentsAvailable:$percentsAvailable")
            if (percentsAvailable == 100) {
                VideoCacheHelper.getCache().unregisterCacheListener(this)
                // The `!!` throws if the library passes a null file at 100%.
                view.saveToAlbum(view.context, cacheFile!!)
            }
        }
    }

    /**
     * Copies the cache file into DCIM under its own file name, so a cache file ending in
     * "/abc.mp4" becomes "<external storage>/DCIM/abc.mp4". It then inserts a MediaStore row for
     * the copy and broadcasts a media scan with the returned URI.
     */
    private fun saveToAlbum(context: Context, cacheFile: File) {
        val path = (Environment.getExternalStorageDirectory().path
                + "/DCIM/" + cacheFile.absolutePath.substring(cacheFile.absolutePath.lastIndexOf("/") + 1))
        LogUtil.log("保存路径：$path")
        // If the copy fails, a toast is shown and no MediaStore row is written.
        if (!FileUtils.copy(cacheFile.absolutePath, path)) {
            ToastUtils.showShort("保存失败")
            return
        }
        val cr = context.contentResolver
        // One timestamp fills the date-taken, date-modified and date-added columns.
        val values = buildVideoValues(context, File(path), System.currentTimeMillis())
        val uri = cr.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values)
        context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri))
        ToastUtils.showShort("已保存到相册")
    }

    /**
     * Applies `silence` to the system music stream rather than to the player. For example, at
     * volume 7 a mute stores 7 and sets 0; the following unmute sees that 0 differs from 7 and
     * sets 7 again. FLAG_SHOW_UI shows the system volume panel.
     */
    private fun toggleVolume() {
        if (silence) {
            findViewById<ImageView>(R.id.img_volume)?.setImageResource(R.mipmap.ic_mini_silent)
            savedVolume = VolumeUtils.getVolume(AudioManager.STREAM_MUSIC)
            VolumeUtils.setVolume(AudioManager.STREAM_MUSIC, 0, AudioManager.FLAG_SHOW_UI)
        } else {
            findViewById<ImageView>(R.id.img_volume)?.setImageResource(R.mipmap.ic_player_volume)
            if (savedVolume != VolumeUtils.getVolume(AudioManager.STREAM_MUSIC)) {
                // restore the volume saved when muting
                VolumeUtils.setVolume(AudioManager.STREAM_MUSIC, savedVolume, AudioManager.FLAG_SHOW_UI)
            }
        }
    }

    /**
     * stop() is wrapped separately because it can throw in some player states, and release must
     * still run. Nulling the field makes later mediaPlayer calls no-ops. Cancelling the scope ends
     * both loops, and unregistering stops any pending save.
     */
    fun release() {
        try {
            runCatching { mediaPlayer?.stop() }
            mediaPlayer?.release()
            mediaPlayer = null
            scope?.cancel()
            VideoCacheHelper.getCache().unregisterCacheListener(cacheProgressListener)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A tap more than 500 ms after the previous one toggles the menu; a quicker tap toggles
     * playback. For example, taps at 0, 300 and 600 ms toggle the menu, then pause, then play,
     * because lastClickTime is updated on every tap.
     */
    private inner class OnSurfaceViewClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            LogUtils.d("System.currentTimeMillis() - currentTime=" + (System.currentTimeMillis() - lastClickTime))
            if (System.currentTimeMillis() - lastClickTime > 500) {
                if (findViewById<LinearLayout>(R.id.layout_menu)?.visibility == View.VISIBLE) {
                    findViewById<LinearLayout>(R.id.layout_menu)?.visibility = View.GONE
                } else {
                    findViewById<LinearLayout>(R.id.layout_menu)?.visibility = View.VISIBLE
                    // A touch flag left over from earlier is cleared when the menu is shown, so
                    // auto-hide can act on it again.
                    touching = false
                }
            } else {
                // a second tap within 500 ms toggles playback
                if (!paused) {
                    pause()
                } else {
                    play()
                }
            }
            lastClickTime = System.currentTimeMillis()
        }
    }

    private inner class OnPlayStateClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            if (!paused) {
                pause()
            } else {
                play()
            }
        }
    }

    private inner class OnPlayClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            play()
        }
    }

    /**
     * Flips the flag first, so toggleVolume applies the new state.
     */
    private inner class OnVolumeClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            if (silence) {
                silence = false
            } else {
                silence = true
            }
            toggleVolume()
        }
    }

    /**
     * Gives the host the position and mute state, then tears down the player.
     */
    private inner class OnVideoBackClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            videoBackClickListener?.onVideoBack(current, silence)
            release()
        }
    }

    private inner class VideoSizeChangeListener : MediaPlayer.OnVideoSizeChangedListener {
        override fun onVideoSizeChanged(mp: MediaPlayer?, width: Int, height: Int) {

        }
    }

    /**
     * This class also serves as the seek bar listener. It is attached in onPrepared, so seeking
     * becomes possible only after the duration is known.
     */
    private inner class PreparedListener : MediaPlayer.OnPreparedListener, SeekBar.OnSeekBarChangeListener {

        /**
         * Runs when the player reports readiness. It fits the surface and, outside full-screen
         * mode, shows the orientation guide when DataManager asks for it. It then sets up the seek
         * bar, resumes the saved position, starts a progress loop and applies the mute state.
         */
        override fun onPrepared(mp: MediaPlayer?) {
            updateVideoSize()
            if (!isFull && DataManager.instance.isShowVideoOrientationHint()) {
                val w = getSurfaceView().width;
                val h = getSurfaceView().height;
                // The guide overlay takes the surface's current pixel size.
                val params = findViewById<View>(R.id.layout_video_guide).layoutParams.apply { width = w; height = h }
                findViewById<View>(R.id.layout_video_guide)?.layoutParams = params
                findViewById<View>(R.id.layout_video_guide)?.visibility = View.VISIBLE
                findViewById<TextView>(R.id.text_turn_off_video_guide)?.paint?.flags =
                    Paint.UNDERLINE_TEXT_FLAG
                // The hand image moves 26 px up and back every 500 ms, reversing each time and
                // repeating without end.
                val translateAnimation = TranslateAnimation(0f, 0f, 0f, -26f);
                translateAnimation.duration = 500
                translateAnimation.repeatCount = Animation.INFINITE
                translateAnimation.repeatMode = Animation.REVERSE
                translateAnimation.interpolator = AccelerateDecelerateInterpolator();
                findViewById<ImageView>(R.id.img_hand)?.startAnimation(translateAnimation);
                findViewById<LinearLayout>(R.id.layout_turn_off)?.setOnClickListener {
                    // The preference stored under this key decides whether
                    // isShowVideoOrientationHint shows the guide again.
                    DataManager.instance.putBoolean(
                        "SHOW_VIDEO_ORIENTATION_HINT",
                        false
                    )
                    findViewById<View>(R.id.layout_video_guide).visibility = View.GONE
                }
                try {
                    // The guide hides itself after 2 seconds even if the user does nothing.
                    findViewById<View>(R.id.layout_video_guide)?.postDelayed({
                        findViewById<View>(R.id.layout_video_guide)?.visibility = View.GONE
                    }, 2 * 1000L)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            mp?.let {
                duration = it.duration
                findViewById<SeekBar>(R.id.progress)?.max = duration
            }
            mp?.let {
                // A value of 0 means a fresh start, so the player's own position is read. A
                // nonzero value, for example 42000 from setCurrentProgress, is seeked to instead.
                if (current == 0)
                    current = it.currentPosition
                else
                    mediaPlayer?.seekTo(current)
            }
            findViewById<SeekBar>(R.id.progress).progress = current
            findViewById<TextView>(R.id.text_progress).text =
                UIHelper.formatDuration(current) + "/" + UIHelper.formatDuration(duration)
            scope?.launch(Dispatchers.IO) { runProgressLoop() }
            findViewById<SeekBar>(R.id.progress)?.setOnSeekBarChangeListener(this)
            // Now that playback is ready, the stored mute choice is applied to the system volume.
            toggleVolume()
        }

        override fun onStartTrackingTouch(seekBar: SeekBar?) {
            touching = true
        }

        override fun onStopTrackingTouch(seekBar: SeekBar?) {
            // Clearing the flag lets auto-hide resume. The drop position is seeked to and playback
            // restarts, even if the video was paused.
            touching = false
            seekBar?.let {
                mediaPlayer?.seekTo(it.progress)
                play()
            }
        }

        override fun onProgressChanged(seekBar: SeekBar?, p1: Int, p2: Boolean) {


        }

    }

    private inner class ObjectCompletionListener : MediaPlayer.OnCompletionListener {
        override fun onCompletion(mp: MediaPlayer?) {

        }
    }

    /**
     * Only stores the URL. Nothing is loaded until playUrl runs.
     */
    fun setUrl(url: String) {
        sourceUrl = url
    }

    /**
     * This is the resume point read by onPrepared, so it has to be set before the player is
     * prepared.
     */
    fun setCurrentProgress(progress: Int) {
        current = progress
    }

    /**
     * Changes no icon or volume directly; playUrl and toggleVolume read this flag later.
     */
    fun setSilence(isSilence: Boolean) {
        silence = isSilence
    }

    /**
     * Rescales the surface only for videos taller than they are wide. For example, a 720x1280
     * video on a 1080x640 surface gives ratios 0.667 and 2.0, so max is 2. That yields 360x640, a
     * width of 640*360/640 = 360, and margins of (1080-360)/2 = 360 on each side.
     */
    fun updateVideoSize() {
        try {
            // The size work is posted, so it runs after layout, when the surface has real width
            // and height.
            findViewById<SurfaceView>(R.id.surface_view)?.post {
                //保证视频比例正常
                LogUtil.log("changeVideoSize")
                var videoWidth = mediaPlayer!!.videoWidth
                var videoHeight = mediaPlayer!!.videoHeight
                LogUtil.log("原始videoWidth:$videoWidth")
                LogUtil.log("原始videoHeight:$videoHeight")
                if (videoWidth < videoHeight) {
                    val scaleX: Float
                    val scaleY: Float
                    val max: Float
                    LogUtil.log("resources.configuration.orientation:" + resources.configuration.orientation)
                    if (resources!!.configuration.orientation
                        == Configuration.ORIENTATION_PORTRAIT
                    ) {
                        scaleX = videoWidth.toFloat() / getSurfaceView().width.toFloat()

                        scaleY =
                            videoHeight.toFloat() / getSurfaceView().height.toFloat()

                        // Dividing by the larger ratio shrinks the video until both sides fit.
                        // Both orientation branches compute this same value.
                        max = Math.max(scaleX, scaleY)

                    } else {
                        max = Math.max(
                            videoWidth.toFloat() / getSurfaceView().width.toFloat(),
                            videoHeight.toFloat() / getSurfaceView().height.toFloat()
                        )


                    }
                    videoWidth = ceil((videoWidth / max).toDouble()).toInt()
                    videoHeight = ceil((videoHeight / max).toDouble()).toInt()
                    LogUtil.log("videoWidth:$videoWidth")
                    LogUtil.log("videoHeight:$videoHeight")
                    // The width is derived from the surface height, which keeps the video's aspect
                    // ratio while filling the full height.
                    val width = (getSurfaceView().height * videoWidth) / videoHeight
                    val paddingLeft = (getSurfaceView().width - width) / 2
                    val relativeLayout = RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    relativeLayout.setMargins(paddingLeft, 0, paddingLeft, 0)
                    getSurfaceView()?.layoutParams = relativeLayout

                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtils.d("change video size error:" + e.message)
            // Fallback that sizes the surface to the video's raw pixel dimensions.
            val videoWidth = mediaPlayer!!.videoWidth
            val videoHeight = mediaPlayer!!.videoHeight
            val relativeLayout =
                RelativeLayout.LayoutParams(videoWidth, videoHeight)
            findViewById<SurfaceView>(R.id.surface_view)?.layoutParams =
                relativeLayout

        }
    }

    interface FullChangeListener {

    }

    private var fullChangeListener: FullChangeListener? = null

    fun setOnFullChangeListener(fullChangeListener: FullChangeListener) {
        this.fullChangeListener = fullChangeListener
    }

    interface ScreenshotListener {

    }

    private var screenshotListener: ScreenshotListener? = null

    fun setOnSurfaceViewScreenshotListener(screenshotListener: ScreenshotListener) {
        this.screenshotListener = screenshotListener
    }

    /**
     * Receives the position in milliseconds and the mute state, so the host can continue playback
     * elsewhere.
     */
    interface VideoBackClickListener {
        fun onVideoBack(progress: Int, silence: Boolean)
    }

    private var videoBackClickListener: VideoBackClickListener? = null

    fun setOnVideoBackClickListener(videoBackClickListener: VideoBackClickListener) {
        this.videoBackClickListener = videoBackClickListener
    }

    /**
     * Builds the MediaStore row for a saved video. The file name serves as both title and display
     * name, the MIME type is always video/mp4, and one timestamp fills the three date columns.
     * DATA holds the absolute path and SIZE the byte length.
     */
    fun buildVideoValues(context: Context, videoFile: File, time: Long): ContentValues {
        val title: String = videoFile.name
        val fileName: String = title
        val values = ContentValues()
        values.put(MediaStore.Video.Media.TITLE, title)
        values.put(MediaStore.Video.Media.DISPLAY_NAME, fileName)
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4")
        values.put(MediaStore.Video.Media.DATE_TAKEN, time)
        values.put(MediaStore.Video.Media.DATE_MODIFIED, time) // 修改時間
        values.put(MediaStore.Video.Media.DATE_ADDED, time)
        values.put(MediaStore.Video.Media.DATA, videoFile.absolutePath)
        values.put(MediaStore.Video.Media.SIZE, videoFile.length())
        return values
    }

    inner class OnFullDisplayClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            toggleFullScreen()
        }

    }

    // Hides the menu every 5 seconds unless it is being touched
    private suspend fun autoHideMenu() {
        // The first check comes 5 seconds after launch, then every 5 seconds. A menu that appears
        // between checks is hidden at the next one, 0 to 5 seconds later, unless it is being
        // touched. The loop only ends when the scope is cancelled.
        withContext(Dispatchers.IO) {
            delay(5000)
            while (true) {
                if (!touching && findViewById<LinearLayout>(R.id.layout_menu).visibility == View.VISIBLE) {
                    // The visibility change is handed to PosterHandler instead of being made on
                    // the IO thread.
                    PosterHandler.getInstance()!!.post {
                        findViewById<LinearLayout>(R.id.layout_menu).visibility = View.GONE
                    }
                }
                delay(5000)
            }
        }
    }

    /**
     * The player is captured once at the start; if none exists, the loop returns at once. Every
     * 500 ms it copies the position into `current` and posts the seek bar and text update.
     */
    private suspend fun runProgressLoop() {
        withContext(Dispatchers.IO) {
            mediaPlayer?.let {
                while (!paused) {
                    try {
                        current = it.currentPosition
                        PosterHandler.getInstance()!!.post {
                            findViewById<SeekBar>(R.id.progress).progress = current
                            findViewById<TextView>(R.id.text_progress).text =
                                UIHelper.formatDuration(current) + "/" + UIHelper.formatDuration(duration)
                        }
                    } catch (e: Exception) {
                        // A failed position read is logged, and the loop carries on to its next
                        // delay.
                        e.printStackTrace()
                    }
                    delay(500)
                }
            }
        }

    }

    /**
     * In full-screen mode this reports the position and mute state through the back listener,
     * without releasing. Otherwise it opens FullPlayerActivity with the URL, position, mute and
     * seek flags, for example 42000 ms, muted, seekable.
     */
    fun toggleFullScreen() {
        if (isFull) {
            videoBackClickListener?.onVideoBack(current, silence)
        } else {
            val intent = Intent(context, FullPlayerActivity::class.java)
            intent.putExtra("url", sourceUrl)
            intent.putExtra("currentProgress", current)
            intent.putExtra("silence", silence)
            intent.putExtra("seekEnable", seekEnable)
            context.startActivity(intent)
        }
    }
}
