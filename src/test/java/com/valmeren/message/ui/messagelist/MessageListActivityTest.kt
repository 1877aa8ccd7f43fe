/*
 * Checks that system notices reach the hall's unread badge and the message list. connectCourier's
 * held hook pushes a notice before login, and it must show once the IM connection is up. Two more
 * are pushed after connecting, and the badge must reach 3. The icon opens MessageListActivity, and
 * its rows open a web page for a LINK notice and MessageDetailActivity for an HTML one. Reading
 * lowers the badge after the hall resumes, and the stored tip is read back through ChatSqlManager
 * off the main thread. A second test checks that an empty system conversation listed first does
 * not block a later one's notice.
 */
package com.valmeren.message.ui.messagelist

import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.db.ChatSqlManager
import app.db.ConversationInfo
import backend.ImServer
import com.google.gson.JsonObject
import com.valmeren.allloveserver.ui.main.waitFor
import com.valmeren.base.base.BaseWebActivity
import com.valmeren.message.R
import com.valmeren.mine.MineTestKit.tap
import com.valmeren.message.ui.chat.connectCourier
import com.valmeren.message.ui.detail.MessageDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testing.AppRule
import java.util.concurrent.Executors

/** Notices held while logged out and pushed after show in the hall's badge; its icon opens unread ones first; reading them lowers it; rows open their targets. */
@RunWith(RobolectricTestRunner::class)
class MessageListActivityTest {

    @get:Rule
    val app = AppRule()

    /**
     * Builds a notice body: jumpMethod picks what its row opens, with HTML rendered in the detail
     * screen and LINK opened as a web page; jumpUrl holds the HTML or the address.
     */
    private fun notice(title: String, jump: String, url: String) = JsonObject().apply {
        addProperty("msgTitle", title); addProperty("msgContent", "$title 的内容"); addProperty("jumpMethod", jump); addProperty("jumpUrl", url)
    }

    @Test
    fun noticesShowInTheBadgeAndOpenTheirTargets() {
        val hall = connectCourier(app) { ImServer.pushSystem("10001", "ORDER", notice("订单已完成", "HTML", "<p>订单</p>")) }
        val main = hall.get()
        val badge = main.findViewById<TextView>(com.valmeren.receiveorder.R.id.tv_msg_tip_num)
        waitFor("the notice held while logged out") { badge.visibility == View.VISIBLE && badge.text == "1" }
        // The short sleeps space the pushes apart in time; the list below is expected newest
        // first, so their order must not be in doubt.
        Thread.sleep(3)
        ImServer.pushSystem("10001", "SYSTEM", notice("服务升级", "LINK", "http://127.0.0.1/notice"))
        Thread.sleep(3)
        ImServer.pushSystem("10001", "SYSTEM", notice("今晚 23 点维护+升级", "HTML", "<p>配送新规</p>"))
        waitFor("the unread badge") { badge.text == "3" }

        val app = shadowOf(RuntimeEnvironment.getApplication())
        fun openFromIcon(): android.content.Intent {
            main.findViewById<View>(com.valmeren.receiveorder.R.id.iv_msg).tap()
            var started: android.content.Intent? = null
            // nextStartedActivity pops one intent per read, so the last non-null one is kept until
            // the wait ends.
            waitFor("the message list") { started = app.nextStartedActivity ?: started; started != null }
            return started!!
        }
        val list = Robolectric.buildActivity(MessageListActivity::class.java, openFromIcon()).setup().get()
        val rows = list.findViewById<RecyclerView>(R.id.recycler_view_list)
        // The list opened first holds only the two SYSTEM notices; the ORDER one belongs to the
        // conversation the icon opens at the end.
        waitFor("both notices") { rows.adapter!!.itemCount == 2 }

        // Measuring and laying out gives the RecyclerView a size so view holders exist; without it
        // findViewHolderForAdapterPosition returns null.
        rows.measure(0, 0); rows.layout(0, 0, 1080, 1920)
        assertEquals("今晚 23 点维护+升级", rows.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tv_title).text)
        // Row 1 is the older LINK notice, which starts BaseWebActivity with its jumpUrl as the url
        // extra rather than the detail screen.
        rows.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val web = app.nextStartedActivity
        assertEquals(BaseWebActivity::class.java.name, web.component!!.className)
        assertEquals("http://127.0.0.1/notice", web.getSerializableExtra("url"))

        rows.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val detail = Robolectric.buildActivity(MessageDetailActivity::class.java, app.nextStartedActivity).setup().get()
        assertEquals("今晚 23 点维护+升级", detail.findViewById<TextView>(R.id.text_title).text)
        // The HTML notice's jumpUrl is loaded into the detail WebView as data, not as an address.
        assertEquals("<p>配送新规</p>", shadowOf(detail.findViewById<WebView>(R.id.web_view)).lastLoadDataWithBaseURL.data)

        // Pausing and resuming the hall makes it refresh the badge: the two SYSTEM notices just
        // read drop it from 3 to 1, the ORDER notice still unread.
        hall.pause().resume()                            // back on the hall
        waitFor("the badge after reading") { badge.text == "1" }
        // The session id comes from the first traceType 6 request ImServer recorded; the database
        // is queried on its own thread, and that conversation's tip must be 0 after reading.
        val sessionId = ImServer.requests().first { it.get("traceType").asInt == 6 }.getAsJsonObject("content").get("sessionId").asString
        assertEquals(0, Executors.newSingleThreadExecutor().submit<Int> { ChatSqlManager.getConversations(sessionId)!![0].tip }.get())
        // With the SYSTEM notices read, the icon now opens the conversation titled 订单消息, the one
        // still unread.
        assertEquals("订单消息", (openFromIcon().getSerializableExtra("conversation") as ConversationInfo).title)
    }

    /** The server lists a system conversation it opened without a notice yet before one with a notice: the sync goes on, and the later one's notice counts. */
    @Test
    fun aSystemConversationWithoutMessagesDoesNotStopTheSync() {
        val main = connectCourier(app) {
            // The SYSTEM conversation is opened with no notice before the ORDER notice is pushed;
            // the badge must still count that later notice as 1.
            ImServer.openSystem("10001", "SYSTEM")
            ImServer.pushSystem("10001", "ORDER", notice("订单已完成", "HTML", "<p>订单</p>"))
        }.get()
        val badge = main.findViewById<TextView>(com.valmeren.receiveorder.R.id.tv_msg_tip_num)
        waitFor("the later conversation's notice in the badge") { badge.visibility == View.VISIBLE && badge.text == "1" }
    }
}
