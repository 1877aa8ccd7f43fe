/*
 * Runs a phone-number and SMS-code login screen whose taps all funnel through onClick. Sign-in
 * requires agreement to the terms, an 11-character phone starting with "1" and a non-empty code;
 * the phone is then saved to DataManager and presenter.login() is called. The code button checks
 * the phone and shows a slider captcha; passing it calls presenter.sendSmsCode() and starts
 * CountdownHandler's 60-second button countdown. The agreed flag is shared by the hint toggle, the
 * login path and the WeChat path, and confirming a ConfirmDialog sets it only after posted delays.
 * Other login types appear in a grid, and choosing one posts a CHANGE_LOGIN_TYPE EventBus message.
 */
package com.valmeren.login.ui.loginbycheckcode

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.Toast

import androidx.recyclerview.widget.GridLayoutManager

import app.login2.LoginPresenter
import app.login2.LoginPresenterImpl
import app.login2.LoginView

import com.blankj.utilcode.util.ClickUtils
import com.luozm.captcha.Captcha
import com.valmelor.qm_login.R
import com.valmeren.base.base.BaseFragment
import com.valmeren.base.bean.EventBusMessage
import com.valmeren.base.util.DataManager
import com.valmeren.base.util.DensityUtil
import com.valmeren.base.util.HtmlContent
import com.valmeren.base.util.PosterHandler
import com.valmeren.base.util.UIHelper
import com.valmeren.login.entity.LoginConfigInfo
import com.valmeren.login.ui.login.LoginActivity
import com.valmeren.login.ui.login.OtherTypeAdapter

import com.alibaba.android.arouter.launcher.ARouter

import org.greenrobot.eventbus.EventBus

import app.extensions.showCustomToast

import dialog.ConfirmDialog

