/*
 * Covers device-code scanning from two entry points. scan opens MyOrderActivity on its
 * waiting-delivery page, waits for the order Courier.orderNo(9), taps that row's menu and picks
 * entry 1 of the deliveryConfirm dialog. typeCode fills the CaptureActivity the caller started for
 * a result and feeds its result back. A known code makes the order screen start BluetoothActivity
 * for request 1111 with the mac and device extras, and a 1111 answer moves on to
 * UploadDeliveryActivity. An unknown code shows the server's toast and starts nothing. The main
 * screen's scan button starts BluetoothActivity through the application instead.
 */
package com.valmeren.allloveserver.ui.bluetooth

import com.valmeren.allloveserver.ui.main.logIn
import android.Manifest
import android.app.Activity
import android.content.Intent
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.valmeren.allloveserver.ui.main.rows
import com.valmeren.allloveserver.ui.main.shownList
import com.valmeren.allloveserver.ui.main.MainActivity
import com.valmeren.receiveorder.R
import com.valmeren.receiveorder.ui.order.MyOrderActivity
import com.valmeren.receiveorder.ui.orderdetail.Courier
import com.yzq.zxinglibrary.android.CaptureActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import com.valmeren.receiveorder.ui.delivery.UploadDeliveryActivity
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import testing.AppRule

/** A device code scanned from the main screen or for an order row's delivery opens the bluetooth screen with its mac, or shows the server's refusal. */
@RunWith(RobolectricTestRunner::class)
class ScanDeviceTest {

    @get:Rule
    val app = AppRule()

    @Before
    fun logInWithCameraGranted() {
        logIn()
        app.restartApp()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    /** Opens the waiting-delivery tab, chooses scan delivery on the express order's row and types the code into the scanner. */
    private fun scan(code: String): MyOrderActivity {
        val activity = Robolectric.buildActivity(MyOrderActivity::class.java, Intent().putExtra("position", 2)).setup().get()
        // list is a lambda, so each call reads the page shown at that moment rather than a list
        // captured before it existed.
        val list = { shownList(activity.supportFragmentManager, activity.findViewById<ViewPager2>(R.id.view_pager_order)) }
        val no = Courier.orderNo(9)
        Courier.await("the waiting orders") { list()?.rows()?.contains(no) == true }
        // The index comes from the adapter's data, so the row is found wherever the order sits in
        // the list.
        val row = row(list()!!, list()!!.rows().indexOf(no))
        row.findViewById<TextView>(R.id.tv_menu).performClick()
        // The wait is for the dialog's view, not just its tag, because the menu's list inside it
        // only exists once the view does.
        Courier.await("the delivery menu") { activity.supportFragmentManager.findFragmentByTag("deliveryConfirm")?.view != null }
        val menu = activity.supportFragmentManager.findFragmentByTag("deliveryConfirm") as DialogFragment
        // Position 1 of the menu's list is the entry that leads to the scanner.
        row(menu.requireView().findViewById(com.valmeren.base.R.id.recycler_view_type), 1).performClick()
        typeCode(activity, code)
        return activity
    }

    /** Types the code into the scanner that an activity started for a result, and hands the result back. */
    private fun typeCode(activity: Activity, code: String) {
        Courier.await("the scanner") { shadowOf(activity).peekNextStartedActivityForResult() != null }
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(CaptureActivity::class.java.name, started.intent.component!!.className)
        val scanner = Robolectric.buildActivity(CaptureActivity::class.java, started.intent).setup().get()
        // CaptureActivity's content is expected to hold an EditText at child 0 and a Button at
        // child 1, and the casts throw if that layout differs.
        val content = scanner.window.decorView.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as android.view.ViewGroup
        (content.getChildAt(0) as EditText).setText(code)
        (content.getChildAt(1) as Button).performClick()
        // receiveResult hands the scanner's result code and data to the caller's onActivityResult,
        // as the system does once the scanner finishes.
        shadowOf(activity).receiveResult(started.intent, shadowOf(scanner).resultCode, shadowOf(scanner).resultIntent)
    }

    @Test
    fun scanFromTheMainScreenOpensTheBluetoothScreen() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<android.view.View>(com.valmeren.allloveserver.R.id.iv_scan).performClick()
        typeCode(main, "LK10001")
        val app = RuntimeEnvironment.getApplication()
        // From the main screen the bluetooth screen is started through the application, not for a
        // result, so the application's queue is polled until that class appears.
        Courier.await("the bluetooth screen") { shadowOf(app).peekNextStartedActivity()?.component?.className == BluetoothActivity::class.java.name }
        assertEquals("BA:FA:F3:12:00:01", shadowOf(app).nextStartedActivity.getStringExtra("mac"))
    }

    /**
     * A RecyclerView creates no holders until it is measured and laid out. Laying it out in a 1080
     * by 1920 box makes holders for the positions that fit. Any other position has no holder, so
     * the !! throws.
     */
    private fun row(list: RecyclerView, position: Int): android.view.View {
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun knownCodeOpensTheBluetoothScreenWithItsMac() {
        val activity = scan("LK10001")
        Courier.await("the bluetooth screen") { shadowOf(activity).peekNextStartedActivityForResult() != null }
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(BluetoothActivity::class.java.name, started.intent.component!!.className)
        // The request code is checked because the order screen's next step depends on a 1111
        // answer to this request.
        assertEquals(1111, started.requestCode)
        assertEquals("BA:FA:F3:12:00:01", started.intent.getStringExtra("mac"))
        assertEquals("LK10001", started.intent.getStringExtra("device"))

        // the unlocked lock's screen answers 1111: the row goes on to the delivery upload
        shadowOf(activity).receiveResult(started.intent, 1111, null)
        val app = RuntimeEnvironment.getApplication()
        Courier.await("the upload screen") { shadowOf(app).peekNextStartedActivity()?.component?.className == UploadDeliveryActivity::class.java.name }
        val upload = shadowOf(app).nextStartedActivity
        assertEquals(UploadDeliveryActivity::class.java.name, upload.component?.className)
        // The upload screen carries the scanned order's number as a serializable extra.
        assertEquals(Courier.orderNo(9), upload.getSerializableExtra("orderNo"))
    }

    @Test
    fun unknownCodeShowsTheServersMessage() {
        val activity = scan("LK99999")
        // The text is read from the toast view's message TextView when the toast has one,
        // otherwise from the plain toast text.
        val toast = { ShadowToast.getLatestToast()?.view?.findViewById<TextView>(android.R.id.message)?.text?.toString() ?: ShadowToast.getTextOfLatestToast() }
        Courier.await("the server's answer") { toast() != null }
        assertEquals("设备不存在: LK99999", toast())
        // Nothing is started for a result after the refusal.
        assertNull(shadowOf(activity).peekNextStartedActivityForResult())
    }
}
