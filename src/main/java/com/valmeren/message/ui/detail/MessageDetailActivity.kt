/*
 * Shows one system message from its launch intent: the title-bar text, the message title, the
 * formatted push time and an HTML body.
 */
package com.valmeren.message.ui.detail

import android.os.Bundle
import android.webkit.WebView
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.valmeren.base.base.BaseActivity
import com.valmeren.message.R
import app.config.PageConfig
import app.db.MessageData
import java.text.SimpleDateFormat

/** A system message of the HTML jump type: its title, push time and HTML body (extras msgData, title, body). */
@Route(path = "/message/messageDetail")
class MessageDetailActivity : BaseActivity() {

    override fun getConfig() = PageConfig(R.layout.activity_message_detail)

    override fun initData(savedInstanceState: Bundle?) {
        // A missing msgData extra gives null, which leaves the title and time texts empty.
        val data = intent.getSerializableExtra("msgData") as MessageData?
        titleBinding?.tvTitle?.text = intent.getStringExtra("title")
        findViewById<TextView>(R.id.text_title).text = data?.msgTitle
        findViewById<TextView>(R.id.text_time).text =
            data?.pushTime?.let { SimpleDateFormat("yyyy.MM.dd HH:mm").format(it) }
        // A missing body extra loads an empty page.
        findViewById<WebView>(R.id.web_view)
            .loadDataWithBaseURL(null, intent.getStringExtra("body") ?: "", "text/html", "utf-8", null)
    }
}
