package dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import com.valmelor.qm_login.R

/**
 * Asks for the user agreement before login: agree (btn_confirm) or close (img_close); either
 * closes the dialog and then tells its listener.
 */
class ConfirmDialog(context: Context) : Dialog(context) {

    interface OnConfirmClickListener {
        fun onConfirmClick()
    }

    interface OnCancelClickListener {
        fun onCancelClick()
    }

    private var confirmListener: OnConfirmClickListener? = null
    private var cancelListener: OnCancelClickListener? = null

    fun setOnConfirmClickListener(listener: OnConfirmClickListener) {
        confirmListener = listener
    }

    fun setOnCancelClickListener(listener: OnCancelClickListener) {
        cancelListener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_user_agreement)
        window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setGravity(Gravity.BOTTOM)
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            setWindowAnimations(R.style.UserAgreementAnimationStyle)
        }
        findViewById<View>(R.id.btn_confirm).setOnClickListener {
            dismiss()
            confirmListener?.onConfirmClick()
        }
        findViewById<View>(R.id.img_close).setOnClickListener {
            dismiss()
            cancelListener?.onCancelClick()
        }
    }
}
