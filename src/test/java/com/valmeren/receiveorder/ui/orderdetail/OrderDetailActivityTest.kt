/*
 * Tests the order detail screen for the seed courier. open builds OrderDetailActivity from a bean
 * that holds only the order number and waits until the screen shows that number. Every assertion
 * therefore runs on data loaded from BackendServer. The tests cover the fields each order type
 * shows, the overweight dialog followed by the pickup dialog (checked on screen and on the
 * server), and the chat button's request to ImServer.
 */
package com.valmeren.receiveorder.ui.orderdetail

import com.valmeren.allloveserver.ui.main.logIn
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import backend.BackendServer
import backend.ImServer
import com.valmeren.message.ui.chat.connectCourier
import com.valmeren.receiveorder.R
import com.valmeren.receiveorder.entity.OrderInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testing.AppRule

/** The detail of each order type shows its fields; overweight feedback is saved; pickup moves the order on. */
@RunWith(RobolectricTestRunner::class)
class OrderDetailActivityTest {

    @get:Rule
    val app = AppRule()

    @Before
    fun courierLoggedIn() {
        logIn()
        app.restartApp()
    }

    private fun open(orderNo: String): OrderDetailActivity {
        // Only orderNo is set, so any other field on screen must come from the server.
        val data = OrderInfo.RecordsDataBean().apply { this.orderNo = orderNo }
        val activity = Robolectric.buildActivity(OrderDetailActivity::class.java, Intent().putExtra("data", data)).setup().get()
        // Waiting for the number, not just for setup, lets the network answer arrive before any
        // field is read.
        Courier.await("the detail of $orderNo") { activity.text(R.id.tv_order_number) == orderNo }
        return activity
    }

    /**
     * Null-safe, so a view missing from the layout for this order type reads as null instead of
     * throwing.
     */
    private fun OrderDetailActivity.text(id: Int) = findViewById<TextView>(id)?.text?.toString()

    @Test
    fun eachTypeShowsItsBody() {
        // express: the pick-up station block with the consignee
        open(Courier.orderNo(7)).apply {
            assertEquals("郑女士", text(R.id.tv_target_user_name_station))
            assertEquals("取快递", text(R.id.tv_order_type))
        }
        open(Courier.orderNo(2)).apply {              // take: shop and goods
            assertEquals("鲜果时光文一西路 560 号", text(R.id.tv_address))
            assertEquals("水果/3KG", text(R.id.tv_goods_info))
        }
        open(Courier.orderNo(6)).apply {             // send: where it is picked up
            assertEquals("帮我送", text(R.id.tv_order_type))
            assertEquals("周先生家翠湖小区南区 2 幢 201", text(R.id.tv_address))
        }
        open(Courier.orderNo(4)).apply { assertEquals("猫", text(R.id.tv_pet_type)) }
        open(Courier.orderNo(8)).apply { assertEquals("物业费 2024 年第二季度", text(R.id.tv_payment_items)) }
        // The -1 offset gives the number yesterday's date, so sequence 11 here is a different
        // order from today's.
        open(Courier.orderNo(11, -1)).apply {
            assertEquals("两室一厅日常保洁", text(R.id.tv_order_remarks))
            assertEquals(View.GONE, findViewById<View>(R.id.layout_menu).visibility)   // complete
        }
    }

    @Test
    fun overweightFeedbackIsSavedThenPickupMovesTheOrderOn() {
        val no = Courier.orderNo(7)
        val activity = open(no)
        // text_left opens the feedback dialog tagged overweight.
        activity.findViewById<TextView>(R.id.text_left).performClick()
        Courier.await("the feedback dialog") { activity.supportFragmentManager.findFragmentByTag("overweight")?.view != null }
        val dialog = activity.supportFragmentManager.findFragmentByTag("overweight") as DialogFragment
        dialog.requireView().findViewById<EditText>(R.id.edit_weight).setText("3.5")
        dialog.requireView().findViewById<View>(R.id.confirm_text).performClick()
        Courier.await("the saved weight") { activity.findViewById<View>(R.id.layout_over_weight_feedback).visibility == View.VISIBLE }
        // The server stores the weight as entered, 3.5, under actualWeight.
        assertEquals("3.5", BackendServer.order(no).get("actualWeight").asString)
        assertEquals(activity.getString(R.string.hint_over_weight_feedback_top), activity.text(R.id.tv_over_weight_hint_top))
        // After feedback is saved, text_left is hidden and the top hint shows its resource text.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.text_left).visibility)

        // text_right opens the pickup dialog tagged takeGoodsHint.
        activity.findViewById<TextView>(R.id.text_right).performClick()
        Courier.await("the pickup dialog") { activity.supportFragmentManager.findFragmentByTag("takeGoodsHint")?.view != null }
        (activity.supportFragmentManager.findFragmentByTag("takeGoodsHint") as DialogFragment)
            .requireView().findViewById<View>(com.valmeren.base.R.id.confirm_text).performClick()
        // Once pickup succeeds, the right button's text changes to the delivery confirmation and
        // the server holds state 3.
        Courier.await("the pickup") { activity.text(R.id.text_right) == activity.getString(R.string.confirm_delivery) }
        assertEquals(3, BackendServer.order(no).get("state").asInt)
    }

    @Test
    fun onlineChatCreatesAConversationWithTheCustomer() {
        connectCourier(app)                              // the main screen's ticketed IM connection
        val activity = open(Courier.orderNo(2))
        activity.findViewById<TextView>(R.id.tv_online_chat).performClick()
        // The conversation request is picked from ImServer's recorded requests by traceType 9.
        Courier.await("the conversation request") { ImServer.requests().any { it.get("traceType").asInt == 9 } }
        val request = ImServer.requests().first { it.get("traceType").asInt == 9 }.getAsJsonObject("content")
        // The request is addressed to u2002, the customer of order 2.
        assertEquals("u2002", request.get("toId").asString)
        // The ticket sent with the request must be one the backend has an owner for.
        assertNotNull(BackendServer.ticketOwner(request.get("ticket").asString))
    }
}
