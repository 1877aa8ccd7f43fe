/*
 * Binds one problem group: the icon, the name, and a nested vertical list of its questions. Each
 * question's expanded state is kept on the ChildDataBean itself, and a tap on a question flips
 * that flag and redraws the row.
 */
package com.valmeren.mine.ui.commonproblem

import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.extensions.loadCenterCropImage
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valmeren.mine.R
import com.valmeren.mine.entity.CommonProblemInfo

class GroupAdapter : BaseQuickAdapter<CommonProblemInfo, BaseViewHolder>(R.layout.item_common_problem_group){
    override fun convert(holder: BaseViewHolder, item: CommonProblemInfo) {
        holder.getView<ImageView>(R.id.iv_icon).loadCenterCropImage(item.icon)
        holder.setText(R.id.tv_name,item.name)
        val recyclerView  = holder.getView<RecyclerView>(R.id.recycler_view_list)
        // A fresh ChildAdapter is made every time a group row is bound. No expansion state lives
        // in the adapter, and a rebind restores each row from the items' isOpen values.
        val mAdapter = ChildAdapter()
        recyclerView?.adapter = mAdapter
        recyclerView?.layoutManager= LinearLayoutManager(context)
        // Change animations are switched off, and then the animator is removed entirely, so a
        // toggled row redraws at once without a fade.
        val animator: RecyclerView.ItemAnimator? = recyclerView.itemAnimator
        (animator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        recyclerView.itemAnimator = null
        mAdapter.setList(item.commonProblem)
        // Toggles the expanded state of the clicked question
        mAdapter.setOnItemClickListener { adapter, view, position ->
            mAdapter.data[position].isOpen = !mAdapter.data[position].isOpen!!
            mAdapter.notifyItemChanged(position)
        }
    }

}
