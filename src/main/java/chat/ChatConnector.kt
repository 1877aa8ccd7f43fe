/*
 * Sets up and tears down one chat connection held by MessageClient. fetchUserAndConnect loads the
 * current user and requests a connect ticket. If no connection is marked yet, it calls login,
 * which stores the user in ImsPrefs and the local database and then calls connect. connect builds
 * the WebSocket URL and heartbeat config and starts the client. reconnect skips the user fetch and
 * rebuilds the URL from the values login saved, so it relies on an earlier login.
 */
package chat

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.belletor.kulaims.bean.AppMessage
import com.belletor.kulaims.bean.IMUserBean
import com.valmeren.base.bean.BaseResponse
import com.valmeren.base.bean.UserInfoBean
import com.valmeren.base.net.ApiManager
import com.valmeren.base.net.BaseApi
import com.valmeren.base.net.HttpObserver
import com.valmeren.base.net.RxRequest
import com.valmeren.base.util.DataManager
import j5.CommunicationProtocol
import j5.DataFormat
import j5.ImplementationMode
import j5.ImsConfig
import app.db.ChatSqlManager
import app.db.UserEntity
import com.trello.rxlifecycle2.LifecycleProvider
import app.chat.ChatMessageSender
import o5.IMCallback
import app.listener.MessageCallback
import app.im.MessageClient
import app.upload.ImsPrefs
import app.upload.OssUploader
import app.config.EnvConfig
import java.net.URLEncoder

object ChatConnector {
    /**
     * Holds the boolean returned by the last init in connect, or false after disconnect; reconnect
     * never changes it, and isConnected only reads it.
     */
    private var connected = false

    /**
     * Builds the connection URL from data, pairs it with a heartbeat message, and hands both to
     * MessageClient.init together with connectStatusListener.
     */
    fun connect(
        context: Context?,
        data: IMUserBean,
        connectStatusListener: IMCallback?
    ) {
        // The heartbeat body is Gson's JSON of this one-entry map, {"text":"ping"}, so
        // contentLength is its 15 characters.
        val map = hashMapOf("text" to "ping")
        val heartBeat: String = GsonUtils.toJson(map)
        val appMessage = AppMessage()
        appMessage.traceType = AppMessage.TraceType.HEARTBEAT.value
        appMessage.content = heartBeat
        appMessage.contentLength = heartBeat.length

        // The five %s slots are filled in order with nickname, avatar, client, user id and ticket;
        // only the avatar is URL-encoded.
        val urlFormat = EnvConfig.ApiUrls.instance.getImUrl() + "?nickname=%s&avatar=%s&client=%s&user=%s&connect=1&ticket=%s"

        // A null or empty data.avatar is sent as the literal text null. Otherwise the avatar
        // stored in ImsPrefs is encoded, which login saves just before it calls connect.
        val realAvatar: String = if (data.avatar.isNullOrEmpty()) {
            "null"
        } else {
            URLEncoder.encode(ImsPrefs.instance.avatar)
        }

        val url: String = String.format(urlFormat,
            data.nickname,
            realAvatar,
            data.client,
            data.userId,
            data.ticket
        )

        // The ticket is left out of the log
        LogUtils.i("连接url:" + url.substringBefore("&ticket="))

        val maximumRetryCount = 3
        // Uses the Netty mode over WebSocket with Protobuf data against this single URL, with at
        // most 3 retries. The connect timeout, reconnect interval and heartbeat interval are each
        // 5 * 1000.
        val options: ImsConfig = ImsConfig.Builder().setImplementationMode(ImplementationMode.Netty)
            .setCommunicationProtocol(CommunicationProtocol.WebSocket).setDataFormat(DataFormat.Protobuf)
            .setServerList(arrayListOf(url)).setMaxRetryCount(maximumRetryCount).setConnectTimeout(5 * 1000)
            .setReconnectInterval(5 * 1000)
            .setHeartbeatInterval(5 * 1000)
            .setHeartbeatMessage(appMessage)
            .build()
        // fetchUserAndConnect checks this flag so that it does not log in a second time.
        connected = MessageClient.getInstance().init(context, options, connectStatusListener, null, true)
    }

    /**
     * The order matters: the avatar must be in ImsPrefs before connect reads it. clientType is
     * only stored, while client is what fills the client slot of the URL.
     */
    fun login(
        context: Context,
        client: String,
        userId: String,
        userName: String,
        avatar: String,
        ticket: String,
        clientType: Int,
        connectStatusListener: IMCallback?
    ) {
        val prefs = ImsPrefs.instance
        prefs.saveInt("clientType", clientType)
        OssUploader.instance.init(context, "")

        val userEntity = UserEntity()
        userEntity.userId = userId
        userEntity.userNickname = userName
        userEntity.userAvatar = avatar
        // The chat database is handed a UserEntity with the id, nickname and avatar before any
        // connection is made.
        ChatSqlManager.instance.initDatabaseAsync(context, userEntity)

        // reconnect later reads nickname, avatar and userId from here. It fetches its own ticket
        // rather than using the saved one.
        prefs.saveString("nickname", userName)
        prefs.saveString("avatar", avatar)
        prefs.saveString("userId", userId)
        prefs.saveString("ticket", ticket)

        val data = IMUserBean()
        data.userId = userId
        data.nickname = userName
        data.avatar = avatar
        data.client = client
        data.ticket = ticket

        connect(context, data, connectStatusListener)
    }

