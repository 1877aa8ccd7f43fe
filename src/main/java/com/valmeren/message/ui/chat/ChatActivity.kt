/*
 * Runs one chat conversation screen. It reads a ConversationInfo from the launching intent, wires
 * a ChatView (input menu, voice recorder, camera, pull-to-refresh) to a MsgListAdapter, and
 * renders the message lists that ChatViewModel publishes through LiveData. Outgoing media go
 * through a size check, an OssUploader upload and then a viewModel send call; small listener
 * classes turn upload results into message beans. Server traffic arrives through onEvent for the
 * topics in chatTopics, registered in onCreate and unregistered in onDestroy, and causes reloads
 * or state updates. The code treats adapter index 0 as the newest message, and the "conversation"
 * extra must be present because later code dereferences it with !!.
 */
package com.valmeren.message.ui.chat

import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.os.Bundle
import android.text.TextUtils
import android.text.format.DateFormat
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView

import androidx.activity.viewModels
import androidx.annotation.IdRes
import androidx.lifecycle.Observer

import cn.jiguang.imui.chatinput.ChatInputView
import cn.jiguang.imui.chatinput.listener.OnCameraCallbackListener
import cn.jiguang.imui.chatinput.listener.OnMenuClickListener
import cn.jiguang.imui.chatinput.listener.RecordVoiceListener
import cn.jiguang.imui.chatinput.model.FileItem
import cn.jiguang.imui.commons.ImageLoader
import cn.jiguang.imui.commons.models.IMessage
import cn.jiguang.imui.messages.MsgListAdapter

import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target
import com.belletor.kulaims.bean.AppMessage
import com.belletor.kulaims.bean.FileMsgBean
import com.belletor.kulaims.bean.IMUserBean
import com.belletor.kulaims.bean.VideoMsgBean
import com.belletor.kulaims.bean.VideoThumbnailBean
import com.belletor.kulaims.bean.VoiceMsgBean
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.valmeren.base.base.BaseVmActivity
import com.valmeren.base.util.FileDownloader
import com.valmeren.base.util.FileSizeUtil
import com.valmeren.base.util.ImageUtil
import com.valmeren.base.util.PosterHandler
import com.valmeren.message.R
import com.valmeren.message.entity.MyMessage
import com.valmeren.message.ui.video.VideoActivity
import com.valmeren.message.widget.ChatView

import config.FilePaths

import app.db.ChatInfo
import app.db.ConversationInfo

import com.scwang.smart.refresh.layout.api.RefreshLayout

import app.event.ChatEventListener
import app.event.EventBusUtil

import file.FileOpener

import com.scwang.smart.refresh.layout.listener.OnRefreshListener

import app.upload.ImsPrefs
import app.upload.OssUploader

import util.Uri2Path

import java.io.File
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale

import kotlin.collections.arrayListOf

/**
 * Implements ChatEventListener to receive event-bus topics. It also implements the ChatView
 * keyboard and size listeners and View.OnTouchListener, so it can coordinate the soft keyboard
 * with the input menu.
 */
