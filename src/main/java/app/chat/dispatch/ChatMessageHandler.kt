/*
 * Turns incoming AppMessage packets into local chat storage and UI events. dispatch picks a branch
 * by traceType, URL-decodes the JSON content in most branches, parses it with the shared gson into
 * MsgContentBody or SessionBean, and fills ConversationInfo and ChatInfo rows. Those rows go to
 * ChatSqlManager's async save, insert and update calls, and EventBusUtil.post then notifies
 * listeners under a string key such as CHAT_PUSH or CHAT_CONVERSATION. Where a conversation and
 * its message are both written, the message row is built inside the completion callback of the
 * conversation save, so the conversation save is started first. handleSendMsgTrace is a separate
 * entry point that marks a sent message as failed.
 */
package app.chat.dispatch

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.EncodeUtils
import com.belletor.kulaims.bean.AppMessage
import com.belletor.kulaims.bean.AppMessage.MsgContentType
import com.belletor.kulaims.bean.AppMessage.SessionType
import com.belletor.kulaims.bean.MsgContentBody
import com.belletor.kulaims.bean.MsgContentBody.SessionMarkType
import com.belletor.kulaims.bean.TextMsgBean
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import app.db.ChatInfo
import app.db.ChatSqlManager
import app.db.ConversationInfo
import app.db.MessageData
import app.upload.ImsPrefs
import app.event.EventBusUtil

/**
 * Holds no state other than the gson field, so every branch of dispatch works only on the message
 * passed in and on ChatSqlManager.
 */
class ChatMessageHandler {
    @JvmField
    var gson = Gson()//获取对象变json:gson.toJson(对象)；获取json数据对象:gson.fromJson(json,对象.class)；获取json数组对象:gson.fromJson(json, new TypeToken<对象>(){}.getType());

