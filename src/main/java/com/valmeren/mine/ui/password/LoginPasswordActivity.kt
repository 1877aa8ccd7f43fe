/*
 * Sets a login password for the signed-in user. The phone field shows the stored number masked and
 * disabled; the user requests a code, enters it, types the new password twice, and confirm passes
 * the submission to SetPasswordPresenter. The activity is the presenter's SetPasswordView, so the
 * presenter reads phone, code and passwords through the getters and reports back through
 * setSuccess. Text watchers keep the confirm button and the password-rule hint in step with the
 * fields, and a Handler runs a 60-second resend countdown that onDestroy clears.
 */
package com.valmeren.mine.ui.password

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import app.config.PageConfig
import app.extensions.showCustomToast
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.ClickUtils
import com.valmeren.base.base.BaseActivity
import com.valmeren.base.util.DataManager
import com.valmeren.base.util.UIHelper
import com.valmeren.mine.R
import com.valmeren.base.R as BaseR
import login.SetPasswordPresenter
import login.SetPasswordPresenterImpl
import login.SetPasswordView

@Route(path = "/mine/loginPasswordActivity")
class LoginPasswordActivity : BaseActivity(), View.OnClickListener, SetPasswordView {

    /**
     * Toggled by the eye icons; false means the matching field masks its text.
     */
    private var passwordVisible = false
    private var confirmPasswordVisible = false
    /**
     * The presenter is built with this activity as its SetPasswordView, before initData runs.
     */
    private val presenter: SetPasswordPresenter = SetPasswordPresenterImpl(this)
    /**
     * Seconds left on the resend countdown; it is reset to 60 on every code request and lowered
     * once per handler tick.
     */
    private var countdownSeconds = 60
    override fun getConfig(): PageConfig {
        return PageConfig(
            layoutId = R.layout.activity_login_password,
            title = baseContext.resources.getString(R.string.set_password)
        )
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Single debouncing drops repeated taps within a short window, so a quick double tap does
        // not send two codes or two submissions.
        ClickUtils.applySingleDebouncing(findViewById<ImageView>(R.id.img_password_state), this)
        ClickUtils.applySingleDebouncing(findViewById<ImageView>(R.id.img_password_state_again), this)
        ClickUtils.applySingleDebouncing(findViewById<TextView>(R.id.text_confirm), this)
        ClickUtils.applySingleDebouncing(findViewById<TextView>(R.id.btn_code), this)
        // The number comes from DataManager, not from user input. The field is disabled and shows
        // it only as a masked hint.
        findViewById<EditText>(R.id.edit_phone)?.hint=UIHelper.maskPhone(DataManager.getUserPhone())
        findViewById<EditText>(R.id.edit_phone)?.isEnabled=false
        findViewById<EditText>(R.id.edit_phone)?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                refreshConfirmButton()
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        findViewById<EditText>(R.id.edit_check_code).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Each code edit also reapplies the first password field's visibility, which posts a
            // cursor reset 200 ms later.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updatePasswordVisibility()
                refreshConfirmButton()
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        findViewById<EditText>(R.id.edit_password_forget)?.addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Both password watchers refresh the same rule hint, because the hint reflects the two
            // fields together.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                refreshConfirmButton()
                refreshPasswordRule()
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        findViewById<EditText>(R.id.edit_password_again)?.addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                refreshConfirmButton()
                refreshPasswordRule()
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        // Focus only toggles the selected state of the underline view below each field, which the
        // layout can style for the active field.
        findViewById<EditText>(R.id.edit_phone)?.onFocusChangeListener =
            View.OnFocusChangeListener { v, hasFocus ->
                findViewById<View>(R.id.view_bottom_line_phone)?.isSelected = hasFocus
            }

        findViewById<EditText>(R.id.edit_check_code)?.onFocusChangeListener =
            View.OnFocusChangeListener { v, hasFocus ->
                findViewById<View>(R.id.view_bottom_line_check_code)?.isSelected = hasFocus
            }

        findViewById<EditText>(R.id.edit_password_forget)?.onFocusChangeListener =
            View.OnFocusChangeListener { v, hasFocus ->
                findViewById<View>(R.id.view_bottom_line_password_forget)?.isSelected = hasFocus
            }

        findViewById<EditText>(R.id.edit_password_again)?.onFocusChangeListener =
            View.OnFocusChangeListener { v, hasFocus ->
                findViewById<View>(R.id.view_bottom_line_password_again)?.isSelected = hasFocus
            }
    }

