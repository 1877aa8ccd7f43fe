/*
 * Confirmation dialog with a title, a hint, confirm and cancel buttons, and an optional header
 * background and close icon. Callers set texts, flags and listeners before show(). Texts and flags
 * cross recreation through onSaveInstanceState and onCreate, while listeners do not. onViewCreated
 * copies the fields into the views once, so setters called later change nothing on screen. Confirm
 * and cancel close the Dialog directly and then call their listener. Close goes through the
 * overridden dismiss(), which is the only place the dismiss listener is called.
 */
package com.valmeren.base.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.valmeren.base.R

/**
 * 二次确认弹窗
 */
class ConfirmHintDialog : DialogFragment() {

    // 表头是否显示背景
    private var showHeaderBg = false

    // 是否隐藏取消按钮
    private var hideCancel = false

    // 是否显示关闭按钮
    private var showClose = true

    // 取消按钮
    private var cancelText: String = "取消"

    // 确定按钮
    private var confirmText: String? = "确定"

    // 标题
    private var title: CharSequence? = ""

    // 描述
    private var hint: CharSequence? = ""

    // 确认点击监听
    private var confirmListener: ConfirmListener? = null

    // 取消点击监听
    private var cancelListener: CancelListener? = null

    // 取消弹窗点击监听
    private var dismissListener: DismissListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedInstanceState?.let {
            // Each field's current value is the fallback when its key is missing.
            showHeaderBg = it.getBoolean(KEY_SHOW_HEADER_BG, showHeaderBg)
            hideCancel = it.getBoolean(KEY_HIDE_CANCEL, hideCancel)
            showClose = it.getBoolean(KEY_SHOW_CLOSE, showClose)
            // cancelText cannot be null, so a missing value keeps the default. Confirm text, title
            // and hint take the saved value even when it is null.
            cancelText = it.getString(KEY_CANCEL_TEXT) ?: cancelText
            confirmText = it.getString(KEY_CONFIRM_TEXT)
            title = it.getCharSequence(KEY_TITLE)
            hint = it.getCharSequence(KEY_HINT)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(KEY_SHOW_HEADER_BG, showHeaderBg)
        outState.putBoolean(KEY_HIDE_CANCEL, hideCancel)
        outState.putBoolean(KEY_SHOW_CLOSE, showClose)
        outState.putString(KEY_CANCEL_TEXT, cancelText)
        outState.putString(KEY_CONFIRM_TEXT, confirmText)
        outState.putCharSequence(KEY_TITLE, title)
        outState.putCharSequence(KEY_HINT, hint)
    }

