package dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import app.extensions.showCustomToast
import com.valmelor.qm_login.R
import com.valmeren.base.bean.BaseResponse
import com.valmeren.base.net.ApiManager
import com.valmeren.base.net.BaseApi
import com.valmeren.base.net.HttpObserver
import com.valmeren.base.net.RxRequest
import com.valmeren.login.net.LoginApi

/**
 * Binds a phone (checked by an SMS code) to a WeChat user the server does not know yet; the
 * listener hears when the binding is done.
 */
class BindingPhoneDialog(
    activity: Activity,
    private val openId: String,
    private val portrait: String,
    private val username: String,
    private val wxUnionId: String
) : Dialog(activity) {

    interface OnBindSuccessListener {
        fun onBindSuccess()
    }

    private var listener: OnBindSuccessListener? = null

    fun setOnBindSuccessListener(listener: OnBindSuccessListener) {
        this.listener = listener
    }

    private fun phone() = findViewById<EditText>(R.id.edit_phone).text.toString()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_bind)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        findViewById<View>(R.id.img_close).setOnClickListener { dismiss() }
        findViewById<View>(R.id.btn_code).setOnClickListener {
            if (phone().length != 11 || !phone().startsWith("1")) {
                showCustomToast(context.getString(R.string.hint_input_correct_phone))
                return@setOnClickListener
            }
            RxRequest.handleResult(ApiManager.createService(BaseApi::class.java).sendSmsCode(phone()))
                .subscribe(object : HttpObserver<Any>() {
                    override fun onSuccess(baseResponse: BaseResponse<Any>?) {
                        showCustomToast(context.getString(R.string.hint_sms_send_success))
                    }
                })
        }
        findViewById<View>(R.id.text_bind).setOnClickListener {
            val code = findViewById<EditText>(R.id.edit_check_code).text.toString()
            if (phone().length != 11 || !phone().startsWith("1")) {
                showCustomToast(context.getString(R.string.hint_input_correct_phone))
                return@setOnClickListener
            }
            if (code.isEmpty()) {
                showCustomToast(context.getString(R.string.hint_input_check_code))
                return@setOnClickListener
            }
            val params = hashMapOf<String, Any>("phone" to phone(), "verifyCode" to code, "openId" to openId,
                "portrait" to portrait, "username" to username, "unionId" to wxUnionId)
            RxRequest.handleResult(ApiManager.createService(LoginApi::class.java).bindPhoneLogin(params))
                .subscribe(object : HttpObserver<Any>() {
                    override fun onSuccess(baseResponse: BaseResponse<Any>?) {
                        dismiss()
                        listener?.onBindSuccess()
                    }
                })
        }
    }
}
