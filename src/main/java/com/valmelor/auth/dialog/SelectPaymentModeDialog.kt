/*
 * Offers a choice between paying and entering an activation code. A tap on either option sends the
 * tapped view's id to ViewClickCallback and then closes the dialog. The close icon just dismisses.
 */
package com.valmelor.auth.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import com.blankj.utilcode.util.ClickUtils
import com.valmelor.qm_auth.R

/**
 * 选择授权和付费模式Dialog
 */
class SelectPaymentModeDialog : DialogFragment() {

    /**
     * May be null, in which case a tap only closes the dialog.
     */
    private var viewClickListener: ViewClickCallback? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return LayoutInflater.from(requireContext()).inflate(R.layout.dialog_auth_payment_type, container, false)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ImageView?>(R.id.iv_close)?.setOnClickListener { dismiss() }
        ClickUtils.applySingleDebouncing(requireView().findViewById<LinearLayout>(R.id.layout_payment)) {
            // it.id is R.id.layout_payment or R.id.layout_active_code, so callers branch by
            // comparing against those ids.
            viewClickListener?.onViewClick(it.id)
            dismiss()
        }
        ClickUtils.applySingleDebouncing(requireView().findViewById<LinearLayout>(R.id.layout_active_code)) {
            viewClickListener?.onViewClick(it.id)
            dismiss()
        }
        ClickUtils.applySingleDebouncing(requireView().findViewById<TextView>(R.id.tv_get_code_select_type)) {
            // 暂不处理
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun setOnViewClickListener(viewClickListener: ViewClickCallback) {
        this.viewClickListener = viewClickListener
    }

    /**
     * Flushes pending transactions before checking isAdded so repeated calls show the dialog once.
     * Errors are printed and swallowed.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            manager.beginTransaction().commitAllowingStateLoss()
            manager.executePendingTransactions()
            if (this.isAdded) {
                return
            }
            super.show(manager, tag)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    interface ViewClickCallback {
        /**
         * 按钮对应id点击
         */
        fun onViewClick(id: Int)
    }
}
