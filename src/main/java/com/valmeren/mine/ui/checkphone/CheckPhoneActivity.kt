/*
 * Runs an SMS-code phone check in one of three modes, chosen by the "type" intent extra: confirm
 * the stored phone before replacing it, enter and bind a new phone, or confirm the stored phone
 * before setting a payment password. initData reads the mode and calls setupViews, which sets the
 * texts and wires the listeners. onClick validates the input and calls the presenter. The
 * presenter reads input through getPhone and getCode and reports back through onVerifyResult or
 * onBindSuccess. A Handler drives a 60-second resend countdown on the code button.
 */
package com.valmeren.mine.ui.checkphone

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.bindphone.VerifyPresenter
import app.bindphone.VerifyPresenterImpl
import app.bindphone.VerifyView
import app.config.PageConfig
import app.extensions.showCustomToast
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ClickUtils
import com.valmeren.base.base.BaseActivity
import com.valmeren.base.util.DataManager
import com.valmeren.base.util.UIHelper
import com.valmeren.mine.R
import popup.LoadingPopupWindow

/**
 * @Desc 校验手机号
 */
@Route(path = "/mine/checkPhone")
class CheckPhoneActivity : BaseActivity(), View.OnClickListener, VerifyView {

    // 校验类型
    enum class CheckPhoneType(val value: Int) {
        // 第一步校验旧手机号
        CHECK_OLD_PHONE(0),

        // 第二步验证新手机号
        REPLACE_NEW_PHONE(1),

        // 设置支付密码
        SET_PAYMENT_PASSWORD(2)
    }

    /**
     * Holds a CheckPhoneType value. A value that matches no enum entry falls through every when
     * block, so no texts are set and confirm does nothing.
     */
    private var checkType: Int = 0
    /**
     * Seconds left before the code button re-enables; startCountdown resets it to 60.
     */
    private var countdown = 60

    /**
     * Built with this activity as its view during field initialisation, before initData has set
     * checkType.
     */
    val presenter: VerifyPresenter = VerifyPresenterImpl(this)

    private val btn_code by lazy { findViewById<TextView>(R.id.btn_code) }
    private val edit_phone by lazy { findViewById<EditText>(R.id.edit_phone) }
    private val edit_check_code by lazy { findViewById<EditText>(R.id.edit_check_code) }
    private val text_confirm by lazy { findViewById<TextView>(R.id.text_confirm) }
    private val layout_root by lazy { findViewById<View>(R.id.layout_root) }
    private val view_bottom_line_phone by lazy { findViewById<View>(R.id.view_bottom_line_phone) }
    private val view_bottom_line_check_code by lazy { findViewById<View>(R.id.view_bottom_line_check_code) }

    /**
     * Each message lowers countdown by one and re-posts itself after 1000 ms. With countdown at
     * 60, the first message shows "59s". When a message brings it to 0, the button is re-enabled
     * with its label.
     */
    private val countdownHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            countdown--

