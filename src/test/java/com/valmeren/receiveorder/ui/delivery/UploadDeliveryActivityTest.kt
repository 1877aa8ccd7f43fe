/*
 * Tests the delivery-photo screen of one seed order. The album path runs from the add tile,
 * through the BottomMenuDialog tagged photoConfirm, to ImageSelectorActivity. Robolectric then
 * feeds back a result listing JPEG files written to the cache dir. Confirming is followed by
 * waiting for the activity to finish, after which the order's state, remark, image URLs and upload
 * events are read from BackendServer. Camera and storage permissions are granted in setup before
 * any screen opens, and every wait runs the main looper through Courier.await.
 */
package com.valmeren.receiveorder.ui.delivery

import com.valmeren.allloveserver.ui.main.logIn
import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import com.donkingliang.imageselector.ImageSelectorActivity
import com.valmeren.base.dialog.BottomMenuDialog
import com.valmeren.receiveorder.R
import com.valmeren.receiveorder.ui.orderdetail.Courier
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testing.AppRule
import java.io.File

/** Photos picked from the album are compressed, uploaded and sent with markArrived. */
@RunWith(RobolectricTestRunner::class)
class UploadDeliveryActivityTest {

    @get:Rule
    val app = AppRule()

    /**
     * Today's seed order with sequence 9. As the no-photo test shows, its state is 3 before
     * delivery.
     */
    private val orderNo = Courier.orderNo(9)

    @Before
    fun logInWithCameraAndStorageGranted() {
        logIn()
        app.restartApp()
        // Granting these on the application shadow lets the screen's permission checks pass
        // without a system dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
            Manifest.permission.MANAGE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    /**
     * Each call builds a fresh activity for the same order number.
     */
    private fun open(): UploadDeliveryActivity =
        Robolectric.buildActivity(UploadDeliveryActivity::class.java, Intent().putExtra("orderNo", orderNo)).setup().get()

    /**
     * Writes a 64x48 solid-colour bitmap as JPEG at quality 90 and returns its absolute path.
     * Reusing a name overwrites the earlier file, so each test passes its own names.
     */
    private fun photo(name: String, color: Int): String {
        val file = File(RuntimeEnvironment.getApplication().cacheDir, name)
        val bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        return file.absolutePath
    }

    /** Taps the "add" tile, chooses the album and returns these files from the picker. */
    private fun pickFromAlbum(activity: UploadDeliveryActivity, vararg paths: String) {
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view_list)
        // The add tile is the adapter's last item, so itemCount - 1 finds it however many photos
        // are already listed.
        row(list, list.adapter!!.itemCount - 1).performClick()
        Courier.await("the menu") { activity.supportFragmentManager.findFragmentByTag("photoConfirm")?.view != null }
        val menu = activity.supportFragmentManager.findFragmentByTag("photoConfirm") as BottomMenuDialog
        // Position 1 of the menu's list is the choice that leads to the album picker.
        row(menu.requireView().findViewById(com.valmeren.base.R.id.recycler_view_type), 1).performClick()
        // The picker may be started after a post to the looper, so the test waits until
        // Robolectric has recorded it.
        Courier.await("the picker") { shadowOf(activity).peekNextStartedActivityForResult() != null }
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(ImageSelectorActivity::class.java.name, started.intent.component!!.className)
        // The result carries RESULT_OK and the paths under select_result, as the started picker
        // would return them.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK,
            Intent().putStringArrayListExtra("select_result", arrayListOf(*paths)))
    }

    private fun row(list: RecyclerView, position: Int): android.view.View {
        // A test never draws, so the RecyclerView is measured and laid out at 1080x1920 to bind
        // its holders. Without this, findViewHolderForAdapterPosition returns null.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun pickedPhotosAreUploadedAndTheOrderCompletes() {
        val activity = open()
        pickFromAlbum(activity, photo("a.jpg", Color.RED), photo("b.jpg", Color.BLUE))
        val confirm = activity.findViewById<TextView>(R.id.btn_confirm)
        // One or more photos in the list enable confirm.
        assertTrue(confirm.isEnabled)
        activity.findViewById<TextView>(R.id.edit_remark).text = "放在门口"
        confirm.performClick()

        // The activity finishing is taken as the sign that markArrived has returned.
        Courier.await("markArrived") { activity.isFinishing }
        val order = BackendServer.order(orderNo)
        // After confirm, the order is in state 4 and holds the remark and a comma-joined list of
        // two image URLs.
        assertEquals(4, order.get("state").asInt)
        assertEquals("放在门口", order.get("deliveryRemake").asString)
        val urls = order.get("images").asString.split(",")
        assertEquals(2, urls.size)
        // Each URL must be known to the server's upload store. The URL is passed as the assertion
        // message, so a missing one is named in the failure.
        urls.forEach { assertNotNull(it, BackendServer.upload(it)) }
    }

    @Test
    fun withoutPhotosConfirmStaysOffAndNothingIsSent() {
        val activity = open()
        // The hint shows the cap of six photos.
        assertEquals("最多6张", activity.findViewById<TextView>(R.id.tv_max_hint).text.toString())
        val confirm = activity.findViewById<TextView>(R.id.btn_confirm)
        assertFalse(confirm.isEnabled)

        // one photo picked, then deleted again: the button goes off again
        pickFromAlbum(activity, photo("c.jpg", Color.GREEN))
        assertTrue(confirm.isEnabled)
        // Deleting the first tile removes the only photo and leaves just the add tile.
        row(activity.findViewById(R.id.recycler_view_list), 0).findViewById<android.view.View>(R.id.iv_del).performClick()
        assertFalse(confirm.isEnabled)
        // Clicking the disabled button sends nothing. After idling, the order is still in state 3
        // and no upload event was recorded.
        confirm.performClick()
        Courier.await("idle") { true }
        assertEquals(3, BackendServer.order(orderNo).get("state").asInt)
        assertTrue(BackendServer.events("upload").isEmpty())
    }

    @Test
    fun thePhotoMenuStillListsItsChoicesAfterTheScreenTurns() {
        val upload = Robolectric.buildActivity(UploadDeliveryActivity::class.java, Intent().putExtra("orderNo", orderNo)).setup()
        val list = upload.get().findViewById<RecyclerView>(R.id.recycler_view_list)
        row(list, list.adapter!!.itemCount - 1).performClick()
        Courier.await("the menu") { upload.get().supportFragmentManager.findFragmentByTag("photoConfirm")?.view != null }

        // recreate rebuilds the activity, and the restored menu is waited for again under the same
        // tag.
        upload.recreate()
        Courier.await("the menu again") { upload.get().supportFragmentManager.findFragmentByTag("photoConfirm")?.view != null }
        val menu = upload.get().supportFragmentManager.findFragmentByTag("photoConfirm") as BottomMenuDialog
        // The restored menu must list both of its choices again.
        assertEquals(2, menu.requireView().findViewById<RecyclerView>(com.valmeren.base.R.id.recycler_view_type).adapter!!.itemCount)
    }
}
