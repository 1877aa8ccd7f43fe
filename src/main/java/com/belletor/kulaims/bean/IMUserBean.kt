/*
 * Serializable chat user profile holding identity, client, session, contact and auth token fields.
 * All of them are nullable strings that default to null. A nested enum maps client roles to the
 * integer codes 0 to 2.
 */
package com.belletor.kulaims.bean

import java.io.Serializable

open class IMUserBean : Serializable {

    //用户端
    var userId: String? = null

    var client: String? = null

    //客户端
    var clientId: String? = null

    //用户ID
    var id: String? = null

    var employeeId: String? = null

    var systemId: String? = null

    var sessionId: String? = null

    var nickname: String? = null

    var phone: String? = null

    var avatar: String? = null

    var token: String? = null

    var ticket: String? = null

    var tokenExpireTime: String? = null

    var unionId: String? = null

    enum class ClientType(val value: Int) {
        USER(0),//用户
        AGENT(1),//客服代理
        DELIVERY(2)//配送员
    }
}
