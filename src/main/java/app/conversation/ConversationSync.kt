/*
 * Thin suspend wrappers for conversation data: syncing delegates to ChatMessageSender, prepare
 * does nothing, and loading reads from ChatSqlManager, returning an empty list in place of null.
 */
package app.conversation

import app.chat.ChatMessageSender
import app.db.ChatSqlManager
import app.db.ConversationInfo

/**
 * 会话同步处理服务
 */
class ConversationSync {

    /**
     * 同步消息
     */
    suspend fun syncMessages() {
        ChatMessageSender.queryConversationList()
    }

    /**
     * 会话前置准备（当前无操作）
     */
    suspend fun prepare() {
    }

    /**
     * 查询会话列表
     *
     * @return 会话列表
     */
    suspend fun loadConversations(): List<ConversationInfo> =
        ChatSqlManager.getAllConversations().orEmpty()
}
