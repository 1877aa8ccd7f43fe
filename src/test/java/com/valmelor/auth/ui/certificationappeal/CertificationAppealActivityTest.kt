/*
 * Walks one courier from a fail page with no chances left, through the appeal form, and back to
 * certification twice. The fail page is opened directly with chanceCount and totalAuthNum both 0,
 * and its chance hint starts the appeal. The appeal uploads three photos and submits, and its
 * result page says pending. Re-opening /auth/certification then finishes at once and starts the
 * appeal result with APPEAL_PROGRESS. After BackendServer.resolveAppeal turns the appeal down, the
 * same route leads to a result showing the failed state and an empty reason.
 */
package com.valmelor.auth.ui.certificationappeal

import android.widget.EditText
import android.widget.TextView
import backend.BackendServer
import com.valmelor.auth.openRoute
import com.valmelor.auth.pickPhoto
import com.valmelor.auth.ui.certification.CertificationActivity
import com.valmelor.auth.ui.certificationfail.CertificationFailActivity
import com.valmelor.auth.ui.certificationresult.CertificationAppealResultActivity
import com.valmelor.qm_auth.R
import com.valmeren.allloveserver.ui.main.logIn
import com.valmeren.allloveserver.ui.main.waitFor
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

/** With every attempt used, the fail page opens the appeal; the appeal is stored and shown pending; turned down, it is shown failed, with no pending sentence. */
@RunWith(RobolectricTestRunner::class)
class CertificationAppealActivityTest {

    @get:Rule
    val app = AppRule()

    @Test
    fun anAppealWithItsPhotosIsStoredShownPendingAndOnceTurnedDownShownFailed() {
        logIn("13800000902")
        app.restartApp()
        // With both extras at 0, the page is in its no-chance state, in which text_chance_count
        // starts the appeal.
        val fail = openRoute("/auth/certificationFail", CertificationFailActivity::class.java) { it.withInt("chanceCount", 0).withInt("totalAuthNum", 0) }
        fail.findViewById<TextView>(R.id.text_chance_count).performClick()
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(CertificationAppealActivity::class.java.name, started.component!!.className)
        val appeal = Robolectric.buildActivity(CertificationAppealActivity::class.java, started).setup().get()
        assertTrue(fail.isFinishing)

        appeal.findViewById<EditText>(R.id.edit_name).setText("赵刚")
        appeal.findViewById<EditText>(R.id.edit_id_number).setText("330106198805124569")
        val submit = appeal.findViewById<TextView>(R.id.text_confirm)
        // k is the slot index, so the upload count must reach k + 1 after each pick. This assumes
        // no upload event was recorded earlier in the test.
        for ((k, slot) in listOf(R.id.img_front, R.id.img_reverse, R.id.img_holding_ic_card).withIndex()) {
            assertTrue(!submit.isEnabled)
            pickPhoto(appeal, appeal.findViewById(slot))
            waitFor("the upload") { BackendServer.events("upload").size == k + 1 }
        }
        waitFor("the submit button") { submit.isEnabled }
        submit.performClick()
        waitFor("the result page") { shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null }
        // The result activity is built from the consumed intent, so its extras decide the state
        // text it shows.
        val result = Robolectric.buildActivity(CertificationAppealResultActivity::class.java, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity).setup().get()
        assertEquals("申诉审核中", result.findViewById<TextView>(R.id.text_appeal_state).text.toString())
        assertTrue(appeal.isFinishing)

        // the stored appeal: certification now sends the courier to the pending result
        val again = openRoute("/auth/certification", CertificationActivity::class.java)
        // The form finishes itself once the stored appeal state arrives, which is what the wait
        // polls. Only then is the started intent read.
        waitFor("the appeal state") { again.isFinishing }
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(CertificationAppealResultActivity::class.java.name, next.component!!.className)
        assertEquals(CertificationAppealResultActivity.AppealState.APPEAL_PROGRESS.value, next.getIntExtra("type", -1))

        // turned down: certification opens the failed result, which says nothing of a pending review
        BackendServer.resolveAppeal("13800000902", false)
        // The route is opened anew after resolveAppeal, so this screen reads the changed state
        // rather than the pending one.
        val turnedDown = openRoute("/auth/certification", CertificationActivity::class.java)
        waitFor("the appeal state") { turnedDown.isFinishing }
        val failed = Robolectric.buildActivity(CertificationAppealResultActivity::class.java, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity).setup().get()
        assertEquals("申诉失败", failed.findViewById<TextView>(R.id.text_appeal_state).text.toString())
        assertEquals("", failed.findViewById<TextView>(R.id.text_reason).text.toString())
    }
}
