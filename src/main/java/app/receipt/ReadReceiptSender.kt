/*
 * Sends one read receipt per call for a session, choosing the trace type from the conversation.
 * Conversations whose traceType is the customer-service create-conversation value get the
 * customer-service read receipt type, and all others get the plain read receipt type.
 */
package app.receipt

import app.chat.ChatMessageSender
import app.db.ConversationInfo
import com.belletor.kulaims.bean.AppMessage

/**
 * 会话已读回执：
 * 对指定 sessionId 发送一次已读回执。
 */
class ReadReceiptSender {

    /**
     * 发送已读回执。
     *
     * @param sessionId 会话Id
     * @param conversationInfo 会话信息（用于判断 traceType）
     */
    suspend fun sendReadReceipt(sessionId: String, conversationInfo: ConversationInfo) {
        val traceType = AppMessage.TraceType.MSG_READ_RECEIPT.value
        if (conversationInfo.traceType == AppMessage.TraceType.CUSTOMER_SERVICE_CREATE_CONVERSATION.value) {
            ChatMessageSender.sendSessionRequest(
                sessionId,
                AppMessage.TraceType.CUSTOMER_SERVICE_MSG_READ_RECEIPT.value
            )
        } else {
            ChatMessageSender.sendSessionRequest(sessionId, traceType)
        }
    }
}
