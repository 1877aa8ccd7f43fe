/*
 * Collects a six-digit payment password through a custom keyboard dialog and saves it with the
 * verification hash passed in by the caller. initData gathers the six dot views, wires the edit
 * area and confirm button, and posts an automatic opening of the keyboard. Each key or backspace
 * event edits passwordBuffer and then calls refreshPointViews, which shows one dot per held
 * character and enables confirm only at six characters. Confirm sends the buffer and hash to
 * savePayCode, and only a success response shows a toast and closes the page.
 */
package com.valmeren.mine.ui.password

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.config.PageConfig
import app.extensions.showCustomToast
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.ClickUtils
import com.valmeren.base.base.BaseActivity
import com.valmeren.base.bean.BaseResponse
import com.valmeren.base.net.ApiManager
import com.valmeren.base.net.HttpObserver
import com.valmeren.base.net.RxRequest
import com.valmeren.mine.R
import com.valmeren.mine.dialog.PasswordKeyboardDialog
import com.valmeren.mine.net.MineApi
import com.valmeren.mine.widget.KeyboardView

/**
 * 设置支付密码
 */
@Route(path = "/mine/payPasswordActivity")
class PaymentPasswordActivity : BaseActivity() {
    // 验证hash
    private var verifyHash: String = ""
    // 密码键盘
    private var keyboardDialog: PasswordKeyboardDialog? = null
    // 密码圆点
    private var pointViews: ArrayList<RelativeLayout>? = null
    // 密码缓存
    private val passwordBuffer = StringBuffer()
    override fun initData(savedInstanceState: Bundle?) {
        // The hash is read once per creation and falls back to an empty string when the extra is
        // missing.
        verifyHash = intent?.getStringExtra("verifyHash") ?: ""
        // 点位
        pointViews = ArrayList<RelativeLayout>()
        // Order matters: index i of this list is the dot shown once the buffer holds more than i
        // characters.
        pointViews?.add(findViewById(R.id.rl_point_0))
        pointViews?.add(findViewById(R.id.rl_point_1))
        pointViews?.add(findViewById(R.id.rl_point_2))
        pointViews?.add(findViewById(R.id.rl_point_3))
        pointViews?.add(findViewById(R.id.rl_point_4))
        pointViews?.add(findViewById(R.id.rl_point_5))

        findViewById<TextView>(R.id.text_confirm)?.text = baseContext.resources.getString(com.valmeren.base.R.string.complete)
        ClickUtils.applySingleDebouncing(findViewById<LinearLayout>(R.id.layout_edit)) {
            showKeyboardDialog()
        }
        ClickUtils.applySingleDebouncing(findViewById<TextView>(R.id.text_confirm)) {
            submitPayCode()
        }

        // Posting defers the first keyboard opening until the view's message queue runs it, after
        // initData has returned.
        findViewById<LinearLayout>(R.id.layout_edit)?.post {
            // 默认展示键盘
            showKeyboardDialog()
        }
    }

    /**
     * 刷新显示 最新的密码状态
     */
    private fun refreshPointViews() {
        // Example: with a buffer of 4 characters, dots 0 to 3 are visible and dots 4 and 5 are
        // gone.
        for (index in 0 until pointViews!!.size) {
            if (index < passwordBuffer.length) {
                pointViews!![index].visibility = View.VISIBLE
            } else {
                pointViews!![index].visibility = View.GONE
            }
        }
        // After each refresh, confirm is enabled only when exactly six characters are held.
        findViewById<TextView>(R.id.text_confirm)?.isEnabled = passwordBuffer.length == 6
    }

    /**
     * 密码设置成功 提示后返回上一页
     */
    private fun showSuccessAndFinish() {
        showCustomToast(baseContext.resources.getString(R.string.hint_set_success))
        finish() // 返回上一页
    }

    /**
     * 显示密码键盘弹窗
     */
    private fun showKeyboardDialog() {
        // The dialog is created once and reused. The entered characters live in passwordBuffer
        // rather than in the dialog, so reopening the keyboard keeps them.
        if (keyboardDialog == null) {
            keyboardDialog = PasswordKeyboardDialog()
        }
        keyboardDialog?.show(supportFragmentManager, "input")
        // Key listeners are attached from the created callback, so the keyboard view is requested
        // only after the dialog reports it was created. This registration repeats on every
        // opening.
        keyboardDialog?.setOnCreatedListener(object : PasswordKeyboardDialog.OnCreatedListener {
            override fun onCreated() {
                keyboardDialog?.getKeyboardView()?.setOnInputListener(object : KeyboardView.KeyboardInputListener {
                    override fun onInput(value: String) {
                        // Input beyond six characters is dropped, but the dots are still
                        // refreshed.
                        if (passwordBuffer.length < 6) {
                            passwordBuffer.append(value)
                        }
                        refreshPointViews()
                    }
                })
                keyboardDialog?.getKeyboardView()?.setOnBackspaceListener(object : KeyboardView.BackspaceListener {
                    override fun onBackspace() {
                        // A backspace on an empty buffer does nothing beyond the refresh.
                        if (passwordBuffer.isNotEmpty()) {
                            passwordBuffer.deleteCharAt(passwordBuffer.length - 1)
                        }
                        refreshPointViews()
                    }
                })
            }
        })

    }

    /**
     * 提交支付密码
     */
    private fun submitPayCode() {
        val params = HashMap<String, Any>()
        params["payCode"] = passwordBuffer.toString()
        params["verifyHash"] = verifyHash
        // The request is bound to this activity's lifecycle. Only success is handled here, so any
        // other outcome leaves the page open with the entered code.
        RxRequest.bindLifecycle(ApiManager.createService(MineApi::class.java).savePayCode(params), this).subscribe(object : HttpObserver<Any>() {
            override fun onSuccess(response: BaseResponse<Any>?) {
                // 密码设置成功逻辑：显示成功提示并返回上一页
                showSuccessAndFinish()
            }
        })
    }

    override fun getConfig(): PageConfig {
            val activityConfig = PageConfig(
                R.layout.activity_payment_password,
                title = baseContext.resources.getString(R.string.set_payment_password)
            )
            return activityConfig
        }
}
