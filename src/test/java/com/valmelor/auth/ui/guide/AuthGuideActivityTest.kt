/*
 * Opens the face-check guide with a certifyId the server has never issued and taps confirm. The
 * check must still end on the fail page, carrying the server's not-found message and a chanceCount
 * of 3. Only the camera permission is granted, and it is granted before the route opens.
 */
package com.valmelor.auth.ui.guide

import android.Manifest
import android.view.View
import com.valmelor.auth.openRoute
import com.valmelor.auth.ui.certificationfail.CertificationFailActivity
import com.valmelor.qm_auth.R
import com.valmeren.allloveserver.ui.main.logIn
import com.valmeren.allloveserver.ui.main.waitFor
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testing.AppRule

/** The face-check guide runs the check of the certifyId it is given and opens the result page. */
@RunWith(RobolectricTestRunner::class)
class AuthGuideActivityTest {

    @get:Rule
    val app = AppRule()

    @Test
    fun theGuideRunsTheFaceCheckToTheResultPage() {
        logIn()
        app.restartApp()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        // The certifyId extra is the only input the guide is given here.
        val guide = openRoute("/auth/guide", AuthGuideActivity::class.java) { it.withString("certifyId", "CF-never-issued") }
        guide.findViewById<View>(R.id.btn_confirm).performClick()
        waitFor("the result page") { shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null }
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(CertificationFailActivity::class.java.name, started.component!!.className)
        assertEquals("认证记录不存在，请重新认证", started.getStringExtra("msg"))
        // An unknown record still reports 3 chances, so a missing record does not use up an
        // attempt.
        assertEquals(3, started.getIntExtra("chanceCount", -1))
    }
}
