/*
 * Binds all three withdrawal channels a courier can use and checks that the wallet then shows them
 * bound. The wallet list starts with only its middle channel bound; the test checks that the
 * unbound rows open the third-account and bank routes, then binds WeChat with just an image,
 * completes the seeded Alipay account with an account and an image, and fills a bank card form.
 * Each bind screen counts as done when it finishes, and a freshly opened wallet must show every
 * channel bound with the typed accounts.
 */
package com.valmeren.mine.ui.bind

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valmeren.allloveserver.ui.main.logIn
import com.valmeren.allloveserver.ui.main.opened
import com.valmeren.allloveserver.ui.main.waitFor
import com.valmeren.mine.MineTestKit.row
import com.valmeren.mine.R
import com.valmeren.mine.entity.WithdrawConfigInfo
import com.valmeren.mine.ui.wallet.WalletActivity
import com.valmeren.mine.ui.wallet.WithdrawTypeAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testing.AppRule
import java.io.File

/** WeChat (payment code image), Alipay (with its image) and a bank card bound from the wallet. */
@RunWith(RobolectricTestRunner::class)
class BindAccountsTest {

    @get:Rule
    val app = AppRule()

    /**
     * Opens the wallet and waits for its three channels to load; the adapter is returned too,
     * because its data holds each channel's bind flag, code and account.
     */
    private fun wallet(): Pair<WalletActivity, WithdrawTypeAdapter> {
        val activity = Robolectric.buildActivity(WalletActivity::class.java).setup().get()
        val adapter = activity.findViewById<RecyclerView>(R.id.recycler_view_wallet).adapter as WithdrawTypeAdapter
        waitFor("the channels") { adapter.itemCount == 3 }
        return activity to adapter
    }

    /** Adds a payment code image through the picker; it is uploaded before it shows. */
    private fun addImage(activity: BindThirdAccountActivity) {
        // A real 64x64 JPEG in the cache dir, so the path handed back as the picker's result
        // points at a readable file.
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "code.jpg")
        file.outputStream().use { Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GREEN) }.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        activity.findViewById<View>(R.id.layout_add).performClick()
        waitFor("the picker") { shadowOf(activity).peekNextStartedActivityForResult() != null }
        val picker = shadowOf(activity).nextStartedActivityForResult
        // Answers the started picker as if one file had been chosen, under the select_result
        // extra.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().putStringArrayListExtra("select_result", arrayListOf(file.path)))
        // The image row appears only after the upload, so a count of one means the upload
        // finished.
        waitFor("the upload") { activity.findViewById<RecyclerView>(R.id.recycler_view_img).adapter!!.itemCount == 1 }
    }

    /**
     * fill runs after the screen is up and before the image is added and the form confirmed.
     */
    private fun bindThird(type: Int, fill: (BindThirdAccountActivity) -> Unit) {
        val activity = Robolectric.buildActivity(BindThirdAccountActivity::class.java, Intent().putExtra("type", type)).setup().get()
        waitFor("the bound account") { true }
        fill(activity)
        addImage(activity)
        activity.findViewById<TextView>(R.id.text_confirm).performClick()
        waitFor("the bind") { activity.isFinishing }
    }

    @Test
    fun accountsBoundFromTheWalletShowThere() {
        logIn()
        app.restartApp()
        // Granted before any screen that picks images is opened.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
            Manifest.permission.MANAGE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val (first, types) = wallet()
        val list = first.findViewById<RecyclerView>(R.id.recycler_view_wallet)
        // Only the middle channel is bound at the start, which is why rows 0 and 2 are the ones
        // tapped below.
        assertEquals(listOf(false, true, false), types.data.map { it.bind })
        list.row(0).findViewById<View>(R.id.tv_bind).performClick()
        assertTrue(opened("/mine/bindThirdAccountActivity"))
        list.row(2).findViewById<View>(R.id.tv_bind).performClick()
        assertTrue(opened("/mine/bindBankActivity"))

        // WeChat needs nothing typed here: only the payment code image is added.
        bindThird(BindThirdAccountActivity.AccountType.WECHAT.value) {}
        // the seed's Alipay account has no image yet: its name and account show, the image is added
        bindThird(BindThirdAccountActivity.AccountType.ALIPAY.value) {
            waitFor("the Alipay account") { it.findViewById<EditText>(R.id.edit_alipay_name).text.toString() == "李明" }
            it.findViewById<EditText>(R.id.edit_alipay_account).setText("liming@example.com")
        }

        val bank = Robolectric.buildActivity(BindBankCardActivity::class.java).setup().get()
        for ((id, text) in listOf(R.id.edit_card_number to "6222020200112233445", R.id.edit_opening_bank to "工商银行",
                R.id.edit_opening_branch to "中关村支行", R.id.edit_cardholder_name to "李明")) bank.findViewById<EditText>(id).setText(text)
        bank.findViewById<TextView>(R.id.text_confirm).performClick()
        waitFor("the bank card") { bank.isFinishing }

        val (_, bound) = wallet()
        assertEquals(listOf(true, true, true), bound.data.map { it.bind })
        // Looks up a channel by its code; single() also fails the test if two channels share a
        // code.
        val account = { code: WithdrawConfigInfo.PaymentType -> bound.data.single { it.code == code.value }.account }
        assertEquals("liming@example.com", account(WithdrawConfigInfo.PaymentType.ALIPAY))
        assertEquals("6222020200112233445", account(WithdrawConfigInfo.PaymentType.BANK))
    }
}
