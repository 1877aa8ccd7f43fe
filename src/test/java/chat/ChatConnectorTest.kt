/*
 * End-to-end tests of the IM link, run against ImServer started on the configured IM port. The
 * first follows a logged-in session through several steps: the connection with user 10001's
 * ticket, heartbeats, and two pushes stored and announced on CHAT_PUSH. It then checks the
 * reconnection after a drop, and the close once the revoked session sends the app to login. The
 * second mutes the server and expects an unanswered send to be announced as a failure, with its
 * row marked.
 */
package chat

import android.content.Intent
import app.config.EnvConfig
import app.chat.ChatMessageSender
import app.db.ChatInfo
import app.db.ChatSqlManager
import app.event.ChatEventListener
import app.event.EventBusUtil
import backend.BackendServer
import backend.ImServer
import com.belletor.kulaims.bean.AppMessage
import com.belletor.kulaims.bean.TextMsgBean
import com.google.gson.JsonObject
import com.valmeren.allloveserver.ui.main.MainActivity
import com.valmeren.allloveserver.ui.main.logIn
import com.valmeren.allloveserver.ui.main.waitFor
import com.valmeren.base.net.ApiManager
import com.valmeren.base.net.BaseApi
import com.valmeren.login.ui.login.LoginActivity
import com.valmeren.receiveorder.ui.orderdetail.Courier
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testing.AppRule
import java.net.URI
import java.util.concurrent.Executors

/** The logged-in app connects to the IM server with a ticket, keeps the connection, stores what is pushed, and closes it at logout. */
@RunWith(RobolectricTestRunner::class)
class ChatConnectorTest {

    @get:Rule
    val app = AppRule()

    /** Room refuses the main thread. */
    private fun <T> offMain(read: () -> T): T = Executors.newSingleThreadExecutor().submit(read).get()

    @Test
    fun pushesAreStoredAndAnnouncedUntilLogout() {
        // Started on the port of the configured IM URL so that the app's client reaches this
        // server.
        ImServer.start(URI(EnvConfig.ApiUrls.instance.getImUrl()).port)
        logIn()
        app.restartApp()
        val pushed = mutableListOf<ChatInfo>()
        EventBusUtil.register(object : ChatEventListener {
            // The cast assumes every CHAT_PUSH event carries a ChatInfo.
            override fun onEvent(topic: String?, msgCode: Int, resultCode: Int, obj: Any?) { pushed += obj as ChatInfo }
        }, "CHAT_PUSH")
        Robolectric.buildActivity(MainActivity::class.java).setup()

        Courier.await("the connection with the courier's ticket") { ImServer.connected("10001") }
        // The heartbeat shows up as a request with traceType 0 from user 10001, about 5 s after
        // connecting.
        Courier.await("a heartbeat, after 5 s") { ImServer.requests().any { it.get("traceType").asInt == 0 && it.get("user").asString == "10001" } }

        ImServer.push("10001", "u2002", "王先生", "到楼下了吗")
        ImServer.pushSystem("10001", "ORDER", JsonObject().apply { addProperty("msgTitle", "新订单"); addProperty("msgContent", "您有一个新订单") })
        waitFor("both pushes announced") { pushed.size == 2 }
        // Conversations are keyed by title: the chat one by the sender's nickname, and the system
        // one by a title the app gives it.
        val conversations = offMain { ChatSqlManager.getAllConversations()!! }.associateBy { it.title }
        assertEquals("u2002", conversations.getValue("王先生").fromId)
        assertEquals("您有一个新订单", conversations.getValue("订单消息").lastMsgText)
        val chat = offMain { ChatSqlManager.getLatestChats(conversations.getValue("王先生").sessionId)!! }
        // The stored content is the JSON of the text body, not the bare text.
        assertEquals(listOf("{\"text\":\"到楼下了吗\"}"), chat.map { it.content })

        val connections = ImServer.connections().size
        ImServer.drop("10001")
        // A higher connection count shows that a new connection was made, not just that the old
        // one is still open.
        Courier.await("the reconnection, after 5 s") { ImServer.connections().size > connections && ImServer.connected("10001") }

        // Forced out: the next call answers 500432 and the app opens the login page
        BackendServer.revokeSessions()
        // The call is expected to fail, so runCatching keeps its error from ending the test; its
        // answer is what sends the app to login.
        runCatching { ApiManager.createService(BaseApi::class.java).loadCurrentUserInfo().blockingFirst() }
        var login: Intent? = null
        waitFor("the login page") {
            // nextStartedActivity removes each intent it returns, so the elvis keeps a login
            // intent that was found on an earlier pass.
            login = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.takeIf { it.component?.className == LoginActivity::class.java.name } ?: login
            login != null
        }
        Robolectric.buildActivity(LoginActivity::class.java, login).setup()
        waitFor("the connection closed") { !ImServer.connected("10001") }
    }

    /** No answer within 5 s: the client hands the message to handleSendMsgTrace, which marks its row failed. */
    @Test
    fun aMessageTheServerDoesNotAnswerIsMarkedFailed() {
        ImServer.start(URI(EnvConfig.ApiUrls.instance.getImUrl()).port)
        logIn()
        app.restartApp()
        val events = mutableListOf<Pair<String?, Any?>>()
        EventBusUtil.register(object : ChatEventListener {
            override fun onEvent(topic: String?, msgCode: Int, resultCode: Int, obj: Any?) { events += topic to obj }
        }, "CHAT_PUSH", "CHAT_REQUEST_SEND_FAIL")
        Robolectric.buildActivity(MainActivity::class.java).setup()
        Courier.await("the connection") { ImServer.connected("10001") }
        ImServer.push("10001", "u2002", "王先生", "在吗")
        waitFor("the conversation") { events.isNotEmpty() }
        val sessionId = (events[0].second as ChatInfo).sessionId

        ImServer.mute(true)
        ChatMessageSender.sendBodyMessage(AppMessage.TraceType.SEND_MSG.value, sessionId, "u2002", "王先生", "",
            AppMessage.MsgContentType.TEXT.value, TextMsgBean("马上到"), null, false)
        Courier.await("the send failure, after 5 s") { events.any { it.first == "CHAT_REQUEST_SEND_FAIL" } }
        // The single row with receiver 0 is the one this test sent, and state 2 is what the send
        // failure leaves on it.
        assertEquals(2, offMain { ChatSqlManager.getLatestChats(sessionId)!! }.single { it.receiver == 0 }.state)
    }
}
