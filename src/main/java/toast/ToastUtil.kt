package toast

import app.extensions.showCustomToast
import app.extensions.showToast as showShortToast

/**
 * The app's two toasts: a hint in the centred style and a plain short one.
 */
object ToastUtil {
    fun showHintToast(content: String?) = showCustomToast(content)

    fun showToast(content: String?) = showShortToast(content)
}
