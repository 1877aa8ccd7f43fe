/*
 * Two-step progress header that inflates its own layout, caches the icon, label and divider-line
 * views, and shows the default PROCESS state. applyState switches between unlit and lit looks by
 * swapping the two icons and setting the selected flag on every cached label and line, so the
 * exact colours come from the layout's resources. A state value other than 1 or 2 is stored but
 * changes no view.
 */
package com.valmelor.auth.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.valmelor.qm_auth.R

class CertificationHeaderView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    var imageCenter: ImageView? = null
    var imageRight: ImageView? = null
    var textCenter: TextView? = null
    var textRight: TextView? = null

    /**
     * The right-hand line of the left segment; only applyState toggles its selected flag, together
     * with the other lines.
     */
    var menuLeftLineRight: View? = null


    /**
     * 两侧线条
     */
    var menuCenterLineRight: View? = null
    var menuCenterLineLeft: View? = null
    var menuRightLineLeft: View? = null
    /**
     * 状态（当前进度）
     */
    var state:Int = CertificationState.PROCESS.state

    /**
     * This block must stay below the property declarations: initializers run in order, and
     * applyState needs state to already hold PROCESS.
     */
    init {
        initView(context)
    }

    /**
     * Example: applyState(1, ctx) lights both icons and selects all six labels and lines.
     * applyState(2, ctx) resets them all. applyState(3, ctx) only overwrites state and leaves the
     * previous look on screen.
     */
    fun applyState(state: Int, context: Context) {
        this.state = state
        if (state == CertificationState.PROCESS.state) {

            imageCenter?.setImageResource(R.mipmap.ic_real_name_normal)
            imageRight?.setImageResource(R.mipmap.ic_success_normal)
            textCenter?.isSelected = false
            textRight?.isSelected = false
            menuLeftLineRight?.isSelected = false
            menuCenterLineLeft?.isSelected = false
            menuCenterLineRight?.isSelected = false
            menuRightLineLeft?.isSelected = false
        } else if (state == CertificationState.SUCCESS.state) {

            imageCenter?.setImageResource(R.mipmap.ic_real_name_light)
            imageRight?.setImageResource(R.mipmap.ic_success_light)
            textCenter?.isSelected = true
            textRight?.isSelected = true
            menuLeftLineRight?.isSelected  = true
            menuCenterLineLeft?.isSelected = true
            menuCenterLineRight?.isSelected = true
            menuRightLineLeft?.isSelected = true
        }
    }

    /**
     * Inflating with this as the root attaches the layout's children to this LinearLayout, so the
     * lookups below search its own children. Each field stays null if an id is absent, and the
     * safe calls in applyState then skip that view.
     */
    private fun initView(context: Context) {
        var view: View? = null

        view = LayoutInflater.from(context).inflate(R.layout.layout_certification_header, this)

        imageCenter = view.findViewById<ImageView>(R.id.img_center)
        imageRight = view.findViewById<ImageView>(R.id.img_right)
        textCenter = view.findViewById<TextView>(R.id.text_center)
        textRight = view.findViewById<TextView>(R.id.text_right)

        menuLeftLineRight = view.findViewById(R.id.menu_left_line_right)
        menuCenterLineLeft = view.findViewById(R.id.menu_center_line_left)
        menuCenterLineRight = view.findViewById(R.id.menu_center_line_right)
        menuRightLineLeft = view.findViewById(R.id.menu_right_line_left)

        applyState(state, context)
    }


    /**
     * Numeric codes compared in applyState: SUCCESS is 1 and PROCESS is 2.
     */
    enum class CertificationState(var state : Int) {
        SUCCESS(1),
        PROCESS(2)
    }
}