            if (countdown > 0) {
                btn_code.text = "${countdown}s"
                btn_code.isEnabled = false
                sendEmptyMessageDelayed(0, 1000)
            } else {
                btn_code.isEnabled = true
                btn_code.text = baseContext?.resources?.getString(com.valmeren.base.R.string.get_check_code)
                // Clears any queued tick so the chain stops here.
                removeMessages(0)
            }
        }
    }

    override fun getConfig(): PageConfig {
        return PageConfig(R.layout.activity_check_phone)
    }

    override fun onDestroy() {
        // Drops queued ticks so the handler stops touching this activity's views once it is
        // destroyed.
        countdownHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun initData(savedInstanceState: Bundle?) {
        val intent = intent
        if (intent != null) {
            // A missing extra gives 0, which is CHECK_OLD_PHONE.
            checkType = intent.getIntExtra("type", 0)
        }
        setupViews()
    }

    override fun getViewContext(): Context {
        return baseContext
    }

    override fun getPhone(): String {
        // Only the new-phone mode reads the field. The other modes use the stored phone, which is
        // why setupViews disables the field for them.
        return if (checkType == CheckPhoneType.REPLACE_NEW_PHONE.value) {
            edit_phone?.text.toString()
        } else {
            // 旧手机号
            DataManager.getUserPhone()
        }
    }

    override fun getCode(): String {
        return edit_check_code?.text.toString()
    }

    /**
     * 校验新手机号成功
     */
    override fun onBindSuccess() {
        // Shows a loading popup for one second, then closes the screen.
        val loadingPopup = LoadingPopupWindow(baseContext)
        loadingPopup.showAtLocation(layout_root, Gravity.CENTER, 0, 0)

        layout_root?.postDelayed({
            loadingPopup.dismiss()
            finish()
        }, 1000)
    }

    override fun onVerifyResult(verifyHash: String) {
        // REPLACE_NEW_PHONE has no branch here; its success arrives through onBindSuccess instead.
        when (checkType) {
            CheckPhoneType.CHECK_OLD_PHONE.value -> navigateToReplacePhone()
            CheckPhoneType.SET_PAYMENT_PASSWORD.value -> navigateToPaymentPassword(verifyHash)
        }
    }

    fun navigateToReplacePhone() {
        // Reopens this same route in new-phone mode. finish keeps back navigation from returning
        // to the old-phone step.
        ARouter.getInstance().build("/mine/checkPhone")
            .withInt("type", CheckPhoneType.REPLACE_NEW_PHONE.value)
            .navigation()
        finish()
    }

    fun navigateToPaymentPassword(verifyHash: String) {
        // Hands the hash from verification to the payment-password screen.
        ARouter.getInstance().build("/mine/payPasswordActivity")
            .withString("verifyHash", verifyHash)
            .navigation()
        finish()
    }

    fun setupViews() {
        // 设置标题和状态
        when (checkType) {
            CheckPhoneType.SET_PAYMENT_PASSWORD.value -> {
                titleBinding?.tvTitle?.text = baseContext.resources.getString(R.string.set_payment_password)
                // The hint shows the masked stored phone and the field is locked, since getPhone
                // ignores its text in this mode.
                edit_phone?.hint = UIHelper.maskPhone(DataManager.getUserPhone())
                edit_phone?.isEnabled = false
                text_confirm?.text = baseContext.resources.getString(R.string.next)
            }

            CheckPhoneType.CHECK_OLD_PHONE.value -> {
                titleBinding?.tvTitle?.text = baseContext.resources.getString(R.string.replace_phone)
                edit_phone?.hint = UIHelper.maskPhone(DataManager.getUserPhone())
                edit_phone?.isEnabled = false
                text_confirm?.text = baseContext.resources.getString(R.string.next)
            }
            CheckPhoneType.REPLACE_NEW_PHONE.value -> {
                titleBinding?.tvTitle?.text = baseContext.resources.getString(R.string.replace_phone)
                edit_phone?.hint = baseContext.resources.getString(com.valmeren.base.R.string.hint_input_new_phone)
                edit_phone?.isEnabled = true
                text_confirm?.text = baseContext.resources.getString(com.valmeren.base.R.string.complete)
            }
        }

        // 设置输入监听
        edit_phone?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateConfirmButton()
            }
            override fun afterTextChanged(s: Editable?) {}
        })

        edit_check_code.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateConfirmButton()
            }
            override fun afterTextChanged(s: Editable?) {}
        })

        // 设置焦点监听
        edit_phone?.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                view_bottom_line_phone?.isSelected = hasFocus
            }
        }

        edit_check_code?.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                view_bottom_line_check_code?.isSelected = hasFocus
            }
        }

        // Debouncing keeps a burst of taps from firing onClick more than once.
        ClickUtils.applySingleDebouncing(text_confirm, this)
        ClickUtils.applySingleDebouncing(btn_code, this)
    }

    private fun updateConfirmButton() {
        text_confirm?.let {
            // In the old-phone and payment modes the phone part always comes from stored data, so
            // only the code field decides.
            it.isEnabled = getPhone().isNotEmpty() && getCode().isNotEmpty()
        }
    }

    fun startCountdown() {
        // The pending tick is removed before the restart so two countdown chains never run at
        // once. The first tick is sent at once, then the presenter is asked to send the code.
        btn_code.isEnabled = false
        countdown = 60
        countdownHandler.removeMessages(0)
        countdownHandler.sendEmptyMessage(0)
        presenter.sendVerifyCode()
    }

    override fun onClick(v: View?) {
        when (v) {
            text_confirm -> {
                // The phone must be 11 characters starting with "1"; a 10-digit number, or one
                // starting with "2", shows a toast and stops here.
                if (getPhone().length != 11 || getPhone()[0].toString() != "1") {
                    showCustomToast(baseContext.resources.getString(com.valmeren.base.R.string.hint_input_correct_phone))
                    return
                }

                if (getCode().isEmpty()) {
                    showCustomToast(baseContext.resources.getString(com.valmeren.base.R.string.hint_input_check_code))
                    return
                }

                // The old-phone and payment modes verify the code, with results arriving in
                // onVerifyResult; the new-phone mode submits the binding.
                when (checkType) {
                    CheckPhoneType.CHECK_OLD_PHONE.value ->
                        presenter.verifyCode()

                    CheckPhoneType.REPLACE_NEW_PHONE.value ->
                        presenter.submitBindPhone()

                    CheckPhoneType.SET_PAYMENT_PASSWORD.value ->
                        presenter.verifyCode()
                }
            }

            btn_code -> {
                // The same phone check runs before any code request, so an invalid number neither
                // starts the countdown nor asks for a code.
                if (getPhone().length != 11 || getPhone()[0].toString() != "1") {
                    showCustomToast(baseContext.resources.getString(com.valmeren.base.R.string.hint_input_correct_phone))
                    return
                }
                startCountdown()
            }
        }
    }
}
