/*
 * Message envelope that pairs header fields (magic number, version, serialization type, trace id
 * and type, status code, length, timestamp) with an untyped content payload. Nested enums map
 * session, trace, content and response kinds to their integer codes. Each new instance gets a
 * random UUID traceId and the current time in milliseconds.
 */
package com.belletor.kulaims.bean

import java.util.UUID

open class AppMessage {

    var magicNum: Int = 6832

    var version: String? = "1.0.0"

    var serializeType: String? = "proto"

    var traceId: String = UUID.randomUUID().toString()

    var traceType: Int = 0

    var code: Int = 0

    var message: String? = null

    /**
     * Set separately, since nothing here derives it from content.
     */
    var contentLength: Int = 0

    var content: Any? = null

    var timestamp: Long = System.currentTimeMillis()

    /**
     * Checks the passed code against 200, not this instance's code field.
     */
    fun responseSuccess(code: Int): Boolean {
        return code == ResponseState.SUCCESS.value
    }

    override fun toString(): String {
        return "AppMessage(magicNum=$magicNum, version=$version, serializeType=$serializeType, traceId=$traceId, traceType=$traceType, code=$code, message=$message, contentLength=$contentLength, content=$content, timestamp=$timestamp)"
    }

    /**
     * 会话类型
     */
    enum class SessionType(val value: Int) {
        SINGLE(1),
        GROUP(2),
        CUSTOMER_SERVICE(3),
        CUSTOM(4),
    }

    /**
     * 追踪消息类型
     */
    enum class TraceType(val value: Int) {
        HEARTBEAT(0),
        CONVERSATION(1),
        QUERY_CHAT_LIST(2),
        SEND_MSG(3),
        QUERY_MSG_BY_ID(4),
        /**
         * From here the values skip 5: this is 6, PUSH 7, DEL_CONVERSATION 8 and
         * CREATE_SINGLE_CONVERSATION 9.
         */
        MSG_READ_RECEIPT(5 + 1),
        PUSH(6 + 1),
        DEL_CONVERSATION(7 + 1),
        CREATE_SINGLE_CONVERSATION(8 + 1),

        /**
         * The customer-service values run from 17 to 21.
         */
        CUSTOMER_SERVICE_MSG_READ_RECEIPT(16 + 1),
        CUSTOMER_SERVICE_QUERY_MSG_BY_ID(17 + 1),
        CUSTOMER_SERVICE_SEND_MSG(18 + 1),
        CUSTOMER_SERVICE_CREATE_CONVERSATION(19 + 1),
        CUSTOMER_SERVICE_QUERY_CHAT(20 + 1),

        CUSTOM_TRACE_TYPE_SYSTEM_MSG(10000),
        CUSTOM_TRACE_TYPE_ORDER_MSG(10001),
        CUSTOM_TRACE_TYPE_DEVICE_MSG(10002),
        CUSTOM_TRACE_TYPE_OFFICIAL_MSG(10003),
        CUSTOM_TRACE_TYPE_PREFERENTIAL_MSG(10004),
        CUSTOM_TRACE_TYPE_EMERGENT_MSG(10005);
    }

    /**
     * 消息内容类型
     */
    enum class MsgContentType(val value: Int) {
        TEXT(1),//文本消息
        VOICE(2),//语音消息
        IMAGE(3),//图片消息
        VIDEO(4),//视频消息
        /**
         * Evaluates to 8, so no type here uses 5 or 7.
         */
        FILE(1 + 7),//文件
        CUSTOM(6)//自定义消息
    }

    /**
     * 响应状态
     */
    enum class ResponseState(val value: Int) {
        SUCCESS(200)
    }
}
