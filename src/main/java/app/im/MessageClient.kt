package app.im

import android.content.Context
import android.os.Handler
import android.os.Looper
import app.chat.dispatch.ChatMessageHandler
import app.listener.MessageCallback
import com.belletor.kulaims.bean.AppMessage
import com.belletor.kulaims.protobuf.RequestMessageProtobuf.RequestMessageModel
import j5.ImsConfig
import o5.IMCallback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString
import okio.ByteString.Companion.toByteString
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

/**
 * The app's one connection to the IM server: AppMessages go out as binary WebSocket frames, one
 * RequestMessageModel each. init connects to the config's server (the address with the ticket that
 * ChatConnector builds), sends the heartbeat at its interval, reconnects up to maxRetryCount times
 * after a loss and reports its states to the IMCallback; without init (no ticketed config) no
 * connection opens and a send fails at once. Every frame the server sends goes to
 * ChatMessageHandler.dispatch (and to the registered listener); the reply carrying a message's
 * traceId completes its callback (code 200 = success); no reply within 5 s or a lost connection
 * fails it and goes to handleSendMsgTrace.
 * joinResend messages still unanswered when the connection is lost are sent again on the next one.
 */
class MessageClient private constructor() {

    private val client = OkHttpClient()
    private val main = Handler(Looper.getMainLooper())
    private val timer = Executors.newSingleThreadScheduledExecutor { Thread(it, "im-client").apply { isDaemon = true } }
    private val handler = ChatMessageHandler()
    private val pending = ConcurrentHashMap<String, Pair<AppMessage, MessageCallback?>>()
    private val resend = ConcurrentHashMap<String, RequestMessageModel>()
    private var socket: WebSocket? = null
    private var open = false
    private var config: ImsConfig? = null
    @Volatile private var callback: IMCallback? = null
    @Volatile private var listener: MessageCallback? = null
    private var autoReconnect = true
    private var retries = 0
    private var heartbeat: ScheduledFuture<*>? = null
    private var reconnect: ScheduledFuture<*>? = null

    fun init(context: Context?, config: ImsConfig, callback: IMCallback?, listener: MessageCallback?, autoReconnect: Boolean = true): Boolean {
        synchronized(this) {
            close()
            this.config = config
            this.callback = callback
            this.listener = listener ?: this.listener
            this.autoReconnect = autoReconnect
            retries = 0
            connection()
        }
        return true
    }

    /** The listener that hears every frame the server sends. */
    fun register(listener: MessageCallback?) {
        this.listener = listener
    }

    fun disconnect() {
        synchronized(this) { if (close()) state { it.onDisconnected() } }
    }

    /** Forgets the connection's settings; later sends fail until the next init. */
    fun release() {
        synchronized(this) {
            close()
            config = null
            callback = null
            listener = null
        }
    }

    fun sendMessage(message: AppMessage, listener: MessageCallback?, joinResend: Boolean) {
        val model = message.toModel()
        val ws = synchronized(this) { config?.let { connection() } }
        pending[model.traceId] = message to listener
        if (ws == null) return complete(model.traceId, null, "not connected")
        if (joinResend) resend[model.traceId] = model
        ws.send(model.toByteArray().toByteString())
        timer.schedule(Runnable { complete(model.traceId, null, "timeout") }, 5000, TimeUnit.MILLISECONDS)
    }

    @Synchronized
    private fun connection(): WebSocket = socket ?: run {
        val config = config!!
        state { it.onConnecting() }
        client.newBuilder().connectTimeout(config.connectTimeout.toLong(), TimeUnit.MILLISECONDS).build().newWebSocket(
            Request.Builder().url(config.serverList.first()).build(), Listener()
        ).also { ws -> socket = ws; resend.values.filter { pending.containsKey(it.traceId) }.forEach { ws.send(it.toByteArray().toByteString()) } }
    }

    /** Closes the current connection, if any, so that its end reports nothing; true if there was one or a reconnect was pending. */
    private fun close(): Boolean {
        val retrying = reconnect?.cancel(false) != null
        reconnect = null
        val ws = socket ?: return retrying
        socket = null
        open = false
        heartbeat?.cancel(false)
        ws.close(1000, "disconnect")
        return true
    }

    private fun state(report: (IMCallback) -> Unit) {
        val callback = callback ?: return
        main.post { report(callback) }
    }

    private fun complete(traceId: String, reply: RequestMessageModel?, error: String?) {
        val (sent, listener) = pending.remove(traceId) ?: return
        resend.remove(traceId)
        main.post {
            if (reply != null && reply.code == AppMessage.ResponseState.SUCCESS.value) listener?.onSuccess(reply)
            else listener?.onFailure(reply ?: sent.toModel(), error ?: reply?.message ?: "")
        }
        if (reply == null) handler.handleSendMsgTrace(sent)
    }

    private fun AppMessage.toModel() = RequestMessageModel().also {
        it.magicNum = magicNum
        it.version = version
        it.serializeType = serializeType
        it.traceId = traceId
        it.traceType = traceType
        it.code = code
        message?.let { text -> it.message = text }
        it.contentLength = contentLength
        it.content = content?.toString() ?: ""
        it.timestamp = timestamp
    }

    private fun RequestMessageModel.toAppMessage() = AppMessage().also {
        it.magicNum = magicNum
        it.version = version
        it.serializeType = serializeType
        it.traceId = traceId
        it.traceType = traceType
        it.code = code
        it.message = message
        it.contentLength = contentLength
        it.content = content
        it.timestamp = timestamp
    }

    private inner class Listener : WebSocketListener() {
        override fun onOpen(webSocket: WebSocket, response: Response) {
            synchronized(this@MessageClient) {
                if (socket !== webSocket) return
                open = true
                retries = 0
                val config = config ?: return
                val beat = config.heartbeatMessage ?: return
                val interval = config.heartbeatInterval.toLong()
                heartbeat = timer.scheduleAtFixedRate({ webSocket.send(beat.toModel().toByteArray().toByteString()) }, interval, interval, TimeUnit.MILLISECONDS)
            }
            state { it.onConnected() }
        }

        override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
            val reply = RequestMessageModel.parseFrom(bytes.toByteArray())
            handler.dispatch(reply.toAppMessage())
            listener?.let { main.post { it.onSuccess(reply) } }
            complete(reply.traceId, reply, null)
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            webSocket.close(code, null)
            onFailure(webSocket, IllegalStateException(reason), null)
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            synchronized(this@MessageClient) {
                if (socket !== webSocket) return
                socket = null
                heartbeat?.cancel(false)
                val config = config
                if (config != null) {
                    if (open) state { it.onConnectionLost() }
                    if (autoReconnect && retries < config.maxRetryCount) {
                        retries++
                        state { it.onReconnecting() }
                        reconnect = timer.schedule(Runnable { synchronized(this@MessageClient) { if (this@MessageClient.config === config && socket == null && reconnect != null) { reconnect = null; connection() } } },
                            config.reconnectInterval.toLong(), TimeUnit.MILLISECONDS)
                    } else {
                        state { it.onConnectFailed(response?.code ?: -1, t.message) }
                    }
                }
                open = false
            }
            pending.keys.filter { !resend.containsKey(it) }.forEach { complete(it, null, t.toString()) }
        }

        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) =
            onFailure(webSocket, IllegalStateException(reason), null)
    }

    companion object {
        private val instance = MessageClient()

        @JvmStatic
        fun getInstance() = instance
    }
}
