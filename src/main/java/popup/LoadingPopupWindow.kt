package popup

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.PopupWindow
import com.valmeren.mine.R

/**
 * The short "bound" popup shown in the middle of the screen once a new phone is bound.
 */
class LoadingPopupWindow(context: Context) : PopupWindow(
    LayoutInflater.from(context).inflate(R.layout.popwindow_bind_success, null),
    ViewGroup.LayoutParams.WRAP_CONTENT,
    ViewGroup.LayoutParams.WRAP_CONTENT
)
