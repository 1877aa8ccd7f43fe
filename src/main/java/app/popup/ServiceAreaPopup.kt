/*
 * Popup listing service areas, with the entry whose village equals current shown as checked. The
 * constructor inflates the layout, configures the window, attaches the adapter and then fills it.
 * Tapping an entry passes it to the listener, if one is set, and closes the popup.
 */
package app.popup

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.valmeren.receiveorder.R
import com.valmeren.receiveorder.dialog.ServiceAreaAdapter
import com.valmeren.receiveorder.entity.ServiceAreaInfo

/**
 * data is the caller's list, and setupItems overwrites its entries' checked flags.
 */
class ServiceAreaPopup(context: Context?, val data: ArrayList<ServiceAreaInfo>, private val current: String):
    PopupWindow(context) {

    // Never assigned, so the layout manager below is created with a null context
    private var context: Context? = null
    var popupView: View? = null
    var recyclerView: RecyclerView? = null

    private var itemSelectListener: OnItemSelectListener? = null

    private val adapter : ServiceAreaAdapter by lazy { ServiceAreaAdapter() }

    init {
        // Inside init the constructor parameter context shadows the field, so the inflater uses
        // the caller's context.
        popupView = LayoutInflater.from(context)
            .inflate(R.layout.popwindow_service_area, null)
        setContentView(popupView)
        setupPopupWindow()
        bindViews(contentView)
        setupItems()
    }

    private fun setupItems() {
        // Every entry whose village equals current is checked and all others are unchecked, so
        // repeated entries for that village are all checked.
        for (i in 0 until data.size) {
            data.get(i).checked = data.get(i).village == current
        }
        adapter.setList(data)
        adapter.setOnItemClickListener(object : OnItemClickListener{
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                // With no listener set, a tap only dismisses the popup.
                itemSelectListener?.onItemSelected(data.get(position))
                dismiss()
            }

        })
    }

    private fun setupPopupWindow() {
        isClippingEnabled = true
        isTouchable = true
        isFocusable = true

        setOutsideTouchable(true)
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED)
        softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    private fun bindViews(contentView: View?) {
        recyclerView = contentView?.findViewById(R.id.recycler_view_service_area)

        recyclerView?.layoutManager = LinearLayoutManager(context)
        recyclerView?.adapter = adapter
    }

    /**
     * Only taps made after this call reach the listener.
     */
    fun setOnItemSelectListener(itemSelectListener: OnItemSelectListener) {
        this.itemSelectListener = itemSelectListener
    }

    interface OnItemSelectListener {

        fun onItemSelected(serviceAreaInfo: ServiceAreaInfo)
    }
}
