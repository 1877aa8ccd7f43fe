/*
 * Binds each MineMenuInfo row to its icon, its menu text and a tip badge whose visibility comes
 * from tipNum and tipFlag.
 */
package com.valmeren.mine.ui.mine

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valmeren.mine.R
import com.valmeren.mine.entity.MineMenuInfo

class MineMenuAdapter : BaseQuickAdapter<MineMenuInfo,BaseViewHolder>(R.layout.item_mine_menu){
    override fun convert(holder: BaseViewHolder, item: MineMenuInfo) {
        val ivIcon = holder.getView<ImageView>(R.id.iv_icon)
        val layoutTipGroup = holder.getView<RelativeLayout>(R.id.layout_tip_group)
        val tvTipNum = holder.getView<TextView>(R.id.tv_tip_num)
        ivIcon.setImageResource(item.icon)
        holder.setText(R.id.tv_menu,item.menu)
        // A nonzero count shows the badge group and its number, capped in text: 150 shows "99+",
        // while 99 shows "99".
        if (item.tipNum!=0){
            layoutTipGroup?.visibility= View.VISIBLE
            tvTipNum?.visibility= View.VISIBLE
            if (item.tipNum>99){
                tvTipNum?.text="99+"
            }else{
                tvTipNum?.text=item.tipNum.toString()
            }
        }else{
            // With a zero count, tipFlag alone decides whether the badge group appears, and no
            // number text is set.
            if (item.tipFlag){
                layoutTipGroup?.visibility= View.VISIBLE
            }else{
                layoutTipGroup?.visibility= View.GONE
            }
        }

    }

}
