/*
 * Builds outgoing chat frames as AppMessage objects, each holding a trace type and a JSON content
 * string, and hands every one to the MessageClient singleton through dispatchMessage. The two send
 * methods first write a local ChatInfo row marked as outgoing. They wait for the asynchronous
 * insert to finish, post a CHAT_SEND_MSG event, and only then transmit, so the row exists before
 * the frame leaves. The other methods build request frames for session history, the conversation
 * list, new conversations and session requests, which skip storage and dispatch at once.
 */
package app.chat

import app.db.ChatInfo
import app.db.ChatSqlManager
import app.event.EventBusUtil
import app.im.MessageClient
import app.listener.MessageCallback
import app.upload.ImsPrefs
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.belletor.kulaims.bean.AppMessage
import com.belletor.kulaims.bean.BaseMsgBean
import com.belletor.kulaims.bean.VideoThumbnailBean

object ChatMessageSender {

    fun sendBodyMessage(
        mTraceType: Int, toSessionId: String, mToId: String?, mToNickname: String?,
        mToAvatar: String?, contentType: Int?, messageBody: BaseMsgBean?, listener: MessageCallback?, joinResend: Boolean
    ) {

        // The outer map becomes the frame content. The body is serialized first and nested under
        // payload as a JSON string, so a receiver must decode payload a second time.
        val payloadMap = HashMap<String, Any?>()
        val payloadContent = GsonUtils.toJson(messageBody)

        // With a null body the payload key is left out of the frame, but payloadContent is still
        // computed and stored as the row's content.
        if (messageBody != null) {
            payloadMap["payload"] = payloadContent

        }
        payloadMap["toSessionId"] = toSessionId
        payloadMap["nickname"] = mToNickname
        payloadMap["avatar"] = mToAvatar
        payloadMap["type"] = contentType

        val content = GsonUtils.toJson(payloadMap)

        val appMessage = AppMessage()
        appMessage.traceType = mTraceType
        appMessage.content = content
        // contentLength is String.length, a count of UTF-16 chars rather than encoded bytes.
        appMessage.contentLength = content.length

        val chatInfo = ChatInfo()
        // Timestamp and trace id are copied from the AppMessage so the stored row and the sent
        // frame share one trace id, which complete() uses to find the row again.
        chatInfo.timeStamp = appMessage.timestamp
        chatInfo.fromId = ImsPrefs.userId
        chatInfo.fromNickname = ImsPrefs.nickname
        chatInfo.fromAvatar = ImsPrefs.avatar
        chatInfo.toId = mToId
        chatInfo.toNickname = mToNickname
        chatInfo.toAvatar = mToAvatar
        chatInfo.originTraceId = appMessage.traceId
        chatInfo.content = payloadContent
        // A null contentType throws here, before anything is stored or sent.
        chatInfo.type = contentType!!
        chatInfo.receiver = 0 //发送标志
        chatInfo.sessionId = toSessionId

        ChatSqlManager.insertChatAsync(chatInfo,
            toSessionId,
            object : ChatSqlManager.SqExecuteListener {

                override fun complete() {
                    // Re-reads the rows that match this trace id, so the event carries what was
                    // stored rather than the in-memory object.
                    val list = ChatSqlManager.findChatsByTraceId(
                        toSessionId,
                        chatInfo.originTraceId
                    )
                    LogUtils.i("插入后查询：$list")
                    //发布数据库修改事件
                    EventBusUtil.post(
                        "CHAT_SEND_MSG",
                        0, 0, list
                    )
                    // Sending waits for the insert callback; if complete() is never called, the
                    // frame is never dispatched.
                    dispatchMessage(appMessage, listener, joinResend)
                }
            })
    }

    fun sendVideoMessage(
        mTraceType: Int, toSessionId: String, mToId: String?, mToNickname: String?,
        mToAvatar: String?, contentType: Int?, messageBody: BaseMsgBean?,
        thumbnailBody: VideoThumbnailBean?, listener: MessageCallback?, joinResend: Boolean
    ) {

        // Video and thumbnail beans are nested under their own keys. Unlike sendBodyMessage, the
        // frame carries no nickname or avatar.
        val msgMap = HashMap<String, Any>()

        if (messageBody != null) {
            msgMap["video"] = messageBody
        }

        if (thumbnailBody != null) {
            msgMap["thumbnail"] = thumbnailBody
        }

        val payloadMap = HashMap<String, Any?>()
        payloadMap["payload"] = GsonUtils.toJson(msgMap)
        payloadMap["toSessionId"] = toSessionId
        payloadMap["type"] = contentType
        val content = GsonUtils.toJson(payloadMap)

        val appMessage = AppMessage()
        appMessage.traceType = mTraceType
        appMessage.content = content
        appMessage.contentLength = content.length

        val chatInfo = ChatInfo()
        chatInfo.timeStamp = appMessage.timestamp
        chatInfo.fromId = ImsPrefs.userId
        chatInfo.fromNickname = ImsPrefs.nickname
        chatInfo.fromAvatar = ImsPrefs.avatar
        chatInfo.toId = mToId
        chatInfo.toNickname = mToNickname
        chatInfo.toAvatar = mToAvatar
        chatInfo.originTraceId = appMessage.traceId
        // The row's content is the same JSON as the frame's payload, serialized again from msgMap.
        chatInfo.content = GsonUtils.toJson(msgMap)
        chatInfo.type = contentType!!
        chatInfo.receiver = 0 //发送标志
        chatInfo.sessionId = toSessionId

        ChatSqlManager.insertChatAsync(chatInfo,
            toSessionId,
            object : ChatSqlManager.SqExecuteListener {

                override fun complete() {
                    //发布数据库修改事件
                    EventBusUtil.post(
                        "CHAT_SEND_MSG",
                        0, 0, chatInfo
                    )

                    dispatchMessage(appMessage, listener, joinResend)
                }
            })
    }

