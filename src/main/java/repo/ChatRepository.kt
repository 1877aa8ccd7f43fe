package repo

import app.chat.ChatMessageSender
import app.db.ChatInfo
import app.db.ChatSqlManager
import app.db.ConversationInfo
import com.belletor.kulaims.bean.AppMessage
import com.belletor.kulaims.bean.AppMessage.MsgContentType
import com.belletor.kulaims.bean.BaseMsgBean
import com.belletor.kulaims.bean.FileMsgBean
import com.belletor.kulaims.bean.ImageMsgBean
import com.belletor.kulaims.bean.TextMsgBean
import com.belletor.kulaims.bean.VideoMsgBean
import com.belletor.kulaims.bean.VideoThumbnailBean
import com.belletor.kulaims.bean.VoiceMsgBean
import com.valmeren.message.entity.MyMessage

/**
 * The messages of one conversation for ChatViewModel: pages read from the local store (newest
 * first), and sends to the conversation's other party, as a customer-service message when the
 * conversation was created by customer service.
 */
class ChatRepository {

    private fun sendType(conversation: ConversationInfo) =
        if (conversation.traceType == AppMessage.TraceType.CUSTOMER_SERVICE_CREATE_CONVERSATION.value)
            AppMessage.TraceType.CUSTOMER_SERVICE_SEND_MSG.value
        else AppMessage.TraceType.SEND_MSG.value

    private fun send(conversation: ConversationInfo, type: MsgContentType, body: BaseMsgBean) =
        ChatMessageSender.sendBodyMessage(
            sendType(conversation), conversation.sessionId, conversation.fromId, conversation.fromNickname,
            conversation.fromAvatar, type.value, body, null, false
        )

    fun sendText(text: String, conversation: ConversationInfo) = send(conversation, MsgContentType.TEXT, TextMsgBean(text))

    fun sendImage(image: ImageMsgBean, conversation: ConversationInfo) = send(conversation, MsgContentType.IMAGE, image)

    fun sendVoice(voice: VoiceMsgBean, conversation: ConversationInfo) = send(conversation, MsgContentType.VOICE, voice)

    fun sendFile(file: FileMsgBean, conversation: ConversationInfo) = send(conversation, MsgContentType.FILE, file)

    fun sendVideo(video: VideoMsgBean?, thumbnail: VideoThumbnailBean?, conversation: ConversationInfo) =
        ChatMessageSender.sendVideoMessage(
            sendType(conversation), conversation.sessionId, conversation.fromId, conversation.fromNickname,
            conversation.fromAvatar, MsgContentType.VIDEO.value, video, thumbnail, null, false
        )

    /** The latest page, newest first. */
    fun loadMessages(sessionId: String): List<ChatInfo> = ArrayList(ChatSqlManager.getLatestChats(sessionId) ?: emptyList())

    /** The page before the given (oldest shown) message, newest first. */
    fun loadMessagesBefore(message: MyMessage): List<ChatInfo> = ArrayList(
        ChatSqlManager.getOlderChats(message.sessionId, message.messageIndex, message.originTraceId ?: "") ?: emptyList()
    )

    /** The messages after the given (newest shown) one, oldest first, to be added at the start one by one. */
    fun refreshLastMessage(message: MyMessage): List<ChatInfo> = ArrayList(
        (ChatSqlManager.getNewerChats(message.sessionId, message.messageIndex, message.originTraceId ?: "") ?: emptyList()).reversed()
    )

    fun findMessagesByTraceId(sessionId: String, traceId: String): List<ChatInfo>? =
        ChatSqlManager.findChatsByTraceId(sessionId, traceId)

    fun deleteMessage(sessionId: String, id: Any) = ChatSqlManager.deleteChat(sessionId, id)

    /** Asks the server to delete the conversation. */
    fun deleteConversation(sessionId: String, conversation: ConversationInfo) =
        ChatMessageSender.sendSessionRequest(sessionId, AppMessage.TraceType.DEL_CONVERSATION.value)

    fun updateConversation(sessionId: String, conversation: ConversationInfo) = ChatSqlManager.saveConversation(conversation)

    /** Asks the server for the conversation's history; the handler stores it and announces CHAT_QUERY_CHAT_LIST. */
    fun requestHistory(sessionId: String, conversation: ConversationInfo) = ChatMessageSender.requestSessionInfo(
        sessionId,
        if (conversation.traceType == AppMessage.TraceType.CUSTOMER_SERVICE_CREATE_CONVERSATION.value)
            AppMessage.TraceType.CUSTOMER_SERVICE_QUERY_CHAT.value
        else AppMessage.TraceType.QUERY_CHAT_LIST.value
    )
}