class ChatActivity : BaseVmActivity(), ChatEventListener, ChatView.OnKeyboardChangedListener,
    ChatView.OnSizeChangedListener,
    View.OnTouchListener {

    /**
     * Scoped to this activity through viewModels(). The nested listener classes reach it as
     * activity.viewModel, so every send path ends in this one instance.
     */
    private val viewModel: ChatViewModel by viewModels()

    /**
     * Passed to startActivityForResult by openFilePicker and matched again in onActivityResult;
     * the two places must agree on the value.
     */
    private val requestCode = 1000
    private var adapter: MsgListAdapter<MyMessage>? = null
    /**
     * Set once in onCreate from the "conversation" intent extra. Almost every load, send and
     * resend path reads it with !!.
     */
    private var conversation: ConversationInfo? = null
    private var inputMethodManager: InputMethodManager? = null
    /**
     * Holds the same Window that getWindow() returns; onKeyBoardStateChanged and onTouch use it to
     * switch the soft-input mode.
     */
    private var window: Window? = null
    /**
     * Starts from the "timestamp" intent extra, defaulting to the current time. A
     * CHAT_QUERY_CHAT_LIST event replaces it, and each new value is forwarded to
     * viewModel.updateTimestamp.
     */
    private var timestamp: Long = 0

    /**
     * The same array is passed to EventBusUtil.register and unregister, and each topic has a
     * branch in onEvent. A topic added here also needs a branch there.
     */
    private val chatTopics = arrayOf(
        "CHAT_PUSH",
        "CHAT_SEND_MSG_RESPONSE",
        "CHAT_SEND_MSG",
        "CHAT_QUERY_CHAT_LIST",
        "CHAT_REQUEST_RESPONSE"
    )

    /**
     * Connects the adapter to the view model's four LiveData streams, tied to this activity's
     * lifecycle so updates stop once it is destroyed.
     */
    override fun initViews() {
        // The emitted Int is used directly as an adapter position, so only that one row is
        // redrawn.
        viewModel.unreadCount.observe(this, object : Observer<Int>{
            override fun onChanged(t: Int) {
                adapter?.notifyItemChanged(t)
            }

        })
        // Full reload: it stops any refresh spinner and then replaces the whole adapter content
        // with the new list.
        viewModel.messages.observe(this, object:Observer<ArrayList<MyMessage>>{
            override fun onChanged(t: ArrayList<MyMessage>) {
                finishChatRefresh()
                // The clear, notify, addToEnd and scroll steps run together in one task posted
                // through PosterHandler. The final scroll goes to position 0, the newest message.
                PosterHandler.getInstance()?.post(object : Runnable {
                    override fun run() {
                        adapter?.clear()
                        adapter?.notifyDataSetChanged()
                        adapter?.addToEnd(t)
                        adapter?.layoutManager?.scrollToPosition(0)

                    }
                })
            }

        })
        // Each item is added with addToStart. Only the last item gets true as the second argument,
        // so for a batch of 3 the flags are false, false, true.
        viewModel.historyMessages.observe(this, Observer {
            LogUtils.i("lastMsgData:$it")
            for (i in it.indices) {
                if (i == it.size - 1) {

                    adapter?.addToStart(it[i], true)
                } else {

                    adapter?.addToStart(it[i], false)
                }
            }


        })
        // Appends the batch with addToEnd and ends the pull-to-refresh or load-more spinner,
        // because this stream answers those gestures.
        viewModel.newMessages.observe(this, Observer {
            adapter?.addToEnd(it)
            finishChatRefresh()

            LogUtils.i("mAdapter data:${adapter?.messageList}")
        })
    }

    // 视图缓存
    private val viewCache21 = mutableMapOf<Int, View>()
    // 按id获取视图，找到后缓存
    fun <T : View?> getCachedView(@IdRes id: Int): T? {
        // Only successful lookups are cached. An id that is not in the layout is searched for
        // again on every call.
        var view = viewCache21[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache21[id] = view
            }
        }
        // T is erased, so as? does no real type check here. A wrong T fails with
        // ClassCastException where the caller uses the result, not in this method.
        @Suppress("UNCHECKED_CAST")
        return view as? T
    }
    /**
     * The type of obj depends on the topic: ChatInfo for CHAT_PUSH, AppMessage for the query and
     * send responses, and a list of ChatInfo for CHAT_SEND_MSG.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onEvent(topic: String?, msgCode: Int, resultCode: Int, obj: Any?) {
        when (topic) {
            "CHAT_PUSH" -> {
                // Pushes for other sessions are ignored. For this session it syncs first; an empty
                // list is then fully loaded, otherwise only messages newer than messageList[0],
                // the newest one shown, are fetched.
                if ((obj as ChatInfo).sessionId==conversation!!.sessionId){
                    viewModel.syncMessages(conversation!!.sessionId, conversation!!)
                    if (adapter?.itemCount == 0){
                        viewModel.loadMessages(conversation!!.sessionId)
                    }else{

                        viewModel.loadNewMessages(adapter!!.messageList[0])
                    }
                }
            }

            "CHAT_QUERY_CHAT_LIST" -> {
                // Stores the server timestamp carried by the query reply and forwards it before
                // any reload.
                timestamp = (obj as AppMessage).timestamp
                viewModel.updateTimestamp(timestamp)
                // The load is scheduled 1000 ms ahead, so it runs after the syncMessages call
                // below has already started.
                PosterHandler.getInstance()?.postDelayed({
                    viewModel.loadMessages(conversation!!.sessionId)
                }, 1000)
                viewModel.syncMessages(conversation!!.sessionId, conversation!!)
            }

            "CHAT_SEND_MSG_RESPONSE" -> {
                // Waits 250 ms before matching the reply to a local message.
                PosterHandler.getInstance()?.postDelayed({
                    LogUtils.i("发送消息RESPONSE $resultCode")

                    obj as AppMessage
                    LogUtils.i("发送消息RESPONSE:${obj}")
                    var tempMsg: MyMessage? = null
                    // Linear scan by originTraceId against the reply's traceId. State becomes 1
                    // when responseSuccess accepts the code and 2 otherwise. If several messages
                    // share the traceId, all are marked but only the last match is pushed to the
                    // adapter.
                    for (i in 0 until adapter!!.messageList.size) {
                        if (adapter!!.messageList[i].originTraceId == obj.traceId) {
                            tempMsg = adapter!!.messageList[i]
                            tempMsg.state = if (obj.responseSuccess(obj.code)) {
                                1
                            } else {
                                2
                            }
                        }
                    }

                    // Redraws the row through updateMessage, keyed by msgId, in a separate posted
                    // task.
                    if (tempMsg != null) {
                        PosterHandler.getInstance()?.post(object : Runnable {
                            override fun run() {
                                adapter!!.updateMessage(tempMsg!!.msgId, tempMsg)
                            }

                        })
                    }

                }, 250)
            }

            "CHAT_SEND_MSG" -> {
                LogUtils.i("发送消息SEND_MSG")
                PosterHandler.getInstance()?.post(object : Runnable {
                    override fun run() {
                        if (adapter != null) {
                            // An empty list gets a full load. Otherwise obj is cast to a list of
                            // ChatInfo, converted, and set on historyMessages, whose observer adds
                            // each item with addToStart.
                            if (adapter!!.itemCount == 0) {
                                viewModel.loadMessages(conversation!!.sessionId)
                            } else {
                                // A cast failure, including a null obj, is caught. The fallback
                                // fetches messages newer than messageList[0] instead.
                                try {
                                    val list = obj as MutableList<ChatInfo>
                                    LogUtils.i("发送消息SEND_MSG$list")
                                    viewModel.historyMessages.value = viewModel.toMyMessages(list)
                                } catch (e: Exception) {
                                    e.printStackTrace()

                                    viewModel.loadNewMessages(adapter!!.messageList[0])
                                }
                            }
                        }
                    }

                })

            }
            "CHAT_REQUEST_RESPONSE" -> {
                // Only a failed reply to the QUERY_CHAT_LIST trace triggers a reload from
                // loadMessages. Other request responses are ignored.
                if (msgCode == AppMessage.TraceType.QUERY_CHAT_LIST.value
                    && resultCode != AppMessage.ResponseState.SUCCESS.value
                ) {
                    viewModel.loadMessages(conversation!!.sessionId)
                }
            }
        }
    }

    /**
     * Stops both the pull-to-refresh and the load-more indicator. The message observers call it so
     * a spinner ends when data arrives.
     */
    fun finishChatRefresh() {
        getCachedView<ChatView>(R.id.chat_view) ?.apply {
            smartRefreshLayout?.finishRefresh()
        }

        getCachedView<ChatView>(R.id.chat_view)?.apply {
            smartRefreshLayout?.finishLoadMore()
        }
    }

    /**
     * Checks the size, takes a frame synchronously, then reads metadata, saves the thumbnail and
     * uploads both files on a background thread. A video message is sent only from the upload
     * success callback.
     */
    private fun sendVideo(videoPath: String) {
        val f = File(videoPath)
        if (!isFileSizeValid(f)) {
            ToastUtils.showShort("文件大小超过${FileSizeUtil.formatSize(10485760L)},请重新选择")
            return
        }
        // The current millisecond makes the thumbnail name unique for each call.
        val videoFrameFileName = "videoThumbnail" + System.currentTimeMillis() + ".jpg"
        val videoMsgBean = VideoMsgBean()
        val videotThumbnailBean = VideoThumbnailBean()
        var bitmap: Bitmap? = null
        val mRetriever = MediaMetadataRetriever()

        // The first retriever is used only for the preview frame and is released at once. If no
        // frame can be extracted, bitmap stays null and nothing is uploaded or sent.
        mRetriever.setDataSource(videoPath)
        bitmap = mRetriever.frameAtTime
        mRetriever.release()
        if (bitmap != null) {
            // A plain Thread with its own retriever; the bean fields are filled here and later
            // read in the upload callback.
            Thread {
                val mmr = MediaMetadataRetriever()

                try {
                    mmr.setDataSource(videoPath)
                    val duration: String? =
                        mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                    val width: String? =
                        mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
                    val height: String? =
                        mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
                    println("Video duration: ${duration}ms")
                    println("Video width: ${width}px")
                    println("Video height: ${height}px")
                    // Metadata comes back as strings. A missing key makes !! throw
                    // NullPointerException, and non-numeric text throws NumberFormatException,
                    // which is an IllegalArgumentException. Both are caught, so fields assigned
                    // before the failure keep their values and the upload still runs.
                    videoMsgBean.duration = duration!!.toLong()
                    videoMsgBean.width = width!!.toInt()
                    videoMsgBean.height = height!!.toInt()
                    videoMsgBean.size = FileSizeUtil.getFileLength(f)
                    // The content type is fixed at "video/mp4", including for 3gp and flv picks
                    // routed here.
                    videoMsgBean.contentType = "video/mp4"
                    // Takes the text after the last '/': "/sdcard/DCIM/a.mp4" gives "a.mp4". With
                    // no '/', lastIndexOf returns -1 and the whole path is kept.
                    videoMsgBean.name = videoPath.substring(videoPath.lastIndexOf("/") + 1, videoPath.length)
                    videotThumbnailBean.width = width.toInt()
                    videotThumbnailBean.height = height.toInt()

                } catch (e: IllegalArgumentException) {
                    e.printStackTrace()
                } catch (e: NullPointerException) {
                    e.printStackTrace()
                } finally {
                    // Releases the retriever in finally, so it is freed whether metadata parsing
                    // succeeded or not.
                    mmr.release()
                }
                // The saved frame file is the thumbnail source; its returned path is handed to
                // uploadVideo together with the video path.
                val framePath =
                    ImageUtil.saveBitmap(bitmap, videoFrameFileName, baseContext)
                LogUtils.i("framePath:$framePath")
                OssUploader.uploadVideo(
                    baseContext,
                    videoPath,
                    framePath,
                    object : OssUploader.VideoUploadListener {
                        override fun onSuccess(
                            ossVideoPath: String,
                            ossFramePath: String
                        ) {
                            LogUtils.i("ossVideoPath:$ossVideoPath")
                            LogUtils.i("ossFramePath:$ossFramePath")


                            // Both remote URLs are filled in only after the upload succeeds, then
                            // the message goes out for the current conversation.
                            videoMsgBean.url = ossVideoPath
                            videotThumbnailBean.url = ossFramePath
                            viewModel.sendVideoMessage(
                                videoMsgBean, videotThumbnailBean, conversation!!
                            )
                        }

                        override fun onFailure() {

                        }

                    }
                )

            }.start()
        }
    }

    /**
     * Any returning activity first closes the input menu; only the file picker result is processed
     * after that.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        getCachedView<ChatView>(R.id.chat_view)?.apply {
            chatInputView?.dismissMenuLayout()
        }

        // The gate is the request code plus a non-null Intent; resultCode is not checked.
        if (requestCode == this.requestCode && data != null) {
            val fileUri = data.data
            try {
                // Converts the picked content URI to a file-system path. An empty result ends the
                // method without feedback.
                val filePath = Uri2Path(baseContext, fileUri)
                LogUtils.i("File Path: $filePath")
                if (filePath.isEmpty()) {
                    return
                }
                val f = File(filePath)
                // The limit is 10485760 bytes (10 × 1024 × 1024). The toast formats that same
                // number.
                if (!isFileSizeValid(f)) {
                    ToastUtils.showShort("文件大小超过${FileSizeUtil.formatSize(10485760L)},请重新选择")
                    return
                }
                // Takes the text after the last '.': "/x/photo.png" gives "png". Matching is
                // case-sensitive, so "JPG" goes to the else branch and is uploaded as a generic
                // file.
                val imgType = filePath.substring(filePath.lastIndexOf(".") + 1, filePath.length)
                LogUtils.i("文件格式$imgType")
                //根据文件格式选择上传方式
                when (imgType) {
                    "bmp", "png", "jpg", "jpeg", "gif" -> {
                        OssUploader.uploadImages(
                            baseContext,
                            arrayListOf(filePath),
                            object : OssUploader.UploadCallback {
                                override fun onFailure(path: String) {

                                }

                                override fun onSuccess(url: String) {
                                    viewModel.sendImageMessage(baseContext, url, conversation!!)

                                }

                            }
                        )
                    }

                    "mp4", "3gp", "flv" -> {

                        // Video picks take the sendVideo path, which checks the size again and
                        // builds the thumbnail.
                        sendVideo(filePath)
                    }

                    else -> {
                        // Every other extension is uploaded as a file. FileUploadListener then
                        // builds the file message from the local path and the returned URL.
                        OssUploader.uploadFile(
                            baseContext,
                            filePath,
                            FileUploadListener(filePath, this)
                        )
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                LogUtils.e(e.message)
            }

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_chat)

        // Light status-bar mode, so the status-bar icons are drawn dark.
        BarUtils.setStatusBarLightMode(getWindow(), true)

        // The permission request is asynchronous. The IM folders are created later, in
        // StoragePermissionCallback.
        requestStoragePermission()

        // 初始化上传
        OssUploader.init(baseContext)

        inputMethodManager =
            getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        window = getWindow()
        // Read through the activity's intent before the local val below shadows it; the value does
        // not change.
        timestamp = intent.getLongExtra("timestamp", System.currentTimeMillis())
        viewModel.updateTimestamp(timestamp)
        val intent = intent
        if (intent != null) {
            val data = intent.getSerializableExtra("conversation")
            if (data != null) {
                conversation = data as ConversationInfo
                getCachedView<TextView>(R.id.title_tv)?.apply {
                    text = conversation?.title
                }
                // Chooses the identity badge. Customer-service conversations get the official text
                // and background. Otherwise a DELIVERY client gets identity_flag_user, and any
                // other client type gets identity_flag_delivery.
                if (conversation?.traceType == AppMessage.TraceType.CUSTOMER_SERVICE_CREATE_CONVERSATION.value) {
                    getCachedView<TextView>(R.id.tv_identity_flag)?.apply {
                        text = baseContext.resources.getString(R.string.identity_flag_official)
                    }

                    getCachedView<TextView>(R.id.tv_identity_flag)?.apply {
                        setBackgroundResource(R.drawable.bg_identity_flag_official)
                    }

                } else {
                    if (ImsPrefs.clientType == IMUserBean.ClientType.DELIVERY.value) {
                        getCachedView<TextView>(R.id.tv_identity_flag)?.apply {
                            text = baseContext.resources.getString(R.string.identity_flag_user)
                        }

                        getCachedView<TextView>(R.id.tv_identity_flag)?.apply {
                            setBackgroundResource(R.drawable.bg_identity_flag_user)
                        }

                    } else {
                        getCachedView<TextView>(R.id.tv_identity_flag)?.apply {
                            text = baseContext.resources.getString(R.string.identity_flag_delivery)
                        }
                        getCachedView<TextView>(R.id.tv_identity_flag)?.apply {
                            setBackgroundResource(R.drawable.bg_identity_flag_delivery)
                        }

                    }
                }
            }
        }

        // The !! requires iv_back to exist in layout_chat. A click finishes the activity.
        getCachedView<ImageView>(R.id.iv_back)!!.setOnClickListener { onBackClick(this@ChatActivity,it) }


        // setupChatView runs first, then setupAdapter attaches the adapter to the same cached
        // ChatView.
        setupChatView()

        setupAdapter()

        // Registering after setupAdapter means event handlers that use adapter!! find it already
        // set.
        EventBusUtil.register(this@ChatActivity, *chatTopics)

        if (conversation?.sessionId=="0"){

        }else{

        }

        // Both calls dereference conversation, so the "conversation" extra must have been present.
        viewModel.loadFirstPage(conversation!!.sessionId, conversation!!)
        viewModel.loadMessages(conversation!!.sessionId)
    }



    /**
     * A singleton with no activity reference. Only when all permissions are granted does it create
     * the IM_PATH and IM_FILE_PATH directories, and only those missing; a partial grant does
     * nothing.
     */
    object StoragePermissionCallback : OnPermissionCallback {
        override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
            if (allGranted) {
                //创建文件夹
                val fileImPath =
                    File(FilePaths.IM_PATH)
                if (!fileImPath.exists()) {
                    fileImPath.mkdirs()
                }

                val fileImFilePath =
                    File(FilePaths.IM_FILE_PATH)
                if (!fileImFilePath.exists()) {
                    fileImFilePath.mkdirs()
                }
            }
        }
    }


    /**
     * Holds the activity so that, once every permission is granted, capture goes to filesDir/photo
     * with the name "temp_photo". Each capture reuses that same name.
     */
    class CameraPermissionCallback(private val activity: ChatActivity) : OnPermissionCallback {
        override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
            if (allGranted) {
                val path = activity.filesDir.absolutePath + "/photo"
                activity.getCachedView<ChatView>(R.id.chat_view)?.apply {
                    setCameraCaptureFile(path, "temp_photo")
                }

            }
        }
    }

    /**
     * Opens the photo picker view when all permissions are granted. The !! requires chat_view in
     * the layout.
     */
    class GalleryPermissionCallback(private val activity: ChatActivity) : OnPermissionCallback {
        override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
            if (allGranted) {
                activity.getCachedView<ChatView>(R.id.chat_view)!!.chatInputView.showPhotoView()

            }
        }
    }

    /**
     * Takes no action on grant; only the permission prompt itself matters here.
     */
    object MicrophonePermissionCallback : OnPermissionCallback {
        override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
        }
    }

    private fun requestStoragePermission() {
        XXPermissions.with(this)
            .permission(Permission.MANAGE_EXTERNAL_STORAGE)
            .request(StoragePermissionCallback)
    }

    /**
     * Builds the image loader, creates the MsgListAdapter, routes its click, long-click, avatar
     * and resend callbacks to companion helpers, and attaches it to the ChatView.
     */
    @Suppress("unchecked")
    private fun setupAdapter() {
        val imageLoader = object : ImageLoader {

            @Suppress("unchecked")
            override fun loadAvatarImage(avatarImageView: ImageView, string: String) {
                // Avatar string rules: empty gives the default head icon. A name like
                // "R.drawable.ic_user" is resolved through getIdentifier("ic_user", "drawable",
                // packageName), which returns 0 for an unknown name. Anything else is loaded as a
                // URL by Glide.
                if (string.isEmpty()) {
                    avatarImageView.setImageResource(R.drawable.aurora_headicon_default)
                } else if (string.contains("R.drawable")) {
                    val resId = resources.getIdentifier(
                        string.replace("R.drawable.", ""),
                        "drawable", packageName
                    )
                    avatarImageView.setImageResource(resId)
                } else {
                    Glide.with(applicationContext)
                        .load(string)
                        .placeholder(R.drawable.aurora_headicon_default)
                        .error(R.drawable.aurora_headicon_default)
                        .into(avatarImageView)
                }
            }

            @Suppress("unchecked")
            override fun loadImage(imageView: ImageView, string: String) {
                // Message images are requested 400 px wide with original height, with the same
                // not-found drawable as placeholder and error image.
                Glide.with(applicationContext)
                    .load(string)
                    .dontAnimate()
                    .placeholder(R.drawable.aurora_picture_not_found)
                    .error(R.drawable.aurora_picture_not_found)
                    .override(400, Target.SIZE_ORIGINAL)
                    .into(imageView)
            }

            // For the sender, the avatar argument is ignored and ImsPrefs.avatar is always loaded.
            // For others, null or empty gives the default icon, and other values follow the same
            // "R.drawable" or URL rules as the overload above.
            override fun loadAvatarImage(avatarImageView: ImageView?,avatar: String?, isSender: Boolean?) {
                if (avatar.isNullOrEmpty()) {
                    if (isSender == true) {
                        Glide.with(applicationContext)
                            .load(ImsPrefs.avatar)
                            .placeholder(R.drawable.aurora_headicon_default)
                            .error(R.drawable.aurora_headicon_default)
                            .into(avatarImageView!!)
                    } else {
                        avatarImageView?.setImageResource(R.drawable.aurora_headicon_default)

                    }
                } else {
                    // 对发送方进行判断
                    if (isSender == true) {
                        Glide.with(applicationContext)
                            .load(ImsPrefs.avatar)
                            .placeholder(R.drawable.aurora_headicon_default)
                            .error(R.drawable.aurora_headicon_default)
                            .into(avatarImageView!!)
                    } else {
                        if (avatar.contains("R.drawable")) {
                            val resId = resources.getIdentifier(
                                avatar.replace("R.drawable.", ""),
                                "drawable", packageName
                            )
                            avatarImageView?.setImageResource(resId)
                        } else {
                            Glide.with(applicationContext)
                                .load(avatar)
                                .placeholder(R.drawable.aurora_headicon_default)
                                .error(R.drawable.aurora_headicon_default)
                                .into(avatarImageView!!)
                        }

                    }
                }
            }
        }

        // Default holder config plus the loader above. Each listener forwards to a companion
        // helper that receives this activity explicitly.
        adapter = MsgListAdapter("0", MsgListAdapter.HoldersConfig(), imageLoader)
        adapter?.setOnMsgClickListener MsgClickListener@{
            handleMessageClick(this@ChatActivity, it)
        }

        adapter?.setMsgLongClickListener MsgLongClickListener@{
            onMessageLongClick(it)
        }

        adapter?.setOnAvatarClickListener AvatarClickListener@{
            onAvatarClick(it)
        }

        adapter?.setMsgResendListener MsgResendListener@{
            handleResend(this@ChatActivity, it)
        }

        getCachedView<ChatView>(R.id.chat_view)?.apply {
            setAdapter(adapter)
        }

        // Position 0 is the newest end of the list.
        adapter?.layoutManager?.scrollToPosition(0)
    }

    /**
     * Sets up the ChatView modules, keyboard, size and touch listeners, the input menu, voice
     * recording, camera callbacks, pull-to-refresh and the edit-text tap behaviour.
     */
    @Suppress("unchecked")
    private fun setupChatView() {

        getCachedView<ChatView>(R.id.chat_view)?.apply {
            initModule()
        }

        getCachedView<ChatView>(R.id.chat_view)?.apply {
            setKeyboardChangedListener(this@ChatActivity)
        }

        getCachedView<ChatView>(R.id.chat_view)?.apply {
            setOnSizeChangedListener(this@ChatActivity)
        }

        getCachedView<ChatView>(R.id.chat_view)?.apply {
            setOnTouchListener(this@ChatActivity)
        }

        getCachedView<ChatView>(R.id.chat_view)?.apply {
            chatInputView?.apply {
                // Menu model 1 is used only for customer-service conversations; every other
                // conversation gets 0.
                setMenuModel(
                    if (conversation?.traceType ==
                        AppMessage.TraceType.CUSTOMER_SERVICE_CREATE_CONVERSATION.value)
                        1
                    else
                        0
                )
            }
        }




        getCachedView<ChatView>(R.id.chat_view)?.apply {
            setMenuClickListener(object : OnMenuClickListener {

                // Splits the selection into image and video paths. Any other FileItem type throws
                // RuntimeException before any upload starts, because the split loop finishes
                // first. Images go up as one batch; each video goes through sendVideo with its own
                // thread.
                override fun onSendFiles(list: MutableList<FileItem>?) {
                    val imgs = ArrayList<String>()
                    val videos = ArrayList<String>()
                    if (list != null && list.isNotEmpty()) {
                        for (item in list) {
                            if (item.type.equals(FileItem.Type.Image)) {
                                imgs.add(item.filePath)
                            } else if (item.type.equals(FileItem.Type.Video)) {
                                videos.add(item.filePath)
                            } else {
                                throw RuntimeException("Invalid FileItem type. Must be Type.Image or Type.Video")
                            }
                        }
                        if (imgs.isNotEmpty()) {
                            OssUploader.uploadImages(
                                baseContext,
                                imgs,
                                ImageUploadListener(this@ChatActivity)
                            )
                        }

                        if (videos.isNotEmpty()) {
                            LogUtils.i("选择视频：$videos")
                            for(s in videos){
                                sendVideo(s)
                            }

                        }
                    }

                }

                // Null or empty input returns false without sending. Otherwise the text is sent
                // and true is returned.
                override fun onSendTextMessage(input: CharSequence?): Boolean {
                    if (input == null || input.isEmpty()) {
                        return false
                    }
                    viewModel.sendTextMessage(input.toString(), conversation!!)
                    return true
                }

                // Camera mode needs camera, audio and storage permissions; the capture file is set
                // only after all of them are granted.
                override fun switchToCameraMode() {
                    XXPermissions.with(this@ChatActivity)
                        .permission(
                            Permission.CAMERA,
                            Permission.RECORD_AUDIO,
                            Permission.MANAGE_EXTERNAL_STORAGE
                        )
                        .request(CameraPermissionCallback(this@ChatActivity))
                }

                override fun switchToGalleryMode() {
                    XXPermissions.with(this@ChatActivity)
                        .permission(
                            Permission.READ_EXTERNAL_STORAGE,
                            Permission.WRITE_EXTERNAL_STORAGE
                        )
                        .request(GalleryPermissionCallback(this@ChatActivity))
                }

                override fun switchToMicrophoneMode() {
                    XXPermissions.with(this@ChatActivity)
                        .permission(
                            Permission.RECORD_AUDIO,
                            Permission.MANAGE_EXTERNAL_STORAGE
                        )
                        .request(MicrophonePermissionCallback)
                }

                override fun onSelectFile() {
                    openFilePicker()
                }
            }
            )
        }



        getCachedView<ChatView>(R.id.chat_view)?.apply {
            setRecordVoiceListener(object : RecordVoiceListener {
                // The file name comes from the pattern "yyyy_MMdd_kkmmss", where kk is the hour of
                // the day. Two recordings started within the same second get the same name.
                override fun onStartRecord() {
                    val path = filesDir.absolutePath + "/voice"
                    val voiceFileName =
                        "" + DateFormat.format(
                            "yyyy_MMdd_kkmmss", Calendar.getInstance(
                                Locale.CHINA
                            )
                        )
                    getCachedView<ChatView>(R.id.chat_view)?.apply {
                        setRecordVoiceFile(path, voiceFileName)
                    }
                }

                // Uploads the finished recording. VoiceUploadListener keeps the path, file and
                // duration so it can build the voice bean after the upload.
                override fun onFinishRecord(voiceFile: File, duration: Int) {
                    LogUtils.i("录音文件：" + voiceFile.absolutePath + ",时长：" + duration)
                    val filePath = voiceFile.absolutePath
                    OssUploader.uploadFile(
                        baseContext,
                        filePath,
                        VoiceUploadListener(filePath, voiceFile, duration, this@ChatActivity)
                    )
                }

                override fun onCancelRecord() {
                }
            })
        }

        getCachedView<ChatView>(R.id.chat_view)?.apply {
            setOnCameraCallbackListener(object : OnCameraCallbackListener {

                // The captured photo is uploaded alone, and PhotoUploadListener sends the image
                // message.
                override fun onTakePictureCompleted(photoPath: String) {
                    LogUtils.i("photoPath:$photoPath")

                    var msg = MyMessage(null, IMessage.MessageType.SEND_IMAGE)
                    OssUploader.uploadImages(
                        baseContext,
                        arrayListOf(photoPath),
                        PhotoUploadListener(this@ChatActivity)
                    )
                }

                override fun onStartVideoRecord() {
                }

                // Video recorded from the camera is only logged, not uploaded.
                override fun onFinishVideoRecord(videoPath: String) {
                    LogUtils.i("videoPath:$videoPath")
                }

                override fun onCancelVideoRecord() {
                }
            })
        }

        // 开启下拉刷新
        getCachedView<ChatView>(R.id.chat_view)?.apply {
            // With an empty list, a pull loads the first page. Otherwise it loads messages older
            // than the last element, the oldest one shown.
            smartRefreshLayout?.setOnRefreshListener(object : OnRefreshListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    if (adapter != null && adapter!!.itemCount == 0) {
                        viewModel.loadFirstPage(conversation!!.sessionId, conversation!!)
                    }else{
                        viewModel.loadMoreMessages(  adapter!!.messageList[adapter!!.messageList.size-1])
                    }

                }

            })
        }



        getCachedView<ChatView>(R.id.chat_view)?.apply {
            // Tapping the edit text scrolls to the newest message after 200 ms.
            setOnTouchEditTextListener {
                scrollToLatestDelayed(this@ChatActivity)
            }
        }
    }

    /**
     * listener for chat view key board layout
     */
    override fun onKeyBoardStateChanged(state: Int) {
        // For KEYBOARD_STATE_INIT, the window is forced to keep the keyboard hidden in resize mode when the
        // menu is invisible, or when it is gone and soft input is not shown. The code then pauses
        // 100 ms before dismissing the menu.
        if (state == ChatView.KEYBOARD_STATE_INIT) {
            val chatInputView: ChatInputView? =
                getCachedView<ChatView>(R.id.chat_view)?.chatInputView
            val isSoftKeyboardOpen = inputMethodManager?.isActive
            if (chatInputView != null && (chatInputView.menuState == View.INVISIBLE
                || !chatInputView.softInputState && chatInputView.menuState == View.GONE)
            ) {
                window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                        or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                try {
                    // Blocks the calling thread for 100 ms. An interrupt only cuts the pause
                    // short; the menu is still dismissed.
                    Thread.sleep(100)
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
                chatInputView.dismissMenuLayout()
            }
        }
    }

    /**
     * A shrink of more than 300 px is taken as the keyboard height. For example, oldh 1800 and h
     * 1100 give 700, and the menu height becomes 700; a growth gives a negative value and is
     * ignored.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        val height = oldh - h
        if (height > 300) {
            getCachedView<ChatView>(R.id.chat_view)?.apply {
                setMenuHeight(height)
            }
        }
    }


    /**
     * Acts only on ACTION_DOWN. A touch on the input field closes a visible menu when no soft
     * keyboard is shown. A touch anywhere else closes the menu and hides the keyboard. Every path
     * returns false, so normal touch handling continues.
     */
    override fun onTouch(view: View?, motionEvent: MotionEvent?): Boolean {
        motionEvent?.apply {
            if (motionEvent.action == MotionEvent.ACTION_DOWN) {
                val chatInputView =
                    getCachedView<ChatView>(R.id.chat_view)?.chatInputView
                if (chatInputView != null) {
                    if (view != null && view.id == chatInputView.inputView
                            .id
                    ) {
                        if (chatInputView.menuState == View.VISIBLE && !chatInputView.softInputState) {
                            chatInputView.dismissMenuAndResetSoftMode()
                        }
                        // apply is inline, so this return leaves onTouch itself, skipping the menu
                        // and keyboard handling below.
                        return false
                    }
                    if (chatInputView.menuState == View.VISIBLE) {
                        chatInputView.dismissMenuLayout()
                    }
                    if (chatInputView.softInputState) {
                        val v = currentFocus
                        if (inputMethodManager != null && v != null) {
                            inputMethodManager!!.hideSoftInputFromWindow(
                                v.windowToken,
                                0
                            )
                            window!!.setSoftInputMode(
                                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                                        or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                            )
                            // Clears the flag so later keyboard and menu checks see the keyboard
                            // as hidden.
                            chatInputView.softInputState = false
                        }
                    }
                }
            }
        }
        return false
    }

    /**
     * After storage permission is granted, opens a system picker for any openable content. Inside
     * the callback, requestCode still refers to the activity field, so onActivityResult recognizes
     * the result.
     */
    private fun openFilePicker() {
        XXPermissions.with(this)
            .permission(Permission.MANAGE_EXTERNAL_STORAGE)
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
                    if (allGranted) {
                        val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
                            type = "*/*"
                            addCategory(Intent.CATEGORY_OPENABLE)
                        }
                        startActivityForResult(intent, requestCode)
                    }
                }
            })
    }

    public override fun onDestroy() {
        // Unregisters the same topic array that was registered in onCreate.
        EventBusUtil.unregister(this, *chatTopics)

        // Saves messageList[0], the newest message, before the activity goes away; an empty or
        // missing list saves nothing.
        if (!adapter?.messageList.isNullOrEmpty()){
            viewModel.saveLastMessage(adapter!!.messageList[0])
        }
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        if (adapter != null) {
            // Stops voice playback started by the adapter when the screen is paused.
            adapter!!.getmMediaPlayer()?.stop()
        }
    }

    /**
     * Inclusive limit: a file of exactly 10485760 bytes passes, one byte more fails.
     */
    private fun isFileSizeValid(file: File): Boolean {
        val fileSize = FileSizeUtil.getFileLength(file)
        return fileSize <= 10485760L
    }

    /**
     * Turns each successful upload URL from a camera capture into an image message for the current
     * conversation.
     */
    private class PhotoUploadListener(private val activity: ChatActivity) : OssUploader.UploadCallback {


        override fun onSuccess(url: String) {
            LogUtils.i("上传成功：$url")
            activity.viewModel.sendImageMessage(activity.baseContext, url, activity.conversation!!)

        }

        override fun onFailure(path: String) {

        }

    }

    /**
     * Same result handling as PhotoUploadListener, used for gallery batches from onSendFiles.
     */
    private class ImageUploadListener(private val activity: ChatActivity) : OssUploader.UploadCallback {
        override fun onSuccess(url: String) {
            LogUtils.i("上传成功：$url")
            activity.viewModel.sendImageMessage(activity.baseContext, url, activity.conversation!!)

        }

        override fun onFailure(path: String) {

        }
    }

    /**
     * Holds the local path, file and recorded duration until the voice upload finishes.
     */
    private class VoiceUploadListener(
        private val filePath: String,
        private val file: File,
        private val duration: Int,
        private val activity: ChatActivity
    ) : OssUploader.UploadCallback {
        override fun onSuccess(url: String) {
            // The content type comes from the local extension: ".../voice/a.m4a" gives
            // "audio/m4a". The size is read from the local file, not the remote copy.
            val suffix = filePath.substring(filePath.lastIndexOf(".") + 1)
            val audioBean = VoiceMsgBean()
            audioBean.contentType = "audio/$suffix"
            audioBean.url = url
            audioBean.size = FileSizeUtil.getFileLength(file)
            audioBean.duration = duration.toLong()
            audioBean.name =
                filePath.substring(filePath.lastIndexOf("/") + 1, filePath.length)
            activity.viewModel.sendVoiceMessage(
                audioBean, activity.conversation!!
            )
        }

        override fun onFailure(path: String) {

        }
    }

    /**
     * Builds the file message from both the local path and the returned URL.
     */
    private class FileUploadListener(
        private val filePath: String,
        private val activity: ChatActivity
    ) : OssUploader.UploadCallback {
        override fun onSuccess(url: String) {
            val fileBean = FileMsgBean()
            fileBean.url = url
            val fileName =
                filePath.substring(filePath.lastIndexOf("/") + 1, filePath.length)
            // The type is taken from the URL, not the local path, and keeps the dot: a URL ending
            // in "/report.pdf" gives ".pdf".
            val fileType = url.substring(url.lastIndexOf("."), url.length)
            fileBean.name = fileName
            fileBean.contentType = fileType
            fileBean.size = FileSizeUtil.getFileLength(File(filePath))
            activity.viewModel.sendFileMessage(fileBean, activity.conversation!!)
        }

        override fun onFailure(path: String) {

        }



    }


    /**
     * Companion helpers have no activity instance, so each one takes the ChatActivity as a
     * parameter.
     */
    companion object {

        /**
         * Opens the downloaded file once onProgress reports 100. The completion and failure
         * callbacks take no action, and inside onProgress, file is the constructor property.
         */
        private class FileOpenDownloadListener(private val activity: ChatActivity,private val file: File) :
            FileDownloader.FileDownloadListener {


            override fun onFileDownloaded(file: File) {

            }

            override fun onFileDownloadFailed(exception: Exception) {

            }

            override fun onProgress(progress: Int) {
                if (progress == 100) {
                    FileOpener.open(activity.baseContext, file.absolutePath)
                }
            }
        }


        private fun onAvatarClick(message: MyMessage) {
        }

        private fun onMessageLongClick(message: MyMessage) {
        }

        /**
         * Video messages open VideoActivity with VIDEO_PATH when mediaFilePath is non-empty. File
         * messages map message.text to a file under IM_PATH, download it first if it is missing,
         * and then open it.
         */
        private fun handleMessageClick(c :ChatActivity,message: MyMessage) {
            if (message.type == IMessage.MessageType.RECEIVE_VIDEO || message.type == IMessage.MessageType.SEND_VIDEO) {
                //查看视频
                if (!TextUtils.isEmpty(message.mediaFilePath)) {
                    val intent = Intent(c.baseContext, VideoActivity::class.java)
                    intent.putExtra("VIDEO_PATH", message.mediaFilePath)
                    c.startActivity(intent)
                }

            } else if (message.type == IMessage.MessageType.RECEIVE_FILE || message.type == IMessage.MessageType.SEND_FILE) {
                //打开文件
                val fileUrl = message.mediaFilePath
                val fileName: String?
                try {
                    fileName = message.text
                    LogUtils.i("fileName:$fileName")
                    // The name is appended to IM_PATH by plain string concatenation; no separator
                    // is added here.
                    val file = File(FilePaths.IM_PATH+fileName)
                    // Names that resolve outside IM_PATH, such as one containing "../", are logged
                    // and dropped.
                    if (!isInsideDir(FilePaths.IM_PATH, file)) {
                        LogUtils.e("文件path"+fileName)
                        return
                    }
                    // A missing file is downloaded only after storage permission is granted; it is
                    // opened when the download reports 100% progress.
                    if (!file.exists()) {
                        XXPermissions.with(c)
                            .permission(Permission.MANAGE_EXTERNAL_STORAGE)
                            .request(object : OnPermissionCallback {
                                override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
                                    if (allGranted) {
                                        FileDownloader.downloadFile(
                                            fileUrl,
                                            file.absolutePath,
                                            FileOpenDownloadListener(c,file)
                                        )
                                    }
                                }
                            })
                    } else {
                        LogUtils.e("文件path"+file.absolutePath)
                        LogUtils.e("文件size"+FileSizeUtil.getFileLength(file))
                        FileOpener.open(c.baseContext, file.absolutePath)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        /**
         * Canonical paths resolve ".." and symbolic links before the check. Appending the
         * separator stops "/data/im2/x" from matching base "/data/im", and the base directory
         * itself does not count as inside. Example: "/data/im/../o/f" becomes "/data/o/f" and
         * returns false.
         */
        private fun isInsideDir(base: String, file: File): Boolean {
            val baseDir = File(base).canonicalFile
            val target = file.canonicalFile
            return target.path.startsWith(baseDir.path + File.separator)
        }

        /**
         * Text and image messages are deleted from the view model and the list, then sent again as
         * new messages. Voice, file and video messages are removed from the list and resent
         * through the view model using originTraceId and id. Other types are ignored.
         */
        private fun handleResend(c :ChatActivity,message: MyMessage) {
            // 重发消息的逻辑
            when (message.type) {

                IMessage.MessageType.SEND_TEXT -> {
                    c.viewModel.deleteMessage(c.conversation!!.sessionId,message.id)
                    c.adapter?.delete(message)
                    c.viewModel.sendTextMessage(message.text, c.conversation!!)
                }

                IMessage.MessageType.SEND_VOICE -> {
                    c.adapter?.delete(message)
                    c.viewModel.resendVoiceMessage(message.originTraceId, c.conversation!!, message.id)

                }

                IMessage.MessageType.SEND_IMAGE -> {
                    c.viewModel.deleteMessage(c.conversation!!.sessionId,message.id)
                    c.adapter?.delete(message)
                    // The stored mediaFilePath is passed where sendImageMessage receives an upload
                    // URL, so the image is not uploaded again.
                    c.viewModel.sendImageMessage(c.baseContext, message.mediaFilePath, c.conversation!!)

                }

                IMessage.MessageType.SEND_FILE -> {
                    c.adapter?.delete(message)
                    c.viewModel.resendFileMessage(message.originTraceId, c.conversation!!, message.id)

                }

                IMessage.MessageType.SEND_VIDEO -> {
                    c.adapter?.delete(message)
                    c.viewModel.resendVideoMessage(message.originTraceId, c.conversation!!,message.id)

                }

                else -> {

                }
            }

        }

        private fun scrollToLatest(c :ChatActivity) {
            // The !! requires an adapter; with zero items there is nothing to scroll to.
            if (c.adapter?.itemCount!! > 0) {
                c.adapter?.layoutManager?.scrollToPosition(0)

            }
        }

        private fun scrollToLatestDelayed(c :ChatActivity) {
            // The 200 ms delay runs through PosterHandler before the list moves to position 0.
            PosterHandler.getInstance()?.postDelayed(Runnable { scrollToLatest(c) }, 200)
        }

        /**
         * The view argument is not used; any click simply finishes the activity.
         */
        private fun onBackClick(c :ChatActivity,view: View?) {
            c.finish()
        }

    }

}
