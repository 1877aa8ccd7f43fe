/*
 * Shows a title-less keyboard popup at the bottom of the screen and hands out its KeyboardView
 * through a lookup cache. onCreateView removes the title and makes the window background
 * transparent. onStart stretches the window to full width with no dimming. onViewCreated then
 * fires the optional created listener, so the keyboard view can already be fetched from that
 * callback. The cache lives only as long as the view, and onDestroyView empties it.
 */
package com.valmeren.mine.dialog

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.valmeren.mine.R
import com.valmeren.mine.widget.KeyboardView

class PasswordKeyboardDialog(
) : DialogFragment() {
    private var createdListener: OnCreatedListener? = null
    private val viewCache = mutableMapOf<Int, View>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The no-title feature has to be requested before the dialog's content is set, which is
        // why it happens here before the view is returned.
        dialog!!.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
        val root = LayoutInflater.from(context)
            .inflate(R.layout.popwindow_password_keyboard, container, false)
        return root
    }

    override fun onStart() {
        super.onStart()
        val params = dialog?.window?.attributes
        params?.width = WindowManager.LayoutParams.MATCH_PARENT
        params?.height = WindowManager.LayoutParams.WRAP_CONTENT
        params?.gravity = Gravity.BOTTOM
        // A dim amount of 0 leaves the screen behind the keyboard at full brightness.
        params?.dimAmount = 0f
        dialog?.window?.attributes = params
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        createdListener?.onCreated()
    }

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            // Committing an empty transaction and flushing pending ones makes isAdded reflect an
            // earlier show that is still queued, so a quick second call does not add the dialog
            // twice. Any exception from these steps is printed and the dialog is not shown.
            manager.beginTransaction().commitAllowingStateLoss()
            manager.executePendingTransactions()
            if (!this.isAdded) {
                super.show(manager, tag)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * The layout is searched only on a cache miss. Misses are not stored, because there may be no
     * view yet or no such id, so a later call searches again.
     */
    fun findCachedView(id: Int): View? {
        val cache = viewCache
        var v = cache[id]
        if (v == null) {
            v = view?.findViewById<View>(id)
            if (v != null) {
                cache[id] = v
            }
        }
        return v
    }

    fun getKeyboardView(): KeyboardView? {
        // Returns null before onCreateView has run and after onDestroyView, so call it from the
        // created listener or later.
        return findCachedView(R.id.keyboard_view) as KeyboardView?
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    fun setOnCreatedListener(listener: OnCreatedListener) {
        createdListener = listener
    }

    fun interface OnCreatedListener {
        fun onCreated()
    }
}
