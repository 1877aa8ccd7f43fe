package com.valmeren.mine

import android.os.Looper
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.valmeren.allloveserver.ui.main.waitFor
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** What the mine tests do as the user: rows of lists, dialogs, the payment password keypad. */
object MineTestKit {

    /** Taps a view whose clicks are debounced (ClickUtils lets one through a second). */
    fun View.tap() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        performClick()
    }

    /** The item view of a list row, once the list has been laid out as on a phone's screen. */
    fun RecyclerView.row(position: Int): View {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        layout(0, 0, 1080, measuredHeight)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** The view of the dialog shown under this tag, once it is up. */
    fun FragmentActivity.dialogView(tag: String): View {
        waitFor("the dialog $tag") { (supportFragmentManager.findFragmentByTag(tag) as DialogFragment?)?.view != null }
        return (supportFragmentManager.findFragmentByTag(tag) as DialogFragment).requireView()
    }

    /** Taps the digits on the keypad (1-9 in three rows, then blank, 0, delete) within [root]. */
    fun typeOnKeypad(root: View, digits: String) {
        val keys = root.findViewById<RecyclerView>(R.id.recycler_view_keyboard)
        digits.forEach { keys.row(if (it == '0') 10 else it - '1').performClick() }
    }
}
