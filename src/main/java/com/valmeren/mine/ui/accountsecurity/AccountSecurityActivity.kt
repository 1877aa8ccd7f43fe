/*
 * Shows account security settings for the logged-in user, with a masked phone number and set or
 * bound labels for passwords and linked accounts. The activity passes itself to a
 * PersonalAuthPresenter as its PersonalAuthView, so showAuthInfo and onSubmitDone are the view
 * callbacks. Auth info is requested in initData and again in onRestart, so the screen is refreshed
 * after returning from a sub-page. Each row routes to its own page from onClick. Sign-out goes
 * through a confirmation dialog before presenter.submitAuth is called.
 */
package com.valmeren.mine.ui.accountsecurity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.config.PageConfig
import chat.ChatConnector
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ClickUtils
import com.valmeren.base.base.BaseActivity
import com.valmeren.base.bean.PersonalAuthInfo
import com.valmeren.base.dialog.ConfirmHintDialog2
import com.valmeren.base.util.DataManager
import com.valmeren.base.util.HtmlContent
import com.valmeren.base.util.RouteUtil
import com.valmeren.mine.R
import com.valmeren.mine.ui.bind.BindThirdAccountActivity
import com.valmeren.mine.ui.checkphone.CheckPhoneActivity
import mine.auth.PersonalAuthActions
import mine.auth.PersonalAuthPresenter
import mine.auth.PersonalAuthView

@Route(path = "/mine/accountSecurity")
class AccountSecurityActivity : BaseActivity(), View.OnClickListener, PersonalAuthView {
    /**
     * Built at field initialization with this activity as its view, so it exists before initData
     * calls loadAuthInfo. submitAuth is called only from the sign-out dialog's confirm button.
     */
    val presenter: PersonalAuthActions = PersonalAuthPresenter(this)
    /**
     * Runs as the view callback after sign-out is submitted. It drops stored user data and the
     * chat connection, routes to the login page, and finishes this activity so it leaves the back
     * stack.
     */
    override fun onSubmitDone() {
        DataManager.clearUserInfo()
        ChatConnector.disconnect()
        RouteUtil.navigate("/login/login")
        finish()
    }

