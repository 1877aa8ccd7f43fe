/*
 * Fills one question row from a ChildDataBean, putting the title and answer into their text views,
 * and uses the item's isOpen flag to show or collapse the answer and to pick the arrow icon.
 */
package com.valmeren.mine.ui.commonproblem

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valmeren.mine.R
import com.valmeren.mine.entity.CommonProblemInfo

class ChildAdapter : BaseQuickAdapter<CommonProblemInfo.ChildDataBean, BaseViewHolder>(R.layout.item_common_problem_child) {
    override fun convert(holder: BaseViewHolder, item: CommonProblemInfo.ChildDataBean) {
        holder.setText(R.id.tv_title,item.title)
        holder.setText(R.id.tv_content,item.answer)
        // Only an explicit true expands the row, so a null isOpen shows as collapsed, with the
        // answer gone and a right arrow.
        if (item.isOpen==true){
            holder.setVisible(R.id.tv_content,true)
            holder.setImageResource(R.id.iv_state,R.mipmap.mine_problem_arrow_down)
        }else{
            holder.setGone(R.id.tv_content,true)
            holder.setImageResource(R.id.iv_state,R.mipmap.ic_mine_arrow_right_2)
        }
    }
}
