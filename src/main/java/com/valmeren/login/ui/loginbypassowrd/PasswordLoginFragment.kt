/*
 * Runs the phone-and-password login screen: it wires the two input fields, the agreement checkbox
 * row, the login and forgot-password buttons, and a grid of other login types. Text watchers
 * enable the login button once a phone is entered and the password has at least 8 characters. A
 * tap then checks the agreement, the phone format and the password rule, saves the phone and calls
 * the presenter's login. The shared protocolChecked flag gates both login and WeChat switching;
 * when it is false, a confirm dialog shakes the hint, ticks the box after a delay and resumes the
 * action. Login-type switches are posted on the default EventBus as CHANGE_LOGIN_TYPE messages,
 * and the LoginView hideLoading callback finishes the flow.
 */
package com.valmeren.login.ui.loginbypassowrd

import android.content.Intent
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import login.LoginContract
import login.LoginPresenter
import login.LoginView

import com.blankj.utilcode.util.ClickUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.valmelor.qm_login.R
import com.valmeren.base.base.BaseFragment
import com.valmeren.base.bean.EventBusMessage
import com.valmeren.base.util.DataManager
import com.valmeren.base.util.HtmlContent
import com.valmeren.base.util.PosterHandler
import com.valmeren.base.util.UIHelper
import com.valmeren.login.entity.LoginConfigInfo
import com.valmeren.login.ui.forgetpassword.ForgetPasswordActivity
import com.valmeren.login.ui.login.LoginActivity
import com.valmeren.login.ui.login.OtherTypeAdapter

import org.greenrobot.eventbus.EventBus

import app.extensions.showCustomToast

import com.alibaba.android.arouter.launcher.ARouter

import dialog.ConfirmDialog

/**
 * Acts as the click listener for the agreement row, login button and forgot-password link, and as
 * the LoginView whose getAccount and getPassword read the live EditTexts.
 */
class PasswordLoginFragment : BaseFragment(), View.OnClickListener, LoginView {
    private var otherTypeAdapter: OtherTypeAdapter? = null
    private val loginMode = 1
    /**
     * The agreement state starts false on every new fragment instance; the row toggle,
     * setProtocolChecked and both dialog confirm paths are the places that change it.
     */
    private var protocolChecked = false
    /**
     * The presenter is built during construction with this fragment as its view, but getAccount
     * and getPassword work only once the layout exists.
     */
    private var presenter: LoginContract = LoginPresenter(this)
    /**
     * Copied from the host LoginActivity in initData, so the host must be a LoginActivity;
     * setupOtherTypes dereferences it with !!.
     */
    private var loginTypes: ArrayList<String>? = null


    override fun getLayoutId(): Int {
        return R.layout.fragment_login_by_password
    }