    override fun showAuthInfo(data: PersonalAuthInfo) {
        // Every flag is force-unwrapped, so password, paycode, weixin, alipay and bank must all be
        // non-null or this throws NullPointerException. A true value shows the is_setting or
        // is_bind label; false clears the text.
        if (data.password!!) {
            findViewById<TextView>(R.id.text_password_state)?.text =
                baseContext.resources.getString(R.string.is_setting)
        } else {
            findViewById<TextView>(R.id.text_password_state)?.text = ""
        }

        if (data.paycode!!) {
            findViewById<TextView>(R.id.text_payment_password_state)?.text =
                baseContext.resources.getString(R.string.is_setting)
        } else {
            findViewById<TextView>(R.id.text_payment_password_state)?.text = ""
        }

        if (data.weixin!!) {
            findViewById<TextView>(R.id.text_bind_state_wechat)?.text =
                baseContext.resources.getString(R.string.is_bind)
        } else {
            findViewById<TextView>(R.id.text_bind_state_wechat)?.text = ""
        }

        if (data.alipay!!) {
            findViewById<TextView>(R.id.text_bind_state_alipay)?.text =
                baseContext.resources.getString(R.string.is_bind)
        } else {
            findViewById<TextView>(R.id.text_bind_state_alipay)?.text = ""
        }

        if (data.bank!!) {
            findViewById<TextView>(R.id.text_bind_state_bank_card)?.text =
                baseContext.resources.getString(R.string.is_bind)
        } else {
            findViewById<TextView>(R.id.text_bind_state_bank_card)?.text = ""
        }

        // 隐藏电话号码中间四位
        val phone = DataManager.getUserPhone()
        // replaceRange(3, 7) swaps the characters at indexes 3 to 6, so 12345678901 becomes
        // 123****8901. A number shorter than 7 characters throws IndexOutOfBoundsException, and
        // the catch then shows the number unmasked. A null phone skips the block and leaves the
        // view as it was.
        phone?.run {
            try {
                findViewById<TextView>(R.id.text_phone_number)?.text =
                    replaceRange(3, 7, "****")
            } catch (e: Exception) {
                e.printStackTrace()
                findViewById<TextView>(R.id.text_phone_number)?.text = phone
            }
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        // 隐藏电话号码中间四位
        val phone = DataManager.getUserPhone()
        // This is the same masking as in showAuthInfo. It is done here so the number shows before
        // loadAuthInfo is even requested.
        phone?.run {
            try {
                findViewById<TextView>(R.id.text_phone_number)?.text =
                    replaceRange(3, 7, "****")
            } catch (e: Exception) {
                e.printStackTrace()
                findViewById<TextView>(R.id.text_phone_number)?.text = phone
            }
        }

        // 手机号码
        findViewById<ConstraintLayout>(R.id.layout_phone).setOnClickListener(this)
        // 登录密码
        findViewById<ConstraintLayout>(R.id.layout_login_password).setOnClickListener(this)
        // 支付密码
        findViewById<ConstraintLayout>(R.id.layout_payment_password).setOnClickListener(this)
        // 绑定微信号
        findViewById<ConstraintLayout>(R.id.layout_bind_wechat).setOnClickListener(this)
        // 绑定支付宝
        findViewById<ConstraintLayout>(R.id.layout_bind_alipay).setOnClickListener(this)
        // 绑定银行卡
        findViewById<ConstraintLayout>(R.id.layout_bank_card).setOnClickListener(this)
        // 注销账户
        findViewById<AppCompatTextView>(R.id.tvWriteOff).setOnClickListener(this)
        // This row shares the write-off branch in onClick with tvWriteOff.
        findViewById<ConstraintLayout>(R.id.layout_log_out).setOnClickListener(this)


        // Only the sign-out row is debounced, so a quick double tap shows one confirmation dialog,
        // not two. The other rows use plain listeners.
        ClickUtils.applySingleDebouncing(findViewById<ConstraintLayout>(R.id.layout_sign_out), this)

        presenter.loadAuthInfo()
    }

    /**
     * Sign-out takes two steps. Confirming only calls presenter.submitAuth, and the session is
     * torn down later in onSubmitDone. The created listener is attached after show() and recolors
     * the confirm text when the dialog reports creation.
     */
    fun showSignOutDialog() {
        val hintDialog = ConfirmHintDialog2()
        hintDialog.setShowClose(false)
        hintDialog.setHint(baseContext.resources.getString(R.string.sign_out_hint))
        hintDialog.setConfirmText(baseContext.resources.getString(com.valmeren.base.R.string.confirm_2))
        hintDialog.show(supportFragmentManager, "hintSignOut")
        hintDialog.setOnCreatedListener(DialogCreatedListener(hintDialog, this))
        hintDialog.setOnConfirmClickListener(object : ConfirmHintDialog2.ConfirmListener {
            override fun onConfirm() {
                presenter.submitAuth()
            }

        })
    }

    /**
     * Matches the clicked view against each row, looked up again by id. when takes the first
     * matching branch, and a view that matches none does nothing. The phone and payment-password
     * rows share the /mine/checkPhone route and differ only in the type extra, as do the WeChat
     * and Alipay binding rows.
     */
    override fun onClick(v: View?) {
        when (v) {
            findViewById<ConstraintLayout>(R.id.layout_phone) -> {
                // 手机号码
                ARouter.getInstance().build("/mine/checkPhone")
                    .withInt("type", CheckPhoneActivity.CheckPhoneType.CHECK_OLD_PHONE.value)
                    .navigation()
            }

            findViewById<ConstraintLayout>(R.id.layout_login_password) -> {
                // 跳转设置登录密码
                ARouter.getInstance().build("/mine/loginPasswordActivity").navigation()
            }

            findViewById<ConstraintLayout>(R.id.layout_payment_password) -> {
                // 跳转设置支付密码
                ARouter.getInstance().build("/mine/checkPhone")
                    .withInt("type", CheckPhoneActivity.CheckPhoneType.SET_PAYMENT_PASSWORD.value)
                    .navigation()
            }

            findViewById<ConstraintLayout>(R.id.layout_bind_wechat) -> {
                // 绑定微信号
                ARouter.getInstance().build("/mine/bindThirdAccountActivity")
                    .withInt("type", BindThirdAccountActivity.AccountType.WECHAT.value)
                    .navigation()
            }

            findViewById<ConstraintLayout>(R.id.layout_bind_alipay) -> {
                // 绑定支付宝
                ARouter.getInstance().build("/mine/bindThirdAccountActivity")
                    .withInt("type", BindThirdAccountActivity.AccountType.ALIPAY.value)
                    .navigation()
            }

            findViewById<ConstraintLayout>(R.id.layout_bank_card) -> {
                // 绑定银行卡
                RouteUtil.navigate("/mine/bindBankActivity")
            }

            // Both entries open the same HTML page titled by log_out_account. No request goes to
            // the presenter from here.
            findViewById<AppCompatTextView>(R.id.tvWriteOff), findViewById<ConstraintLayout>(R.id.layout_log_out) -> {
                val title = getString(com.valmeren.base.R.string.log_out_account)
                HtmlContent.openHtmlPage(title)
            }

            findViewById<ConstraintLayout>(R.id.layout_sign_out) -> {
                // 退出登录
                showSignOutDialog()
            }
        }
    }

    /**
     * Runs when the user comes back from any page opened in onClick. It re-masks the stored phone
     * and reloads auth info so changes made there appear.
     */
    override fun onRestart() {
        super.onRestart()

        // 隐藏电话号码中间四位
        val phone = DataManager.getUserPhone()
        phone?.run {
            try {
                findViewById<TextView>(R.id.text_phone_number)?.text =
                    replaceRange(3, 7, "****")
            } catch (e: Exception) {
                e.printStackTrace()
                findViewById<TextView>(R.id.text_phone_number)?.text = phone
            }
        }
        presenter.loadAuthInfo()
    }

    override fun getConfig(): PageConfig {
        return PageConfig(R.layout.activity_account_security, title = baseContext.getString(R.string.account_security))
    }

    /**
     * Holds the dialog and its activity. When the dialog is created, it sets the confirm text to
     * the text_33 color. The safe call skips this when getConfirmTextView returns null.
     */
    class DialogCreatedListener(
        private val dialog: ConfirmHintDialog2,
        private val activity: AccountSecurityActivity,
    ) : ConfirmHintDialog2.CreatedListener {
        override fun onCreated() {
            dialog.getConfirmTextView()
                ?.setTextColor(activity.baseContext.resources.getColor(com.valmeren.base.R.color.text_33))
        }

    }
}
