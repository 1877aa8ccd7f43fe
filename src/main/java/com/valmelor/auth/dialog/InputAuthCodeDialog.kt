/*
 * Takes an authorization code from the user and redeems it through two chained network calls. The
 * confirm button checks that the field is not empty, hides the keyboard and calls activate. When
 * activate succeeds it calls confirmOperation, and only when that also succeeds is the
 * ConfirmCallback told and the dialog closed. Errors from the first call are written into
 * tv_reason so the user can retry in place.
 */
package com.valmelor.auth.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.valmelor.auth.net.AuthApi
import com.valmelor.qm_auth.R
import com.valmeren.base.bean.BaseResponse
import com.valmeren.base.net.ApiManager
import com.valmeren.base.net.HttpObserver
import com.valmeren.base.net.RxRequest
import app.extensions.showMessage

/**
 * 用户输入授权码dialog
 */
class InputAuthCodeDialog : DialogFragment() {

    /**
     * Set through setOnConfirmClickListener; while it is null a successful redemption still closes
     * the dialog but tells no one.
     */
    private var confirmClickListener: ConfirmCallback? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Removes the title bar and makes the window background transparent so only the inflated
        // layout's own shape shows.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return LayoutInflater.from(requireContext()).inflate(R.layout.dialog_input_auth_code, container, false)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ImageView?>(R.id.iv_close)?.setOnClickListener { dismiss() }
        // Debouncing drops repeat taps while one tap is being handled, which keeps a double tap
        // from starting two redemption requests.
        ClickUtils.applySingleDebouncing(requireView().findViewById<AppCompatButton>(R.id.btn_confirm)) {
            val editCode = requireView().findViewById<EditText?>(R.id.edit_code)
            // A missing field also counts as empty here, because editCode?.text is then null, so
            // the field's hint text is shown as the prompt.
            if (editCode?.text.isNullOrEmpty()) {
                showMessage("${editCode?.hint}")
            } else {
                KeyboardUtils.hideSoftInput(editCode)
                // The else branch is reached only when the text is non-empty, which means editCode
                // is not null, so the !! cannot throw here.
                activate(editCode!!.text.toString())
            }
        }
        ClickUtils.applySingleDebouncing(requireView().findViewById<TextView>(R.id.tv_get_code)) {
            // 暂不处理
        }
    }

    /**
     * First step of two. On success, confirmOperation is passed the field's current text, or
     * `code` when the view is already gone.
     */
    private fun activate(code: String?) {
        RxRequest.instance
            .handleResult(
                ApiManager.instance.createService(AuthApi::class.java)
                    .checkBenefitCardCode(code)
            )!!
            .subscribe(object : HttpObserver<Any?>() {
                override fun onSuccess(response: BaseResponse<Any?>?) {
                    // The toast is skipped if the fragment is no longer attached to a context.
                    this@InputAuthCodeDialog.context?.let { showMessage(it.resources.getString(R.string.hint_active_success)) }
                    confirmOperation(this@InputAuthCodeDialog.view?.findViewById<EditText>(R.id.edit_code)?.text?.toString() ?: code)
                }

                // Keeps the base error handling and also puts the server's message into tv_reason,
                // but only while the view still exists.
                override fun showError(code: String, message: String?) {
                    super.showError(code, message)
                    this@InputAuthCodeDialog.view?.findViewById<TextView>(R.id.tv_reason)?.let {
                        it.text = message
                    }
                }
            })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun confirmOperation(code: String?) {
        RxRequest.instance
            .handleResult(
                ApiManager.instance.createService(AuthApi::class.java)
                    .redeemAuth()
            )!!
            .subscribe(object : HttpObserver<Any?>() {
                // Only success is handled here, so a failed redeemAuth leaves the dialog open and
                // the callback is not called.
                override fun onSuccess(response: BaseResponse<Any?>?) {
                    confirmClickListener?.onConfirm(code)
                    dismiss()
                }
            })
    }

    fun setOnConfirmClickListener(confirmClickListener: ConfirmCallback) {
        this.confirmClickListener = confirmClickListener
    }

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            // Committing an empty transaction and then executing pending ones flushes any earlier
            // queued show, so isAdded is accurate and a second call does not add the fragment
            // twice.
            manager.beginTransaction().commitAllowingStateLoss()
            manager.executePendingTransactions()
            if (this.isAdded) {
                return
            }
            super.show(manager, tag)
        } catch (e: Exception) {
            // Any failure while showing is printed and swallowed, so the caller gets no dialog and
            // no exception.
            e.printStackTrace()
        }

    }

    interface ConfirmCallback {
        fun onConfirm(input: String?)
    }
}