    /**
     * The adapter is attached here before setupOtherTypes fills it and sets its layout manager.
     */
    override fun initData() {
        view?.findViewById<View>(R.id.layout_input_check_code)?.visibility = View.GONE
        otherTypeAdapter = OtherTypeAdapter()
        view?.findViewById<RecyclerView>(R.id.recycler_view_type)?.adapter = otherTypeAdapter
        // Debouncing collapses rapid repeated taps into one onClick, so a double tap cannot start
        // two logins.
        ClickUtils.applySingleDebouncing(view?.findViewById<TextView>(R.id.text_login), this)
        view?.findViewById<View>(R.id.layout_hint)!!.setOnClickListener(this)
        ClickUtils.applySingleDebouncing(view?.findViewById<TextView>(R.id.text_forget_password), this)
        // The stored phone is filled in before the text watchers are added below, so this setText
        // does not call refreshLoginButton; the button keeps its layout state until the next edit.
        if (!DataManager.getUserPhone().isNullOrEmpty()) {
            view?.findViewById<EditText>(R.id.edit_phone)?.setText(DataManager.getUserPhone())
        }
        loginTypes = (requireActivity() as LoginActivity).loginTypes
        setupOtherTypes()

        val hintStr2 = requireContext().resources.getString(R.string.hint_login_bottom_2)
        // An empty hint string hides the whole agreement row, checkbox included, instead of
        // building the link text.
        if (hintStr2.isNotEmpty()) {
            val characterInstance = SpannableString(hintStr2)
            val span1: ClickableSpan = object : ClickableSpan() {
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = requireContext().resources.getColor(R.color.login_text_6)
                    ds.isUnderlineText = false
                }

                override fun onClick(widget: View) {
                    HtmlContent.openHtmlPage(requireContext().resources.getString(com.valmeren.base.R.string.user_agreement))
                }
            }
            // The span covers the agreement unit text where it sits inside hintStr2, so that unit
            // string must occur in the hint. For example, a unit found at index 10 with length 6
            // is clickable over [10, 16), ends excluded.
            characterInstance.setSpan(
                span1, hintStr2.indexOf(requireContext().resources.getString(R.string.user_service_agreement_unit)),
                hintStr2.indexOf(requireContext().resources.getString(R.string.user_service_agreement_unit)) + requireContext().resources.getString(R.string.user_service_agreement_unit).length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            val span2: ClickableSpan = object : ClickableSpan() {
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = requireContext().resources.getColor(R.color.login_text_6)
                    ds.isUnderlineText = false
                }

                override fun onClick(widget: View) {
                    HtmlContent.openHtmlPage(requireContext().resources.getString(com.valmeren.base.R.string.privacy_policy))
                }
            }
            characterInstance.setSpan(
                span2,
                hintStr2.indexOf(requireContext().resources.getString(R.string.privacy_policy_unit)),
                hintStr2.indexOf(requireContext().resources.getString(R.string.privacy_policy_unit)) + requireContext().resources.getString(R.string.privacy_policy_unit).length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            view?.findViewById<TextView>(R.id.text_hint)?.setText(characterInstance)
            // A ClickableSpan receives taps only when the TextView uses LinkMovementMethod.
            view?.findViewById<TextView>(R.id.text_hint)?.movementMethod = LinkMovementMethod.getInstance()
        } else {
            view?.findViewById<View>(R.id.layout_hint)?.visibility = View.GONE
        }

        // Both watchers re-evaluate the login button on every character change in either field.
        view?.findViewById<EditText>(R.id.edit_phone)?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                refreshLoginButton()
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })
        view?.findViewById<EditText>(R.id.edit_password)?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                refreshLoginButton()
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })
        // Focus sets the underline view's selected state, so a selector drawable can highlight the
        // active field.
        view?.findViewById<EditText>(R.id.edit_phone)?.setOnFocusChangeListener(object :
            View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                view?.findViewById<View>(R.id.view_bottom_line_phone)?.isSelected = hasFocus
            }
        })
        view?.findViewById<EditText>(R.id.edit_password)?.setOnFocusChangeListener(object :
            View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                view?.findViewById<View>(R.id.view_bottom_line_password)?.isSelected = hasFocus
            }
        })

    }

    /**
     * Builds the alternative-login grid from every configured type except PASSWORD. The column
     * count equals the number of remaining types, with a minimum of 1 because GridLayoutManager
     * rejects a span count below 1. For example, [PASSWORD, SMS, WECHAT] leaves two items in two
     * columns.
     */
    private fun setupOtherTypes() {
        // The catch also absorbs a NullPointerException if loginTypes is still null.
        try {
            val otherTypeList: ArrayList<String> = ArrayList()
            for (s in loginTypes!!) {
                if (s != LoginConfigInfo.LoginType.PASSWORD.value) {
                    otherTypeList.add(s)
                }
            }
            view?.findViewById<RecyclerView>(R.id.recycler_view_type).apply {
                if (otherTypeList.isEmpty()) {
                    this?.layoutManager = GridLayoutManager(requireContext(), 1)
                } else {
                    this?.layoutManager = GridLayoutManager(requireContext(), otherTypeList.size)
                }
            }
            otherTypeAdapter?.setList(otherTypeList)
            otherTypeAdapter?.setOnItemClickListener(object : OnItemClickListener {
                override fun onItemClick(
                    adapter: BaseQuickAdapter<*, *>, view: View,
                    position: Int
                ) {
                    // Only WeChat needs the agreement; any other type is posted straight away.
                    if (otherTypeList[position] == LoginConfigInfo.LoginType.WECHAT.value) {
                        if (!isProtocolChecked()) {
                            showCustomToast(requireContext().resources.getString(R.string.hint_check_protocol))
                            showChangeLoginTypeDialog(otherTypeList[position])
                            return
                        }
                    }
                    val message = EventBusMessage()
                    message.messageType = EventBusMessage.MessageType.CHANGE_LOGIN_TYPE.value
                    message.messageValue = otherTypeList[position]
                    EventBus.getDefault().post(message)
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The button is enabled for a non-empty phone and a password of at least 8 characters. For
     * example, "13800000000" with "abc12345" enables it, while a 7-character password does not.
     * The stricter checks run only on click.
     */
    private fun refreshLoginButton() {
        view?.findViewById<TextView>(R.id.text_login)?.let { it.isEnabled = getAccount().isNotEmpty() && getPassword().length >= 8 }
    }

    private fun updateCheckState() {
        if (protocolChecked) {
            view?.findViewById<ImageView>(R.id.img_check)!!.setImageResource(R.mipmap.ic_checked)
        } else {
            view?.findViewById<ImageView>(R.id.img_check)!!.setImageResource(R.mipmap.ic_check_normal)
            // Unticking also hides the top hint that the dialog confirm paths make visible.
            view?.findViewById<LinearLayout>(R.id.layout_hint_top_psd)?.visibility = View.GONE
        }
    }

    override fun onClick(v: View?) {
        // Each branch compares the clicked view by identity against a fresh lookup of its id.
        if (v == view?.findViewById<View>(R.id.layout_hint)) {
            protocolChecked = !protocolChecked
            updateCheckState()
        } else if (v == view?.findViewById<TextView>(R.id.text_login)) {
            // Checks run in a fixed order (agreement, then phone, then password), and each failure
            // shows a toast and stops.
            if (!protocolChecked) {
                showCustomToast(requireContext().resources.getString(R.string.hint_check_protocol))
                showProtocolDialog()
                return
            }
            // A valid phone number has 11 digits and starts with 1
            if (getAccount().length != 11 || getAccount()[0].toString() != "1") {
                showCustomToast(requireContext().resources.getString(R.string.hint_input_correct_phone))
                return
            }
            if (!UIHelper.isValidPassword(getPassword())) {
                showCustomToast(requireContext().resources.getString(com.valmeren.base.R.string.hint_password_rule))
                return
            }
            // The phone is saved before login is requested, so it is kept even if the request
            // fails.
            DataManager.putString("user_phone", getAccount())
            getPresenter().login()
        } else if (v == view?.findViewById<TextView>(R.id.text_forget_password)) {
            startActivity(Intent(requireContext(), ForgetPasswordActivity::class.java))
        }
    }

    /**
     * Both buttons shake the agreement row. Confirm waits 500 ms, ticks the box, shows the top
     * hint, then after another 300 ms calls loginWithPhone. Each delayed step returns early if the
     * fragment's view has been destroyed meanwhile.
     */
    private fun showProtocolDialog() {
        ConfirmDialog(requireContext()).apply {
            show()
            setOnConfirmClickListener(object : ConfirmDialog.OnConfirmClickListener {
                override fun onConfirmClick() {
                    startShakeAnimation()
                    PosterHandler.getHandler()!!.postDelayed({
                        if (this@PasswordLoginFragment.view == null) return@postDelayed
                        setProtocolChecked(true)
                        updateCheckState()
                        this@PasswordLoginFragment.view?.findViewById<LinearLayout>(R.id.layout_hint_top_psd)?.visibility = View.VISIBLE
                        PosterHandler.getHandler()!!.postDelayed({ if (this@PasswordLoginFragment.view != null) loginWithPhone() }, 300L)
                    }, 500L)
                }
            })
            setOnCancelClickListener(object : ConfirmDialog.OnCancelClickListener {
                override fun onCancelClick() {
                    startShakeAnimation()
                }
            })
        }
    }

    /**
     * Throws through !! if called while the fragment has no view.
     */
    override fun getPassword(): String {
        return view?.findViewById<EditText>(R.id.edit_password)!!.text.toString()
    }

    /**
     * Same as getPassword: the phone is read from the live field and the call throws when the view
     * is gone.
     */
    override fun getAccount(): String {
        return view?.findViewById<EditText>(R.id.edit_phone)!!.text.toString()
    }

    fun getPresenter(): LoginContract {
        return presenter
    }

    /**
     * Serves as the success path: it shows a toast, routes to "/app/app_main" through ARouter and
     * finishes the host activity.
     */
    override fun hideLoading() {
        showCustomToast(requireContext().resources.getString(R.string.login_success))
        ARouter.getInstance().build("/app/app_main").navigation()
        activity?.finish()
    }

    /**
     * The row slides between -20 and +20 px horizontally. With 100 ms per pass, repeatCount 5 and
     * REVERSE, it makes 6 passes, or 600 ms in total. The vibration is posted 500 ms after the
     * start.
     */
    private fun startShakeAnimation() {
        val animation = TranslateAnimation(-20f, 20f, 0f, 0f).apply {
            duration = 100
            repeatCount = 5
            repeatMode = Animation.REVERSE
        }
        view?.findViewById<View>(R.id.layout_hint)?.startAnimation(animation)
        PosterHandler.getHandler()!!.postDelayed({ UIHelper.vibrate2() }, 500L)
    }

    /**
     * Repeats the click-time phone and password checks without toasts, so the automatic retry
     * after the dialog fails silently on bad input.
     */
    private fun loginWithPhone() {
        if (getAccount().length == 11 && getAccount()[0].toString() == "1") {
            if (!UIHelper.isValidPassword(getPassword())) {
                return
            }
            DataManager.putString("user_phone", getAccount())
            getPresenter().login()
        }
    }

    /**
     * Mirrors showProtocolDialog, except that confirm leads to showChangeType for the chosen type
     * instead of a login.
     */
    private fun showChangeLoginTypeDialog(type: String) {
        ConfirmDialog(requireContext()).also {
            val confirmDialog = it
            confirmDialog.show()
            confirmDialog.setOnConfirmClickListener(object : ConfirmDialog.OnConfirmClickListener {
                override fun onConfirmClick() {
                    startShakeAnimation()
                    PosterHandler.getHandler()!!.postDelayed({ if (this@PasswordLoginFragment.view != null) showChangeType(type) }, 500L)
                }
            })
            confirmDialog.setOnCancelClickListener(object : ConfirmDialog.OnCancelClickListener {
                override fun onCancelClick() {
                    startShakeAnimation()
                }
            })
        }
    }

    /**
     * Ticks the agreement, shows the top hint and sends the type change 300 ms later, so the
     * checked state is visible before the screen switches.
     */
    private fun showChangeType(type: String) {
        setProtocolChecked(true)
        updateCheckState()
        view?.findViewById<LinearLayout>(R.id.layout_hint_top_psd)?.visibility = View.VISIBLE
        PosterHandler.getHandler()!!.postDelayed({ sendChangeLoginType(type) }, 300L)
    }

    /**
     * Posts the same message the grid's item click sends directly for types that need no
     * agreement.
     */
    private fun sendChangeLoginType(type: String) {
        val message = EventBusMessage()
        message.messageType = EventBusMessage.MessageType.CHANGE_LOGIN_TYPE.value
        message.messageValue = type
        EventBus.getDefault().post(message)
    }

    /**
     * Changes only the flag; callers must call updateCheckState to refresh the checkbox icon.
     */
    fun setProtocolChecked(checked: Boolean) {
        protocolChecked = checked
    }

    fun isProtocolChecked(): Boolean {
        return protocolChecked
    }

}
