package dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import com.valmeren.base.R

/**
 * The privacy dialog of the first start: the service and privacy terms and the agree / refuse
 * buttons, whose clicks go to the listener.
 */
class PrivacyDialog(activity: Activity) : Dialog(activity) {

    interface OnButtonClickListener {
        fun onClick(view: View?)
    }

    private var listener: OnButtonClickListener? = null

    fun setOnButtonClickListener(listener: OnButtonClickListener) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.service_privacy_dialog_layout)
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        findViewById<View>(R.id.agreeBtn).setOnClickListener { listener?.onClick(it) }
        findViewById<View>(R.id.notAgreeExitBtn).setOnClickListener { listener?.onClick(it) }
    }
}
