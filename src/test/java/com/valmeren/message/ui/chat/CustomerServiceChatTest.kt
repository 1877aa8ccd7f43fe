/*
 * Opens customer service from the main screen's mine tab and sends a text in the chat that opens.
 * connectCourier supplies the logged-in, connected main screen. The mine fragment is taken from
 * the pager adapter at index 1, its bottom menu's third row is tapped, and ChatActivity is built
 * from the captured intent. The sent frame is then read from the requests ImServer recorded.
 */
package com.valmeren.message.ui.chat

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valmeren.allloveserver.ui.main.PagerAdapter
import backend.ImServer
import com.valmeren.allloveserver.ui.main.waitFor
import com.valmeren.login.widget.MyViewPager
import com.valmeren.message.R
import com.valmeren.message.widget.ChatView
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.AppRule

/** The mine menu's customer service opens a chat of the customer-service type, whose texts reach the stand-in. */
@RunWith(RobolectricTestRunner::class)
class CustomerServiceChatTest {

    @get:Rule
    val app = AppRule()

    @Test
    fun customerServiceFromTheMineMenu() {
        val main = connectCourier(app).get()
        main.findViewById<View>(com.valmeren.allloveserver.R.id.tv_navi_mine).performClick()
        // Index 1 is taken as the mine page; requireView throws unless that fragment already has a
        // view after the tab tap above.
        val mine = (main.findViewById<MyViewPager>(com.valmeren.allloveserver.R.id.view_pager_main).adapter as PagerAdapter).getItem(1)
        val menu = mine.requireView().findViewById<RecyclerView>(com.valmeren.mine.R.id.recycler_mine_bottom)
        // Row 2 has a view holder only once the menu has its data and is laid out; that row is the
        // one tapped to open customer service.
        waitFor("the menu") { menu.findViewHolderForAdapterPosition(2) != null }
        menu.findViewHolderForAdapterPosition(2)!!.itemView.performClick()

        var started: android.content.Intent? = null
        // nextStartedActivity pops one intent per read, so the last non-null one is kept and the
        // wait continues until it names ChatActivity.
        waitFor("the customer-service chat") { started = shadowOf(main).nextStartedActivity ?: started; started?.component?.className == ChatActivity::class.java.name }
        val chat = Robolectric.buildActivity(ChatActivity::class.java, started).setup().get()
        assertEquals(chat.getString(R.string.identity_flag_official), chat.findViewById<TextView>(R.id.tv_identity_flag).text)
        val input = chat.findViewById<ChatView>(R.id.chat_view).chatInputView
        input.inputView.setText("我的提现还没到账")
        input.button("发送").performClick()
        // The wait and the read below pick the first recorded request whose traceType is 19; its
        // content carries the session and payload checked next.
        waitFor("the text at the stand-in") { ImServer.requests().any { it.get("traceType").asInt == 19 } }
        val sent = ImServer.requests().first { it.get("traceType").asInt == 19 }.getAsJsonObject("content")
        // The expected session is the courier id 10001, the one connectCourier waits on, behind a
        // cs- prefix.
        assertEquals("cs-10001", sent.get("toSessionId").asString)
        assertEquals("{\"text\":\"我的提现还没到账\"}", sent.get("payload").asString)
    }
}
