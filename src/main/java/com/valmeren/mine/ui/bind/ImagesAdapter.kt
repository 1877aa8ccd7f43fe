/*
 * Binds a list of image path strings into picture cells. Each one loads through Glide with rounded
 * corners and no disk cache, and a per-cell delete icon is shown or hidden by a flag fixed at
 * construction.
 */
package com.valmeren.mine.ui.bind

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valmeren.mine.R
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import java.io.File

class ImagesAdapter() : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_select_picture) {

    /**
     * Defaults to true, which is what the no-argument constructor keeps.
     */
    private var showDelete = true
    constructor(showDelete: Boolean) : this() {
        this.showDelete = showDelete
    }

    override fun convert(holder: BaseViewHolder, item: String) {
        val imgDel = holder.getView<ImageView>(R.id.img_del)
        val options: RequestOptions = RequestOptions()
            .transform(RoundedCorners(10))
            .diskCacheStrategy(DiskCacheStrategy.NONE)
        // 网络地址与本地文件分别加载
        if (item.contains("http")) {
            // Any string containing "http" loads as a URL; anything else is treated as a local
            // file path and wrapped in File.
            Glide.with(context).load(item).apply(options).into(holder.getView<ImageView>(R.id.img_select))
        } else {
            Glide.with(context).load(File(item)).apply(options).into(holder.getView<ImageView>(R.id.img_select))
        }
        if (showDelete) {
            imgDel.visibility = View.VISIBLE
        } else {
            imgDel.visibility = View.GONE
        }
    }

}
