/*
 * Builds and shows the app's common tip dialog. Builder collects the message, whether a cancel
 * button shows, and an optional click listener. create inflates layout_dialog_common, clears the
 * window background and stretches the window to full width. It then fills in the text and wires
 * the buttons. show is create followed by Dialog.show.
 */
package widget

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.valmeren.base.R

/**
 * A tip in the app's common dialog card: a message with confirm and, for a confirm dialog, cancel.
 */
class TipDialog private constructor(activity: Activity) : Dialog(activity) {

    class Builder(private val activity: Activity) {
        private var message: String? = null
        private var withCancel = false
        private var listener: OnButtonClickListener? = null

        interface OnButtonClickListener {
            fun onConfirm(dialog: TipDialog?)
            fun onCancel(dialog: TipDialog?)
        }

        fun asConfirmDialog() = apply { withCancel = true }

        fun setMessage(message: String?) = apply { this.message = message }

        fun setOnButtonClickListener(listener: OnButtonClickListener?) = apply { this.listener = listener }

        fun create(): TipDialog {
            val dialog = TipDialog(activity)
            val view = LayoutInflater.from(activity).inflate(R.layout.layout_dialog_common, null)
            dialog.setContentView(view)
            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            view.findViewById<TextView>(R.id.tvContent).text = message
            view.findViewById<View>(R.id.ivX).setOnClickListener { dialog.dismiss() }
            view.findViewById<View>(R.id.btnOk).setOnClickListener {
                // With a listener set, onConfirm returns Unit, which is non-null, so the elvis
                // never dismisses and the listener must close the dialog itself; without a
                // listener, the tap just dismisses.
                listener?.onConfirm(dialog) ?: dialog.dismiss()
            }
            val cancel = view.findViewById<View>(R.id.btnCancel)
            // Cancel stays hidden unless asConfirmDialog was called, while the X button always
            // dismisses without telling the listener.
            cancel.visibility = if (withCancel) View.VISIBLE else View.GONE
            cancel.setOnClickListener { listener?.onCancel(dialog) ?: dialog.dismiss() }
            return dialog
        }

        fun show(): TipDialog = create().also { it.show() }
    }
}
