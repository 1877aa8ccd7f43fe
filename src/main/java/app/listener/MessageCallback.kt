package app.listener

import com.belletor.kulaims.protobuf.RequestMessageProtobuf

/**
 * Result of one message sent through app.im.MessageClient: the server's reply (same traceId), or
 * the sent message with the reason it failed.
 */
interface MessageCallback {
    fun onSuccess(msg: RequestMessageProtobuf.RequestMessageModel)

    fun onFailure(msg: RequestMessageProtobuf.RequestMessageModel, errMsg: String)
}
