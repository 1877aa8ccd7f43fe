/*
 * Keeps listeners per topic in a map guarded by the object's lock. post copies the topic's list
 * under that lock and delivers the copy on the main looper. Posting to a topic with no
 * registrations does nothing.
 */
package app.event

import android.os.Handler
import android.os.Looper
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Topic-keyed announcements of the chat client to the screens; listeners are called on the main
 * thread.
 */
object EventBusUtil {
    private val listeners = HashMap<String, CopyOnWriteArrayList<ChatEventListener>>()
    private val main = Handler(Looper.getMainLooper())

    @Synchronized
    fun register(listener: ChatEventListener, vararg topics: String) {
        // addIfAbsent: registering twice still yields one call per post.
        topics.forEach { topic -> listeners.getOrPut(topic) { CopyOnWriteArrayList() }.addIfAbsent(listener) }
    }

    @Synchronized
    fun unregister(listener: ChatEventListener, vararg topics: String) {
        // Emptied lists stay in the map.
        topics.forEach { listeners[it]?.remove(listener) }
    }

    fun post(topic: String, msgCode: Int, resultCode: Int, obj: Any?) {
        // The snapshot is taken now, so a listener unregistered before the main thread runs still
        // gets this event.
        val targets = synchronized(this) { listeners[topic]?.toList() } ?: return
        main.post { targets.forEach { it.onEvent(topic, msgCode, resultCode, obj) } }
    }
}