    /**
     * 刷新密码格式
     */
    private fun refreshPasswordRule() {
        val loginPassword = getForgetPassword()
        val confirmPassword = getAgainPassword()

        // With both fields empty the hint stays hidden, so an untouched form shows no error.
        if (loginPassword.isEmpty() && confirmPassword.isEmpty()) {
            findViewById<TextView>(R.id.tv_password_rule)?.visibility = View.GONE
            return
        }
        val tvError = findViewById<TextView>(R.id.tv_password_rule)
        // The hint shows if either field fails UIHelper.isValidPassword. It is hidden only when
        // both pass.
        if (!UIHelper.isValidPassword(getForgetPassword())) {
            tvError?.visibility = View.VISIBLE
            return
        }
        if (!UIHelper.isValidPassword(getAgainPassword())) {
            tvError?.visibility = View.VISIBLE
            return
        }
        tvError?.visibility = View.GONE
    }

    /**
     * Switches the first password field between plain and masked text and swaps its eye icon to
     * match.
     */
    private fun updatePasswordVisibility() {
        if (passwordVisible) {
            findViewById<EditText>(R.id.edit_password_forget).transformationMethod =
                HideReturnsTransformationMethod.getInstance()
            findViewById<ImageView>(R.id.img_password_state).setImageResource(BaseR.mipmap.ic_show_psd)
        } else {
            findViewById<EditText>(R.id.edit_password_forget).transformationMethod =
                PasswordTransformationMethod.getInstance()
            findViewById<ImageView>(R.id.img_password_state).setImageResource(BaseR.mipmap.ic_hide_psd)
        }
        // After the transformation change, restoreForgetCursor moves the cursor back to the end of
        // the text 200 ms later.
        findViewById<EditText>(R.id.edit_password_forget)?.postDelayed({
            restoreForgetCursor()
        }, 200)
    }

    override fun onClick(v: View?) {
        // Views are matched by identity against fresh findViewById lookups, so each branch fires
        // only for the view registered in initData.
        when (v) {
            findViewById<ImageView>(R.id.img_password_state) -> {
                passwordVisible = !passwordVisible
                updatePasswordVisibility()
            }
            findViewById<ImageView>(R.id.img_password_state_again) -> {
                confirmPasswordVisible = !confirmPasswordVisible
                updateAgainPasswordVisibility()
            }
            findViewById<TextView>(R.id.btn_code) -> {
                // A code is requested only for an 11-character number starting with "1"; a
                // 10-digit value fails the length check and the tap is ignored without a message.
                // The number is DataManager's value, not typed text.
                if (getPhone().length!=11||getPhone()[0].toString()!="1"){
                    return
                }
                // Stores the number under "user_phone"; startCountdown then asks the presenter to
                // send the code.
                DataManager.putString("user_phone",getPhone())
                startCountdown()
            }
            findViewById<TextView>(R.id.text_confirm) -> {
                // Checks run in order: phone, code, password format, then match. The first failure
                // shows its toast and returns, so submit is reached only when all four pass.
                if (getPhone().length!=11||getPhone()[0].toString()!="1"){
                    showCustomToast(baseContext.resources.getString(BaseR.string.hint_input_correct_phone))
                    return
                }
                if (getCheckCode().isEmpty()){
                    showCustomToast(baseContext.resources.getString(BaseR.string.hint_input_check_code))
                    return
                }
                if (!UIHelper.isValidPassword(getForgetPassword())||!UIHelper.isValidPassword(getAgainPassword())){
                    showCustomToast(baseContext.resources.getString(BaseR.string.hint_password_format_error))
                    return
                }
                // Format is checked first, so two valid but different passwords get the mismatch
                // toast rather than the format toast.
                if (getForgetPassword()!=getAgainPassword()){
                    showCustomToast(baseContext.resources.getString(BaseR.string.hint_password_does_not_match))
                    return
                }
                getPresenter().submit()
            }
        }
    }