    private companion object {
        const val KEY_SHOW_HEADER_BG = "show_header_bg"
        const val KEY_HIDE_CANCEL = "hide_cancel"
        const val KEY_SHOW_CLOSE = "show_close"
        const val KEY_CANCEL_TEXT = "cancel_text"
        const val KEY_CONFIRM_TEXT = "confirm_text"
        const val KEY_TITLE = "title"
        const val KEY_HINT = "hint"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        //去标题
        dialog!!.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        // With the no-title request above, this leaves only the inflated layout drawn; the feature
        // request has to happen here, before the window receives content.
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return LayoutInflater.from(context).inflate(
            R.layout.dialog_confirm_hint,
            container, false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The !! lookups require confirm_text, cancel_text, text_hint and text_title in the
        // layout. iv_close and img_header_bg use ?. and may be absent.
        findCachedView(R.id.confirm_text)!!.setOnClickListener(::onConfirmClick)
        findCachedView(R.id.cancel_text)!!.setOnClickListener(::onCancelClick)
        findCachedView(R.id.iv_close)?.setOnClickListener(::onCloseClick)

        if (hideCancel) {
            findCachedView(R.id.cancel_text)!!.visibility = View.GONE
        } else {
            findCachedView(R.id.cancel_text)!!.visibility = View.VISIBLE
        }

        if (showHeaderBg) {
            findCachedView(R.id.img_header_bg)?.visibility = View.VISIBLE
        } else {
            findCachedView(R.id.img_header_bg)?.visibility = View.GONE
        }

        if (showClose) {
            findCachedView(R.id.iv_close)?.visibility = View.VISIBLE
        } else {
            findCachedView(R.id.iv_close)?.visibility = View.GONE
        }

        // A null or empty hint hides the row, but the text is still assigned below.
        if (hint.isNullOrEmpty()) {
            findCachedView(R.id.text_hint)!!.visibility = View.GONE
        } else {
            findCachedView(R.id.text_hint)!!.visibility = View.VISIBLE
        }

        (findCachedView(R.id.text_hint) as TextView).text = hint
        // lineCount is only known after layout, so the check is posted. One line gives CENTER. Two
        // or more give CENTER_VERTICAL, which leaves horizontal alignment at the start edge.
        findCachedView(R.id.text_hint)!!.post {
            if ((findCachedView(R.id.text_hint) as TextView).lineCount > 1) {
                (findCachedView(R.id.text_hint) as TextView).gravity = Gravity.CENTER_VERTICAL
            } else {
                (findCachedView(R.id.text_hint) as TextView).gravity = Gravity.CENTER
            }
        }

        (findCachedView(R.id.cancel_text) as TextView).text = cancelText
        (findCachedView(R.id.confirm_text) as TextView).text = confirmText

        // With no title, the row is hidden and its text is left as the layout has it.
        if (title.isNullOrEmpty()) {
            findCachedView(R.id.text_title)!!.visibility = View.GONE
        } else {
            findCachedView(R.id.text_title)!!.visibility = View.VISIBLE
            (findCachedView(R.id.text_title) as TextView).text = title
        }

    }

    /**
     * 防止show()弹窗重叠
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            // The flush makes a pending add from an earlier show() visible to isAdded, so a repeat
            // call returns. Exceptions are printed and swallowed, so the dialog may silently not
            // show.
            manager.beginTransaction().commitAllowingStateLoss()
            manager.executePendingTransactions()
            if (isAdded) return
            super.show(manager, tag)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Caches views of the current view by id, and is cleared in onDestroyView so a new view never
     * gets stale entries.
     */
    private val viewCache = mutableMapOf<Int, View>()

    private fun clearViewCache() {
        viewCache.clear()
    }

    private fun findCachedView(resId: Int): View? {
        // Null results are not cached, so the lookup is retried next time.
        return viewCache[resId] ?: view?.findViewById<View>(resId)?.also {
            viewCache[resId] = it
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // 界面销毁时清除缓存
        clearViewCache()
    }

    override fun dismiss() {
        // Only direct calls to this method reach the listener, such as the close icon. The confirm
        // and cancel buttons dismiss the Dialog itself, and back or outside taps cancel it, so
        // those paths skip it.
        super.dismiss()
        dismissListener?.onDismiss()
    }

    /**
     * 设置确认按钮的文本
     */
    fun setConfirmText( text : String?) {
        // These setters only store values, which onViewCreated reads, so call them before the
        // dialog is shown.
        confirmText = text
    }

    /**
     * 设置隐藏取消按钮
     */
    fun setHideCancel( hide : Boolean) {
        hideCancel = hide
    }

    /**
     * 设置内容
     */
    fun setHint( text : CharSequence?) {
        hint = text
    }

    /**
     * 是否显示关闭按钮
     */
    fun setShowClose( show : Boolean) {
        showClose = show
    }

    /**
     * 设置标题
     */
    fun setTitle( text : CharSequence?) {
        title = text
    }

    /**
     * 设置取消点击事件
     */
    fun setOnCancelClickListener(cancelClickListener: CancelListener) {
        cancelListener = cancelClickListener
    }

    /**
     * 设置确认点击事件
     */
    fun setOnConfirmClickListener(confirmClickListener: ConfirmListener) {
        confirmListener = confirmClickListener
    }

    /**
     * 设置弹窗取消的监听
     */
    fun setOnDismissListener(dismissListener : DismissListener) {
        this.dismissListener = dismissListener
    }

    /**
     * 点击回调
     */
    interface ConfirmListener {
        fun onConfirm()
    }

    interface CancelListener {
        fun onCancel()
    }

    interface DismissListener {
        fun onDismiss()
    }

    fun onConfirmClick(view: View) {
        // Dismissing the Dialog directly bypasses the dismiss() override, so dismissListener is
        // not called. The confirm listener runs afterwards.
        dialog!!.dismiss()
        confirmListener?.onConfirm()
    }

    fun onCancelClick(view: View) {
        // Same path as confirm: the Dialog closes, then cancelListener runs, and dismissListener
        // does not.
        dialog!!.dismiss()
        cancelListener?.onCancel()
    }

    fun onCloseClick(view: View) {
        // Goes through the overridden dismiss(), so only dismissListener is notified, not the
        // confirm or cancel listener.
        dismiss()
    }
}