    /**
     * Chains two requests bound to lifecycleProvider. First the user info is saved to DataManager,
     * then a connect ticket is requested. login then runs with DataManager's id, name and avatar,
     * and with the secretKey as client. A null response or resultObj at either step ends the chain
     * without calling login.
     */
    fun fetchUserAndConnect(
        context: Context,
        lifecycleProvider: LifecycleProvider<Any>,
        clientType: Int,
        connectStatusListener: IMCallback? = null
    ) {
        RxRequest.instance.bindLifecycle(
            ApiManager.instance.createService(BaseApi::class.java).loadCurrentUserInfo(),
            lifecycleProvider
        ).subscribe(object : HttpObserver<UserInfoBean?>() {
            override fun onSuccess(response: BaseResponse<UserInfoBean?>?) {
                response?.resultObj?.let {
                    DataManager.instance.saveUserInfo(it)
                    RxRequest.instance.bindLifecycle(
                        ApiManager.instance.createService(BaseApi::class.java).createTicket("connect"),
                        lifecycleProvider
                    ).subscribe(object : HttpObserver<Any>() {
                        override fun onSuccess(response1: BaseResponse<Any>?) {
                            response1?.resultObj?.let {
                                // While a connection is marked, calling this again opens no second
                                // connection, and the fetched ticket goes unused.
                                if (!isConnected()) {
                                    // toString accepts a ticket result of any type.
                                    val ticket = it.toString()
                                    login(
                                        context,
                                        EnvConfig.AppConstants.instance.secretKey,
                                        DataManager.instance.userId,
                                        DataManager.instance.userName,
                                        DataManager.instance.userAvatar,
                                        ticket,
                                        clientType,
                                        connectStatusListener)
                                }
                            }
                        }
                    })
                }
            }
        })
    }

    // Connects again with a fresh ticket and the saved user data; repeats itself when the connection is lost
    fun reconnect(context: Context, lifecycleProvider: LifecycleProvider<Any>) {
        // Unlike fetchUserAndConnect, this neither checks isConnected nor updates the connected
        // flag.
        RxRequest.instance.bindLifecycle(
            ApiManager.instance.createService(BaseApi::class.java).createTicket("connect"),
            lifecycleProvider
        ).subscribe(object : HttpObserver<Any>(false) {
            override fun onSuccess(response: BaseResponse<Any>?) {
                response?.resultObj?.let {
                    val map = hashMapOf("text" to "ping")
                    val heartBeat: String = GsonUtils.toJson(map)
                    val appMessage = AppMessage()
                    appMessage.traceType = AppMessage.TraceType.HEARTBEAT.value
                    appMessage.content = heartBeat
                    appMessage.contentLength = heartBeat.length

                    val urlFormat = EnvConfig.ApiUrls.instance.getImUrl() + "?nickname=%s&avatar=%s&client=%s&user=%s&connect=1&ticket=%s"

                    // Nickname, avatar and user id come from ImsPrefs, so they are whatever the
                    // last login saved.
                    val prefs = ImsPrefs.instance
                    val realAvatar = if (prefs.avatar.isNullOrEmpty()) {
                        "null"
                    } else {
                        URLEncoder.encode(prefs.avatar)
                    }

                    // it as String throws ClassCastException if the ticket result is not a String.
                    val url = String.format(
                        urlFormat,
                        prefs.nickname,
                        realAvatar,
                        EnvConfig.AppConstants.instance.secretKey,
                        prefs.userId,
                        it as String
                    )

                    // The ticket is left out of the log
                    LogUtils.i("连接url:" + url.substringBefore("&ticket="))

                    val maximumRetryCount = 3
                    val options: ImsConfig = ImsConfig.Builder().setImplementationMode(ImplementationMode.Netty)
                        .setCommunicationProtocol(CommunicationProtocol.WebSocket)
                        .setDataFormat(DataFormat.Protobuf)
                        .setServerList(arrayListOf(url))
                        .setMaxRetryCount(maximumRetryCount)
                        .setConnectTimeout(5 * 1000)
                        .setReconnectInterval(5 * 1000)
                        .setHeartbeatInterval(5 * 1000)
                        .setHeartbeatMessage(appMessage)
                        .build()

                    // The listener given to login is not passed on here. This callback acts only
                    // on onConnectionLost, and each loss starts another ticket request, with no
                    // cap on how many.
                    MessageClient.getInstance().init(context, options, object : IMCallback {
                        override fun onConnectionLost() {
                            reconnect(context, lifecycleProvider)
                        }

                        override fun onDisconnected() {}
                        override fun onReconnecting() {}
                        override fun onConnectFailed(errCode: Int, errMsg: String?) {}
                        override fun onConnected() {}
                        override fun onConnecting() {}
                    }, null)
                }
            }
        })
    }

    /**
     * Clears the flag first, then disconnects and releases the client and closes the chat
     * database. In this object only login initialises the database again.
     */
    fun disconnect() {
        connected = false
        MessageClient.getInstance().disconnect()
        MessageClient.getInstance().release()
        ChatSqlManager.instance.close()
    }

    fun isConnected() = connected

    /**
     * Forwards the listener, which is null by default, to ChatMessageSender.register.
     */
    fun registerListener(listener: MessageCallback? = null) {
        ChatMessageSender.register(listener = listener)
    }
}