    /**
     * A null msg gives a null subject, which matches no TraceType value and falls into the empty
     * else branch, so nothing is stored or posted. In every other branch msg is non-null.
     */
    fun dispatch(msg: AppMessage?) {
        when (msg?.traceType) {
            //会话列表
            AppMessage.TraceType.CONVERSATION.value -> {
                // Only an empty string stops here. A null content becomes the text "null" through
                // Kotlin's nullable toString, so it passes this check and is left to the parser
                // and the catch below.
                val length = msg.content.toString().length
                if (length == 0) {
                    return
                }
                // Content arrives URL-encoded, so it is decoded before the literal comparison with
                // "[]" and before parsing.
                val dataStr = EncodeUtils.urlDecode(msg.content.toString())
                // An empty session list still notifies listeners, with the raw message, so the UI
                // can refresh. It returns without touching the database.
                if (dataStr == "[]") {
                    EventBusUtil.post("CHAT_CONVERSATION", msg.traceType, msg.code, msg)
                    return
                }
                try {
                    // If this parse fails, control jumps to the catch below. No session is saved,
                    // and CHAT_CONVERSATION is not posted, because that post is inside the same
                    // try.
                    val msgContentBody: MsgContentBody =
                        gson.fromJson(dataStr.toString(), MsgContentBody::class.java)
                    // A null sessionVOS skips the loop entirely, but the CHAT_CONVERSATION post
                    // after it still runs.
                    var sessionVOS: ArrayList<MsgContentBody.SessionBean>? = msgContentBody.sessionVOS
                    LogUtils.i("会话 sessionList size${sessionVOS?.size}")
                    sessionVOS?.run {
                        // Sessions are handled in list order. System-marked sessions are saved
                        // with their last message, and all others get only a conversation row.
                        for (i in 0 until this.size) {
                            val data = this[i]
                            val lastMessage = data.lastMessage
                            /**
                             * 系统消息处理
                             */
                            if (this[i].systemSessionMark?.isNotEmpty() == true) {
                                // A system session without a last message is skipped, so the loop
                                // goes on with the later sessions.
                                if (lastMessage == null) {
                                    continue
                                }
                                // The system payload must parse as MessageData. If it does not,
                                // the exception leaves the loop for the outer catch, so later
                                // sessions in the list are not saved and the event is not posted.
                                val messageData = gson.fromJson(lastMessage.payload, MessageData::class.java)
                                val conversationInfo = ConversationInfo()
                                // System sessions take their timestamp from the last message's
                                // createTimeStamp, while ordinary sessions below use the session's
                                // updateTimeStamp.
                                conversationInfo.lastTimestamp = lastMessage.createTimeStamp
                                // flag keeps the raw system mark, so the stored row can be told
                                // apart from ordinary sessions.
                                conversationInfo.flag = data.systemSessionMark
                                conversationInfo.fromAvatar = data.fromAvatar
                                conversationInfo.fromId = data.fromId
                                conversationInfo.fromNickname = data.fromNickname
                                conversationInfo.sessionId = data.id

                                // Each known mark sets its own custom traceType. The default title
                                // is set only when fromNickname is null or empty, and title is
                                // never set to the nickname on this path. An unknown mark leaves
                                // both traceType and title at the ConversationInfo defaults.
                                when (data.systemSessionMark) {
                                    SessionMarkType.SYSTEM.value -> {
                                        conversationInfo.traceType = AppMessage.TraceType.CUSTOM_TRACE_TYPE_SYSTEM_MSG.value
                                        if (data.fromNickname.isNullOrEmpty()) {
                                            conversationInfo.title = "系统通知"
                                        }
                                    }
                                    SessionMarkType.EQUIPMENT.value -> {
                                        conversationInfo.traceType = AppMessage.TraceType.CUSTOM_TRACE_TYPE_DEVICE_MSG.value
                                        if (data.fromNickname.isNullOrEmpty()) {
                                            conversationInfo.title = "设备消息"
                                        }
                                    }
                                    SessionMarkType.ORDER.value -> {
                                        conversationInfo.traceType = AppMessage.TraceType.CUSTOM_TRACE_TYPE_ORDER_MSG.value
                                        if (data.fromNickname.isNullOrEmpty()) {
                                            conversationInfo.title = "订单消息"
                                        }
                                    }
                                    SessionMarkType.OFFICIAL.value -> {
                                        conversationInfo.traceType = AppMessage.TraceType.CUSTOM_TRACE_TYPE_OFFICIAL_MSG.value
                                        if (data.fromNickname.isNullOrEmpty()) {
                                            conversationInfo.title = "官方公告"
                                        }
                                    }
                                    SessionMarkType.PREFERENTIAL.value -> {
                                        conversationInfo.traceType = AppMessage.TraceType.CUSTOM_TRACE_TYPE_PREFERENTIAL_MSG.value
                                        if (data.fromNickname.isNullOrEmpty()) {
                                            conversationInfo.title = "优惠活动"
                                        }
                                    }
                                    SessionMarkType.EMERGENT.value -> {
                                        conversationInfo.traceType = AppMessage.TraceType.CUSTOM_TRACE_TYPE_EMERGENT_MSG.value
                                        if (data.fromNickname.isNullOrEmpty()) {
                                            conversationInfo.title = "紧急通知"
                                        }
                                    }
                                }

                                // The preview text for system sessions is messageData.msgContent,
                                // not the type-based placeholder used for ordinary sessions.
                                conversationInfo.lastMsgText = messageData.msgContent
                                // tip holds the unread count. When unreadCount is null, tip keeps
                                // its default.
                                data.unreadCount?.let { conversationInfo.tip = it.toInt() }
                                // The chat row is built only in complete(), so the conversation
                                // save is started before the message save. The callback captures
                                // this iteration's data and lastMessage values, so each session's
                                // callback writes its own message.
                                ChatSqlManager.instance.saveConversationAsync(conversationInfo, object : ChatSqlManager.SqExecuteListener {
                                    override fun complete() {
                                        //会话保存后再保存最后一条消息
                                        val chatInfo = ChatInfo()
                                        chatInfo.timeStamp = lastMessage.createTimeStamp
                                        chatInfo.fromId = lastMessage.fromId
                                        chatInfo.fromNickname = data.fromNickname
                                        chatInfo.fromAvatar = data.fromAvatar
                                        chatInfo.content = lastMessage.payload
                                        lastMessage.type?.let { chatInfo.type = it }
                                        lastMessage.messageIndex?.let { chatInfo.messageIndex = it }
                                        // receiver is 1 when the sender is someone other than the
                                        // logged-in user and 0 for the user's own message. For
                                        // example, a fromId equal to ImsPrefs userId gives 0.
                                        if (chatInfo.fromId != ImsPrefs.instance.userId) {
                                            chatInfo.receiver = 1
                                        } else {
                                            chatInfo.receiver = 0
                                        }
                                        chatInfo.sessionId = lastMessage.sessionId
                                        // Messages taken from the server list are stored with
                                        // state 1, the same value the send response uses for a
                                        // successful send.
                                        chatInfo.state = 1
                                        // sessionId and messageIndex must both be present, because
                                        // the !! operators throw on null.
                                        ChatSqlManager.instance.saveChatAsync(chatInfo, lastMessage.sessionId!!, lastMessage.messageIndex!!)
                                    }
                                })
                                //系统消息处理完，继续下一条
                                continue
                            }


                            //仅处理普通消息，系统消息前面已经处理
                            val msg = when (lastMessage?.type) {
                                // Only TEXT payloads are parsed again to get a preview text. Known
                                // media types get a bracketed placeholder, and any other type, or a
                                // TEXT payload that does not parse, gets an empty string, so the
                                // later sessions are still saved. The same mapping is used at 200
                                // and 340.
                                MsgContentType.TEXT.value -> try {
                                    // GsonUtils parses the TEXT payload into TextMsgBean and uses
                                    // its text field as the preview.
                                    GsonUtils.fromJson(lastMessage.payload, TextMsgBean::class.java).text
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    ""
                                }
                                MsgContentType.VOICE.value -> "[语音]"
                                MsgContentType.VIDEO.value -> "[视频]"
                                MsgContentType.IMAGE.value -> "[图片]"
                                MsgContentType.FILE.value -> "[文件]"
                                MsgContentType.CUSTOM.value -> "[自定义消息]"
                                else -> {
                                    ""
                                }
                            }

                            //会话信息
                            val conversationInfo = ConversationInfo()
                            // For ordinary sessions the title is the sender nickname, unlike
                            // system sessions, where it is a fixed label or left unset.
                            conversationInfo.fromAvatar = data.fromAvatar
                            conversationInfo.fromId = data.fromId
                            conversationInfo.fromNickname = data.fromNickname
                            conversationInfo.sessionId = data.id
                            conversationInfo.title = data.fromNickname
                            // Here msg is the preview String declared above, which shadows the
                            // AppMessage parameter inside the loop body only. The
                            // CHAT_CONVERSATION post after the loop still refers to the
                            // AppMessage.
                            conversationInfo.lastMsgText = msg
                            // lastMsgType, lastTimestamp and tip keep their defaults when the
                            // matching server field is null.
                            lastMessage?.type?.let { conversationInfo.lastMsgType = it }
                            // updateTimeStamp is converted with toLong. For ordinary sessions this
                            // is the value the list is timed by.
                            data.updateTimeStamp?.let { conversationInfo.lastTimestamp = it.toLong() }
                            data.unreadCount?.let { conversationInfo.tip = it }
                            // Only SINGLE and CUSTOMER_SERVICE sessions get a traceType. Any other
                            // session type is saved with the default traceType.
                            when (data.type) {
                                SessionType.SINGLE.value -> {
                                    conversationInfo.traceType = AppMessage.TraceType.CREATE_SINGLE_CONVERSATION.value
                                }
                                SessionType.CUSTOMER_SERVICE.value -> {
                                    conversationInfo.traceType = AppMessage.TraceType.CUSTOMER_SERVICE_CREATE_CONVERSATION.value
                                }
                            }
                            // Ordinary sessions store only the conversation row, with no listener,
                            // so their last message is not written to the chat table from this
                            // list.
                            ChatSqlManager.instance.saveConversationAsync(conversationInfo)
                        }
                    }
                    // Posted once the conversations are stored: the disk thread runs the saves
                    // above first.
                    ChatSqlManager.instance.executors.diskIO.execute { EventBusUtil.post("CHAT_CONVERSATION", msg.traceType, msg.code, msg) }
                } catch (e: Exception) {
                    // A parse failure anywhere in the list lands here and is only logged. Sessions
                    // already handed to saveConversationAsync before the failure stay queued.
                    e.printStackTrace()
                    LogUtils.i("error:" + e.message)
                }
            }

            //发送消息响应
            AppMessage.TraceType.SEND_MSG.value,
            AppMessage.TraceType.CUSTOMER_SERVICE_SEND_MSG.value -> {
                // The response code decides the stored state: 1 when responseSuccess accepts it, 2
                // otherwise. For example, a failed code marks the pending message with state 2.
                val state = if (msg.responseSuccess(msg.code)) {
                    1
                } else {
                    2
                }
                // An empty body returns before any update, so the local message keeps whatever
                // state it had before the response.
                if (msg.content.toString().isEmpty()) {
                    return
                }
                val dataStr = EncodeUtils.urlDecode(msg.content.toString())
                try {
                    // Both send-response trace types share this path and decode the content before
                    // parsing.
                    val body = gson.fromJson(dataStr.toString(), MsgContentBody::class.java)

                    //单聊/群聊状态修改响应处理
                    ChatSqlManager.instance.updateStateAsync(
                            body.sessionId!!,
                            msg.traceId,
                            state,
                            body.messageIndex!!,
                            object : ChatSqlManager.SqExecuteListener {
                                // CHAT_SEND_MSG_RESPONSE is posted only after the state update
                                // reports completion. The msg used here is still the AppMessage,
                                // because the String msg below is declared later in the block.
                                override fun complete() {
                                    EventBusUtil.post("CHAT_SEND_MSG_RESPONSE", msg.traceType, msg.code, msg)
                                }
                            }
                    )

                    //会话消息处理
                    val msg = when (body.type) {
                        // This TEXT parse is not wrapped in its own try. A payload that fails to
                        // parse goes to the outer catch after updateStateAsync was already
                        // started, so the state change still proceeds but the conversation preview
                        // is not saved.
                        MsgContentType.TEXT.value -> GsonUtils.fromJson(body.payload, TextMsgBean::class.java).text
                        MsgContentType.VOICE.value -> "[语音]"
                        MsgContentType.VIDEO.value -> "[视频]"
                        MsgContentType.IMAGE.value -> "[图片]"
                        MsgContentType.FILE.value -> "[文件]"
                        MsgContentType.CUSTOM.value -> "[自定义消息]"
                        else -> {
                            ""
                        }
                    }

                    //将消息封装成会话实体对象
                    val conversationInfo = ConversationInfo()
                    // Only the session id and the last-message fields are filled. Sender, title
                    // and traceType stay at the ConversationInfo defaults in the row passed to
                    // saveConversationAsync.
                    conversationInfo.sessionId = body.sessionId
                    conversationInfo.lastMsgText = msg
                    body.type?.let { conversationInfo.lastMsgType = it }
                    // createTimeStamp is converted with toLong. When it is null, lastTimestamp
                    // keeps its default.
                    body.createTimeStamp?.let { conversationInfo.lastTimestamp = it.toLong() }

                    //插入或更新到数据库
                    ChatSqlManager.instance.saveConversationAsync(conversationInfo)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            //消息已读标识
            AppMessage.TraceType.MSG_READ_RECEIPT.value -> {
                // Same empty-content guard as the other branches: an empty body is ignored with no
                // event.
                val length = msg.content.toString().length
                if (length == 0) {
                    return
                }
                val dataStr = EncodeUtils.urlDecode(msg.content.toString())
                try {
                    // After parsing, the session's unread tip is cleared through clearTip, a call
                    // not named Async, and then listeners get only the session id. A missing
                    // sessionId makes the !! throw, so neither the clear nor the event happens.
                    val msgContentBody = gson.fromJson<MsgContentBody>(dataStr.toString(), MsgContentBody::class.java)

                    //服务端推送读取消息
                    ChatSqlManager.instance.clearTip(msgContentBody.sessionId!!)

                    //将消息在聊天界面也显示已读
                    EventBusUtil.post("CHAT_MSG_READ_RECEIPT", msg.traceType, msg.code, msgContentBody.sessionId)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            //推送消息
            AppMessage.TraceType.PUSH.value -> {
                // An empty push body is dropped without an event.
                val length = msg.content.toString().length
                if (length == 0) {
                    return
                }
                val dataStr = EncodeUtils.urlDecode(msg.content.toString())
                try {
                    val msgContentBody = gson.fromJson<MsgContentBody>(dataStr.toString(), MsgContentBody::class.java)
                    // The raw payload is kept for the TEXT preview on the ordinary path below.
                    val body = msgContentBody.payload
                    if (msgContentBody.session?.systemSessionMark?.isNotEmpty() == true) {
                        // Pushes whose session carries a system mark take this path and return at
                        // its end, so the ordinary-session code after it does not run for them.
                        LogUtils.i("msgContentBody.systemSessionMark:${msgContentBody.session?.systemSessionMark}")
                        // The system payload must parse as MessageData. A failure goes to the
                        // catch below, and nothing is saved.
                        val messageData = gson.fromJson(msgContentBody.payload, MessageData::class.java)
                        val conversationInfo = ConversationInfo()
                        // Sender fields come from the push body itself, using fromHeadImg for the
                        // avatar, rather than from a session bean.
                        conversationInfo.fromAvatar = msgContentBody.fromHeadImg
                        conversationInfo.fromId = msgContentBody.fromId
                        conversationInfo.fromNickname = msgContentBody.fromNickname
                        conversationInfo.sessionId = msgContentBody.sessionId
                        conversationInfo.lastMsgText = messageData.msgContent
                        conversationInfo.flag = msgContentBody.session?.systemSessionMark
                        // The conversation time is the push's createTimeStamp, converted with
                        // toLong when it is present.
                        msgContentBody.createTimeStamp?.let { conversationInfo.lastTimestamp = it.toLong() }
                        // Uses the same mark-to-traceType mapping as the session-list branch. The
                        // fixed title applies only when fromNickname is null or empty, and an
                        // unknown mark leaves traceType and title at their defaults.
                        when (msgContentBody.session?.systemSessionMark) {
                            SessionMarkType.SYSTEM.value -> {
                                conversationInfo.traceType = AppMessage.TraceType.CUSTOM_TRACE_TYPE_SYSTEM_MSG.value
                                if (msgContentBody.fromNickname.isNullOrEmpty()) {
                                    conversationInfo.title = "系统通知"
                                }
                            }
                            SessionMarkType.EQUIPMENT.value -> {
                                conversationInfo.traceType = AppMessage.TraceType.CUSTOM_TRACE_TYPE_DEVICE_MSG.value
                                if (msgContentBody.fromNickname.isNullOrEmpty()) {
                                    conversationInfo.title = "设备消息"
                                }
                            }
                            SessionMarkType.ORDER.value -> {
                                conversationInfo.traceType = AppMessage.TraceType.CUSTOM_TRACE_TYPE_ORDER_MSG.value
                                if (msgContentBody.fromNickname.isNullOrEmpty()) {
                                    conversationInfo.title = "订单消息"
                                }
                            }
                            SessionMarkType.OFFICIAL.value -> {
                                conversationInfo.traceType = AppMessage.TraceType.CUSTOM_TRACE_TYPE_OFFICIAL_MSG.value
                                if (msgContentBody.fromNickname.isNullOrEmpty()) {
                                    conversationInfo.title = "官方公告"
                                }
                            }
                            SessionMarkType.PREFERENTIAL.value -> {
                                conversationInfo.traceType = AppMessage.TraceType.CUSTOM_TRACE_TYPE_PREFERENTIAL_MSG.value
                                if (msgContentBody.fromNickname.isNullOrEmpty()) {
                                    conversationInfo.title = "优惠活动"
                                }
                            }
                            SessionMarkType.EMERGENT.value -> {
                                conversationInfo.traceType = AppMessage.TraceType.CUSTOM_TRACE_TYPE_EMERGENT_MSG.value
                                if (msgContentBody.fromNickname.isNullOrEmpty()) {
                                    conversationInfo.title = "紧急通知"
                                }
                            }
                        }
                        LogUtils.i("插入系统消息:$conversationInfo")
                        // The message row is prepared only once the conversation save completes,
                        // so the conversation save is started first.
                        ChatSqlManager.instance.saveConversationAsync(conversationInfo, object : ChatSqlManager.SqExecuteListener {
                            override fun complete() {
                                val chatInfo = ChatInfo()
                                chatInfo.timeStamp = msgContentBody.createTimeStamp
                                chatInfo.fromId = msgContentBody.fromId
                                chatInfo.fromNickname = msgContentBody.fromNickname
                                chatInfo.fromAvatar = msgContentBody.fromHeadImg
                                chatInfo.content = msgContentBody.payload
                                msgContentBody.type?.let { chatInfo.type = it }
                                msgContentBody.messageIndex?.let { chatInfo.messageIndex = it }
                                // Same receiver rule as elsewhere, with the comparison written the
                                // other way round: the logged-in user's own message gets 0, and
                                // anyone else's gets 1.
                                if (chatInfo.fromId == ImsPrefs.instance.userId) {
                                    chatInfo.receiver = 0
                                } else {
                                    chatInfo.receiver = 1
                                }
                                chatInfo.sessionId = msgContentBody.sessionId
                                chatInfo.state = 1
                                // Pushes also record toId, which the session-list path does not
                                // set.
                                chatInfo.toId = msgContentBody.toId
                                // Without a messageIndex there is no duplicate check, no insert
                                // and no CHAT_PUSH event. Only the conversation row is written.
                                if (msgContentBody.messageIndex != null) {
                                    //只插入本地还没有的消息
                                    val chatList = ChatSqlManager.instance.findChatsByIndexNumber(msgContentBody.sessionId!!, msgContentBody.messageIndex!!)
                                    // The insert runs only when no stored chat has this session
                                    // and index. For example, a second push of the same message
                                    // with index 57 finds the first row and is skipped, with no
                                    // second CHAT_PUSH.
                                    if (chatList.isNullOrEmpty()) {
                                        ChatSqlManager.instance.insertChatAsync(chatInfo, msgContentBody.sessionId!!, object : ChatSqlManager.SqExecuteListener {
                                            override fun complete() {
                                                // Listeners get the stored ChatInfo, not the
                                                // AppMessage, with 0 in the traceType slot and the
                                                // push's code.
                                                EventBusUtil.post("CHAT_PUSH", 0, msg.code, chatInfo)
                                            }
                                        })
                                    }
                                }
                            }
                        })
                        // Ends the push branch for system sessions, so they never get the
                        // ordinary-session conversation row.
                        return
                    }

                    // Same preview mapping as the other branches, but a TEXT payload that fails to
                    // parse is not caught locally. It aborts the whole push, so neither the
                    // conversation nor the message is stored.
                    val lastMsgText = when (msgContentBody.type) {
                        MsgContentType.TEXT.value -> GsonUtils.fromJson(body, TextMsgBean::class.java).text
                        MsgContentType.VOICE.value -> "[语音]"
                        MsgContentType.VIDEO.value -> "[视频]"
                        MsgContentType.IMAGE.value -> "[图片]"
                        MsgContentType.FILE.value -> "[文件]"
                        MsgContentType.CUSTOM.value -> "[自定义消息]"
                        else -> {
                            ""
                        }
                    }

                    // Ordinary pushes use the sender nickname as the title and take the sender
                    // fields from the push body.
                    val conversationInfo = ConversationInfo()
                    conversationInfo.fromAvatar = msgContentBody.fromHeadImg
                    conversationInfo.fromId = msgContentBody.fromId
                    conversationInfo.fromNickname = msgContentBody.fromNickname
                    conversationInfo.sessionId = msgContentBody.sessionId
                    conversationInfo.title = msgContentBody.fromNickname
                    conversationInfo.lastMsgText = lastMsgText
                    msgContentBody.type?.let { conversationInfo.lastMsgType = it }
                    msgContentBody.createTimeStamp?.let { conversationInfo.lastTimestamp = it.toLong() }
                    // The traceType comes from the embedded session. A null session or another
                    // type leaves it at the default.
                    when (msgContentBody.session?.type) {
                        SessionType.SINGLE.value -> {
                            conversationInfo.traceType = AppMessage.TraceType.CREATE_SINGLE_CONVERSATION.value
                        }
                        SessionType.CUSTOMER_SERVICE.value -> {
                            conversationInfo.traceType = AppMessage.TraceType.CUSTOMER_SERVICE_CREATE_CONVERSATION.value
                        }
                    }
                    //创建会话
                    ChatSqlManager.instance.saveConversationAsync(conversationInfo, object : ChatSqlManager.SqExecuteListener {
                        // As on the system path, the message row is built only after the
                        // conversation save completes.
                        override fun complete() {
                            val chatInfo = ChatInfo()
                            chatInfo.timeStamp = msgContentBody.createTimeStamp
                            chatInfo.fromId = msgContentBody.fromId
                            chatInfo.fromNickname = msgContentBody.fromNickname
                            // The avatar passes through urlDecode here, while the conversation row at
                            // 352 and the system path at 311 keep fromHeadImg as received.
                            chatInfo.fromAvatar = EncodeUtils.urlDecode(msgContentBody.fromHeadImg)
                            // content keeps the undecoded payload JSON. The preview parsed from it
                            // is stored only on the conversation row.
                            chatInfo.content = msgContentBody.payload
                            msgContentBody.type?.let { chatInfo.type = it }
                            msgContentBody.messageIndex?.let { chatInfo.messageIndex = it }
                            // The logged-in user's own message gets receiver 0, and anyone else's
                            // gets 1.
                            if (chatInfo.fromId == ImsPrefs.instance.userId) {
                                chatInfo.receiver = 0
                            } else {
                                chatInfo.receiver = 1
                            }
                            chatInfo.sessionId = msgContentBody.sessionId
                            chatInfo.state = 1
                            chatInfo.toId = msgContentBody.toId
                            // A push without messageIndex updates the conversation but stores no
                            // message and posts nothing.
                            if (msgContentBody.messageIndex != null) {
                                //只插入本地还没有的消息
                                val chatList = ChatSqlManager.instance.findChatsByIndexNumber(msgContentBody.sessionId!!, msgContentBody.messageIndex!!)
                                // Duplicate check by session and index: only a message not already
                                // stored locally is inserted and announced.
                                if (chatList.isNullOrEmpty()) {
                                    ChatSqlManager.instance.insertChatAsync(chatInfo, msgContentBody.sessionId!!, object : ChatSqlManager.SqExecuteListener {
                                        override fun complete() {
                                            // The CHAT_PUSH event is posted only after the insert
                                            // completes, carrying the new ChatInfo.
                                            EventBusUtil.post("CHAT_PUSH", 0, msg.code, chatInfo)
                                        }
                                    })
                                }
                            }
                        }
                    })
                } catch (e: Exception) {
                    // Any parse failure in the push ends here and is logged. The branch stores
                    // nothing beyond steps that were already started.
                    e.printStackTrace()
                    LogUtils.i("TraceType.PUSH error:" + e.message)
                }
            }

            //删除会话
            AppMessage.TraceType.DEL_CONVERSATION.value -> {

            }

            //创建/打开会话响应
            AppMessage.TraceType.CREATE_SINGLE_CONVERSATION.value -> {
                //创建/打开会话响应
                val length = msg.content.toString().length
                // This response is parsed straight from content, without urlDecode.
                if (length != 0) {
                    //新建会话
                    try {
                        // The create response is parsed as a MsgContentBody, and its id field, not
                        // sessionId, becomes the session id.
                        val sessionBean = gson.fromJson<MsgContentBody>(msg.content.toString(), MsgContentBody::class.java)

                        //将会话实体对象信息封装到会话列表中
                        val conversationInfo = ConversationInfo()
                        // The conversation's from-fields are filled from the body's to-side
                        // fields, toHeadImage, toId and toNickname.
                        conversationInfo.fromAvatar = sessionBean.toHeadImage
                        conversationInfo.fromId = sessionBean.toId
                        conversationInfo.fromNickname = sessionBean.toNickname
                        conversationInfo.sessionId = sessionBean.id
                        conversationInfo.title = sessionBean.toNickname
                        // A newly created conversation has no preview text yet, so lastMsgText is
                        // set to empty.
                        conversationInfo.lastMsgText = ""
                        // The incoming traceType is copied, so the row carries the
                        // single-conversation trace type.
                        conversationInfo.traceType = msg.traceType

                        //插入或更新到数据库
                        ChatSqlManager.instance.saveConversationAsync(conversationInfo)
                        //通知会话已创建
                        EventBusUtil.post("CHAT_CREATE_SINGLE_CONVERSATION", 0, 0, conversationInfo)
                    } catch (e: Exception) {
                        // A parse failure skips both the save and the
                        // CHAT_CREATE_SINGLE_CONVERSATION event, which is posted without waiting
                        // for a completion callback.
                        e.printStackTrace()
                        LogUtils.i("error:" + e.message)
                    }
                }
            }

            //创建/打开客服会话响应
            AppMessage.TraceType.CUSTOMER_SERVICE_CREATE_CONVERSATION.value -> {
                //创建/打开会话响应
                var conversationInfo: ConversationInfo? = null
                // A null content skips the whole branch, including the event. Unlike the other
                // branches, there is no empty check and no urlDecode before parsing.
                msg.content?.let {
                    //新建会话
                    try {
                        // This response is parsed directly as a SessionBean, not as a
                        // MsgContentBody.
                        val sessionBean = gson.fromJson<MsgContentBody.SessionBean>(msg.content.toString(), MsgContentBody.SessionBean::class.java)
                        val lastMessage = sessionBean.lastMessage
                        // Only TEXT messages get a preview here. Voice, image and the other types
                        // get an empty string instead of a bracketed placeholder.
                        val lastMsgText = when (lastMessage?.type) {
                            MsgContentType.TEXT.value -> GsonUtils.fromJson(lastMessage.payload, TextMsgBean::class.java).text
                            else -> {
                                ""
                            }
                        }

                        //将会话实体对象信息封装到会话列表中
                        conversationInfo = ConversationInfo()
                        // Sender fields and the title come from the session bean's from-fields,
                        // with the nickname as the title.
                        conversationInfo.fromAvatar = sessionBean.fromAvatar
                        conversationInfo.fromId = sessionBean.fromId
                        conversationInfo.fromNickname = sessionBean.fromNickname
                        conversationInfo.sessionId = sessionBean.id
                        conversationInfo.title = sessionBean.fromNickname
                        conversationInfo.lastMsgText = lastMsgText
                        conversationInfo.traceType = msg.traceType
                        // Type and timestamp are copied only when the session has a last message.
                        lastMessage?.type?.let { conversationInfo?.lastMsgType = it }
                        lastMessage?.createTimeStamp?.let { conversationInfo?.lastTimestamp = it.toLong() }

                        //插入或更新到数据库
                        ChatSqlManager.instance.saveConversationAsync(conversationInfo!!)
                    } catch (e: Exception) {
                        // Errors are logged, and execution goes on to the post below.
                        e.printStackTrace()
                        LogUtils.i("error:" + e.message)
                    }
                    // The event is posted even after a failure. If parsing failed before the
                    // ConversationInfo was created, listeners receive null.
                    EventBusUtil.post("CHAT_CUSTOMER_SERVICE_CREATE_CONVERSATION", msg.traceType, msg.code, conversationInfo)
                }
            }

            //历史消息
            AppMessage.TraceType.CUSTOMER_SERVICE_QUERY_CHAT.value,
            AppMessage.TraceType.QUERY_CHAT_LIST.value -> {
                /**
                 * 获取历史消息列表
                 */
                val length = msg.content.toString().length
                // Both history trace types share this path. An empty body or an empty list stores
                // nothing but still reaches the CHAT_QUERY_CHAT_LIST post at the end.
                if (length != 0) {
                    val dataStr = EncodeUtils.urlDecode(msg.content.toString())
                    if (dataStr != "[]") {/**返回的消息*/
                        try {
                            // The decoded body is a JSON array, so the parse uses a TypeToken for
                            // a list of MsgContentBody.
                            val dataList: ArrayList<MsgContentBody> = gson.fromJson(dataStr, object : TypeToken<List<MsgContentBody>>() {

                            }.type)
                            // Each history item becomes one ChatInfo row. No conversation row is
                            // touched in this branch.
                            for (msgContentBody in dataList) {

                                val chatInfo = ChatInfo()
                                chatInfo.timeStamp = msgContentBody.createTimeStamp
                                chatInfo.fromId = msgContentBody.fromId
                                chatInfo.fromNickname = msgContentBody.fromNickname
                                chatInfo.fromAvatar = msgContentBody.fromHeadImg
                                msgContentBody.messageIndex?.let { chatInfo.messageIndex = it }
                                chatInfo.content = msgContentBody.payload
                                msgContentBody.type?.let { chatInfo.type = it }
                                // Only messages from other users get receiver 1. The logged-in
                                // user's own history messages keep the ChatInfo default.
                                if (msgContentBody.fromId != ImsPrefs.instance.userId) {
                                    chatInfo.receiver = 1
                                }
                                // History rows are stored with state 1, like the other
                                // server-delivered messages.
                                chatInfo.state = 1
                                // The row's own sessionId and messageIndex are passed to
                                // saveChatAsync, which receives them even when the server left
                                // them null.
                                chatInfo.sessionId = msgContentBody.sessionId

                                //保存消息
                                ChatSqlManager.instance.saveChatAsync(chatInfo, chatInfo.sessionId, chatInfo.messageIndex)
                            }
                            // The whole parsed list is logged after all saves have been started.
                            LogUtils.i("dataList: $dataList")
                        } catch (e: Exception) {
                            e.printStackTrace()
                            // A parse failure drops the whole page of history, but the event below
                            // is still posted.
                            LogUtils.i("error:" + e.message)
                        }
                    }
                }
                // The event is posted on every path of this branch with the raw message, and
                // without waiting for the saves above.
                EventBusUtil.post("CHAT_QUERY_CHAT_LIST", msg.traceType, msg.code, msg)
            }

            //根据消息ID查询聊天消息列表
            AppMessage.TraceType.QUERY_MSG_BY_ID.value -> {

            }

            else -> {

            }
        }
    }

    /**
     * 处理消息响应,SEND_MSG 发送失败做处理
     */
    fun handleSendMsgTrace(msg: AppMessage?) {
        // Only SEND_MSG is handled here. Every other traceType, including
        // CUSTOMER_SERVICE_SEND_MSG and a null message, does nothing.
        when (msg?.traceType) {
            //发送消息响应
            AppMessage.TraceType.SEND_MSG.value -> {
                // An empty body returns without marking anything failed.
                val length = msg.content.toString().length
                if (length == 0) {
                    return
                }
                // Content is parsed without urlDecode, and the session is taken from toSessionId
                // rather than sessionId.
                val body = gson.fromJson(msg.content.toString(), MsgContentBody::class.java)
                // The state is forced to 2, failed, with messageIndex 0, keyed by toSessionId and
                // the traceId. The parse above and this !! are not inside a try, so a bad body or
                // a missing toSessionId throws out of this method to its caller.
                ChatSqlManager.instance.updateStateAsync(body.toSessionId!!, msg.traceId, 2, 0, object : ChatSqlManager.SqExecuteListener {
                    // After the update completes, CHAT_REQUEST_SEND_FAIL is posted with a fixed
                    // code of 500 instead of the message's own code.
                    override fun complete() {
                        //消息发送失败
                        EventBusUtil.post("CHAT_REQUEST_SEND_FAIL", msg!!.traceType, 500, msg)
                    }
                })
            }
        }
    }

}