import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class CheckCodeLoginFragment : BaseFragment(), View.OnClickListener, LoginView {
    /**
     * Gates the login button and WeChat switching; it is flipped by tapping layout_hint, or set
     * true by confirming either ConfirmDialog.
     */
    var agreed: Boolean = false
    /**
     * Copied from LoginActivity in initData; if it is null, setupTypeList's `!!` throws inside its
     * try block, the trace is printed and the type grid stays empty.
     */
    private var loginTypes: ArrayList<String>? = null
    private var typeAdapter: OtherTypeAdapter? = null
    private val pageType: Int = 1
    /**
     * The presenter is handed this fragment as its LoginView, so getAccount, getVerificationCode
     * and getViewContext are what it can read from the screen.
     */
    var presenter: LoginPresenter = LoginPresenterImpl(this)
    /**
     * Seconds left before another code can be requested; it is reset to 60 when the captcha
     * passes, and CountdownHandler decrements before displaying.
     */
    private var countdown: Int = 60
    /**
     * All countdown ticks are what=0 messages on this one handler, so removeMessages(0) stops any
     * countdown in progress.
     */
    private val countdownHandler: CountdownHandler = CountdownHandler()

    // The views of fragment_login_by_password, found in the current view (null once it is gone).
    private val text_forget_password get() = view?.findViewById<TextView>(R.id.text_forget_password)
    private val layout_input_password get() = view?.findViewById<View>(R.id.layout_input_password)
    private val recycler_view_type get() = view?.findViewById<RecyclerView>(R.id.recycler_view_type)
    private val edit_phone get() = view?.findViewById<EditText>(R.id.edit_phone)
    private val edit_check_code get() = view?.findViewById<EditText>(R.id.edit_check_code)
    private val view_bottom_line_phone get() = view?.findViewById<View>(R.id.view_bottom_line_phone)
    private val view_bottom_line_check_code get() = view?.findViewById<View>(R.id.view_bottom_line_check_code)
    private val layout_hint get() = view?.findViewById<View>(R.id.layout_hint)
    private val text_login get() = view?.findViewById<TextView>(R.id.text_login)
    private val btn_code get() = view?.findViewById<TextView>(R.id.btn_code)
    private val text_hint get() = view?.findViewById<TextView>(R.id.text_hint)
    private val img_check get() = view?.findViewById<ImageView>(R.id.img_check)
    private val layout_hint_top_psd get() = view?.findViewById<LinearLayout>(R.id.layout_hint_top_psd)

    @SuppressLint("SetTextI18n")
    override fun initData() {
        // The layout is shared with password login (see getLayoutId), so the password-only views
        // are hidden here.
        text_forget_password?.visibility = View.GONE
        layout_input_password?.visibility = View.GONE
        typeAdapter = OtherTypeAdapter()
        recycler_view_type?.adapter = typeAdapter
        if (!DataManager.userPhone.isNullOrEmpty()) {
            edit_phone?.setText(DataManager.userPhone)
        }
        edit_phone?.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }
            // Both fields call refreshLoginButton on each change, so the login button is enabled
            // only while both hold text.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                refreshLoginButton()
            }
            override fun afterTextChanged(s: Editable?) {

            }

        })
        edit_check_code?.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                refreshLoginButton()
            }

            override fun afterTextChanged(s: Editable?) {

            }

        })
        // Each field's underline shows the selected state only while that field has focus.
        edit_phone?.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            view_bottom_line_phone?.isSelected = hasFocus
        }
        edit_check_code?.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            view_bottom_line_check_code?.isSelected = hasFocus
        }
        layout_hint?.setOnClickListener(this)
        // The login and code buttons are debounced so a quick double tap acts once; layout_hint is
        // not debounced, as each tap must toggle agreement.
        ClickUtils.applySingleDebouncing(text_login, this)
        ClickUtils.applySingleDebouncing(btn_code, this)
        // The cast means this fragment must be hosted by LoginActivity.
        loginTypes = (requireActivity() as LoginActivity).loginTypes
        setupTypeList()
        var html = requireContext().resources.getString(R.string.hint_login_bottom)
        html = html.replace("\t", "")
        if (html.isNotEmpty()) {
            val content = SpannableString(html)
            // The span runs from the first occurrence of the agreement phrase to its end: a phrase
            // found at index 10 with length 6 covers [10, 16), measured on the tab-stripped text.
            content.setSpan(object : ClickableSpan() {
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = requireContext().resources.getColor(R.color.login_text_6)
                    ds.isUnderlineText = false
                }

                override fun onClick(widget: View) {
                    HtmlContent.openHtmlPage(requireContext().resources.getString(com.valmeren.base.R.string.user_agreement))
                }

            }, html.indexOf(requireContext().resources.getString(R.string.user_service_agreement_unit)), html.indexOf(
                requireContext().resources.getString(R.string.user_service_agreement_unit)
            ) + requireContext().resources.getString(R.string.user_service_agreement_unit).length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // The privacy link is located the same way, by the first occurrence of
            // privacy_policy_unit in the tab-stripped text.
            content.setSpan(object : ClickableSpan() {
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = requireContext().resources.getColor(R.color.login_text_6)
                    ds.isUnderlineText = false
                }

                override fun onClick(widget: View) {
                    HtmlContent.openHtmlPage(requireContext().resources.getString(com.valmeren.base.R.string.privacy_policy))
                }

            }, html.indexOf(requireContext().resources.getString(R.string.privacy_policy_unit)), html.indexOf(
                requireContext().resources.getString(R.string.privacy_policy_unit)
            ) + requireContext().resources.getString(R.string.privacy_policy_unit).length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            text_hint?.let {
                it.text = content
            }
            text_hint?.let {
                // Without LinkMovementMethod, the ClickableSpan onClick handlers never receive
                // taps.
                it.movementMethod = LinkMovementMethod.getInstance()
            }
        } else {
            // An empty hint string hides the whole agreement row, including the checkbox.
            layout_hint?.visibility = View.GONE
        }
    }

    /**
     * Lists every configured login type except CODE, the current one. The grid gets one column per
     * remaining type, for example [CODE, PASSWORD, WECHAT] gives two columns, and it falls back to
     * one column when the list is empty, because the column count must be positive.
     */
    private fun setupTypeList() {
        try {
            val otherTypeList = ArrayList<String>()
            for (i in loginTypes!!.indices) {
                if (loginTypes!![i] != LoginConfigInfo.LoginType.CODE.value) {
                    otherTypeList.add(loginTypes!![i])
                }
            }
            if (otherTypeList.isEmpty()) {
                recycler_view_type?.let {
                    it.layoutManager = GridLayoutManager(requireContext(), 1)
                }
            } else {
                recycler_view_type?.let {
                    it.layoutManager = GridLayoutManager(requireContext(), otherTypeList.size)
                }
            }
            typeAdapter?.setList(otherTypeList)
            // WeChat without agreement shows a toast and a confirmation dialog that switches only
            // after confirming; any other type, or WeChat once agreed, is posted straight away for
            // the host to handle.
            typeAdapter?.setOnItemClickListener { _, _, position ->
                if (otherTypeList[position] == LoginConfigInfo.LoginType.WECHAT.value) {
                    if (!agreed) {
                        showCustomToast(requireContext().resources.getString(R.string.hint_check_protocol))
                        switchLoginType(otherTypeList[position])
                        return@setOnItemClickListener
                    }
                }
                EventBus.getDefault().post(
                    EventBusMessage().apply {
                        messageType = EventBusMessage.MessageType.CHANGE_LOGIN_TYPE.value
                        messageValue = otherTypeList[position]
                    }
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Unchecking also hides layout_hint_top_psd, but checking does not show it: only the dialog
     * confirm paths set it VISIBLE.
     */
    private fun updateAgreementIcon() {
        if (agreed) {
            img_check?.setImageResource(R.mipmap.ic_checked)
        } else {
            img_check?.setImageResource(R.mipmap.ic_check_normal)
            layout_hint_top_psd?.visibility = View.GONE
        }
    }

    /**
     * Shakes the agreement row horizontally between -20 and 20 px, 100 ms per pass; repeatCount 5
     * gives six passes, about 600 ms, with a vibration posted at 500 ms.
     */
    private fun shakeHint() {
        val translateAnim: Animation = TranslateAnimation(-20f, 20f, 0f, 0f)
        translateAnim.duration = 100
        translateAnim.repeatCount = 5
        translateAnim.repeatMode = Animation.REVERSE
        layout_hint?.startAnimation(translateAnim)
        PosterHandler.getInstance()!!.postDelayed({
            UIHelper.vibrate2()
        }, 500)
    }

    @SuppressLint("InflateParams")
    private fun showCaptchaDialog() {
        val dialog = AlertDialog.Builder(requireContext()).create()
        val view = layoutInflater.inflate(com.luozm.captcha.R.layout.layout_show_caotcha, null)
        dialog.setView(view)
        val captcha = view.findViewById<Captcha>(com.luozm.captcha.R.id.captCha)
        captcha.setBitmap(com.luozm.captcha.R.mipmap.img_captcha)
        // Allows up to 100 failed slides before onMaxFailed fires; each failure re-enables the
        // code button.
        captcha.setMaxFailedCount(100)
        captcha.setCaptchaListener(object : Captcha.CaptchaListener {
            override fun onMaxFailed(): String {
                Toast.makeText(requireContext(), "验证超过次数", Toast.LENGTH_SHORT).show()
                btn_code?.isEnabled = true
                return "验证失败"
            }

            // The SMS is sent only after the captcha passes. removeMessages runs before the
            // restart so a countdown already running does not tick twice per second.
            override fun onAccess(time: Long): String {
                dialog.dismiss()
                presenter.sendSmsCode()
                btn_code?.isEnabled = false
                countdown = 60
                countdownHandler.removeMessages(0)
                countdownHandler.sendEmptyMessage(0)
                return "验证通过,耗时${time}毫秒"
            }

            override fun onFailed(failedCount: Int): String {
                btn_code?.isEnabled = true
                return "验证失败,请刷新重试"
            }
        })
        dialog.setCanceledOnTouchOutside(true)
        dialog.show()
        // Window gravity, background and a 300 dp width are applied after show().
        dialog.window!!.setGravity(Gravity.CENTER) //可以设置显示的位置
        dialog.window!!.setBackgroundDrawable(BitmapDrawable())
        val layoutParams = dialog.window!!.attributes
        layoutParams.width = DensityUtil.dp2px(requireContext(), 300f)
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        dialog.window!!.attributes = layoutParams
    }

    /**
     * Finishing the activity after routing to the main screen keeps Back from returning to login.
     */
    override fun onLoginSuccess() {
        showCustomToast(requireContext().resources.getString(R.string.login_success))
        ARouter.getInstance().build("/app/app_main").navigation()
        requireActivity().finish()
    }

    /**
     * Confirming shakes the row, marks agreement after 500 ms, then 300 ms later repeats the phone
     * and code checks and logs in if they pass. Canceling only shakes the row, leaving agreed
     * unchanged.
     */
    private fun showAgreementDialog() {
        val dialog = ConfirmDialog(requireContext())
        dialog.show()
        dialog.setOnConfirmClickListener(object : ConfirmDialog.OnConfirmClickListener {
            override fun onConfirmClick() {
                shakeHint()
                PosterHandler.getInstance()!!.postDelayed({
                    agreed = true
                    updateAgreementIcon()
                    layout_hint_top_psd?.visibility = View.VISIBLE
                    PosterHandler.getInstance()!!.postDelayed({
                        // The view may be gone after the delays, so it is checked before the field
                        // getters run; invalid input here is dropped silently, without the toasts
                        // onClick shows.
                        if (view != null && getAccount().length == 11 && getAccount()[0].toString() == "1" && !getVerificationCode().isNullOrEmpty()) {
                            // The phone is saved before login so initData can prefill it next
                            // time.
                            DataManager.putString("user_phone", getAccount())
                            presenter.login()
                        }
                    }, 300)
                }, 500)
            }
        })
        dialog.setOnCancelClickListener(object : ConfirmDialog.OnCancelClickListener {
            override fun onCancelClick() {
                shakeHint()
            }
        })
    }

    /**
     * Same confirm sequence as showAgreementDialog, but after the delays it posts a switch to the
     * given login type instead of logging in.
     */
    private fun switchLoginType(type: String) {
        val dialog = ConfirmDialog(requireContext())
        dialog.show()
        dialog.setOnConfirmClickListener(object : ConfirmDialog.OnConfirmClickListener {
            override fun onConfirmClick() {
                shakeHint()
                PosterHandler.getInstance()!!.postDelayed({
                    agreed = true
                    updateAgreementIcon()
                    layout_hint_top_psd?.visibility = View.VISIBLE
                    PosterHandler.getInstance()!!.postDelayed({
                        EventBus.getDefault().post(
                            EventBusMessage().apply {
                                messageType = EventBusMessage.MessageType.CHANGE_LOGIN_TYPE.value
                                messageValue = type
                            }
                        )
                    }, 300)
                }, 500)
            }
        })
        dialog.setOnCancelClickListener(object : ConfirmDialog.OnCancelClickListener {
            override fun onCancelClick() {
                shakeHint()
            }
        })
    }

    /**
     * Views are compared by identity; each getter looks up the same view instance, so these
     * branches match the tapped view.
     */
    override fun onClick(v: View?) {
        when (v) {
            layout_hint -> {
                agreed = !agreed
                updateAgreementIcon()
            }

            text_login -> {
                if (!agreed) {
                    showAgreementDialog()
                    return
                }
                // A valid phone has exactly 11 characters and starts with "1", so "1" plus ten
                // digits passes, while 10 characters or a leading "2" shows the hint toast.
                if (getAccount().length != 11 || getAccount()[0].toString() != "1") {
                    showCustomToast(requireContext().resources.getString(R.string.hint_input_correct_phone))
                    return
                }
                if (getVerificationCode().isNullOrEmpty()) {
                    showCustomToast(requireContext().resources.getString(R.string.hint_input_check_code))
                    return
                }
                DataManager.putString("user_phone", getAccount())
                presenter.login()
            }

            btn_code -> {
                if (getAccount().length != 11 || getAccount()[0].toString() != "1") {
                    showCustomToast(requireContext().resources.getString(R.string.hint_input_correct_phone))
                    return
                }
                // The phone is saved before the captcha is shown, even if the user never passes
                // it.
                DataManager.putString("user_phone", getAccount())
                showCaptchaDialog()
            }
        }
    }

    /**
     * Pending ticks are removed so the handler does not update views after they are gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        countdownHandler.removeMessages(0)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_login_by_password
    }

    // Counts the resend button down once per second
    private inner class CountdownHandler : Handler() {
        /**
         * Decrements first, so a restart from 60 immediately shows "59s" and then updates once a
         * second. At zero the button is re-enabled, its label is restored and no further tick is
         * scheduled.
         */
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            countdown--
            if (countdown > 0) {
                btn_code?.text = countdown.toString() + "s"
                btn_code?.isEnabled = false
                sendEmptyMessageDelayed(0, 1000)
            } else {
                btn_code?.isEnabled = true
                btn_code?.text = requireContext().resources?.getString(R.string.get_check_code)
                removeMessages(0)
            }
        }
    }

    override fun getViewContext(): Context {
        return requireContext()
    }

    /**
     * Reads the live field text; presenter.login() and the validation checks both depend on it.
     */
    override fun getAccount(): String {
        return edit_phone!!.text.toString()
    }

    override fun getVerificationCode(): String {
        return edit_check_code!!.text.toString()
    }

    private fun refreshLoginButton() {
        text_login?.let {
            // Only emptiness is checked here; the phone-format check happens when the button is
            // clicked.
            it.isEnabled = !getAccount().isNullOrEmpty() && !getVerificationCode().isNullOrEmpty()
        }
    }

}
