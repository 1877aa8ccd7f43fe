/*
 * Runs UIHelper.checkUpdate from an AgreementWebActivity against the test backend's version
 * record. The update dialog is found among Robolectric's shown dialogs by its title prefix.
 * Accepting the dialog must make the backend record one download event carrying the version name.
 */
package com.valmeren.base.util

import android.content.DialogInterface
import android.content.Intent
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import backend.BackendServer
import com.valmeren.base.base.AgreementWebActivity
import com.valmeren.base.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import testing.AppRule

/** The version check of the main and about screens: an update dialog only when the server has a newer version. */
@RunWith(RobolectricTestRunner::class)
class UIHelperTest {

    @get:Rule
    val app = AppRule()

    private fun screen() = Robolectric.buildActivity(AgreementWebActivity::class.java,
        Intent().putExtra("body", "<p>x</p>")).setup().get()

    /**
     * The last shown AlertDialog that is still showing and whose title starts with the update
     * prefix; null when there is none.
     */
    private fun updateDialog() = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().lastOrNull {
        it.isShowing && it.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)?.text?.startsWith("发现新版本") == true
    }

    @Test
    fun newerVersionShowsTheUpdateDialogAndReportsTheDownload() {
        BackendServer.setLatestVersion(101, "1.0.1", false)
        val activity = screen()
        // The activity is passed both as the context and as the second argument.
        UIHelper.checkUpdate(activity, activity)
        waitUntil("the update dialog") { updateDialog() != null }

        updateDialog()!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil("the download record") { BackendServer.events("download").isNotEmpty() }
        // single() also checks that accepting the dialog recorded exactly one download event.
        assertEquals("1.0.1", BackendServer.events("download").single().get("version").asString)
    }

    @Test
    fun sameVersionShowsNoDialog() {
        val activity = screen()
        // Here the base context is passed and the third argument is true, and a toast instead of a
        // dialog is expected.
        UIHelper.checkUpdate(activity.baseContext, activity, true)
        waitUntil("the latest-version note") { ShadowToast.shownToastCount() > 0 }
        assertNull(updateDialog())
    }
}
