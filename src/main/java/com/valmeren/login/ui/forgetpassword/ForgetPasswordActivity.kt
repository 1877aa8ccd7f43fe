/*
 * Runs a reset-password screen where the user enters a phone number, an SMS code and a new
 * password twice, and the screen checks them before asking an SmsPresenter to send the code or
 * submit the reset. The activity is the presenter's SmsView and exposes the live field text
 * through its phone, password and code getters. finish2 closes the screen with a success toast.
 * Requesting a code first requires passing a slider captcha dialog, after which a Handler counts
 * the code button down once per second. Text watchers keep the confirm button's enabled state and
 * the password-rule hint in step with the fields.
 */
package com.valmeren.login.ui.forgetpassword

import android.app.AlertDialog
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import app.config.PageConfig
import app.extensions.showCustomToast
import app.sms.SmsPresenter
import app.sms.SmsPresenterImpl
import app.sms.SmsView
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.ClickUtils
import com.luozm.captcha.Captcha
import com.valmelor.qm_login.R
import com.valmeren.base.base.BaseActivity
import com.valmeren.base.databinding.BaseLayoutTitleBinding
import com.valmeren.base.util.DataManager
import com.valmeren.base.util.DensityUtil
import com.valmeren.base.util.UIHelper

@Route(path = "/login/forgetPasswordFragment")
class ForgetPasswordActivity : BaseActivity(), View.OnClickListener ,SmsView{

    /**
     * When true, the new-password field shows plain text; onClick flips it before
     * togglePasswordVisibility applies it.
     */
    private var passwordVisible = false
    /**
     * Same role as passwordVisible, for the confirmation field.
     */
    private var confirmPasswordVisible = false
    /**
     * Built with this activity as its SmsView; sendSms and submit are the only presenter calls
     * this screen makes.
     */
    val presenter: SmsPresenter =
        SmsPresenterImpl(this)
    /**
     * Seconds left before the code button works again; reset to 60 when a captcha passes and
     * decremented by CountdownHandler on each tick.
     */
    private var countdownSeconds = 60
    /**
     * Drives the resend countdown with message what=1; its messages are removed in onDestroy so no
     * tick runs after the activity is gone.
     */
    private val countdownHandler: CountdownHandler =
        ForgetPasswordActivity.CountdownHandler(
            this
        )


    /**
     * Returns baseContext rather than the activity itself.
     */
    override val viewContext: Context
        get() = baseContext

    /**
     * Read from the field on every access, so each check sees the current text, never a cached
     * value.
     */
    override val phone: String
        get() = findViewById<EditText>(R.id.edit_phone).text.toString()

    /**
     * Note the pairing: password reads edit_password_again, while password2 reads
     * edit_password_forget.
     */
    override val password: String
        get() = findViewById<EditText>(R.id.edit_password_again).text.toString()

    /**
     * Not an SmsView member; this activity uses it for the length, format and match checks.
     */
    val password2: String
        get() = findViewById<EditText>(R.id.edit_password_forget).text.toString()

    override val code: String
        get() = findViewById<EditText>(R.id.edit_check_code).text.toString()

    /**
     * Supplies the layout resource for this screen through PageConfig.
     */
    override fun getConfig(): PageConfig {
        return PageConfig(R.layout.fragment_forget_password)
    }