    private fun updateAgainPasswordVisibility() {
        if (confirmPasswordVisible) {
            findViewById<EditText>(R.id.edit_password_again).transformationMethod =
                HideReturnsTransformationMethod.getInstance()
            findViewById<ImageView>(R.id.img_password_state_again).setImageResource(BaseR.mipmap.ic_show_psd)
        } else {
            findViewById<EditText>(R.id.edit_password_again).transformationMethod =
                PasswordTransformationMethod.getInstance()
            findViewById<ImageView>(R.id.img_password_state_again).setImageResource(BaseR.mipmap.ic_hide_psd)
        }
        findViewById<EditText>(R.id.edit_password_again)?.postDelayed({
            restoreAgainCursor()
        }, 200)
    }

    /**
     * A Handler created without a Looper uses the creating thread's looper, here the main thread
     * during activity construction, so ticks may touch views.
     */
    private val countdownHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // The value is lowered before the check. Starting from 60, the first tick shows "59s"
            // and each later tick schedules the next 1000 ms on. The tick that reaches 0
            // re-enables the button and restores its label.
            countdownSeconds--
            if (countdownSeconds > 0) {
                findViewById<TextView>(R.id.btn_code)?.text = "${countdownSeconds}s"
                findViewById<TextView>(R.id.btn_code)?.isEnabled = false
                sendEmptyMessageDelayed(1, 1000)
            } else {
                findViewById<TextView>(R.id.btn_code)?.isEnabled = true
                findViewById<TextView>(R.id.btn_code)?.text = baseContext?.resources?.getString(BaseR.string.get_check_code)
                removeMessages(1)
            }
        }
    }

    /**
     * Sends the code through the presenter and restarts the count at 60. Removing any pending
     * message 1 first stops a second countdown from running alongside the old one.
     */
    private fun startCountdown() {
        getPresenter().sendCode()
        findViewById<TextView>(R.id.btn_code).isEnabled = false
        countdownSeconds = 60
        countdownHandler.removeMessages(1)
        // Posts the first tick at once, so the label shows "59s" without waiting a second.
        countdownHandler.sendEmptyMessage(1)
    }

    /**
     * Clearing all pending messages stops countdown ticks from reaching views after the activity
     * is destroyed.
     */
    override fun onDestroy() {
        countdownHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    /**
     * The presenter receives the activity's base context as its Context.
     */
    override fun getContext(): Context {
        return baseContext
    }

    override fun setSuccess(){
        showCustomToast(baseContext.resources.getString(R.string.hint_set_success))
        finish()
    }

    /**
     * The phone used by every check and by the presenter is the stored user phone, never the
     * disabled field's content.
     */
    override fun getPhone(): String {
        return DataManager.getUserPhone()
    }

    fun getPresenter(): SetPasswordPresenter {
        return presenter
    }

    /**
     * Each password and code getter reads the field's current text on every call, so validation
     * always sees the latest input.
     */
    fun getForgetPassword(): String {
        return findViewById<EditText>(R.id.edit_password_forget).text.toString()
    }
    override fun getAgainPassword(): String {
        return findViewById<EditText>(R.id.edit_password_again).text.toString()
    }
    override fun getCheckCode(): String {
        return findViewById<EditText>(R.id.edit_check_code).text.toString()
    }
    /**
     * Puts the cursor at the end of the current text, e.g. at index 8 for an 8-character password.
     */
    private fun restoreForgetCursor() {
        findViewById<EditText>(R.id.edit_password_forget)?.setSelection(getForgetPassword().length)
    }
    private fun restoreAgainCursor() {
        findViewById<EditText>(R.id.edit_password_again)?.setSelection(getAgainPassword().length)
    }
    /**
     * Confirm is enabled once the phone and code are non-empty and both passwords have at least 8
     * characters; 7 characters in either field keeps it disabled. Format and match are checked
     * only when confirm is tapped.
     */
    private fun refreshConfirmButton() {
        val tvConfirm = findViewById<TextView>(R.id.text_confirm)
        val enabled = getPhone().isNotEmpty() && getForgetPassword()?.length!! >= 8
                && getAgainPassword()?.length!! >= 8 && getCheckCode().isNotEmpty()
        if (tvConfirm != null) {
            tvConfirm.isEnabled = enabled
        }
    }
}
