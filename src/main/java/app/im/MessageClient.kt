package app.im

import android.os.Handler
import android.os.Looper
import app.config.EnvConfig
import app.listener.MessageCallback
import com.belletor.kulaims.bean.AppMessage
import com.belletor.kulaims.protobuf.RequestMessageProtobuf.RequestMessageModel
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString
import okio.ByteString.Companion.toByteString
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

/**
 * Sends AppMessages to the IM server (setting im_url) as binary WebSocket frames, one
 * RequestMessageModel each, connecting on first use. The reply carrying the same traceId completes
 * the message's callback (code 200 = success); no reply within 5 s or a lost connection fails it.
 * joinResend messages still unanswered when the connection is lost are sent again on the next one.
 */
class MessageClient private constructor() {

    private val client = OkHttpClient.Builder().connectTimeout(5, TimeUnit.SECONDS).build()
    private val main = Handler(Looper.getMainLooper())
    private val pending = ConcurrentHashMap<String, Pair<RequestMessageModel, MessageCallback?>>()
    private val resend = ConcurrentHashMap<String, RequestMessageModel>()
    private var socket: WebSocket? = null

    fun sendMessage(message: AppMessage, listener: MessageCallback?, joinResend: Boolean) {
        val model = RequestMessageModel().apply {
            magicNum = message.magicNum
            version = message.version
            serializeType = message.serializeType
            traceId = message.traceId
            traceType = message.traceType
            code = message.code
            message.message?.let { this.message = it }
            contentLength = message.contentLength
            content = message.content?.toString() ?: ""
            timestamp = message.timestamp
        }
        val ws = connection()
        pending[model.traceId] = model to listener
        if (joinResend) resend[model.traceId] = model
        ws.send(model.toByteArray().toByteString())
        main.postDelayed({ complete(model.traceId, null, "timeout") }, 5000)
    }

    @Synchronized
    private fun connection(): WebSocket = socket ?: client.newWebSocket(
        Request.Builder().url(EnvConfig.ApiUrls.instance.getImUrl()).build(), Listener()
    ).also { ws -> socket = ws; resend.values.filter { pending.containsKey(it.traceId) }.forEach { ws.send(it.toByteArray().toByteString()) } }

    private fun complete(traceId: String, reply: RequestMessageModel?, error: String?) {
        val (sent, listener) = pending.remove(traceId) ?: return
        resend.remove(traceId)
        main.post {
            if (reply != null && reply.code == AppMessage.ResponseState.SUCCESS.value) listener?.onSuccess(reply)
            else listener?.onFailure(reply ?: sent, error ?: reply?.message ?: "")
        }
    }

    private inner class Listener : WebSocketListener() {
        override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
            val reply = RequestMessageModel.parseFrom(bytes.toByteArray())
            complete(reply.traceId, reply, null)
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            synchronized(this@MessageClient) { if (socket === webSocket) socket = null }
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
