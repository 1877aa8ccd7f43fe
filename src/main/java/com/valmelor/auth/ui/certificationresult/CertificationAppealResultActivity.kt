/*
 * Shows the result of a certification appeal, picked by the int "type" extra. A value of 0 shows
 * the pending state with a fixed hint. Any other value shows the failure state, with the "msg"
 * extra as the reason and a re-appeal button that opens the appeal page and closes this one. The
 * bottom button in both states opens the main page and closes this one. All views come through
 * getCachedView, which keeps each findViewById result in a map.
 */
package com.valmelor.auth.ui.certificationresult

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import app.config.PageConfig
import com.valmelor.qm_auth.R
import com.valmeren.base.base.BaseActivity
import com.alibaba.android.arouter.launcher.ARouter

/**
 * 申诉结果页面
 */
@Route(path = "/auth/certificationAppealResult")
class CertificationAppealResultActivity : BaseActivity() {

    /**
     * Holds only views that were found, so an id missing from the layout is looked up again on
     * every call.
     */
    private val viewCache: MutableMap<Int, View> = LinkedHashMap()
    private var appealState = 0
    private var message: String? = ""

    override fun initData(savedInstanceState: Bundle?) {
        // A missing "type" extra defaults to 0, which is treated as an appeal still in progress.
        appealState = intent.getIntExtra("type", 0)
        message = intent.getStringExtra("msg")
        titleBinding?.appBar?.setBackgroundColor(Color.WHITE)
        // Only 0 matches here. APPEAL_FAIL (1) and any other number, for example 5, take the
        // failure branch.
        if (appealState == AppealState.APPEAL_PROGRESS.value) {
            //申诉中
            (getCachedView(R.id.img_appeal_state) as ImageView).setImageResource(R.mipmap.ic_appeal_empty)
            (getCachedView(R.id.text_appeal_state) as TextView).isEnabled = true
            (getCachedView(R.id.text_appeal_state) as TextView).text = baseContext.resources.getString(R.string.approval_pending)
            (getCachedView(R.id.text_reason) as TextView).isEnabled = false
            (getCachedView(R.id.text_reason) as TextView).text = baseContext.resources.getString(R.string.hint_appeal_info_commit)
            (getCachedView(R.id.text_reappeal) as TextView).visibility = View.GONE
        } else {
            //申诉失败
            (getCachedView(R.id.img_appeal_state) as ImageView).setImageResource(com.valmeren.base.R.mipmap.ic_empty_fail)
            (getCachedView(R.id.text_appeal_state) as TextView).isEnabled = false
            (getCachedView(R.id.text_appeal_state) as TextView).text = baseContext.resources.getString(R.string.appeal_fail)
            (getCachedView(R.id.text_reason) as TextView).isEnabled = true
            // With no "msg" extra, the reason view stays empty (the layout gives it no text). The
            // pending hint is only set in the branch above.
            message?.let { (getCachedView(R.id.text_reason) as TextView).text = it }
            (getCachedView(R.id.text_reappeal) as TextView).visibility = View.VISIBLE
            (getCachedView(R.id.text_reappeal) as TextView).setOnClickListener {
                // finish() runs after the navigation call, so this result page is closed once the
                // appeal page is opened.
                ARouter.getInstance().build("/auth/certificationAppeal").navigation()
                // 关闭当前页面
                finish()
            }
        }
        (getCachedView(R.id.text_bottom_menu) as TextView).setOnClickListener {
            //返回首页
            ARouter.getInstance().build("/app/app_main").navigation()
            // 关闭当前页面
            finish()
        }
    }

    override fun getConfig(): PageConfig {
        return PageConfig(layoutId = R.layout.activity_appeal_result, titleText = baseContext.resources.getString(R.string.certification_appeal))
    }

    // 按 id 缓存 findViewById 的结果
    fun getCachedView(id: Int): View? {
        var view = viewCache[id]
        // Callers cast the result to non-null view types, so each id they ask for must exist in
        // activity_appeal_result.
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

    /**
     * 申诉状态 0：申诉中 1：申诉失败
     */
    enum class AppealState(val value: Int) {
        /**
         * These values are compared against the "type" extra in initData.
         */
        APPEAL_PROGRESS(0), APPEAL_FAIL(1)
    }
}
