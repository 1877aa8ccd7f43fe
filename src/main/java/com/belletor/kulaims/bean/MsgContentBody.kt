package com.belletor.kulaims.bean

import java.util.ArrayList

/**
 *
 * @param createTimeStamp 消息创建时间
 * @param fromHeadImg 消息发送人头像
 * @param fromId 发送人id
 * @param fromNickname 发送人昵称
 * @param id 消息主键id
 * @param sessionId 会话id
 * @param sessionMessageId session主键
 * @param toHeadImage 消息接收人头像
 * @param toId 接收人id
 * @param toNickname 接收人昵称
 * @param toSex 接收人性别
 * @param payload 消息内容
 * @param type 消息类型
 * @param messageIndex 消息索引排序
 */
data class MsgContentBody(
    var createTimeStamp: Long? = 0L,
    var fromHeadImg: String? = null,
    var fromId: String? = null,
    var fromNickname: String? = null,
    var id: String? = null,
    var sessionId: String? = null,
    var sessionMessageId: String? = null,
    var toHeadImage: String? = null,
    var toId: String? = null,
    var toSessionId: String? = null,
    var toNickname: String? = null,
    var toSex: Int? = 0,
    var payload: String? = null,
    var type: Int? = 0,
    var messageIndex: Int? = 0,
    var sessionVOS: ArrayList<SessionBean>? = null,
) {
    /**
     * Declared in the body, so totalUnreadCount and session are left out of equals, hashCode,
     * toString and copy.
     */
    var totalUnreadCount: Int? = null
    var session: SessionBean? = null

    /**
     * @param fromAvatar 消息发送人头像
     * @param fromId 消息发送人id
     * @param fromNickname 发送人昵称
     * @property systemSessionMark 会话系统标志
     * @param systemId 系统ID
     * @param type 会话类型
     * @param sysId 群会话id
     * @param updateTimeStamp session更新时间
     * @property sessionId 会话id
     */
    data class SessionBean(
        var fromAvatar: String? = null,
        var fromId: String? = null,
        var fromNickname: String? = null,
        var id: String? = null,
        var sysId: String? = null,
        var systemId: String? = null,
        var type: Int? = 0,
        var updateTimeStamp: Long? = 0L,
    ) {
        /**
         * These four fields sit outside the constructor, so two SessionBeans that differ only here
         * still compare equal.
         */
        var systemSessionMark: String? = null
        var sessionId: String? = null
        var unreadCount: Int? = 0
        var lastMessage: LastMessageBean? = null

        /**
         * @param createTimeStamp 消息创建时间
         * @param fromId 消息发送者id
         * @param messageIndex 消息索引排序
         * @property systemSessionMark 会话系统标志
         * @param sessionId 会话id
         * @param type 消息类型
         * @param payload 消息内容
         */
        data class LastMessageBean(
            var createTimeStamp: Long? = 0L,
            var fromId: String? = null,
            var id: String? = null,
            var messageIndex: Int? = null,
            var sessionId: String? = null,
            var type: Int? = null,
            var payload: String? = null,
        ) {
            /**
             * Outside the constructor, so systemSessionMark takes no part in equality or copy.
             */
            var systemSessionMark: String? = null
        }
    }

    /**
     * Match marks against value, not name: OFFICIAL, PREFERENTIAL and EMERGENT carry strings that
     * differ from their constant names.
     */
    enum class SessionMarkType(val value: String) {
        SYSTEM("SYSTEM"), EQUIPMENT("EQUIPMENT"), ORDER("ORDER"),
        OFFICIAL("POWER"), PREFERENTIAL("PIAN"), EMERGENT("URGENT")
    }
}
