/*
 * Shows a list of strings as a full-width menu at the bottom of the screen, reports the tapped
 * row's index to an ItemSelectListener and then closes. The list comes from the constructor and
 * survives recreation through the saved instance state. onCreateView inflates the layout, onStart
 * sizes the window, and onViewCreated builds the adapter and click handlers. Views are found
 * through an id cache that lives only as long as the current view.
 */
package com.valmeren.base.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.valmeren.base.R

/**
 * 底部弹窗
 */
class BottomMenuDialog(private var data: ArrayList<String> = arrayListOf()) :
    DialogFragment() {

    // 点击事件回调
    private var itemSelectListener: ItemSelectListener? = null

    // 适配器
    private var adapter: BottomMenuAdapter? = null

    /**
     * A dialog the system creates again (rotation, process restore) gets its list back here; its
     * item listener is not kept.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without saved state the constructor list is kept.
        savedInstanceState?.getStringArrayList(KEY_DATA)?.let { data = it }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putStringArrayList(KEY_DATA, data)
    }

    private companion object {
        const val KEY_DATA = "data"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        //去标题
        dialog!!.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        // A transparent window background leaves only the inflated layout visible.
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return LayoutInflater.from(context).inflate(
            R.layout.dialog_bottom_select_type,
            container, false
        )
    }

    override fun onStart() {
        super.onStart()
        val window = dialog!!.window
        val attributes = window!!.attributes
        // These are set after super.onStart, once the dialog window exists: full width, height
        // fitting the content, anchored to the bottom edge.
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT
        attributes.gravity = Gravity.BOTTOM
        // Assigning the attributes back is what applies the changed values to the window.
        dialog!!.window!!.attributes = attributes
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = BottomMenuAdapter()
        (findCachedView(R.id.recycler_view_type) as RecyclerView?)?.layoutManager =
            LinearLayoutManager(requireContext())
        (findCachedView(R.id.recycler_view_type) as RecyclerView?)?.adapter =
            adapter
        // No headers are added, so the click position is the index into data.
        adapter?.setList(data)
        adapter?.setOnItemClickListener(object : OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, v: View, position: Int) {
                // The listener runs before the dismiss; with no listener set, a tap only closes
                // the menu.
                itemSelectListener?.onItemSelected(position)
                dismiss()
            }

        })
        (findCachedView(R.id.tv_cancel) as TextView?)?.setOnClickListener {
            dismiss()
        }

    }

    /**
     * 防止show()弹窗重叠
     */
    override fun show(manager: FragmentManager, tag: String?) {
        // Committing an empty transaction and executing pending ones flushes an add queued by an
        // earlier show(). That keeps isAdded current, so a second quick call returns instead of
        // adding a second copy. Any exception is printed and swallowed, so the dialog may then not
        // appear.
        try {
            manager.beginTransaction().commitAllowingStateLoss()
            manager.executePendingTransactions()
            if (isAdded) return
            super.show(manager, tag)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Holds views of the current hierarchy by id, so it must be emptied when the view is destroyed
     * or a recreated view would get stale entries.
     */
    private val viewCache = mutableMapOf<Int, View>()

    private fun clearViewCache() {
        viewCache.clear()
    }

    private fun findCachedView(resId: Int): View? {
        // A null lookup is not stored, so a later call retries findViewById.
        return viewCache[resId] ?: view?.findViewById<View>(resId)?.also {
            viewCache[resId] = it
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // 界面销毁时清除缓存
        clearViewCache()
    }

    /**
     * 设置弹窗选择的监听
     */
    fun setOnItemSelectListener(listener: ItemSelectListener) {
        this.itemSelectListener = listener
    }

    /**
     * 选择事件回调
     */
    interface ItemSelectListener {
        fun onItemSelected(position : Int)
    }
}
