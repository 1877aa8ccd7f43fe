/*
 * Drives the real-name certification form end to end against BackendServer. The certify helper
 * logs a courier in, restarts the app, grants permissions and opens the route, then waits for the
 * stored auth status. It fills the name and ID, uploads the three photos one at a time and taps
 * next. The three tests differ only in the phone, name and ID passed to certify, and each checks a
 * different outcome: the success page and the mine tab's certified mark, the fail page twice and
 * then the appeal, or the no-chance dialog with nothing started.
 */
package com.valmelor.auth.ui.certification

import android.Manifest
import android.view.View
import android.widget.EditText
import android.widget.TextView
import backend.BackendServer
import com.valmelor.auth.openRoute
import com.valmelor.auth.pickPhoto
import com.valmelor.auth.ui.certificationappeal.CertificationAppealActivity
import com.valmelor.auth.ui.certificationfail.CertificationFailActivity
import com.valmelor.auth.ui.certificationsuccess.CertificationSuccessActivity
import com.valmelor.qm_auth.R
import com.valmeren.allloveserver.ui.main.MainActivity
import com.valmeren.allloveserver.ui.main.PagerAdapter
import com.valmeren.allloveserver.ui.main.logIn
import com.valmeren.allloveserver.ui.main.waitFor
import com.valmeren.base.util.DataManager
import com.valmeren.login.widget.MyViewPager
import com.valmeren.mine.MineTestKit.tap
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

/** Real-name certification from /auth/certification (what settings and the mine tab open). */
@RunWith(RobolectricTestRunner::class)
class CertificationActivityTest {

    @get:Rule
    val app = AppRule()

    /** Logs the courier in, opens the form, fills it, uploads the three photos and taps next. */
    private fun certify(phone: String, name: String, idNumber: String): CertificationActivity {
        logIn(phone)
        // restartApp comes after logIn, so the restarted app reads the tokens that logIn stored.
        app.restartApp()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.MANAGE_EXTERNAL_STORAGE)
        val activity = openRoute("/auth/certification", CertificationActivity::class.java)
        // -1 is only the default handed to getInt, so the wait ends once any auth status has been
        // stored, whatever its value.
        waitFor("the auth info") { DataManager.getInt("user_auth_status", -1) != -1 }
        activity.findViewById<EditText>(R.id.edit_name).setText(name)
        activity.findViewById<EditText>(R.id.edit_id_number).setText(idNumber)
        val next = activity.findViewById<TextView>(R.id.text_confirm)
        // uploads counts upload events seen so far. Each pick must add exactly one event before
        // the next slot is tried, so a pick that uploads twice or not at all stalls the wait until
        // its 10 s limit fails the test.
        var uploads = 0
        for (slot in listOf(R.id.img_front, R.id.img_reverse, R.id.img_holding_ic_card)) {
            // Next must stay disabled before each of the three picks, the third included, so it
            // only enables once all three photos are set.
            assertTrue(!next.isEnabled)
            pickPhoto(activity, activity.findViewById(slot))
            waitFor("the upload") { BackendServer.events("upload").size == uploads + 1 }
            uploads++
        }
        // Enabling can lag the last upload, so it is waited for rather than asserted at once.
        waitFor("the three photos set") { next.isEnabled }
        next.performClick()
        return activity
    }

    @Test
    fun theFaceCheckPassesAndTheMineTabShowsTheCourierCertified() {
        val activity = certify("13800000000", "李明", "11010519491231002X")
        // peekNextStartedActivity leaves the intent queued, and nextStartedActivity then takes it,
        // so a later peek sees only newer starts.
        waitFor("the success page") { shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null }
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(CertificationSuccessActivity::class.java.name, started.component!!.className)
        assertEquals(CertificationSuccessActivity.SuccessState.PROGRESS_SUCCESS.value, started.getIntExtra("type", -1))
        assertTrue(activity.isFinishing)

        // A fresh MainActivity reads the certified state: page 1 of its pager is the mine tab,
        // which must show iv_auth and hide tv_auth_now.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(com.valmeren.allloveserver.R.id.tv_navi_mine).performClick()
        val mine = (main.findViewById<MyViewPager>(com.valmeren.allloveserver.R.id.view_pager_main).adapter as PagerAdapter).getItem(1)
        waitFor("the certified mark") { mine.view?.findViewById<View>(com.valmeren.mine.R.id.iv_auth)?.visibility == View.VISIBLE }
        assertEquals(View.GONE, mine.requireView().findViewById<View>(com.valmeren.mine.R.id.tv_auth_now).visibility)
    }

    /** Waits for the fail page the failed check opens and builds it. */
    private fun failPage(): CertificationFailActivity {
        // The intent is taken off the queue before the page is built from it, so a second failPage
        // call waits for a new start rather than reusing this one. Both failed attempts carry the
        // same msg extra.
        waitFor("the fail page") { shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null }
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(CertificationFailActivity::class.java.name, started.component!!.className)
        assertEquals("人脸核验未通过：身份证号与人脸信息不匹配", started.getStringExtra("msg"))
        return Robolectric.buildActivity(CertificationFailActivity::class.java, started).setup().get()
    }

    @Test
    fun failingEveryAttemptLeadsFromTheFailPageToTheAppeal() {
        val activity = certify("13800000901", "王强", "330106199003071235")
        val first = failPage()
        // After the first failure the page reports one chance left, and its bottom menu closes it,
        // leaving the form open for another try.
        assertEquals(1, first.intent.getIntExtra("chanceCount", -1))
        first.findViewById<TextView>(R.id.text_bottom_menu).performClick()
        assertTrue(first.isFinishing)

        // the last attempt fails too: every attempt is used, the fail page offers the appeal
        activity.findViewById<TextView>(R.id.text_confirm).tap()
        val last = failPage()
        val hint = last.findViewById<TextView>(R.id.text_chance_count)
        assertEquals("您的认证机会已全部用完，如有疑问可立即申诉", hint.text.toString())
        hint.performClick()
        assertEquals(CertificationAppealActivity::class.java.name, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.component!!.className)
    }

    @Test
    fun withNoAttemptsLeftTheDialogShows() {
        val activity = certify("13800000902", "赵刚", "330106198805124569")
        // The dialog is found by its tag, confirm, and the empty start queue shows that certify's
        // tap opened no page.
        waitFor("the no-chance dialog") { activity.supportFragmentManager.findFragmentByTag("confirm") != null }
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity())
    }
}