    /**
     * 拉取聊天会话内容
     *
     * @param sessionId  会话ID
     * @param mTraceType  消息类型，默认为 [AppMessage.TraceType.QUERY_CHAT_LIST]
     * @param listener 发送结果
     */
    fun requestSessionInfo(
        sessionId: String, mTraceType: Int = AppMessage.TraceType.QUERY_CHAT_LIST.value, listener: MessageCallback? = null,
        joinResend: Boolean = false
    ) {

        // The frame body is just the session id, e.g. {"sessionId":"abc"}, and no local row is
        // written.
        val payloadMap = HashMap<String, Any>()
        payloadMap["sessionId"] = sessionId
        val content = GsonUtils.toJson(payloadMap)
        val appMessage = AppMessage()
        appMessage.traceType = mTraceType
        appMessage.content = content
        appMessage.contentLength = content.length

        dispatchMessage(appMessage, listener, joinResend)
    }

    /**
     * 拉取会话列表
     * @param listener 发送结果
     */
    fun queryConversationList(
        size: Int = 100,
        listener: MessageCallback? = null,
        joinResend: Boolean = false
    ) {
        val payloadMap = HashMap<String, Any>()
        // With the default size the content is {"size":100} and contentLength is 12.
        payloadMap["size"] = size
        val content = GsonUtils.toJson(payloadMap)
        val appMessage = AppMessage()
        appMessage.traceType = AppMessage.TraceType.CONVERSATION.value
        appMessage.content = content
        appMessage.contentLength = content.length
        dispatchMessage(appMessage, listener, joinResend)
    }

    /**
     * 创建单聊会话
     *
     * @param toId       接收者ID
     * @param toNickname 接收者昵称
     * @param listener   发送结果
     */
    fun createSingleConversation(
        toId: String?,
        toAvatar: String?,
        toNickname: String?,
        ticket: String,
        targetSystemId: String? = null,
        sessionType: Int = AppMessage.SessionType.SINGLE.value,
        listener: MessageCallback? = null,
        joinResend: Boolean = false
    ) {

        val payloadMap = HashMap<String, Any?>()
        // toString() turns a null toId into the text "null" rather than dropping the key.
        payloadMap["toId"] = toId.toString()
        payloadMap["toHeadImage"] = toAvatar
        payloadMap["toNickname"] = toNickname
        payloadMap["ticket"] = ticket
        payloadMap["sessionType"] = sessionType
        // toUserSystemId is sent only when targetSystemId is neither null nor empty.
        if (!targetSystemId.isNullOrEmpty()) {
            payloadMap["toUserSystemId"] = targetSystemId
        }
        val content = GsonUtils.toJson(payloadMap)
        val appMessage = AppMessage()
        appMessage.traceType = AppMessage.TraceType.CREATE_SINGLE_CONVERSATION.value
        appMessage.content = content
        appMessage.contentLength = content.length
        dispatchMessage(appMessage, listener, joinResend)
    }

    fun createCustomerServiceConversation(
        listener: MessageCallback? = null,
        joinResend: Boolean = false
    ) {
        val payloadMap = HashMap<String, Any?>()
        // An empty map serializes to {}, so the frame carries only its trace type, with
        // contentLength 2.
        val content = GsonUtils.toJson(payloadMap)
        val appMessage = AppMessage()
        appMessage.traceType = AppMessage.TraceType.CUSTOMER_SERVICE_CREATE_CONVERSATION.value
        appMessage.content = content
        appMessage.contentLength = content.length
        dispatchMessage(appMessage, listener, joinResend)
    }

    fun sendSessionRequest(
        sessionId: String,
        mTraceType: Int = AppMessage.TraceType.MSG_READ_RECEIPT.value, listener: MessageCallback? = null,
        joinResend: Boolean = true
    ) {
        val payloadMap = HashMap<String, Any?>()
        payloadMap["sessionId"] = sessionId
        val content = GsonUtils.toJson(payloadMap)
        val appMessage = AppMessage()
        appMessage.traceType = mTraceType
        appMessage.content = content
        appMessage.contentLength = content.length
        dispatchMessage(appMessage, listener, joinResend)
    }

    /**
     * The listener that hears every frame the server sends over the app's connection.
     */
    fun register(listener: MessageCallback?) {
        // Registration goes straight to the MessageClient singleton; this object keeps no listener
        // of its own.
        MessageClient.getInstance().register(listener)
    }

    private fun dispatchMessage(
        message: AppMessage, listener: MessageCallback?, joinResend: Boolean
    ) {
        // Every frame built here leaves through this one call, with listener and joinResend passed
        // on unchanged.
        MessageClient.getInstance().sendMessage(message, listener, joinResend)
    }
}
