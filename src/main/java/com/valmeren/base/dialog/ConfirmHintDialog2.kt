/*
 * Confirmation dialog on a second layout. Empty button texts fall back to string resources when
 * the view is built, and a created listener is called once the views are filled. Texts and flags
 * cross recreation through onSaveInstanceState and onCreate, while listeners do not. Views are
 * found through an id cache that is cleared in onDestroyView. The dismiss listener hangs off
 * onDismiss(DialogInterface), so it also follows the confirm and cancel buttons, which close the
 * Dialog directly.
 */
package com.valmeren.base.dialog

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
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
class ConfirmHintDialog2 : DialogFragment() {

    // 表头是否显示背景
    private var showHeaderBg = false

    // 是否隐藏取消按钮
    private var hideCancel = false

    // 是否显示关闭按钮
    private var showClose = true

    // 取消按钮
    private var cancelText: String? = ""

    // 确定按钮
    private var confirmText: String? = ""

    // 标题
    private var title: CharSequence? = ""

    // 描述
    private var hint: CharSequence? = ""

    // 确认点击监听
    private var confirmListener: ConfirmListener? = null

    // 取消点击监听
    private var cancelListener: CancelListener? = null

    // 弹窗创建成功监听
    private var createdListener: CreatedListener? = null

    // 取消弹窗点击监听
    private var dismissListener: DismissListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedInstanceState?.let {
            showHeaderBg = it.getBoolean(KEY_SHOW_HEADER_BG, showHeaderBg)
            hideCancel = it.getBoolean(KEY_HIDE_CANCEL, hideCancel)
            showClose = it.getBoolean(KEY_SHOW_CLOSE, showClose)
            // A null from getString is fine here: onViewCreated replaces null or empty button
            // texts with resources.
            cancelText = it.getString(KEY_CANCEL_TEXT)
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
        // Together with the no-title request, which must come before the window gets content, this
        // leaves only the inflated layout visible.
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return LayoutInflater.from(context).inflate(
            R.layout.dialog_confirm_hint_2,
            container, false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The fallback is resolved here because requireContext needs an attached fragment. Writing
        // it back into the field means saved state stores the resolved text; for example, an empty
        // confirmText becomes R.string.confirm.
        if (confirmText.isNullOrEmpty()) {
            confirmText = requireContext().resources.getString(R.string.confirm)
        }
        if (cancelText.isNullOrEmpty()) {
            cancelText = requireContext().resources.getString(R.string.cancel)
        }
        // confirm_text, cancel_text, text_hint and text_title are required by !!, while
        // img_header_bg and iv_close use ?. and may be missing.
        findCachedView(R.id.confirm_text)!!.setOnClickListener(::onConfirmClick)
        findCachedView(R.id.cancel_text)!!.setOnClickListener(::onCancelClick)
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

        // A null or empty hint hides the row, yet the text is still assigned on the next line.
        if (hint.isNullOrEmpty()) {
            findCachedView(R.id.text_hint)!!.visibility = View.GONE
        } else {
            findCachedView(R.id.text_hint)!!.visibility = View.VISIBLE
        }
        (findCachedView(R.id.text_hint) as TextView).text = hint
        (findCachedView(R.id.cancel_text) as TextView).text = cancelText
        (findCachedView(R.id.confirm_text) as TextView).text = confirmText
        // With no title, the row is hidden and its layout text stays.
        if (title.isNullOrEmpty()) {
            findCachedView(R.id.text_title)!!.visibility = View.GONE
        } else {
            findCachedView(R.id.text_title)!!.visibility = View.VISIBLE
            (findCachedView(R.id.text_title) as TextView).text = title
        }
        findCachedView(R.id.iv_close)?.setOnClickListener(::onCloseClick)
        // Called last, after every view is filled, so the listener can adjust the views, for
        // example through getConfirmTextView.
        createdListener?.onCreated()
    }

    /**
     * 防止show()弹窗重叠
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            // Flushing pending transactions lets isAdded see an add from an earlier show(), so a
            // repeat call returns. Any exception is printed and swallowed, and the dialog may then
            // not appear.
            manager.beginTransaction().commitAllowingStateLoss()
            manager.executePendingTransactions()
            if (isAdded) return
            super.show(manager, tag)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Views of the current hierarchy by id, emptied in onDestroyView so a recreated view never
     * receives stale entries.
     */
    private val viewCache = mutableMapOf<Int, View>()

    private fun clearViewCache() {
        viewCache.clear()
    }

    private fun findCachedView(resId: Int): View? {
        // A failed lookup is not cached and is retried on the next call.
        return viewCache[resId] ?: view?.findViewById<View>(resId)?.also {
            viewCache[resId] = it
        }
    }

    /**
     * 设置取消按钮的文本
     */
    fun setCancelText( text: String? ) {
        // The text setters only store values that onViewCreated reads, so they must be called
        // before the view is built.
        this.cancelText = text
    }

    /**
     * 设置确认按钮的文本
     */
    fun setConfirmText( text: String? ) {
        this.confirmText = text
    }

    fun getConfirmTextView(): TextView {
        // Works only while the view exists, from onViewCreated (for example inside
        // CreatedListener) until onDestroyView. Otherwise the lookup is null and the cast throws.
        return (findCachedView(R.id.confirm_text) as TextView)
    }

    /**
     * 设置内容
     */
    fun setHint( text: CharSequence? ) {
        this.hint = text
    }

    /**
     * 是否显示关闭按钮
     */
    fun setShowClose( show: Boolean ) {
        this.showClose = show
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // 界面销毁时清除缓存
        clearViewCache()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // DialogFragment hears every close of its Dialog through this callback, so the listener
        // follows the confirm, cancel and close paths alike.
        dismissListener?.onDismiss()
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
     * 设置弹窗创建成功的监听
     */
    fun setOnCreatedListener(cratedListener : CreatedListener) {
        this.createdListener = cratedListener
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

    interface CreatedListener {
        fun onCreated()
    }

    interface DismissListener {
        fun onDismiss()
    }

    fun onConfirmClick(view: View) {
        // Closes the Dialog itself, then notifies confirmListener.
        dialog!!.dismiss()
        confirmListener?.onConfirm()
    }

    fun onCancelClick(view: View) {
        dialog!!.dismiss()
        cancelListener?.onCancel()
    }

    fun onCloseClick(view: View) {
        // Closing through the fragment still ends in onDismiss, which notifies dismissListener;
        // neither confirm nor cancel is called.
        dismiss()
    }
}
