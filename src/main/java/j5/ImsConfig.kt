/*
 * Holds the IM client's connection settings, built once through the nested Builder and read-only
 * afterwards. A caller chains Builder setters, each returning the same builder, then calls build,
 * which copies every field into the final vals. Unset fields keep the builder defaults: Netty
 * mode, WebSocket, Protobuf, an empty server list, 3 retries, and 5000 ms for the connect timeout,
 * reconnect interval and heartbeat interval. The heartbeat message stays null unless it is set.
 */
package j5

import com.belletor.kulaims.bean.AppMessage

/**
 * How app.im.MessageClient connects: the servers (their first address is used), connect timeout,
 * reconnect interval and retries, and the heartbeat sent at its interval (times in ms).
 */
class ImsConfig private constructor(builder: Builder) {
    /**
     * Each value is read from the builder once, at construction, so setter calls made on the same
     * builder after build do not reach a config that is already built.
     */
    val implementationMode = builder.implementationMode
    val communicationProtocol = builder.communicationProtocol
    val dataFormat = builder.dataFormat
    val serverList: List<String> = builder.serverList
    val maxRetryCount = builder.maxRetryCount
    val connectTimeout = builder.connectTimeout
    val reconnectInterval = builder.reconnectInterval
    val heartbeatInterval = builder.heartbeatInterval
    val heartbeatMessage = builder.heartbeatMessage

    class Builder {
        internal var implementationMode = ImplementationMode.Netty
        internal var communicationProtocol = CommunicationProtocol.WebSocket
        internal var dataFormat = DataFormat.Protobuf
        internal var serverList = ArrayList<String>()
        internal var maxRetryCount = 3
        internal var connectTimeout = 5000
        internal var reconnectInterval = 5000
        internal var heartbeatInterval = 5000
        internal var heartbeatMessage: AppMessage? = null

        fun setImplementationMode(mode: ImplementationMode) = apply { implementationMode = mode }
        fun setCommunicationProtocol(protocol: CommunicationProtocol) = apply { communicationProtocol = protocol }
        fun setDataFormat(format: DataFormat) = apply { dataFormat = format }
        /**
         * Stores the passed list itself rather than a copy, so the built config's serverList is
         * that same list object.
         */
        fun setServerList(servers: ArrayList<String>) = apply { serverList = servers }
        fun setMaxRetryCount(count: Int) = apply { maxRetryCount = count }
        fun setConnectTimeout(ms: Int) = apply { connectTimeout = ms }
        fun setReconnectInterval(ms: Int) = apply { reconnectInterval = ms }
        fun setHeartbeatInterval(ms: Int) = apply { heartbeatInterval = ms }
        fun setHeartbeatMessage(message: AppMessage) = apply { heartbeatMessage = message }
        fun build() = ImsConfig(this)
    }
}

/** The client's transport: OkHttp's WebSocket in this build. */
enum class ImplementationMode { Netty }

enum class CommunicationProtocol { WebSocket }

/** Frames are RequestMessageProtobuf models. */
enum class DataFormat { Protobuf }
