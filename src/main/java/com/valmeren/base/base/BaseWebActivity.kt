/*
 * Web page activity behind the /base/webActivity route: it shows an optional title extra, hosts
 * one BaseWebFragment in layout_parent and answers that fragment's callbacks. On onWebInit it
 * loads the HTML body or the url extra, it finishes on onClosePage, and it shows or hides the app
 * bar captured in onTitleBarBound while resizing the WebView to fit.
 */
package com.valmeren.base.base

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import app.config.PageConfig
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.android.material.appbar.AppBarLayout
import com.valmeren.base.R
import com.valmeren.base.databinding.BaseLayoutTitleBinding
import com.valmeren.base.util.DensityUtil
import com.valmeren.base.util.PosterHandler
import web.WebInteractiveListener

@Route(path = "/base/webActivity")
class BaseWebActivity : BaseActivity() {

    private val viewCache = mutableMapOf<Int, View>()

    private var appBarLayout: AppBarLayout? = null

    /**
     * Each extra is read from the intent on first access and then kept, so a later change to the
     * intent is not seen.
     */
    private val urlExtraLazy = lazy { intent.getStringExtra("url") }
    private val titleExtraLazy = lazy { intent.getStringExtra("title") }
    private val bodyExtraLazy = lazy { intent.getStringExtra("body") }

    private val urlText get() = urlExtraLazy.value
    private val titleText get() = titleExtraLazy.value
    private val bodyText get() = bodyExtraLazy.value

    override fun getConfig(): PageConfig {
        return PageConfig(R.layout.activity_base_web)
    }

    override fun onTitleBarBound(appbarBinding: BaseLayoutTitleBinding) {
        super.onTitleBarBound(appbarBinding)
        // Kept for setTitleBarVisible; if the title bar is never bound this stays null and the
        // visibility calls change nothing.
        appBarLayout = appbarBinding.appBar
    }

    override fun initData(savedInstanceState: Bundle?) {
        if (!titleText.isNullOrEmpty()) {
            titleBinding?.tvTitle?.text = titleText
        }
        // After recreation the fragment manager has already restored the fragment, so reusing it
        // avoids stacking a second copy; only a fresh start adds one.
        val restoredFragment = supportFragmentManager.findFragmentById(R.id.layout_parent) as? BaseWebFragment
        val webFragment: BaseWebFragment = restoredFragment ?: BaseWebFragment()
        if (restoredFragment == null) supportFragmentManager.beginTransaction().add(R.id.layout_parent, webFragment).commit()
        webFragment.setOnWebInteractiveListener(object : WebInteractiveListener {
            override fun setTitleBarVisibleWithType(isVisible: Boolean, type: Int) {
            }

            override fun onClosePage() {
                finish()
            }

            // The body takes precedence: with both body and url set only the HTML loads, and with
            // neither set nothing loads.
            override fun onWebInit() {
                val mHtml: String? = bodyText
                if (!mHtml.isNullOrEmpty()) {
                    webFragment.loadHtmlData(mHtml)
                } else {
                    val mUrl = urlText
                    if (!mUrl.isNullOrEmpty()) {
                        webFragment.loadPageUrl(mUrl)
                    }
                }
            }

            override fun setHomeBottomBarVisible(isVisible: Boolean) {
            }

            override fun setTitleBarColor(color: String) {
            }

            override fun setTitleBarVisible(isVisible: Boolean) {
                // If getInstance returns null, the visibility change is dropped.
                PosterHandler.getInstance()?.post {
                    if (isVisible) {
                        // Reacts only when the bar was hidden, so repeated visible calls leave the
                        // WebView's layout alone.
                        if (appBarLayout?.visibility == View.GONE) {
                            appBarLayout?.visibility = View.VISIBLE
                            val params: LinearLayout.LayoutParams = LinearLayout.LayoutParams(-1, -1)
                            webFragment.getWebView()?.layoutParams = params
                        }
                    } else {
                        appBarLayout?.visibility = View.GONE
                        val params: LinearLayout.LayoutParams = LinearLayout.LayoutParams(-1, -1)
                        // While the bar is gone, the WebView gets a 40dp top margin converted to
                        // pixels; -1 for width and height is MATCH_PARENT.
                        params.topMargin = DensityUtil.dp2px(baseContext, 40f)
                        webFragment.getWebView()?.layoutParams = params
                    }
                }
            }
        })
    }
}
