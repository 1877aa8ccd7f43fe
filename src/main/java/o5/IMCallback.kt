package o5

/** The states of the IM connection, as app.im.MessageClient reports them (on the main thread). */
interface IMCallback {
    fun onConnectionLost()

    fun onDisconnected()

    fun onReconnecting()

    fun onConnectFailed(errCode: Int, errMsg: String?)

    fun onConnected()

    fun onConnecting()
}