    override fun onTitleBarBound(appbarBinding: BaseLayoutTitleBinding) {
        super.onTitleBarBound(appbarBinding)
        // Replaces the shared title bar text with the reset-password string.
        appbarBinding.tvTitle?.text = baseContext.resources.getString(R.string.reset_password)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Both eye icons, the confirm button and the code button are debounced so a quick double
        // tap reaches onClick once; all four share onClick.
        ClickUtils.applySingleDebouncing(findViewById<ImageView?>(R.id.img_password_state), this)
        ClickUtils.applySingleDebouncing(findViewById<ImageView?>(R.id.img_password_state_again), this)
        ClickUtils.applySingleDebouncing(findViewById<TextView?>(R.id.text_login), this)
        ClickUtils.applySingleDebouncing(findViewById<TextView?>(R.id.btn_code), this)
        (findViewById<View>(R.id.text_login) as TextView?)?.text =
            baseContext.resources.getString(com.valmeren.base.R.string.confirm)
        // The phone and code watchers only refresh the button, re-evaluating on every keystroke.
        findViewById<EditText?>(R.id.edit_phone)?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                refreshLoginButton(this@ForgetPasswordActivity)
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        findViewById<EditText>(R.id.edit_check_code).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                refreshLoginButton(this@ForgetPasswordActivity)
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        // Both password watchers also refresh the rule hint, because the hint depends on both
        // passwords.
        findViewById<EditText?>(R.id.edit_password_forget)?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                refreshLoginButton( this@ForgetPasswordActivity)
                refreshPasswordRule( this@ForgetPasswordActivity)
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        findViewById<EditText?>(R.id.edit_password_again)?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                refreshLoginButton( this@ForgetPasswordActivity)
                refreshPasswordRule( this@ForgetPasswordActivity)
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        // Each field marks its underline view selected while it has focus and clears it on blur.
        findViewById<EditText?>(R.id.edit_phone)?.setOnFocusChangeListener { _: View?, hasFocus: Boolean ->
            val line = findViewById<View?>(R.id.view_bottom_line_phone)
            line?.isSelected = hasFocus
        }
        findViewById<EditText?>(R.id.edit_check_code)?.setOnFocusChangeListener { _: View?, hasFocus: Boolean ->
            val line = findViewById<View?>(R.id.view_bottom_line_check_code)
            line?.isSelected = hasFocus
        }
        findViewById<EditText?>(R.id.edit_password_forget)?.setOnFocusChangeListener { _: View?, hasFocus: Boolean ->
            val line = findViewById<View?>(R.id.view_bottom_line_password_forget)
            line?.isSelected = hasFocus
        }
        findViewById<EditText?>(R.id.edit_password_again)?.setOnFocusChangeListener { _: View?, hasFocus: Boolean ->
            val line = findViewById<View?>(R.id.view_bottom_line_password_again)
            line?.isSelected = hasFocus
        }
    }

    /**
     * SmsView callback that shows the success toast, then closes the screen.
     */
    override fun finish2() {
        showCustomToast(baseContext.resources.getString(R.string.hint_set_success))
        finish()
    }

    /**
     * 刷新登录按钮
     */
    private fun updateLoginButton() {
        // Enabled only when phone and code are non-empty and both passwords have at least 8
        // characters; for example, passwords of 8 and 7 characters keep it disabled. Format and
        // match are checked only on click.
        val btnLogin = findViewById<TextView?>(R.id.text_login)
        btnLogin?.isEnabled =
            (phone.isNotEmpty() && password2.length >= 8 && password.length >= 8 && code.isNotEmpty())
    }

    /**
     * 刷新密码规则说明
     */
    private fun updatePasswordRule() {
        // Hidden while both password fields are empty, shown while either one fails
        // UIHelper.isValidPassword, and hidden again once both pass.
        if (password2.isEmpty() && password.isEmpty()) {
            val rule = findViewById<TextView?>(R.id.tv_password_rule) ?: return
            rule.visibility = View.GONE
        } else if (!UIHelper.isValidPassword(password2)) {
            val rule = findViewById<TextView?>(R.id.tv_password_rule)
            rule?.visibility = View.VISIBLE
        } else if (!UIHelper.isValidPassword(password)) {
            val rule = findViewById<TextView?>(R.id.tv_password_rule)
            rule?.visibility = View.VISIBLE
        } else {
            val rule = findViewById<TextView?>(R.id.tv_password_rule)
            rule?.visibility = View.GONE
        }
    }

