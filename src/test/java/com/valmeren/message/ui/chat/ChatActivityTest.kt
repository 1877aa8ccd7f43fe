package com.valmeren.message.ui.chat

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.config.EnvConfig
import app.event.ChatEventListener
import app.event.EventBusUtil
import backend.BackendServer
import backend.ImServer
import cn.jiguang.imui.commons.models.IMessage
import cn.jiguang.imui.messages.MsgListAdapter
import com.google.gson.JsonObject
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.google.gson.JsonParser
import com.valmeren.allloveserver.ui.main.MainActivity
import com.valmeren.allloveserver.ui.main.logIn
import com.valmeren.allloveserver.ui.main.waitFor
import com.valmeren.message.entity.MyMessage
import com.valmeren.message.widget.ChatView
import com.valmeren.receiveorder.entity.OrderInfo
import com.valmeren.receiveorder.ui.orderdetail.Courier
import com.valmeren.receiveorder.ui.orderdetail.OrderDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import testing.AppRule
import java.io.File
import java.net.URI
import java.time.Duration

/** The online chat of an order: history, sends, replies, an image, a refused send resent. */
@RunWith(RobolectricTestRunner::class)
class ChatActivityTest {

    @get:Rule
    val app = AppRule()

    @Before
    fun connected() {
        connectCourier(app)
    }

    @Test
    fun chatWithTheCustomerOfAnOrder() {
        // the customer wrote 22 messages, stored by the app before the chat opens
        val chat = openChatOfOrder {
            var stored = 0
            EventBusUtil.register(object : ChatEventListener {
                override fun onEvent(topic: String?, msgCode: Int, resultCode: Int, obj: Any?) { stored++ }
            }, "CHAT_PUSH")
            for (i in 1..22) { ImServer.push("10001", "u2002", "王先生", "消息$i"); Thread.sleep(3) }
            waitFor("the messages stored") { stored == 22 }
        }
        val view = chat.findViewById<ChatView>(com.valmeren.message.R.id.chat_view)
        waitFor("the latest page") { texts(chat).size == 20 && texts(chat)[0] == "消息22" }
        waitFor("the history answered") { ImServer.requests().any { it.get("traceType").asInt == 6 } }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val refresh = view.smartRefreshLayout!!
        // the end of a pull-down gesture (the refresh layout's own animation does not run here),
        // pulled again once answered if the first page was still being replaced by the server's history;
        // as the layout takes no pull while refreshing, none while a page is on its way
        val pulled = SmartRefreshLayout::class.java.getDeclaredField("mRefreshListener").apply { isAccessible = true }.get(refresh) as OnRefreshListener
        var answered = 0
        ViewModelProvider(chat)[ChatViewModel::class.java].newMessages.observeForever { answered++ }
        var pulls = answered
        runCatching {
            waitFor("the older messages") {
                if (texts(chat).lastOrNull() == "消息3" && pulls == answered) { pulls++; pulled.onRefresh(refresh) }
                texts(chat).lastOrNull() == "消息1"
            }
        }
        assertEquals((22 downTo 1).map { "消息$it" }, texts(chat))

        send(view, "到楼下了")
        waitFor("the text sent") { messages(chat)[0].run { text == "到楼下了" && state == 1 } }
        assertEquals("{\"text\":\"到楼下了\"}", sent().last().get("payload").asString)

        ImServer.push("10001", "u2002", "王先生", "好的马上下来")
        waitFor("the reply") { texts(chat)[0] == "好的马上下来" }

        // an image picked as a file goes through the upload and is sent with its URL
        view.chatInputView.button("文件").performClick()
        waitFor("the file picker") { shadowOf(chat).peekNextStartedActivityForResult() != null }
        val picker = shadowOf(chat).nextStartedActivityForResult
        shadowOf(chat).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo())))
        Courier.await("the image uploaded", 30_000) { BackendServer.events("upload").isNotEmpty() }
        Courier.await("the image sent", 30_000) { sent().size == 2 }
        val url = JsonParser.parseString(sent().last().get("payload").asString).asJsonObject.get("url").asString
        assertNotNull(BackendServer.upload(url))
        waitFor("the image shown") { messages(chat)[0].run { type == IMessage.MessageType.SEND_IMAGE && mediaFilePath == url } }

        // a send the server refuses shows as failed, and is sent again from its mark
        ImServer.refuseSends(true)
        send(view, "在吗")
        waitFor("the failed send") { messages(chat)[0].run { text == "在吗" && state == 2 } }
        ImServer.refuseSends(false)
        val list = chat.findViewById<RecyclerView>(com.valmeren.message.R.id.msg_list)
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(0)!!.itemView.button("!").performClick()   // the failed send's mark
        waitFor("the resent text") { messages(chat)[0].run { text == "在吗" && state == 1 } }
        assertEquals(2, ImServer.requests().count { it.get("traceType").asInt == 3 && it.toString().contains("在吗") })
    }

    private fun send(view: ChatView, text: String) {
        view.chatInputView.inputView.setText(text)
        view.chatInputView.button("发送").performClick()
    }

    @Suppress("UNCHECKED_CAST")
    private fun messages(chat: ChatActivity): List<MyMessage> =
        (chat.findViewById<RecyclerView>(com.valmeren.message.R.id.msg_list).adapter as MsgListAdapter<MyMessage>).messageList

    private fun texts(chat: ChatActivity) = messages(chat).map { it.text }

    /** The contents of the SEND_MSG frames the stand-in received. */
    private fun sent(): List<JsonObject> =
        ImServer.requests().filter { it.get("traceType").asInt == 3 }.map { it.getAsJsonObject("content") }

    private fun photo(): File {
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "door.jpg")
        val bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GREEN) }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        return file
    }
}

/** The seed courier logged in, storage granted, the main screen up and connected to the IM stand-in (after held runs on it); returns the main screen's controller. */
fun connectCourier(app: AppRule, held: () -> Unit = {}): ActivityController<MainActivity> {
    ImServer.start(URI(EnvConfig.ApiUrls.instance.getImUrl()).port)
    held()
    logIn()
    app.restartApp()
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    val main = Robolectric.buildActivity(MainActivity::class.java).setup()
    waitFor("the IM connection") { ImServer.connected("10001") }
    return main
}

/** Opens the online chat of a seed order with customer u2002 from its detail; before runs once the conversation exists. */
fun openChatOfOrder(before: () -> Unit = {}): ChatActivity {
    val detail = Robolectric.buildActivity(OrderDetailActivity::class.java,
        Intent().putExtra("data", OrderInfo.RecordsDataBean().apply { orderNo = Courier.orderNo(2) })).setup().get()
    waitFor("the order") { detail.findViewById<TextView>(com.valmeren.receiveorder.R.id.tv_order_number).text.isNotEmpty() }
    detail.findViewById<TextView>(com.valmeren.receiveorder.R.id.tv_online_chat).performClick()
    var started: Intent? = null
    waitFor("the chat to open") { started = shadowOf(detail).nextStartedActivity ?: started; started != null }
    before()
    return Robolectric.buildActivity(ChatActivity::class.java, started).setup().get()
}

/** The first view under this one showing the text (the chat input's buttons, a row's resend mark). */
fun View.button(text: String): View {
    if (this is TextView && this.text.toString() == text) return this
    if (this is ViewGroup) for (i in 0 until childCount) runCatching { return getChildAt(i).button(text) }
    throw NoSuchElementException(text)
}
