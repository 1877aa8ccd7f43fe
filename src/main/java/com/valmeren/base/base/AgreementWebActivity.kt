/*
 * Shows one page in the layout's WebView, chosen from intent extras: an HTML fragment under "body"
 * wins over a "url", and a non-empty "title" replaces the title bar text. BaseActivity.onCreate
 * calls initData once the content layout is inflated. initData configures the WebView before
 * loading anything, so every setting is in place for the first load. A body is wrapped in a full
 * HTML document whose styles stretch images and videos to full width and clear body margins and
 * backgrounds.
 */
package com.valmeren.base.base

import android.annotation.SuppressLint
import android.os.Bundle
import android.webkit.WebSettings
import android.webkit.WebView
import com.alibaba.android.arouter.facade.annotation.Route
import com.valmeren.base.R
import com.valmeren.base.util.LogUtil
import app.config.PageConfig

/**
 * 跳转需要WebView加载的页面
 * url和body 两种形式
 */
@Route(path = "/base/agreementWebActivity")
class AgreementWebActivity : BaseActivity() {

    /**
     * Lazy, so each extra is read on first use in initData; each is null when the extra is absent.
     */
    private val url by lazy { intent.getStringExtra("url") }
    private val title by lazy { intent.getStringExtra("title") }
    private val body by lazy { intent.getStringExtra("body") }

    override fun getConfig(): PageConfig {
        return PageConfig(R.layout.activity_web_agreement)
    }

    override fun initData(savedInstanceState: Bundle?) {
        setupWebView()
        // A missing or empty title leaves the text that setupTitleBar already set.
        if (!title.isNullOrEmpty()) {
            titleBinding?.tvTitle?.text = title
        }
        // When neither body nor url is present, the WebView stays blank.
        if (!body.isNullOrEmpty()) {
            loadHtmlData(body!!)
        } else if (!url.isNullOrEmpty()) {
            loadUrlPage(url!!)
        }
    }


    @SuppressLint("SetJavaScriptEnabled")
    fun setupWebView() {
        // Each line looks the WebView up again; if the layout has no R.id.webView, every safe call
        // is skipped and nothing is configured.
        findViewById<WebView>(R.id.webView)?.settings?.javaScriptEnabled = true
        findViewById<WebView>(R.id.webView)?.settings?.javaScriptCanOpenWindowsAutomatically  = true
        findViewById<WebView>(R.id.webView)?.settings?.databaseEnabled = true
        findViewById<WebView>(R.id.webView)?.settings?.loadsImagesAutomatically = true
        findViewById<WebView>(R.id.webView)?.settings?.allowFileAccess = true
        findViewById<WebView>(R.id.webView)?.settings?.setGeolocationEnabled(true)
        findViewById<WebView>(R.id.webView)?.settings?.textZoom = 100
        findViewById<WebView>(R.id.webView)?.settings?.cacheMode = WebSettings.LOAD_NO_CACHE
        findViewById<WebView>(R.id.webView)?.settings?.domStorageEnabled = true
        // Appends ";errand_server" to the default user agent, so every request from this WebView
        // carries that marker.
        findViewById<WebView>(R.id.webView)?.settings?.userAgentString = findViewById<WebView>(R.id.webView)?.settings?.userAgentString + ";errand_server"
        // Exposes this activity to page scripts as JSHandle; on API 17 and later, scripts can call
        // only methods annotated @JavascriptInterface.
        findViewById<WebView>(R.id.webView)?.addJavascriptInterface(this@AgreementWebActivity, "JSHandle")
        //缩放适配
        findViewById<WebView>(R.id.webView)?.settings?.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        findViewById<WebView>(R.id.webView)?.settings?.loadWithOverviewMode = true
        findViewById<WebView>(R.id.webView)?.settings?.setSupportZoom(true)
        //其它细节操作
        findViewById<WebView>(R.id.webView)?.settings?.blockNetworkImage = false
        findViewById<WebView>(R.id.webView)?.settings?.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE//https页面中仍加载http图片等，不加载http脚本
    }

    fun loadHtmlData(data: String) {
        val newContent = "<!DOCTYPE html><html lang=\"en\"><head><meta charset=\"UTF-8\"><style>img,video {vertical-align: bottom; width: 100% !important;height: auto;object-fit: contain;} body,p{background-color: transparent !important;margin:0;padding:0;}</style></head><body>$data</body></html>"
        // With a null base URL the document has no origin of its own, so relative links inside
        // body have no page address to resolve against.
        findViewById<WebView>(R.id.webView)?.loadDataWithBaseURL(null, newContent, "text/html", "utf-8", null)
    }

    fun loadUrlPage(url: String) {
        LogUtil.log("url:${url}")
        findViewById<WebView>(R.id.webView)?.loadUrl(url)
    }

}