    /**
     * 切换密码可见性
     */
    private fun togglePasswordVisibility() {
        // A true passwordVisible shows plain text with the show icon; false masks the text with
        // the hide icon.
        if (passwordVisible) {
            findViewById<EditText>(R.id.edit_password_forget).transformationMethod =
                HideReturnsTransformationMethod.getInstance()
            findViewById<ImageView>(R.id.img_password_state)
                .setImageResource(com.valmeren.base.R.mipmap.ic_show_psd)
        } else {
            findViewById<EditText>(R.id.edit_password_forget).transformationMethod =
                PasswordTransformationMethod.getInstance()
            findViewById<ImageView>(R.id.img_password_state)
                .setImageResource(com.valmeren.base.R.mipmap.ic_hide_psd)
        }
        // After the transformation changes, the cursor is moved to the end of the text 200 ms
        // later.
        findViewById<EditText?>(R.id.edit_password_forget)?.postDelayed({
            findViewById<EditText?>(R.id.edit_password_forget)?.setSelection(
                password2.length
            )
        }, 200)
    }

    /**
     * Mirrors togglePasswordVisibility for the confirmation field and its icon.
     */
    private fun toggleConfirmPasswordVisibility() {
        if (confirmPasswordVisible) {
            findViewById<EditText>(R.id.edit_password_again).transformationMethod =
                HideReturnsTransformationMethod.getInstance()
            findViewById<ImageView>(R.id.img_password_state_again)
                .setImageResource(com.valmeren.base.R.mipmap.ic_show_psd)
        } else {
            findViewById<EditText>(R.id.edit_password_again).transformationMethod =
                PasswordTransformationMethod.getInstance()
            findViewById<ImageView>(R.id.img_password_state_again)
                .setImageResource(com.valmeren.base.R.mipmap.ic_hide_psd)
        }
        findViewById<EditText?>(R.id.edit_password_again)?.postDelayed({
            findViewById<EditText?>(R.id.edit_password_again)?.setSelection(
                password.length
            )
        }, 200)
    }
    override fun onClick(v: View?) {
        // The clicked view is identified by comparing it with a fresh findViewById result for each
        // control.
        if (v == findViewById<ImageView?>(R.id.img_password_state)) {
            passwordVisible = !passwordVisible
            togglePasswordVisibility()
        } else if (v == findViewById<ImageView?>(R.id.img_password_state_again)) {
            confirmPasswordVisible = !confirmPasswordVisible
            toggleConfirmPasswordVisibility()
        } else if (v == findViewById<TextView?>(R.id.btn_code)) {
            // Accepts only 11 characters starting with 1, such as 1 followed by ten digits;
            // anything else returns silently with no toast. The remaining characters are not
            // checked.
            if (phone.length != 11 || phone[0].toString() != "1") {
                return
            }
            // The phone is saved under user_phone before the captcha opens, even if the captcha is
            // later abandoned.
            DataManager.putString("user_phone", phone)
            showCaptchaDialog()
        } else if (v == findViewById<TextView?>(R.id.text_login)) {
            // Submit checks run in order: phone shape, code present, both passwords valid, then
            // both equal. The first failure shows its toast and stops, so submit runs only when
            // all four pass.
            if (phone.length == 11 && phone[0].toString() == "1") {
                if (code.isEmpty()){
                    showCustomToast(baseContext.resources.getString(R.string.hint_input_check_code))
                    return
                }
                if (!UIHelper.isValidPassword(password2) || !UIHelper.isValidPassword(password)) {
                    showCustomToast(baseContext.resources.getString(com.valmeren.base.R.string.hint_password_format_error))
                    return
                }
                if (password2 != password) {
                    showCustomToast(baseContext.resources.getString(com.valmeren.base.R.string.hint_password_does_not_match))
                    return
                }
                presenter.submit()
            } else {
                showCustomToast(baseContext.resources.getString(R.string.hint_input_correct_phone))

            }
        }
    }

