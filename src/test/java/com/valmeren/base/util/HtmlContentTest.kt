/*
 * Opens each legal page through HtmlContent.openHtmlPage by its title string. The test waits for
 * the started AgreementWebActivity, builds it from that intent, and checks its title and the HTML
 * its WebView loaded.
 */
package com.valmeren.base.util

import androidx.appcompat.app.AppCompatActivity
import com.valmeren.base.R
import com.valmeren.base.base.AgreementWebActivity
import com.valmeren.base.waitUntil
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

/** The agreement and privacy links open /base/agreementWebActivity with the server's HTML. */
@RunWith(RobolectricTestRunner::class)
class HtmlContentTest {

    @get:Rule
    val app = AppRule()

    @Test
    fun agreementAndPrivacyPagesShowTheServersHtml() {
        val screen = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val application = shadowOf(RuntimeEnvironment.getApplication())
        // Each title resource is paired with a phrase expected in the server's HTML for that page.
        for ((title, text) in listOf(R.string.user_agreement to "欢迎使用配送服务", R.string.privacy_policy to "仅在提供服务所必需的范围内")) {
            HtmlContent.openHtmlPage(screen.getString(title))
            var started: android.content.Intent? = null
            // The started intent is awaited because the HTML is fetched first; each loop pops the
            // intent of its own title.
            waitUntil("the agreement page") { started = application.nextStartedActivity; started != null }
            assertEquals(AgreementWebActivity::class.java.name, started!!.component!!.className)

            val page = Robolectric.buildActivity(AgreementWebActivity::class.java, started).setup().get()
            assertEquals(screen.getString(title), page.titleBinding!!.tvTitle.text.toString())
            val web = shadowOf(page.findViewById<android.webkit.WebView>(R.id.webView))
            // The loaded data is passed as the failure message, so a mismatch shows what the page
            // received.
            assertTrue(web.lastLoadDataWithBaseURL.data, web.lastLoadDataWithBaseURL.data.contains(text))
        }
    }
}
