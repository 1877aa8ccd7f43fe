/*
 * Binds each image string to a rounded, center-cropped thumbnail with Glide, loading URL strings
 * remotely and other strings as local files, and shows or hides the delete icon according to the
 * constructor flag.
 */
package com.valmeren.mine.ui.feedback

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valmeren.base.util.DensityUtil
import com.valmeren.mine.R
import java.io.File

/**
 * 已选择的图片
 */
class ImagesAdapter(private val showDeleteButton: Boolean = true) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_select_feedback, null) {

    override fun convert(holder: BaseViewHolder, item: String) {
        val deleteView = holder.getView<ImageView>(R.id.img_del)

        // 一、图像本身的配置，RequestOptions
        var options: RequestOptions = RequestOptions()
        // Crops to fill the view first, then rounds the corners with a 10dp radius converted to
        // pixels.
        options = options
            .transform(CenterCrop(), RoundedCorners(DensityUtil.dp2px(context, 10f)))
        // 二、图像下载策略，DiskCacheStrategy
        val myOptions: RequestOptions = options.diskCacheStrategy(DiskCacheStrategy.NONE)

        // With disk caching off, every bind reloads the image. Any string containing "http" is
        // treated as a URL, and everything else is wrapped in a File.
        if (item.contains("http")) {
            Glide.with(context)
                .load(item)
                .apply(myOptions)
                .into(holder.getView(R.id.img_select))
        } else {
            Glide.with(context)
                .load(File(item))
                .apply(myOptions)
                .into(holder.getView(R.id.img_select))
        }

        // Visibility is set in both branches so that recycled rows never keep a stale state.
        if(showDeleteButton) {
            deleteView?.setVisibility(View.VISIBLE)
        } else {
            deleteView?.setVisibility(View.GONE)
        }
    }
}
