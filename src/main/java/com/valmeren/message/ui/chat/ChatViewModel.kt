/*
 * Backs the chat screen. Send, resend and delete requests go to ChatRepository on the IO
 * dispatcher. Load requests read stored ChatInfo rows, convert them through toMyMessages into
 * MyMessage items and post them on the main thread to one of three LiveData lists. toMyMessages
 * picks a send or receive type by comparing each row's sender with the logged-in user id, and
 * unpacks the JSON content by content type. Time labels come from formatTime, which measures
 * against serverTimestamp, so updateTimestamp should run before conversion if labels are to follow
 * the server clock.
 */
package com.valmeren.message.ui.chat

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import cn.jiguang.imui.commons.models.IMessage
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.bumptech.glide.Glide
import com.belletor.kulaims.bean.AppMessage.MsgContentType
import com.belletor.kulaims.bean.FileMsgBean
import com.belletor.kulaims.bean.ImageMsgBean
import com.belletor.kulaims.bean.RequestVideoMsgBean
import com.belletor.kulaims.bean.TextMsgBean
import com.belletor.kulaims.bean.VideoMsgBean
import com.belletor.kulaims.bean.VideoThumbnailBean
import com.belletor.kulaims.bean.VoiceMsgBean
import com.valmeren.base.base.BaseViewModel
import com.valmeren.message.entity.DefaultUser
import com.valmeren.message.entity.MyMessage
import app.db.AppExecutors
import app.db.ChatInfo
import app.db.ChatSqlManager
import app.receipt.ReadReceiptSender
import app.db.ConversationInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.upload.ImsPrefs
import repo.ChatRepository
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class ChatViewModel : BaseViewModel() {

    /**
     * Created on first use and kept for the life of this view model, so all calls below share one
     * repository.
     */
    private val repository: ChatRepository by lazy {
        ChatRepository()
    }

    val unreadCount = MutableLiveData<Int>()

    /**
     * Replaced as a whole by each loadMessages call with the stored messages of a session.
     */
    val messages = MutableLiveData<ArrayList<MyMessage>>()

    /**
     * Receives the rows returned by loadNewMessages, that is the repository's refreshLastMessage
     * result.
     */
    val historyMessages = MutableLiveData<ArrayList<MyMessage>>()

    /**
     * Receives the rows returned by loadMoreMessages, which are stored messages earlier than a
     * given one.
     */
    val newMessages = MutableLiveData<ArrayList<MyMessage>>()

    fun deleteMessage(
        sessionId: String,
        id: Any
    ) {
        // Runs on the IO dispatcher and posts nothing back, so observers only see the change after
        // a later load.
        viewModelScope.launch(Dispatchers.IO) { repository.deleteMessage(sessionId, id) }
    }

    fun deleteConversation(
        sessionId: String,
        conversationInfo: ConversationInfo
    ) {
        viewModelScope.launch(Dispatchers.IO) { repository.deleteConversation(sessionId, conversationInfo) }
    }

    // Removes the stored file message with this trace id and sends it again.
    fun resendFileMessage(
        traceId: String,
        conversationInfo: ConversationInfo,
        id: Long
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            val sessionId = conversationInfo.sessionId
            // The session id must be non-null: the !! throws inside the coroutine otherwise, and
            // nothing is resent.
            val list = repository.findMessagesByTraceId(sessionId!!, traceId)
            if (!list.isNullOrEmpty()) {
                // Only the first stored row with this trace id is used, and its content JSON is
                // read back as the bean that was sent.
                val msgBean = GsonUtils.fromJson(list[0].content, FileMsgBean::class.java)
                // deleteMessage starts its own IO coroutine, so the removal is not awaited and
                // runs alongside the send below.
                deleteMessage(conversationInfo.sessionId, id)
                repository.sendFile(msgBean, conversationInfo)
            }
        }
    }

    // Removes the stored video message with this trace id and sends it again.
    fun resendVideoMessage(
        traceId: String,
        conversationInfo: ConversationInfo,
        id: Long
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            val sessionId = conversationInfo.sessionId
            val list = repository.findMessagesByTraceId(sessionId!!, traceId)
            if (!list.isNullOrEmpty()) {
                // Video rows are stored as a RequestVideoMsgBean that holds both the video and the
                // thumbnail parts, which sendVideo takes separately.
                val msgBean = GsonUtils.fromJson(list[0].content, RequestVideoMsgBean::class.java)
                deleteMessage(conversationInfo.sessionId, id)
                val videoBean = msgBean.video
                val thumbnailBean = msgBean.thumbnail
                repository.sendVideo(videoBean, thumbnailBean, conversationInfo)
            }
        }
    }

    // Removes the stored voice message with this trace id and sends it again.
    fun resendVoiceMessage(
        traceId: String,
        conversationInfo: ConversationInfo,
        id: Long
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            val sessionId = conversationInfo.sessionId
            val list = repository.findMessagesByTraceId(sessionId!!, traceId)
            if (!list.isNullOrEmpty()) {
                val msgBean = GsonUtils.fromJson(list[0].content, VoiceMsgBean::class.java)
                deleteMessage(conversationInfo.sessionId, id)
                repository.sendVoice(msgBean, conversationInfo)
            }
        }
    }

    /**
     * Called when the server has answered the history query or pushed a message of this
     * conversation: the conversation is read, so its unread count is cleared and a read receipt
     * sent (the history is not queried again here).
     */
    fun syncMessages(sessionId: String, conversationInfo: ConversationInfo) {
        viewModelScope.launch(Dispatchers.IO) {
            // The unread tip for the session is cleared before the read receipt goes out, both on
            // the same IO coroutine.
            ChatSqlManager.clearTip(sessionId)
            ReadReceiptSender().sendReadReceipt(sessionId, conversationInfo)
        }
    }

    /** Asks the server for the conversation's latest messages (stored, then CHAT_QUERY_CHAT_LIST). */
    fun loadFirstPage(sessionId: String, conversationInfo: ConversationInfo) {
        viewModelScope.launch(Dispatchers.IO) { repository.requestHistory(sessionId, conversationInfo) }
    }

    fun loadMessages(sessionId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // The cast requires the repository to return an ArrayList, and a different list type
            // fails with a ClassCastException.
            val loadMessages = repository.loadMessages(sessionId) as ArrayList<ChatInfo>
            val messageList = toMyMessages(loadMessages)
            // LiveData.value may only be set on the main thread, so the converted list is handed
            // to a child coroutine on Main.
            launch(Dispatchers.Main) { messages.value = messageList }
        }
    }

    fun loadMoreMessages(chatInfo: MyMessage) {
        // viewModelScope is never null, so this block always runs; the trailing Unit just gives
        // the lambda a plain result.
        viewModelScope?.let {
            it.launch(Dispatchers.IO) {
                // The repository loads rows earlier than the given message, and the main-thread
                // child converts and posts them.
                val loadMessages = repository.loadMessagesBefore(chatInfo) as ArrayList<ChatInfo>
                launch(Dispatchers.Main) { newMessages.value = toMyMessages(loadMessages) }
            }
            Unit
        }
    }

    fun loadNewMessages(chatInfo: MyMessage) {
        viewModelScope?.let {
            it.launch(Dispatchers.IO) {
                // The rows after the given message are logged and then posted to historyMessages
                // on Main.
                val lastData = repository.refreshLastMessage(chatInfo) as ArrayList<ChatInfo>
                LogUtils.i("lastData$lastData")
                launch(Dispatchers.Main) { historyMessages.value = toMyMessages(lastData) }
            }

            Unit
        }
    }

    fun sendFileMessage(
        fileMsgBean: FileMsgBean,
        conversationInfo: ConversationInfo
    ) {
        viewModelScope.launch(Dispatchers.IO) { repository.sendFile(fileMsgBean, conversationInfo) }
    }

    fun sendImageMessage(
        context: Context,
        ossUrl: String,
        conversationInfo: ConversationInfo
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            val imageBean = ImageMsgBean()
            imageBean.url = ossUrl
            // Image size is filled in once the file has been loaded, then the image is sent.
            try {
                // submit().get() blocks this IO thread until Glide has the image as a local file,
                // downloaded or from its cache.
                val resource: File = Glide.with(context).asFile().load(ossUrl).submit().get()
                val srcPath = resource.absolutePath
                // If the download, the decode or the size read throws, the catch below logs it and
                // width, height and size stay unset.
                val bm: Bitmap = BitmapFactory.decodeFile(srcPath)
                val width = bm.width
                val height = bm.height
                val size = resource.length()
                println("Image width: ${width}px")
                println("Image height: ${height}px")
                println("Image size: $size bytes")
                imageBean.width = width
                imageBean.height = height
                imageBean.size = size
            } catch (e: Exception) {
                LogUtils.e(e)
            }
            // The image is sent whether or not measuring succeeded, so a failed load still sends a
            // bean with only the url.
            repository.sendImage(imageBean, conversationInfo)
        }
    }

    fun sendTextMessage(
        input: String,
        conversationInfo: ConversationInfo
    ) {
        viewModelScope.launch(Dispatchers.IO) { repository.sendText(input, conversationInfo) }
    }

    fun sendVideoMessage(
        videoBean: VideoMsgBean,
        thumbnailBean: VideoThumbnailBean,
        conversationInfo: ConversationInfo
    ) {
        viewModelScope.launch(Dispatchers.IO) { repository.sendVideo(videoBean, thumbnailBean, conversationInfo) }
    }

    fun sendVoiceMessage(
        msgBean: VoiceMsgBean,
        conversationInfo: ConversationInfo
    ) {
        viewModelScope.launch(Dispatchers.IO) { repository.sendVoice(msgBean, conversationInfo) }
    }

    fun updateConversation(
        sessionId: String,
        conversationInfo: ConversationInfo
    ) {
        viewModelScope.launch(Dispatchers.IO) { repository.updateConversation(sessionId, conversationInfo) }
    }

    /**
     * Maps each stored row to a MyMessage in the same order. The row's sender and content type
     * choose the message type, the JSON content fills path, duration, thumbnail and text, and the
     * common fields are copied after the branch.
     */
    fun toMyMessages(data: List<ChatInfo>?): ArrayList<MyMessage> {
        val messages = ArrayList<MyMessage>()
        // Null and empty input both give a fresh empty list.
        if (data.isNullOrEmpty()) return ArrayList()
        for (index in 0..<data.size) {
            // These defaults stay for any type not matched below, in either branch, so such a row
            // shows as received text with empty content.
            var messageType: IMessage.MessageType = IMessage.MessageType.RECEIVE_TEXT
            var content = ""
            val myMessage = MyMessage()
            // Rows from anyone but the logged-in user get RECEIVE_ types, and the user's own rows
            // get SEND_ types in the else branch.
            if (data[index].fromId != ImsPrefs.instance.userId) {
                if (data[index].type == MsgContentType.TEXT.value) {
                    messageType = IMessage.MessageType.RECEIVE_TEXT
                    content = GsonUtils.fromJson(data[index].content, TextMsgBean::class.java).text
                } else if (data[index].type == MsgContentType.IMAGE.value) {
                    messageType = IMessage.MessageType.RECEIVE_IMAGE
                    try {
                        val imageBean = GsonUtils.fromJson(
                            data[index].content,
                            ImageMsgBean::class.java
                        )
                        myMessage.setMediaFilePath(imageBean.url)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // A content string that fails to parse as an image is logged, and the
                        // message keeps the receive-image type without a media path.
                        LogUtils.i("图片消息" + data[index].content)
                    }
                } else if (data[index].type == MsgContentType.VOICE.value) {
                    messageType = IMessage.MessageType.RECEIVE_VOICE
                    try {
                        val voiceBean = GsonUtils.fromJson(
                            data[index].content,
                            VoiceMsgBean::class.java
                        )
                        myMessage.setMediaFilePath(voiceBean.url)
                        // A missing duration becomes 0, and a missing name becomes empty text on
                        // the next line.
                        myMessage.setDuration(voiceBean.duration ?: 0)
                        content = voiceBean.name ?: ""
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else if (data[index].type == MsgContentType.VIDEO.value) {
                    messageType = IMessage.MessageType.RECEIVE_VIDEO
                    try {
                        val videoBean = GsonUtils.fromJson(
                            data[index].content,
                            RequestVideoMsgBean::class.java
                        )
                        // Video and thumbnail are both optional, and a missing part leaves the
                        // media path, duration or thumbnail unset.
                        videoBean?.video?.let { video ->
                            myMessage.setMediaFilePath(video.url)
                            myMessage.setDuration(video.duration)
                        }
                        videoBean?.thumbnail?.let { thumbnail ->
                            myMessage.setThumbnail(thumbnail.url)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else if (data[index].type == MsgContentType.FILE.value) {
                    messageType = IMessage.MessageType.RECEIVE_FILE
                    try {
                        val fileBean = GsonUtils.fromJson(
                            data[index].content,
                            FileMsgBean::class.java
                        )
                        myMessage.setMediaFilePath(fileBean.url)
                        // The file size travels in the duration field, and a missing size becomes
                        // 0; the file name becomes the text.
                        myMessage.setDuration(fileBean.size ?: 0)
                        content = fileBean.name ?: ""
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else if (data[index].type == MsgContentType.CUSTOM.value) {
                    // Custom messages carry only their type here, and their text stays empty.
                    messageType = IMessage.MessageType.RECEIVE_CUSTOM
                }
            } else {
                if (data[index].type == MsgContentType.TEXT.value) {
                    messageType = IMessage.MessageType.SEND_TEXT
                    content = GsonUtils.fromJson(data[index].content, TextMsgBean::class.java).text
                } else if (data[index].type == MsgContentType.IMAGE.value) {
                    messageType = IMessage.MessageType.SEND_IMAGE
                    try {
                        val imageBean = GsonUtils.fromJson(
                            data[index].content,
                            ImageMsgBean::class.java
                        )
                        myMessage.setMediaFilePath(imageBean.url)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else if (data[index].type == MsgContentType.VOICE.value) {
                    messageType = IMessage.MessageType.SEND_VOICE
                    try {
                        val voiceBean = GsonUtils.fromJson(
                            data[index].content,
                            VoiceMsgBean::class.java
                        )
                        myMessage.setMediaFilePath(voiceBean.url)
                        myMessage.setDuration(voiceBean.duration ?: 0)
                        content = voiceBean.name ?: ""
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else if (data[index].type == MsgContentType.VIDEO.value) {
                    messageType = IMessage.MessageType.SEND_VIDEO
                    try {
                        val videoBean = GsonUtils.fromJson(
                            data[index].content,
                            RequestVideoMsgBean::class.java
                        )
                        videoBean?.video?.let { video ->
                            myMessage.setMediaFilePath(video.url)
                            myMessage.setDuration(video.duration)
                        }
                        videoBean?.thumbnail?.let { thumbnail ->
                            myMessage.setThumbnail(thumbnail.url)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else if (data[index].type == MsgContentType.FILE.value) {
                    messageType = IMessage.MessageType.SEND_FILE
                    try {
                        val fileBean = GsonUtils.fromJson(
                            data[index].content,
                            FileMsgBean::class.java
                        )
                        myMessage.setMediaFilePath(fileBean.url)
                        myMessage.setDuration(fileBean.size ?: 0)
                        content = fileBean.name ?: ""
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else if (data[index].type == MsgContentType.CUSTOM.value) {
                    messageType = IMessage.MessageType.SEND_CUSTOM
                }
            }
            myMessage.setType(messageType)
            myMessage.setText(content)
            // The label is computed against serverTimestamp, so it depends on the last
            // updateTimestamp call.
            myMessage.setTimeString(formatTime(data[index].timeStamp))
            myMessage.setSessionId(data[index].sessionId)
            myMessage.setMessageIndex(data[index].messageIndex)
            myMessage.setOriginTraceId(data[index].originTraceId)
            myMessage.setExtra(data[index].extra)
            myMessage.setState(data[index].state)
            myMessage.setUserInfo(
                DefaultUser(
                    data[index].fromId,
                    data[index].fromNickname,
                    data[index].fromAvatar
                )
            )
            // The stored chat id becomes the message id, which deleteMessage and the load-before
            // and load-after calls can later key on.
            myMessage.setId(data[index].chatId)
            messages.add(myMessage)
        }
        return messages
    }

    /**
     * Holds the construction time until updateTimestamp sets a server time, and it is the
     * reference for every label that formatTime builds.
     */
    private var serverTimestamp: Long = System.currentTimeMillis()

    fun updateTimestamp(timeStamp: Long) {
        this.serverTimestamp = timeStamp
    }

    /**
     * Builds an optional date prefix, then a word for the part of the day, a tab and a 12-hour
     * clock time. For example, a message at 15:30 on the same day as the server time gives the
     * afternoon word 下午, a tab and 03:30.
     */
    fun formatTime(timeStamp: Long): String {
        LogUtils.i("serverTimestamp:$serverTimestamp")
        val builder = StringBuffer()
        // The formats are built on each call with the default locale and time zone, so labels
        // follow the device's zone.
        val dayFormat1 = SimpleDateFormat("yyyy")
        val dayFormat2 = SimpleDateFormat("yyyy年MM月dd日 ")
        val dayFormat3 = SimpleDateFormat("MM月dd日 ")

        val timeYear = dayFormat1.format(timeStamp)
        val currentYear = dayFormat1.format(serverTimestamp)
        // A message from an earlier year than the server time gets the full year, month and day
        // prefix, and the day count below is skipped.
        if (timeYear.toInt() < currentYear.toInt()) {
            builder.append(dayFormat2.format(timeStamp))
        } else {
            // Whole calendar days from the message date to the server date, both cut to local
            // midnight. For example, 23:50 on one day against 00:10 on the next gives 1, so it is
            // shown as yesterday. A value of 0, or less for a message newer than the server clock,
            // adds no date prefix, and more than 1 adds month and day.
            val days = daysBetween(Date(timeStamp), Date(serverTimestamp))
            try {
                if (days > 1) {
                    builder.append(dayFormat3.format(timeStamp))
                } else if (days == 1) {
                    builder.append("昨天 ")
                }
            } catch (e: Exception) {
                e.printStackTrace()
                LogUtils.i("getFitTimeSpan error:$days  |||${e.message}")
            }
        }


        // Formatting with HH and taking the part after the space gives the 24-hour hour, from 0 to
        // 23.
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH")
        // hh is the 12-hour clock, so 15:30 prints as 03:30, and only the period word tells
        // morning from afternoon.
        val minuteFormat = SimpleDateFormat("hh:mm")
        val date = simpleDateFormat.format(timeStamp)
        val hour = date.split(" ")[1].toInt()

        // The ranges split the day into 18–23 evening, 14–17 afternoon, 12–13 noon, 6–11 morning
        // and 0–5 early morning; each hour falls in exactly one of them.
        if (18 <= hour && hour < 24) {
            builder.append("晚上")
        } else if (14 <= hour && hour < 18) {
            builder.append("下午")
        } else if (12 <= hour && hour < 14) {
            builder.append("中午")
        } else if (6 <= hour && hour < 12) {
            builder.append("上午")
        } else if (0 <= hour && hour < 6) {
            builder.append("凌晨")
        }
        builder.append("\t")
        builder.append(minuteFormat.format(timeStamp))
        return builder.toString()
    }

    fun daysBetween(startDate: java.util.Date, endDate: java.util.Date): Int {
        // Calendar.getInstance uses the default time zone, so midnight here is local midnight, the
        // same zone formatTime formats in.
        val start = Calendar.getInstance()
        start.time = startDate
        start[Calendar.HOUR_OF_DAY] = 0
        start[Calendar.MINUTE] = 0
        start[Calendar.SECOND] = 0
        start[Calendar.MILLISECOND] = 0

        val end = Calendar.getInstance()
        end.time = endDate
        end[Calendar.HOUR_OF_DAY] = 0
        end[Calendar.MINUTE] = 0
        end[Calendar.SECOND] = 0
        end[Calendar.MILLISECOND] = 0

        // Both ends are set to local midnight first, so the millisecond gap counts whole days, and
        // the gap is rounded to the nearest day so a shorter or longer day still counts as one.
        // For example, with one day being 86,400,000 ms, two midnights three days apart give 3.
        return Math.round((end.time.time - start.time.time) / (1000.0 * 60 * 60 * 24)).toInt()
    }

    // Updates the conversation's last message preview on the disk executor.
    fun saveLastMessage(myMessage: MyMessage) {
        // A new AppExecutors is built on each call, and the work runs on its disk executor, off
        // the caller's thread.
        AppExecutors().diskIO.execute { refreshConversationLastMessage(myMessage) }
    }

    companion object {
        /**
         * Kept in the companion because it reads and writes only through ChatSqlManager and
         * touches no view model state.
         */
        private fun refreshConversationLastMessage(myMessage: MyMessage) {
            val sqlManager = ChatSqlManager
            // Only the newest stored row of the session is read, and the first conversation row
            // for the session is the one updated.
            val chatInfos = sqlManager.getLatestChats(myMessage.sessionId, 1)
            val conversationInfos = sqlManager.getConversations(myMessage.sessionId)
            // If either the session has no messages or no conversation row exists, nothing is
            // written.
            if (!chatInfos.isNullOrEmpty() && !conversationInfos.isNullOrEmpty()) {
                val conversationInfo = conversationInfos[0]
                val chatInfo = chatInfos[0]
                // A type outside the six matched here leaves the preview empty; text shows its
                // content, and the others show a bracketed label.
                var displayText = ""
                if (chatInfo.type == MsgContentType.TEXT.value) {
                    displayText = GsonUtils.fromJson(chatInfo.content, TextMsgBean::class.java).text
                } else if (chatInfo.type == MsgContentType.VOICE.value) {
                    displayText = "[语音]"
                } else if (chatInfo.type == MsgContentType.VIDEO.value) {
                    displayText = "[视频]"
                } else if (chatInfo.type == MsgContentType.IMAGE.value) {
                    displayText = "[图片]"
                } else if (chatInfo.type == MsgContentType.FILE.value) {
                    displayText = "[文件]"
                } else if (chatInfo.type == MsgContentType.CUSTOM.value) {
                    displayText = "[自定义消息]"
                }
                conversationInfo.lastMsgText = displayText
                // The conversation's time comes from the newest row, so the list order follows the
                // latest stored message.
                conversationInfo.lastTimestamp = chatInfo.timeStamp
                sqlManager.saveConversation(conversationInfo)
            }
        }
    }
}
