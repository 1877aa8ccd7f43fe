/*
 * Full-screen popup that lets the user pick one order type from a fixed list shown as wrapping
 * chips. The constructor inflates the layout, configures the window, binds the views and fills the
 * list, in that order, because filling needs the bound RecyclerView. A tap checks one entry and
 * remembers it in selectedType. Reset clears both, and confirm passes the remembered entry to the
 * listener and closes the popup. The selection lives in the instance, so it survives being
 * dismissed and shown again.
 */
package app.popup

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ClickUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.google.android.flexbox.FlexboxLayoutManager
import com.valmeren.receiveorder.R
import com.valmeren.receiveorder.dialog.OrderTypeFilterAdapter
import com.valmeren.receiveorder.entity.OrderTypeInfo

class OrderTypeFilterPopup(private val context: Context, private val titleBarHeight: Int):
    PopupWindow(context) {

    var popupView: View? = null
    var recyclerView: RecyclerView? = null
    var resetButton: TextView? = null
    var confirmButton: TextView? = null

    var groupLayout: LinearLayout? = null
    private var confirmListener: OnConfirmListener? = null
    /**
     * Set only by a chip tap and cleared by reset. While it is null, confirm does nothing.
     */
    private var selectedType: OrderTypeInfo? = null

    private val adapter: OrderTypeFilterAdapter by lazy { OrderTypeFilterAdapter() }

    interface OnConfirmListener {

        fun onConfirm(data: OrderTypeInfo)
    }

    init {
        popupView = LayoutInflater.from(context)
            .inflate(R.layout.popwindow_order_type_filter, null)
        setContentView(popupView)
        setupPopupWindow()
        bindViews(contentView)
        initData()
    }

    private fun setupPopupWindow() {
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        isClippingEnabled = true
        isTouchable = true
        isFocusable = true
        // Together with the transparent background set below, focusable and outside-touchable let
        // a tap outside the window or the back key dismiss the popup.
        isOutsideTouchable = true

        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED)
        softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    private fun bindViews(contentView: View?) {
        recyclerView = contentView?.findViewById(R.id.recycler_view_order_type)
        resetButton = contentView?.findViewById(R.id.tv_reset)
        confirmButton = contentView?.findViewById(R.id.tv_confirm)

        groupLayout = contentView?.findViewById(R.id.layout_group)
        // The group starts titleBarHeight pixels down, leaving a strip of that height at the top
        // of the full-screen window that the group does not cover.
        val layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        ).apply {
            topMargin = titleBarHeight
        }
        groupLayout?.layoutParams = layoutParams
        // Fires only for touches the group itself receives, meaning ones no child consumed, such
        // as taps on its empty space. Returning false leaves the event unconsumed after the popup
        // is dismissed.
        groupLayout?.setOnTouchListener(object : View.OnTouchListener{
            override fun onTouch(view: View?, event: MotionEvent?): Boolean {
                dismiss()
                return false
            }
        })

        // Debouncing ignores rapid repeat taps on reset and confirm.
        ClickUtils.applySingleDebouncing(resetButton) {
            onResetClick(it)
        }

        ClickUtils.applySingleDebouncing(confirmButton) {
            onConfirmClick(it)
        }
    }

    fun initData() {
        val listData = ArrayList<OrderTypeInfo>()
        // The first entry uses type -1 instead of a TabType value, and the listener receives
        // exactly that if the user picks it.
        var data = OrderTypeInfo()
        data.name = "全部"
        data.type = -1
        listData.add(data)

        data = OrderTypeInfo()
        data.name = "取快递"
        data.type = OrderTypeInfo.TabType.EXPRESS.value
        listData.add(data)

        data = OrderTypeInfo()
        data.name = "帮我取"
        data.type = OrderTypeInfo.TabType.TAKE.value
        listData.add(data)

        data = OrderTypeInfo()
        data.name = "帮我送"
        data.type = OrderTypeInfo.TabType.SEND.value
        listData.add(data)

        data = OrderTypeInfo()
        data.name = "帮我买"
        data.type = OrderTypeInfo.TabType.BUY.value
        listData.add(data)

        data = OrderTypeInfo()
        data.name = "社区帮-宠物服务"
        data.type = OrderTypeInfo.TabType.PET.value
        listData.add(data)

        data = OrderTypeInfo()
        data.name = "社区帮-物业缴费"
        data.type = OrderTypeInfo.TabType.PAYMENT.value
        listData.add(data)

        data = OrderTypeInfo()
        data.name = "社区帮-衣服帮洗"
        data.type = OrderTypeInfo.TabType.DRY_CLEANING.value
        listData.add(data)

        data = OrderTypeInfo()
        data.name = "社区帮-家电维修"
        data.type = OrderTypeInfo.TabType.MAINTENANCE.value
        listData.add(data)

        data = OrderTypeInfo()
        data.name = "社区帮-家政保洁"
        data.type = OrderTypeInfo.TabType.HOUSEKEEPING.value
        listData.add(data)

        data = OrderTypeInfo()
        data.name = "社区帮-搬家拉货"
        data.type = OrderTypeInfo.TabType.PULL_GOODS.value
        listData.add(data)

        data = OrderTypeInfo()
        data.name = "社区帮-开锁服务"
        data.type = OrderTypeInfo.TabType.UNLOCK.value
        listData.add(data)

        data = OrderTypeInfo()
        data.name = "社区帮-居家照护"
        data.type = OrderTypeInfo.TabType.HOME_CARE.value
        listData.add(data)

        // FlexboxLayoutManager wraps the chips onto as many rows as their text needs.
        recyclerView?.layoutManager = FlexboxLayoutManager(context)
        recyclerView?.adapter = adapter
        // The adapter holds the same OrderTypeInfo objects as listData, so checked flags set on
        // listData show after notifyDataSetChanged.
        adapter.setList(listData)
        adapter.setOnItemClickListener(object: OnItemClickListener{
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                // Single choice: only the tapped position ends up checked. For example, tapping
                // index 2 unchecks whatever was checked before.
                for (i in 0 until listData.size) {
                    if (position == i) {
                        listData[i].checked = true
                        selectedType = listData[position]
                    } else {
                        listData[i].checked = false
                    }
                }
                // The handler's adapter parameter shadows the field, hence the qualified name.
                this@OrderTypeFilterPopup.adapter.notifyDataSetChanged()
            }

        })
    }

    /**
     * Unchecks every entry but keeps the popup open, so a later confirm does nothing until a new
     * tap.
     */
    private fun onResetClick(view: View) {
        for (i in 0 until adapter.data.size) {
            (adapter.data.get(i) as OrderTypeInfo).checked = false
        }
        selectedType = null
        adapter.notifyDataSetChanged()
    }

    private fun onConfirmClick(view: View) {
        // With no selection the tap is ignored and the popup stays open.
        if (selectedType == null) return
        confirmListener?.onConfirm(selectedType!!);
        dismiss()
    }

    fun setOnConfirmListener(confirmListener: OnConfirmListener) {
        this.confirmListener = confirmListener
    }

    override fun setOnDismissListener(onDismissListener: PopupWindow.OnDismissListener?) {
        super.setOnDismissListener(onDismissListener)
    }
}