    private fun showCaptchaDialog() {
        // The dialog hosts the captcha library's layout and slider image; the SMS request goes out
        // only from onAccess.
        val bb = AlertDialog.Builder(this).create()
        val v = layoutInflater.inflate(com.luozm.captcha.R.layout.layout_show_caotcha, null)
        bb.setView(v)
        val captcha: Captcha = v.findViewById<View?>(com.luozm.captcha.R.id.captCha) as Captcha
        captcha.setBitmap(com.luozm.captcha.R.mipmap.img_captcha)
        // Allows up to 100 failed attempts before onMaxFailed is reached.
        captcha.setMaxFailedCount(100)
        captcha.setCaptchaListener(object : Captcha.CaptchaListener {
            override fun onAccess(time: Long): String {
                // On success the dialog closes, an SMS is requested, the code button is disabled
                // and a countdown starts from 60.
                bb.dismiss()
                presenter.sendSms()
                (findViewById<View>(R.id.btn_code) as TextView).isEnabled = false
                countdownSeconds = 60
                // Clearing pending ticks first keeps a single chain of messages; two chains would
                // decrement the counter twice per second.
                countdownHandler.removeMessages(1)
                countdownHandler.sendEmptyMessage(1)
                // Each listener method returns a message string back to the Captcha; this one
                // includes the elapsed milliseconds.
                return "验证通过,耗时" + time + "毫秒"
            }

            override fun onFailed(failedCount: Int): String {
                (findViewById<View>(R.id.btn_code) as TextView).isEnabled = true
                return "验证失败,请刷新重试"
            }

            override fun onMaxFailed(): String {
                Toast.makeText(baseContext, "验证超过次数，你的帐号被封锁", Toast.LENGTH_SHORT)
                    .show()
                (findViewById<View>(R.id.btn_code) as TextView).isEnabled = true
                return "验证失败,帐号已封锁"
            }
        })
        bb.setCanceledOnTouchOutside(true)
        bb.show()
        // Once the dialog is shown its window is adjusted: centered, the default background
        // replaced by an empty drawable, width fixed at 300 dp converted to pixels, and height
        // wrapping content.
        val window: Window = bb.getWindow()!!
        window.setGravity(Gravity.CENTER)
        window.setBackgroundDrawable(BitmapDrawable())
        val params: WindowManager.LayoutParams = window.getAttributes()
        params.width = DensityUtil.dp2px(this, 300f)
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        window.setAttributes(params)
    }

    /**
     * Each message decrements the counter first, so starting at 60 the button reads 59s at once,
     * then 58s down to 1s a second apart. The message that reaches 0, about 59 s after the start,
     * re-enables the button and restores the get-code text.
     */
    private class CountdownHandler(private val activity: ForgetPasswordActivity) : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            activity.countdownSeconds--
            if (activity.countdownSeconds > 0) {
                activity.findViewById<TextView?>(R.id.btn_code)?.setText(activity.countdownSeconds.toString() + "s")

                activity.findViewById<TextView?>(R.id.btn_code)?.isEnabled = false
                sendEmptyMessageDelayed(1, 1000)
            } else {
                activity.findViewById<TextView?>(R.id.btn_code)?.isEnabled = true
                activity.findViewById<TextView?>(R.id.btn_code)?.text = activity.baseContext?.resources?.getString(R.string.get_check_code)
                removeMessages(1)
            }
        }
    }

    /**
     * Drops any pending tick so the handler stops updating views after destruction.
     */
    override fun onDestroy() {
        super.onDestroy()
        countdownHandler.removeMessages(1)
    }

    /**
     * Static forwarders that the anonymous TextWatchers call with the activity to reach the
     * private refresh methods.
     */
    companion object {
        private fun refreshLoginButton(activity: ForgetPasswordActivity) {
            activity.updateLoginButton()
        }

        private fun refreshPasswordRule(activity: ForgetPasswordActivity) {
            activity.updatePasswordRule()
        }
    }

}
