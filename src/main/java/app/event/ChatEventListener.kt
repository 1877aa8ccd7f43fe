package app.event

/**
 * Receives the chat results that EventBusUtil.post announces under a topic string.
 */
interface ChatEventListener {
    fun onEvent(topic: String?, msgCode: Int, resultCode: Int, obj: Any?)
}
