/*
 * Shows a weight feedback dialog with confirm, cancel, an optional close button and an optional
 * header image. Callers set the public text and visibility properties and register listeners
 * before showing it, because onViewCreated reads them only when the view is built. Views are
 * looked up through findCachedView, and onDestroyView empties that cache. Confirm passes the
 * edit_weight text to ConfirmClickListener, and cancel calls CancelClickListener. DismissListener
 * runs only when the fragment's own dismiss() is called.
 */
package com.valmeren.receiveorder.dialog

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
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.valmeren.receiveorder.R

class OverWeightFeedbackDialog : DialogFragment() {

    private var cancelListener: CancelClickListener? = null
    private var confirmListener: ConfirmClickListener? = null
    private var dismissListener: DismissListener? = null
    /**
     * Keyed by view id and holding only views that were found; it must be cleared with the view
     * hierarchy, or views from a destroyed hierarchy would be returned.
     */
    private val viewCache: MutableMap<Int?, View?> = mutableMapOf()
    var title: CharSequence = ""
    var cancelText = "取消"
    var confirmText = "确定"
    var message: CharSequence = ""
    var isCancelHidden: Boolean = false
    var isCloseVisible: Boolean = true
    var isHeaderVisible: Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The no-title feature has to be requested before content is set, and the transparent
        // background lets the inflated layout define the visible shape.
        dialog!!.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return LayoutInflater.from(context)
            .inflate(R.layout.dialog_over_weight_feedback,container , false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val confirmTextView = findCachedView(R.id.confirm_text) as TextView
        confirmTextView.setOnClickListener { onConfirmClick(it) }
        val cancelTextView = findCachedView(R.id.cancel_text) as TextView
        cancelTextView.setOnClickListener { onCancelClick(it) }
        val ivClose = findCachedView(R.id.iv_close) as ImageView?
        ivClose?.setOnClickListener {onCloseClick(it)}
        if (isCancelHidden) {
            cancelTextView.visibility = View.GONE
        } else {
            cancelTextView.visibility = View.VISIBLE
        }
        if (isHeaderVisible){
            (findCachedView(R.id.img_header_bg) as ImageView?)?.visibility = View.VISIBLE
        }else{
            (findCachedView(R.id.img_header_bg) as ImageView?)?.visibility = View.GONE
        }
        if (isCloseVisible){
            (findCachedView(R.id.iv_close) as ImageView?)?.visibility = View.VISIBLE
        }else{
            (findCachedView(R.id.iv_close) as ImageView?)?.visibility = View.GONE
        }
        cancelTextView.text = cancelText
        confirmTextView.text = confirmText
    }

    /**
     * Committing an empty transaction and then executing pending ones flushes any earlier show()
     * still queued. That makes isAdded current, so a second call returns instead of adding the
     * fragment twice. Exceptions are printed and swallowed.
     */
    override fun show(manager: FragmentManager,tag: String?) {
        try {
            val transaction = manager.beginTransaction() // 开启一个事务
            transaction.commitAllowingStateLoss()
            manager.executePendingTransactions()
            if (this.isAdded) {
                return
            }
            super.show(manager, tag)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    fun setOnCancelClickListener(cancelClickListener: CancelClickListener) {
        cancelListener = cancelClickListener
    }

    fun setOnConfirmClickListener(confirmClickListener: ConfirmClickListener) {
        confirmListener = confirmClickListener
    }

    fun setOnDismissListener(dismissListener: DismissListener) {
        this.dismissListener = dismissListener
    }

    interface ConfirmClickListener {
        fun onConfirm(input: String)
    }

    interface CancelClickListener {
        fun onCancel()
    }

    interface DismissListener {
        fun onDismiss()
    }

    /**
     * The dialog closes before the input check, so with empty input it still closes but onConfirm
     * is not called. This path dismisses the Dialog directly and skips the overridden dismiss().
     */
    private fun onConfirmClick(view: View) {
        dialog!!.dismiss()
        if (confirmListener != null) {
            if (input.isEmpty()) return
            confirmListener!!.onConfirm(input)
        }
    }

    private fun onCancelClick(view: View) {
        dialog!!.dismiss()
        if (cancelListener != null) {
            cancelListener!!.onCancel()
        }
    }

    private fun onCloseClick(view: View) {
        this.dismiss()
    }

    /**
     * DismissListener fires after the fragment is dismissed; the close button reaches this, but
     * confirm and cancel do not.
     */
    override fun dismiss() {
        super.dismiss()
        dismissListener?.onDismiss()
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * On a miss this falls back to findViewById on the current view. Ids that are not found return
     * null and are not cached, so they are searched again on every call.
     */
    fun findCachedView(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = this.view?.findViewById(id)
            view?.let {
                viewCache.put(id, it)
            }
        }
        return view
    }

    /**
     * Read on demand from edit_weight, so it reflects the text at the moment of the call.
     */
    val input: String
        get() {
            val editWeight = findCachedView(R.id.edit_weight) as EditText?
            return editWeight?.text.toString()
        }

}
