/*
 * Shows the about-us screen. getConfig supplies the layout and a localized title. initData puts
 * the app's version name in the version row and wires three rows with debounced clicks: two open
 * an HTML page chosen by a localized title string, and the third starts an update check.
 */
package com.valmeren.mine.ui.about

import android.os.Bundle
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.config.PageConfig
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ClickUtils
import com.valmeren.base.base.BaseActivity
import com.valmeren.base.util.HtmlContent
import com.valmeren.base.util.UIHelper
import com.valmeren.mine.R

@Route(path = "/mine/aboutUs")
class AboutActivity : BaseActivity() {
    override fun getConfig(): PageConfig {
        return PageConfig(R.layout.activity_about, title = baseContext?.resources?.getString(R.string.about_us))
    }

    override fun initData(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tv_version)?.text = AppUtils.getAppVersionName()


        // applySingleDebouncing ignores repeat taps within a short window, so a fast double tap
        // opens one page rather than two.
        ClickUtils.applySingleDebouncing(findViewById<ConstraintLayout>(R.id.layout_privacy_policy)) {
            val title = baseContext.resources.getString(com.valmeren.base.R.string.privacy_policy)
            HtmlContent.openHtmlPage(title)
        }

        ClickUtils.applySingleDebouncing(findViewById<ConstraintLayout>(R.id.layout_user_agreement)) {
            val title = baseContext.resources.getString(com.valmeren.base.R.string.user_agreement)
            HtmlContent.openHtmlPage(title)
        }

        ClickUtils.applySingleDebouncing(findViewById<ConstraintLayout>(R.id.layout_version)) {
            UIHelper.checkUpdate(baseContext, this, true)
        }
    }
}
