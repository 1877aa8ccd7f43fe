package app.extensions

import android.view.Gravity
import com.blankj.utilcode.util.ToastUtils
import com.valmeren.base.R
import com.valmeren.base.base.AppContext

/**
 * Null or empty content shows nothing. Any failure while styling or showing is caught and only
 * printed.
 */
fun showCustomToast(content: String?) {
	if (content.isNullOrEmpty()) return
	try {
		val utils = ToastUtils.make()
		utils.setBgResource(R.drawable.bg_black50_16)
		utils.setGravity(Gravity.CENTER, 0, 0)
		val context = AppContext.context
		utils.setTextColor(context!!.resources.getColor(R.color.white))
		utils.show(content)
	} catch (e: Exception) {
		e.printStackTrace()
	}
}

@JvmName("showCenterToast1")
fun String.showCenterToast() {
	this.let {
		showCustomToast(this)
	}
}

fun showToast(content: String?) {
	ToastUtils.showShort(content)
}

/**
 * A success note: the text in the app's centred toast.
 */
fun showSuccessToast(content: String?) {
	showCustomToast(content)
}

/**
 * A hint, an error and a plain message: the screens' other names for the same centred toast.
 */
fun showHintToast(content: String?) {
	showCustomToast(content)
}

@JvmName("showHintToast1")
fun String.showHintToast() {
	showCustomToast(this)
}

fun showErrorToast(content: String?) {
	showCustomToast(content)
}

fun showHint(content: String?) {
	showCustomToast(content)
}

fun showMessage(content: String?) {
	showCustomToast(content)
}
