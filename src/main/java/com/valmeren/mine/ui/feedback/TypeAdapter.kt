/*
 * Binds each ProblemTypeInfo row of a list: it sets the label, marks the row's parent layout
 * selected or not, and loads one of two images with Glide based on that flag. Selection state is
 * stored on the item, so a caller flips isSelected and rebinds the row to swap both the background
 * state and the image.
 */
package com.valmeren.mine.ui.feedback

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valmeren.mine.R
import com.valmeren.mine.entity.ProblemTypeInfo

class TypeAdapter : BaseQuickAdapter<ProblemTypeInfo, BaseViewHolder>(R.layout.item_problem_type){

    /**
     * RESOURCE keeps only the decoded, transformed image on disk, so the two icons per row reload
     * from cache when rows are rebound.
     */
    private var requestOptions: RequestOptions=RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE)

    override fun convert(holder: BaseViewHolder, item: ProblemTypeInfo) {
        val tvLabel=holder.getView<TextView>(R.id.text_type)
        val layoutParent=holder.getView<LinearLayout>(R.id.layout_parent)
        val imageView=holder.getView<ImageView>(R.id.img_type)
        layoutParent.isSelected=item.isSelected
        tvLabel.text=item.label
        if (item.isSelected){
            Glide.with(context).load(item.switchImage).apply(requestOptions).into(imageView)
        }else{
            Glide.with(context).load(item.image).apply(requestOptions).into(imageView)
        }
    }
}
