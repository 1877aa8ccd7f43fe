/*
 * Confirmation screen shown after feedback is submitted; its single debounced button routes to the
 * main app screen through ARouter and then closes this screen.
 */
package com.valmeren.mine.ui.feedback

import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.config.PageConfig
import com.valmeren.base.base.BaseActivity
import com.valmeren.mine.R
import com.alibaba.android.arouter.launcher.ARouter

class FeedbackSuccessActivity : BaseActivity() {

    override fun getConfig(): PageConfig = PageConfig(R.layout.activity_feedback_success, title = baseContext?.resources?.getString(R.string.submit_success))

    override fun initData(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.text_confirm)?.setText(baseContext.resources.getString(com.valmeren.base.R.string.back_to_home))

        // Enabled explicitly, because the shared confirm-button style may start disabled.
        findViewById<TextView>(R.id.text_confirm)?.isEnabled = true

        com.blankj.utilcode.util.ClickUtils.applySingleDebouncing(findViewById<TextView>(R.id.text_confirm), ::onBackHomeClick)
    }

    private fun onBackHomeClick(view: View) {
        ARouter.getInstance()
            .build("/app/app_main")
            .navigation()
        // Finished, so going back from the main screen does not land here again.
        finish()
    }
}
