/*
 * A serializable event carrying an integer messageType and an untyped payload. MessageType lists
 * the codes 1 through 9.
 */
package com.valmeren.base.bean

import java.io.Serializable

@Suppress("RedundantSemicolon")
class EventBusMessage : Serializable {
    /**
     * 消息类别
     */
    var messageType: Int = 0
    /**
     * 消息内容
     */
    var messageValue: Any? = null
    var messageMsg: String? = null

    /**
     * Each value is its ordinal plus one, e.g. PAY_SUCCESS has ordinal 5 but value 6.
     */
    enum class MessageType private constructor(
        val value: Int
    ) {
        PAY_SUCCESS_CERTIFICATION(1), WE_CHAT_AUTH_SUCCESS(2), REQUEST_ALI_AUTH(3), RECEIVE_MESSAGE(4), WECHAT_SHARED_SUCCESS(
            5
        ),
        PAY_SUCCESS(6),
        CHANGE_LOGIN_TYPE(7), PAY_SUCCESS_HTML_APP_PAY(8), ORDER_AUTO_CHANGE_STATE(9);
    }
}
