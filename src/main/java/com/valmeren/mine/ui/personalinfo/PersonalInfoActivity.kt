/*
 * Shows the personal information menu. Its certification label and its delivery authorization
 * target both depend on the stored user auth status. initData registers debounced clicks for the
 * two rows and fills the label. onRestart fills it again, so a status changed on another page
 * shows on return.
 */
package com.valmeren.mine.ui.personalinfo

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.config.PageConfig
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.ClickUtils
import com.valmeren.base.base.BaseActivity
import com.valmeren.base.util.DataManager
import com.valmeren.base.util.RouteUtil
import com.valmeren.mine.R

/**
 * 个人信息页面-我的.个人信息
 */
@Route(path = "/mine/personalInfo")
class PersonalInfoActivity: BaseActivity(), View.OnClickListener {

    override fun initData(savedInstanceState: Bundle?) {
        // Both rows share this activity as their listener. onClick tells them apart by comparing
        // the clicked view with each row.
        ClickUtils.applySingleDebouncing(findViewById<ConstraintLayout>(R.id.layout_delivery_auth), this)
        ClickUtils.applySingleDebouncing(findViewById<ConstraintLayout>(R.id.layout_service_community), this)
        refreshCertifiedState()
    }

    private fun refreshCertifiedState() {
        // Any status other than 1, including unknown values, is shown as not certified.
        if (DataManager.getUserAuthStatus() == 1) { // 1-已认证
            findViewById<TextView>(R.id.text_certified_state)?.text = baseContext.resources.getString(R.string.certified)
        } else {
            findViewById<TextView>(R.id.text_certified_state)?.text = baseContext.resources.getString(R.string.not_auth)
        }
    }

    override fun onClick(v: View?) {
        when(v) {
            // Certified users open their certification details, and all others are sent to the
            // certification flow.
            findViewById<ConstraintLayout>(R.id.layout_delivery_auth) -> {
                // 配送授权
                if (DataManager.getUserAuthStatus() == 1) { // 认证状态 1-已认证
                    // 认证信息展示
                    RouteUtil.navigate("/mine/certificationInfo")
                } else {
                    // 去认证
                    RouteUtil.navigate("/auth/certification")
                }
            }
            findViewById<ConstraintLayout>(R.id.layout_service_community) -> {
                // 服务小区
                RouteUtil.navigate("/mine/serviceCommunity")
            }
        }
    }

    /**
     * Refreshing here, and not only in initData, picks up a certification finished on a page
     * opened from this one.
     */
    override fun onRestart() {
        super.onRestart()
        refreshCertifiedState()
    }

    override fun getConfig(): PageConfig {
            val activityConfig = PageConfig(
                R.layout.activity_personal_info,
                title = baseContext.resources.getString(R.string.personal_information)
            )
            return activityConfig
        }
}
